/*
 * Lets the user set or cancel a delayed power-off, in whole hours, for one device, and sends it as
 * a raw command whose byte layout depends on the device's subDomainId. The title bar's right
 * button checks the entry and calls saveCloseTimer, which builds the bytes for one of four command
 * layouts and hands them to SendToDevice. A successful reply is posted to the handler, which
 * records the hours in ConstantCache.orderHours, shows a toast, returns result 999 and closes the
 * screen. The previous setting arrives as the oldOrderTimer extra, where "0" means no timer is
 * active.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACException;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.config.KJProtocolCode;
import com.zenveza.smartcontrolor.framework.config.ProtocolCode;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;

/**
 * 设置预约关机时间
 */
public class SettingDeviceCloseOrderActivity extends BaseActivity {

    private EditText orderTime;
    private long deviceId;
    private long subDomainId;
    private String oldOrderTime;
    private SendToDevice sendToDevice;
    /**
     * Created with the activity, so handleMessage runs on that thread; the device callback posts
     * here so the toast, result and finish happen there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what is a handler_key ordinal, so the enum order must match what
            // sendEmptyMessage sends.
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case SAVE_CLOSE_TIMER_SUCCESS:
                    // An empty field means the save was a cancel; the cached hours are reset to 0
                    // unless no timer existed before.
                    if ("".equals(orderTime.getText().toString())) {
                        if (oldOrderTime.equals("0")) {
                            Toast.makeText(SettingDeviceCloseOrderActivity.this, "您没有做任何修改", Toast.LENGTH_SHORT).show();
                        } else {
                            ConstantCache.orderHours = 0;
                            Toast.makeText(SettingDeviceCloseOrderActivity.this, "预约关机成功取消", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Shared cache that other screens can read; e.g. entry "5" sets orderHours
                        // to 5.
                        ConstantCache.orderHours = Integer.valueOf(orderTime.getText()
                                .toString());
                        Toast.makeText(SettingDeviceCloseOrderActivity.this, "设备预计在" + orderTime.getText() + "小时后关机", Toast.LENGTH_SHORT).show();
                    }
                    // Result code 999 is set only on this success path; back and the title bar's
                    // left button finish without it.
                    setResult(999);
                    finish();
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.setting_device_close_timer);
            setTitle("预约关机");
            setNavBtn(R.drawable.back, "", 0, "保存");
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            // "0" means no timer is set; initView and the save checks compare against it.
            oldOrderTime = getIntent().getStringExtra("oldOrderTimer");
            sendToDevice = new SendToDevice();
            initView();
        } catch (Exception e) {

        }
    }

    private void initView() {
        orderTime = (EditText) findViewById(R.id.order_time_close);
        if (!oldOrderTime.equals("0")) {
            // For subDomainId 952 the field stays blank even when a timer is set, so saving
            // without typing sends the cancel command.
            if (subDomainId == 952l) {//m057不回显已有的预约时间
            } else {
                orderTime.setText(oldOrderTime);
            }
        }
    }


    /**
     * 保存关机预约的设置
     */
    private void saveCloseTimer() {
        // Any exception, such as Integer.valueOf rejecting non-numeric text, is swallowed and
        // nothing is sent.
        try {
            byte[] sendCloseCommand;
            String commandKey = "";

            String time = orderTime.getText().toString();
            if (subDomainId == 952) {//m057的关机预约
                // "0" or empty input sends the fixed cancel command instead of building one.
                if ("0".equals(time) || "".equals(time)) {
                    commandKey = "TIMER_CLOSE_M057";
                    sendCloseCommand = ProtocolCode.TIMER_CLOSE_COMMAND_M057;
                } else {
                    int hours = Integer.valueOf(orderTime.getText().toString());
                    // Byte 4 holds the hours, and bytes 5 and 6 are filled below: e.g. hours 3
                    // gives openHours 182, and the first two bytes of int2bytes2(182) go into
                    // bytes 5 and 6.
                    sendCloseCommand = new byte[]{(byte) 0xAA, 0x06, 0x02, 0x01, (byte) hours, 0x00, 0x00, 0x55};
                    int openHours = 179 + hours;
                    byte[] hoursbu = KJProtocolCode.int2bytes2(openHours);
                    sendCloseCommand[5] = hoursbu[0];
                    sendCloseCommand[6] = hoursbu[1];
                    commandKey = "TIMER_OPEN_M057";
                }
            } else if (subDomainId == 954 || subDomainId == 955 || subDomainId == 956) {
                commandKey = "ORDER_CLOSE_ANDROID";
                // Empty input sends the same 10-byte frame with 0 in the hours slot at index 8.
                if ("".equals(time)) {
                    sendCloseCommand = new byte[]{(byte) 0xBB, 0x00, 0x06, 0x00, 0x00, 0x00, 0x03, 0x03, 0x00, 0x00};
                } else {
                    sendCloseCommand = new byte[]{(byte) 0xBB, 0x00, 0x06, 0x00, 0x00, 0x00, 0x03, 0x03,
                            (byte) Integer.valueOf(orderTime.getText().toString())
                                    .intValue(), 0x00};
                }
            } else if (subDomainId == 944 || subDomainId == 945 || subDomainId == 946 || subDomainId == 947 || subDomainId == 1286 || subDomainId == 5264) {
                commandKey = "KJ_TIMER_CLOSE";
                // Empty input (a cancel) sends 0 hours.
                int hours = "".equals(time) ? 0 : Integer.valueOf(time);
                // This is the array held by KJProtocolCode.CONTROL_TIMER_CLOSE, not a copy, so the
                // writes below stay in it.
                sendCloseCommand = KJProtocolCode.CONTROL_TIMER_CLOSE;
                sendCloseCommand[3] = (byte) hours;
                // E.g. 4 hours: index 3 gets 4, closeHours is 178, and indexes 4 and 5 get the
                // first two bytes of int2bytes2(178).
                int closeHours = 174 + hours;
                byte[] hoursbu = KJProtocolCode.int2bytes2(closeHours);
                sendCloseCommand[4] = hoursbu[0];
                sendCloseCommand[5] = hoursbu[1];
            } else {
                commandKey = "SETTING_TIMER";
                if ("".equals(time)) {
                    // Three-byte frame with the hours at index 1, or 0 when the field is empty.
                    sendCloseCommand = new byte[]{0x03, 0x00, 0x00};
                } else {
                    sendCloseCommand = new byte[]{0x03,
                            (byte) Integer.valueOf(orderTime.getText().toString())
                                    .intValue(), 0x00};
                }
            }

            sendToDevice.toDeviceKJ525Ga20(commandKey, subDomainId, deviceId, sendCloseCommand, new PayloadCallback<ACDeviceMsg>() {

                @Override
                public void error(ACException exception) {
                    // Code 3807 is reported as the device being offline and every other error as a
                    // network problem; the screen stays open either way.
                    if (exception.getErrorCode() == 3807) {
                        Toast.makeText(SettingDeviceCloseOrderActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                    } else {
                        ShowToast("亲，当前网络不给力哦~");
                    }

                }

                @Override
                public void success(ACDeviceMsg deviceMsg) {
                    handler.sendEmptyMessage(handler_key.SAVE_CLOSE_TIMER_SUCCESS.ordinal());
                }
            });
        } catch (Exception e) {

        }
    }


    @Override
    public void onBackPressed() {
        this.finish();
    }


    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        try {
            switch (titleBar) {
                case LEFT:
                    finish();
                    break;

                case RIGHT:
                    // Entries whose StringUtils.toInt value is from 0 to 24 are sent; for
                    // subDomainId 952 a 0 goes out as the cancel command.
                    if (orderTime.getText().toString().length() != 0) {
                        int hours = StringUtils.toInt(orderTime.getText().toString());
                        if (hours >= 0 && hours <= 24) {
                            saveCloseTimer();
                        } else {
                            Toast.makeText(this, "请输入1-24的整数", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Empty input is a cancel, allowed only when a timer is already set.
                        if (!("0".equals(oldOrderTime))) {
                            saveCloseTimer();
                        } else {
                            Toast.makeText(this, "您还没有设定预约信息，无法取消", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }


    private enum handler_key {
        SAVE_CLOSE_TIMER_SUCCESS
    }
}
