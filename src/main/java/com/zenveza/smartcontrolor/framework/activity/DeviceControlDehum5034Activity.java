/*
 * Runs the control screen for one dehumidifier: it reads the device identity from the launching
 * intent, queries the device state through ACMsgHelper, and draws the power, lock and mode
 * toggles, the wind-speed indicators, a humidity gauge and a list of scheduled tasks. Each user
 * action turns into a command name string that SendToDevice sends. While any command is
 * outstanding, controlCount and refreshFlag hold back state redraws. Polling runs on a
 * java.util.Timer that calls queryDevice every three seconds, and each reply reaches the Handler
 * as GETDEVICEINFO_SUCCESS, which either redraws everything through setView or applies only the
 * changed fields through RefreshView. onResume starts this cycle and onPause stops the timer and
 * drops pending completion messages.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.ACTimerManager;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACDeviceUser;
import com.bradalin.service.ACException;
import com.zalnolio.cchelper.utils.ToastUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.adapter.MyTimerAdapter;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.model.DeviceInfo;
import com.zenveza.smartcontrolor.framework.model.TimerTaskInfo;
import com.zenveza.smartcontrolor.framework.utils.AppUtils;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;
import com.zenveza.smartcontrolor.framework.view.AlertDialogSettingHumidify;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;
import com.zenveza.smartcontrolor.framework.view.DehumProgressView;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//5034除湿机
public class DeviceControlDehum5034Activity extends BaseActivity implements OnClickListener {

    // 头部
    private View headerView;
    /**
     * Root background layout. initView makes it focusable and requests focus for it, so focus
     * starts on this container rather than on any child control.
     */
    private LinearLayout ll_home_bg;

    // 主界面布局
    private TextView tv_water_status, tv_clean_frost, tv_water_status_image, tv_clean_frost_image, tv_setted_hum;
    /**
     * Layout whose background drawable is switched between the blue, green and red variants by
     * setView and setHumidifyBackgroundColor, according to the measured humidity.
     */
    private LinearLayout ll_home;

    /**
     * Circular humidity gauge. It receives the measured value, -1 when the device reports
     * errorStatus 1, and 0 with the text "--" while the device is offline.
     */
    private DehumProgressView progressView;
    /**
     * rl_set_hum opens the humidity dialog, but only in the manual mode. rl_close_timer goes
     * through onClick to AddOrderActivity.
     */
    private RelativeLayout rl_set_hum, rl_close_timer;
    /**
     * Visible only when the timer list returned by getOrderList is empty. getOrderList hides it
     * otherwise.
     */
    private TextView tv_close_timer;
    
    // 定时
    private ListView listView;
    /**
     * Rebuilt on every successful getOrderList call. Its list items carry the "orderId" that the
     * toggle callback reads back by row index.
     */
    private MyTimerAdapter listItemAdapter;

    /**
     * Same intent as getIntent(). queryDevice reads the deviceId extra from it again on every poll
     * instead of using the deviceId field.
     */
    private Intent intent;
    private long deviceId;
    private long subDomainId;
    /**
     * Connection state. It starts from the intent extra, 0 and 2 are treated as offline
     * everywhere, any successful device reply sets it to 3, and an error with code 3807 sets it to
     * 0.
     */
    private long deviceStatus;
    /**
     * Only passed on to ResetWifiPasswordActivity from the menu.
     */
    private String physicalDeviceId = "";
    private String deviceName = "";
    private ToggleButton tb_power, // 开关机
            tb_lock, // 童锁
            tb_manual, // 除湿
            tb_gale, // 强力
            tb_silence, // 静音
            tb_quick; // 自动除湿

    // 风速
    private SeekBar sk_wind_speed;
    private ImageView iv_gale_wind, iv_low_wind, iv_set_next;
    private TextView tv_low_wind, tv_gale_wind, tv_set;

    /**
     * Command name chosen by the latest click or slider release. onClick and onStopTrackingTouch
     * reset it to "" first, and a non-empty value after the switch means a command is sent.
     */
    private String controlCommand = "";
    /**
     * Created in onResume rather than in onCreate. Every send path (clicks, slider, humidity
     * dialog, getHumidifyData) only runs after onResume.
     */
    private SendToDevice sendToDevice;

    /**
     * getOrderList replaces this with a fresh instance on every call, so queryDevice and the
     * unbind cleanup use whichever instance was assigned last.
     */
    private ACMsgHelper msgHelper;// 消息助手类
    private ACTimerManager timerMng; // 定时任务管理

    // 设备共享
    private long adminId;
    /**
     * Users returned by the last listUsers call. DEVICE_UNBIND_SUCCESS turns them into the user-id
     * list sent when the device is removed.
     */
    private List<ACDeviceUser> deviceUserList;

    /**
     * Latest device state. A successful queryDevice replaces it with the first element of
     * "defrostDeviceInfoList", and the reply is ignored when that list is absent or empty.
     */
    private DeviceInfo deviceInfo;

    // 左上角菜单
    private DrawPopMenu popMenu;

    // 状态定时器
    private static Timer mTimer;
    private TimerTask mTimerTask = null;
    /**
     * Set by startTimer to true only when both the timer and the task were null before the call.
     * Only then is the task scheduled, so a second startTimer while polling is running does not
     * schedule the same task twice.
     */
    private boolean isTimerNull;
    /**
     * True between onPause and the next onResume. startTimer returns at once, and COMMAND_COMPLETE
     * and GETDEVICEINFO_SUCCESS do not restart polling, while it is set.
     */
    private boolean isOnPause = false;
    private boolean isTracking = false; // 风速滑块拖动中
    /**
     * Mirror which of the four run modes is selected. Every writer sets exactly one true or all
     * false, and the mode click handlers use them to treat a tap on the already active mode as no
     * change.
     */
    private boolean isManual = false, isGale = false, isSilence = false, isQuick = false;

    /**
     * Lets the Handler call RefreshView. It is cleared whenever a command is sent, and set again
     * by a successful query, a failed command and COMMAND_COMPLETE.
     */
    private boolean refreshFlag;
    // 定时器执行次数
    private int count;
    /**
     * While true, the timer task keeps sleeping in one-second steps after its query, which holds
     * back the timer thread.
     */
    private boolean isPause; // 用于控制是否暂停

    private AlertDialogSettingHumidify humidifySettingDialog; // 设置湿度对话框
    /**
     * Last measured humidity, taken from byte 3 of the SEARCH_DEHUMIDIFIER reply.
     */
    private long currentHumidify = 0;
    /**
     * Number of commands sent but not yet settled. Each send increments it, an error decrements
     * it, and COMMAND_COMPLETE decrements it three seconds after success. Polling only restarts
     * and redraws only run when it is back to 0. For example, two quick taps give 2; the first
     * completion leaves 1 and does nothing, and the second reaches 0 and restarts polling.
     */
    private int controlCount = 0;
    /**
     * Snapshot of the previous reply. RefreshView passes the new deviceInfo to its onEquals to get
     * the names of the fields that changed.
     */
    private DeviceInfo oldDeviceInfo;

    private int colorType = 0; // 0蓝色背景，1绿色，2红色背景

    /**
     * Reads the device identity from the intent extras (numeric ones default to 0 when missing),
     * builds the views and listeners, and warns when the device starts offline. The first query
     * and the polling start later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dehum_control_5034);
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);

            oldDeviceInfo = new DeviceInfo();
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            // Stored globally because the rename menu entry and onResume's setTitle read the name
            // from ConstantCache. A rename made in ModifyDeviceNameActivity therefore shows when
            // this screen resumes.
            ConstantCache.deviceName = deviceName;

            deviceInfo = new DeviceInfo();
            msgHelper = new ACMsgHelper();
            timerMng = new ACTimerManager();

            intent = getIntent();

            initView();
            initEvents();

            // Status 0 and 2 are the two values treated as offline throughout this class.
            if (deviceStatus == 0 || deviceStatus == 2)// 获取状态
            {
                Toast.makeText(DeviceControlDehum5034Activity.this, "设备当前 不在线,请重新绑定或重置WIFI",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Looks up every view once and attaches this activity as click listener for the toggles,
        // wind indicators and timer row. The humidity row and the slider get their own listeners.
        headerView = findViewById(R.id.titlebar_layout);

        ll_home_bg = (LinearLayout) findViewById(R.id.ll_home_bg);
        ll_home_bg.setFocusable(true);
        ll_home_bg.setFocusableInTouchMode(true);
        ll_home_bg.requestFocus();

        popMenu = new DrawPopMenu(this);

        progressView = (DehumProgressView) findViewById(R.id.processview);
        tv_water_status = (TextView) findViewById(R.id.tv_water_status);
        tv_clean_frost = (TextView) findViewById(R.id.tv_clean_frost);
        tv_water_status_image = (TextView) findViewById(R.id.tv_water_status_image);
        tv_clean_frost_image = (TextView) findViewById(R.id.tv_clean_frog_image);
        tv_setted_hum = (TextView) findViewById(R.id.tv_setted_hum);

        tb_power = (ToggleButton) findViewById(R.id.tb_power);
        tb_power.setOnClickListener(this);
        tb_lock = (ToggleButton) findViewById(R.id.tb_lock);
        tb_lock.setOnClickListener(this);
        tb_manual = (ToggleButton) findViewById(R.id.tb_manual);
        tb_manual.setOnClickListener(this);
        tb_gale = (ToggleButton) findViewById(R.id.tb_gale);
        tb_gale.setOnClickListener(this);
        tb_silence = (ToggleButton) findViewById(R.id.tb_silence);
        tb_silence.setOnClickListener(this);
        tb_quick = (ToggleButton) findViewById(R.id.tb_quick);
        tb_quick.setOnClickListener(this);

        rl_set_hum = (RelativeLayout) findViewById(R.id.rl_set_hum);
        // The dialog is preset to the device's stored target before it is shown. Outside the
        // manual mode (isManual false) only a toast appears.
        rl_set_hum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // 只有手动除湿才能设置湿度
                    if (isManual) {
                        humidifySettingDialog.setSettedHumidify((int) deviceInfo.getSettingHumidify());
                        humidifySettingDialog.show();
                    } else {
                        ToastUtils.showToast(DeviceControlDehum5034Activity.this, "只有除湿模式才能设定湿度!");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        rl_close_timer = (RelativeLayout) findViewById(R.id.rl_close_timer);
        rl_close_timer.setOnClickListener(this);
        tv_close_timer = (TextView) findViewById(R.id.tv_close_timer);

        iv_gale_wind = (ImageView) findViewById(R.id.iv_gale_wind);
        iv_gale_wind.setOnClickListener(this);
        iv_low_wind = (ImageView) findViewById(R.id.iv_low_wind);
        iv_low_wind.setOnClickListener(this);

        ll_home = (LinearLayout) findViewById(R.id.ll_home);

        listView = (ListView) findViewById(R.id.lv_timer);
        sk_wind_speed = (SeekBar) findViewById(R.id.sk_wind_speed);
        sk_wind_speed.setOnSeekBarChangeListener(seekbarChangeListener);
        // Alpha 0 hides the thumb. onProgressChanged makes it visible only while the slider sits
        // between the two clamped ends.
        sk_wind_speed.getThumb().setAlpha(0);
        tv_gale_wind = (TextView) findViewById(R.id.tv_gale_wind);
        tv_low_wind = (TextView) findViewById(R.id.tv_low_wind);
        tv_set = (TextView) findViewById(R.id.tv_set);
        iv_set_next = (ImageView) findViewById(R.id.iv_set_next);
    }

    /**
     * Wires the top-right menu and the humidity dialog. Menu index 0 renames, 1 moves the device
     * to another space, 2 shares, 3 asks to delete, and any other index opens the Wi-Fi reset
     * screen.
     */
    public void initEvents() {
        try {
            headerView.setBackgroundResource(R.color.title_bg);
            popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {

                @Override
                public void popMenuClick(int index) {
                    Intent i = new Intent();

                    if (index == 0) {// 修改设备名称
                        // Rename, move and share are allowed only when the logged-in user id
                        // equals adminId. adminId is 0 until getAdminUserId has answered, so early
                        // taps are refused.
                        if (MainApplication.mUser.getUserId() == adminId) {
                            i.setClass(DeviceControlDehum5034Activity.this, ModifyDeviceNameActivity.class);
                            i.putExtra("currentDeviceName", ConstantCache.deviceName);
                            i.putExtra("deviceId", deviceId);
                            startActivity(i);
                        } else {
                            Toast.makeText(DeviceControlDehum5034Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        popMenu.closePopMenu();
                    } else if (index == 1) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            // ChangeDeviceSpaceActivity receives the subdomain through
                            // ConstantCache instead of an extra, so it has to be stored before the
                            // activity starts.
                            ConstantCache.subDomainId = subDomainId;
                            i.setClass(DeviceControlDehum5034Activity.this, ChangeDeviceSpaceActivity.class);
                            i.putExtra("spaceName", ConstantCache.selectedRoomName);
                            i.putExtra("deviceName", ConstantCache.deviceName);
                            i.putExtra("deviceId", deviceId);
                            startActivity(i);
                        } else {
                            Toast.makeText(DeviceControlDehum5034Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        popMenu.closePopMenu();
                    } else if (index == 2) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            i.setClass(DeviceControlDehum5034Activity.this, ShareToActivity.class);
                            i.putExtra("deviceId", deviceId);
                            startActivity(i);
                        } else {
                            Toast.makeText(DeviceControlDehum5034Activity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        popMenu.closePopMenu();
                    } else if (index == 3) {
                        new AlertDialogUserDifine(DeviceControlDehum5034Activity.this).builder()
                                .setMsg("是否删除当前设备？")
                                .setNegativeButton(getString(R.string.cancel), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popMenu.closePopMenu();
                                    }
                                })
                                .setPositiveButton(getString(R.string.sure), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The subdomain name comes from SendToDevice.getSubDomain
                                        // for the int-cast subDomainId. The result arrives through
                                        // VoidCallback.
                                        AC.bindMgr().unbindDevice(SendToDevice.getSubDomain(((int) subDomainId)),
                                                deviceId, new VoidCallback() {
                                                    @Override
                                                    public void error(ACException arg0) {
                                                        // 提示设备删除失败。
                                                        Toast.makeText(DeviceControlDehum5034Activity.this, "设备删除失败，请重试",
                                                                Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void success() {
                                                        Toast.makeText(DeviceControlDehum5034Activity.this, "设备删除成功",
                                                                Toast.LENGTH_SHORT).show();
                                                        // An administrator's removal goes through
                                                        // DEVICE_UNBIND_SUCCESS, which also clears the
                                                        // shared records of the other users before
                                                        // finishing. A non-administrator simply leaves the
                                                        // screen.
                                                        if (MainApplication.mUser.getUserId() == adminId) {
                                                            handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS
                                                                    .ordinal());
                                                        } else {
                                                            finish();
                                                        }
                                                    }
                                                });
                                    }
                                }).show();
                    } else {
                        // Reached for every index other than 0 to 3.
                        i.setClass(DeviceControlDehum5034Activity.this, ResetWifiPasswordActivity.class);
                        i.putExtra("subdomainId", subDomainId);
                        i.putExtra("physicalDeviceId", physicalDeviceId);
                        startActivity(i);
                    }
                }
            });

            // Built once here. Each confirm hands the chosen value to settingHumidify, which only
            // sends values it recognises.
            humidifySettingDialog = new AlertDialogSettingHumidify(this);
            humidifySettingDialog.builder();
            humidifySettingDialog.setConfirmListener(new AlertDialogSettingHumidify.ConfirmListener() {

                @Override
                public void ConfirmClick(int humidify) {
                    settingHumidify(humidify);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 赋值数据到View
     */
    @SuppressLint("ResourceAsColor")
    public void setView() {
        try {
            if (deviceInfo.getRunStatus() == 1) {
                tb_power.setChecked(true); // 开机状态
            } else {
                tb_power.setChecked(false); // 关机状态
            }

            // Flags are cleared and the humidity row disabled first, so an unknown model leaves
            // nothing selected. The branches below re-enable the row only for model 0.
            isManual = false;
            isSilence = false;
            isGale = false;
            isQuick = false;
            rl_set_hum.setEnabled(false); // 设置湿度
            tv_set.setTextColor(getResources().getColor(R.color.grey));
            if (deviceInfo.getRunModel() == 0) {
                isManual = true;
                isSilence = false;
                isGale = false;
                isQuick = false;
                tb_manual.setChecked(true);
                tb_silence.setChecked(false);
                tb_gale.setChecked(false);
                tb_quick.setChecked(false);

                rl_set_hum.setEnabled(true);
                tv_set.setTextColor(getResources().getColor(R.color.light_black));
            } else if (deviceInfo.getRunModel() == 1) {
                isManual = false;
                isSilence = false;
                isGale = true;
                isQuick = false;
                tb_manual.setChecked(false);
                tb_silence.setChecked(false);
                tb_gale.setChecked(true);
                tb_quick.setChecked(false);
            } else if (deviceInfo.getRunModel() == 2) {
                isManual = false;
                isSilence = true;
                isGale = false;
                isQuick = false;
                tb_manual.setChecked(false);
                tb_silence.setChecked(true);
                tb_gale.setChecked(false);
                tb_quick.setChecked(false);
            } else if (deviceInfo.getRunModel() == 3) {
                isManual = false;
                isSilence = false;
                isGale = false;
                isQuick = true;
                tb_manual.setChecked(false);
                tb_silence.setChecked(false);
                tb_gale.setChecked(false);
                tb_quick.setChecked(true);
            }

            // 设定湿度按下状态 重置
            if (deviceInfo.getRunModel() == 0) {
                rl_set_hum.setEnabled(true);
                tv_set.setTextColor(getResources().getColor(R.color.light_black));
                sk_wind_speed.setEnabled(true);
            } else {
                rl_set_hum.setEnabled(false);
                tv_set.setTextColor(getResources().getColor(R.color.grey));
                sk_wind_speed.setEnabled(false);
            }

            // 湿度设置
            long humidity = getIntent().getLongExtra("humidity", 0);
            progressView.setProgress(humidity);

            // 根据湿度改变背景颜色
            if (humidity > 70){
                ll_home.setBackgroundResource(R.drawable.control_red_bg);
                tintManager.setTintColor(getResources().getColor(R.color.title_red));
                headerView.setBackgroundResource(R.color.title_red);
                colorType = 2;
            }
            else if (humidity >= 50 && humidity <= 70) {
                ll_home.setBackgroundResource(R.drawable.control_green_bg);
                tintManager.setTintColor(getResources().getColor(R.color.title_green));
                headerView.setBackgroundResource(R.color.title_green);
                colorType = 1;
            } else{
                ll_home.setBackgroundResource(R.drawable.control_blue_bg);
                tintManager.setTintColor(getResources().getColor(R.color.title_bg));
                headerView.setBackgroundResource(R.color.title_bg);
                colorType = 0;
            }

            // A stored target of 0 is shown as "CO", the same value settingHumidify sends as
            // SETTING_HUMIDIFY_CO. Wind speed 1 highlights the low end and 2 the high end, and
            // other values leave the indicators untouched.
            if (deviceInfo.getRunModel() == 0) {
                if (deviceInfo.getSettingHumidify() == 0) {
                    tv_setted_hum.setText("CO");
                } else {
                    tv_setted_hum.setText(deviceInfo.getSettingHumidify() + "%");
                }

                if (deviceInfo.getWindSpeed() == 1) {
                    // 标注高风
                    tv_gale_wind.setTextColor(getResources().getColor(R.color.grey));
                    iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
                    // 标注低风
                    tv_low_wind.setTextColor(getResources().getColor(R.color.alert_title_blue));
                    iv_low_wind.setImageResource(R.drawable.progress_reach);
                } else if (deviceInfo.getWindSpeed() == 2) {
                    // 标注高风
                    tv_gale_wind.setTextColor(getResources().getColor(R.color.alert_title_blue));
                    iv_gale_wind.setImageResource(R.drawable.progress_reach);
                    // 标注低风
                    tv_low_wind.setTextColor(getResources().getColor(R.color.grey));
                    iv_low_wind.setImageResource(R.drawable.progress_not_reach);
                }
            } else {
                // 湿度设置
                tv_setted_hum.setText("");

                // 标注高风
                tv_gale_wind.setTextColor(getResources().getColor(R.color.grey));
                iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
                // 标注低风
                tv_low_wind.setTextColor(getResources().getColor(R.color.grey));
                iv_low_wind.setImageResource(R.drawable.progress_not_reach);
            }

            // lackingWater 1 paints the water text red with the full_water drawable; any other
            // value shows the grey variant.
            if (deviceInfo.getLackingWater() == 1) {
                // 缺水
                tv_water_status.setTextColor(getResources().getColor(R.color.color_E30A20));
                tv_water_status_image.setBackgroundResource(R.drawable.full_water);
            } else {
                // 已加水
                tv_water_status.setTextColor(getResources().getColor(R.color.water_status_grey));
                tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
            }

            if (deviceInfo.getDefrost() == 1) {
                // 除霜中
                tv_clean_frost.setTextColor((getResources().getColor(R.color.color_E30A20)));
                tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
            } else {
                // 不除霜
                tv_clean_frost.setTextColor(getResources().getColor(R.color.water_status_grey));
                tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
            }

            if (deviceInfo.getBabyLock() == 0) {
                tb_lock.setChecked(false); // 关闭
            } else {
                tb_lock.setChecked(true); // 开启
            }

            // 通过开机状态去 去控制界面相应状态
            if (tb_power.isChecked()) {
                if (deviceStatus != 0 && deviceStatus != 2) {
                    setPowerOnState();
                } else {
                    setPowerOffState();
                }
            } else {
                setPowerOffState();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取湿度数据
     */
    public void getHumidifyData() {
        try {// 这里获取设备状态进行联动修改UI
            sendToDevice.ToDevice("SEARCH_DEHUMIDIFIER", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg obj) {
                    deviceStatus = 3; // 在线

                    long humidify = obj.getContent()[3];
                    currentHumidify = humidify;

                    // errorStatus 1 makes the gauge show -1 instead of the measured value.
                    if (deviceInfo.getErrorStatus() == 1) {
                        progressView.setProgress((float) -1);
                    } else {
                        progressView.setProgress(humidify);
                    }

                    // The background follows the reading with hysteresis, so a value moving around
                    // a band edge does not flip the colour on every poll.
                    setHumidifyBackgroundColor(humidify);
                }

                @Override
                public void error(ACException arg0) {
                    // Error code 3807 is the one case treated as offline; other errors keep the
                    // current status.
                    if (arg0.getErrorCode() == 3807) {
                        deviceStatus = 0; // 离线
                    }
                    Log.i("getHumidify", "error");

                    if (deviceInfo.getRunStatus() != 0) {
                        long humidify = currentHumidify;
                    }
                }
            });
        } catch (Exception ex) {
            Log.v("exception", ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        // Restarts the screen state. Since onPause leaves mTimer null, the reply to queryDevice
        // takes the Handler's first-reply path, which starts polling and runs setView.
        super.onResume();

        popMenu.closePopMenu();

        isOnPause = false;
        // onPause removed any pending COMMAND_COMPLETE messages, which would have decremented this
        // count. Resetting it here keeps old commands from blocking polling forever.
        controlCount = 0;
        // Resetting the band lets setView choose the colour again from scratch on the first reply.
        colorType = 0;

        sendToDevice = new SendToDevice();
        setTitle(ConstantCache.deviceName);

        queryDevice();
        getAdminUserId(deviceId);

        // Reloaded on every resume so that tasks added or edited in AddOrderActivity appear.
        getOrderList();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titlebar, View v) {

        switch (titlebar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        controlCommand = "";

        try {
            switch (v.getId()) {
                // The wind indicators react only while the manual toggle is checked. The slider is
                // moved to 0 for high wind and 100 for low wind, the same ends the slider listener
                // uses.
                case R.id.iv_gale_wind:
                    if (tb_manual.isChecked()) // 除湿
                    {
                        tv_gale_wind.setTextColor(getResources().getColor(R.color.alert_title_blue)); // 高风
                        iv_gale_wind.setImageResource(R.drawable.progress_reach);

                        tv_low_wind.setTextColor(getResources().getColor(R.color.grey)); // 低风
                        iv_low_wind.setImageResource(R.drawable.progress_not_reach);
                        controlCommand = "GALE_WIND_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "高速");
                        sk_wind_speed.setProgress(0);
                    }
                    break;
                case R.id.iv_low_wind:
                    if (tb_manual.isChecked()) // 除湿
                    {
                        tv_gale_wind.setTextColor(getResources().getColor(R.color.grey)); // 高风
                        iv_gale_wind.setImageResource(R.drawable.progress_not_reach);

                        tv_low_wind.setTextColor(getResources().getColor(R.color.alert_title_blue)); // 低风
                        iv_low_wind.setImageResource(R.drawable.progress_reach);
                        controlCommand = "LOW_WIND_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "低速");
                        sk_wind_speed.setProgress(100);
                    }
                    break;
                // Adding a timer sends no device command, so controlCommand stays "" and polling
                // continues.
                case R.id.rl_close_timer:
                    // 添加定时
                    Intent intent = new Intent(DeviceControlDehum5034Activity.this, AddOrderActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isNew", true);
                    intent.putExtra("subDomainId", subDomainId);
                    startActivity(intent);
                    break;
                case R.id.tb_gale:
                    // A ToggleButton flips its own checked state before onClick runs. Tapping the
                    // already active mode would uncheck it, so the else branch checks it again and
                    // sends nothing.
                    if (!isGale) {
                        // 强力除湿
                        isManual = false;
                        isGale = true;
                        isSilence = false;
                        isQuick = false;
                        tb_manual.setChecked(false);
                        tb_silence.setChecked(false);
                        tb_quick.setChecked(false);

                        rl_set_hum.setEnabled(false); // 设置湿度按钮
                        tv_set.setTextColor(getResources().getColor(R.color.grey));

                        controlCommand = "GALE_MODE_DEHUMIDIFIER"; // 强力除湿
							
							MainTabActivity.collectOperationData("app_operate", "强力除湿");
                    } else {
                        tb_gale.setChecked(true);
                    }

                    break;
                case R.id.tb_lock:
                    // The click has already flipped the toggle, so a checked lock means the user
                    // just turned it on.
                    if (tb_lock.isChecked()) // 开启
                    {
                        controlCommand = "OPEN_LOCK_DEHUMIDIFIER"; // 童锁开
							
							MainTabActivity.collectOperationData("app_operate", "童锁开");
                    } else {
                        controlCommand = "CLOSE_LOCK_DEHUMIDIFIER"; // 童锁关
							
							MainTabActivity.collectOperationData("app_operate", "童锁关");
                    }
                    break;
                case R.id.tb_manual:
                    if (!isManual) {
                        // 除湿
                        isManual = true;
                        isGale = false;
                        isSilence = false;
                        isQuick = false;
                        tb_gale.setChecked(false);
                        tb_silence.setChecked(false);
                        tb_quick.setChecked(false);

                        rl_set_hum.setEnabled(true); // 设置湿度按钮
                        sk_wind_speed.setEnabled(true); // 风速
                        tv_set.setTextColor(getResources().getColor(R.color.light_black));

                        controlCommand = "MANUAL_MODE_DEHUMIDIFIER"; // 除湿
							
							MainTabActivity.collectOperationData("app_operate", "除湿");
                    } else {
                        tb_manual.setChecked(true);
                    }

                    break;
                case R.id.tb_power:
                    // The local controls are set before the device answers. If the send fails,
                    // polling restarts and later replies redraw them.
                    if (tb_power.isChecked()) // 开机
                    {
                        controlCommand = "POWER_ON_DEHUMIDIFIER"; // 开机

                        setPowerOnState();
							
							MainTabActivity.collectOperationData("app_operate", "开机");
                    } else {
                        controlCommand = "POWER_OFF_DEHUMIDIFIER"; // 关机

                        setPowerOffState();
							
							MainTabActivity.collectOperationData("app_operate", "关机");
                    }
                    break;
                case R.id.tb_quick:
                    if (!isQuick) {
                        // 自动除湿
                        isManual = false;
                        isGale = false;
                        isSilence = false;
                        isQuick = true;
                        tb_gale.setChecked(false);
                        tb_silence.setChecked(false);
                        tb_manual.setChecked(false);

                        rl_set_hum.setEnabled(false); // 设置湿度按钮
                        tv_set.setTextColor(getResources().getColor(R.color.grey));

                        controlCommand = "QUICK_MODE_DEHUMIDIFIER"; // 自动除湿
							
							MainTabActivity.collectOperationData("app_operate", "自动除湿"); // 自动除湿
                    } else {
                        tb_quick.setChecked(true);
                    }

                    break;
                case R.id.tb_silence:
                    if (!isSilence) {
                        // 静音
                        isManual = false;
                        isGale = false;
                        isSilence = true;
                        isQuick = false;
                        tb_gale.setChecked(false);
                        tb_manual.setChecked(false);
                        tb_quick.setChecked(false);

                        rl_set_hum.setEnabled(false); // 设置湿度按钮
                        tv_set.setTextColor(getResources().getColor(R.color.grey));

                        controlCommand = "SILENCE_MODE_DEHUMIDIFIER"; // 静音
							
							MainTabActivity.collectOperationData("app_operate", "静音除湿");
                        tb_silence.setChecked(true);
                    } else {
                        tb_silence.setChecked(true);
                    }
                    break;
                default:
                    break;
            }

            // Sending pauses polling, blocks RefreshView and counts the command. On success,
            // COMMAND_COMPLETE is posted with a three-second delay, which gives the device time to
            // apply the change before polling resumes. On error, the count is undone, the timer
            // restarts, and COMMAND_FAILED allows redraws again.
            if (controlCommand != "") {
                stopTimer(); // 关闭查询设备状态的定时器
                refreshFlag = false;
                controlCount++;

                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                    @Override
                    public void success(ACDeviceMsg info) {
                        deviceStatus = 3;

                        handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                    }

                    @Override
                    public void error(ACException e) {
                        controlCount--;
                        if (e.getErrorCode() == 3807) {
                            deviceStatus = 0; // 离线
                            Toast.makeText(DeviceControlDehum5034Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtils.showToast(DeviceControlDehum5034Activity.this, "亲，当前网络不给力哦~");
                        }

                        startTimer(); // 开启查询设备状态的定时器
                        handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询设备状态
     */
    private void queryDevice() {
        try {
            ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();

            HashMap<String, Object> deviceMap = new HashMap<String, Object>();
            deviceMap.put("deviceId", intent.getLongExtra("deviceId", 0));

            deviceList.add(deviceMap);

            msgHelper.queryDevice(new ArrayList<HashMap<String, Object>>(), new ArrayList<HashMap<String, Object>>(),
                    new ArrayList<HashMap<String, Object>>(), new ArrayList<HashMap<String, Object>>(), deviceList, new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                        @Override
                        public void success(HashMap<String, List<DeviceInfo>> output) {
                            Log.i("queryDevice", "success");
                            if (output != null && output.get("defrostDeviceInfoList") != null
                                    && output.get("defrostDeviceInfoList").size() != 0) {
                                // An empty or missing list keeps the previous deviceInfo, yet
                                // refreshFlag is still set and the success message is still
                                // posted.
                                deviceInfo = output.get("defrostDeviceInfoList").get(0);
                            }

                            refreshFlag = true;
                            handler.sendEmptyMessage(handler_key.GETDEVICEINFO_SUCCESS.ordinal());
                        }

                        @Override
                        public void error(ACException arg0) {
                            Log.i("queryDevice", "error");
                            handler.sendEmptyMessage(handler_key.GETDEVICEINFO_FAIL.ordinal());
                        }
                    });
        } catch (Exception ex) {
            Log.v("exception", ex.getMessage());
        }

    }

    /**
     * 比较两个对象的那个成员变量的值不一样，并个性化刷新
     */
    private void RefreshView() {
        try {
            ArrayList<String> list = oldDeviceInfo.onEquals(deviceInfo);
            // Offline devices always get the powered-off layout, whatever fields changed.
            if (deviceStatus == 0 || deviceStatus == 2) {
                setPowerOffState();
            } else {
                if (deviceInfo.getRunStatus() == 0) // 开关机状态
                {
                    setPowerOffState();

                    refreshFlag = false;
                } else {
                    setPowerOnState();

                    refreshFlag = true;

                    // Each changed field name is handled on its own, so several names in one reply
                    // are applied one after another in the order onEquals returns them.
                    for (int i = 0; i < list.size(); i++) {
                        switch (list.get(i)) {
                            case "defrost":
                                if (deviceInfo.getDefrost() == 1) // 除霜状态
                                {
                                    // 除霜中
                                    tv_clean_frost.setTextColor(getResources().getColor(R.color.color_E30A20));
                                    tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
                                } else {
                                    // 不除霜
                                    tv_clean_frost.setTextColor(getResources().getColor(R.color.water_status_grey));
                                    tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
                                }
                                break;
                            case "lackingWater":
                                if (deviceInfo.getLackingWater() == 1) {
                                    // 缺水
                                    tv_water_status.setTextColor(getResources().getColor(R.color.color_E30A20));
                                    tv_water_status_image.setBackgroundResource(R.drawable.full_water);
                                } else {
                                    // 已加水
                                    tv_water_status.setTextColor(getResources().getColor(R.color.water_status_grey));
                                    tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
                                }
                                break;
                            // The field name is matched exactly as spelt here, so it must match
                            // what DeviceInfo.onEquals returns.
                            case "settingHumitify":
                                // 湿度设置
                                if (deviceInfo.getRunModel() == 0) {
                                    if (deviceInfo.getSettingHumidify() == 0) {
                                        tv_setted_hum.setText("CO");
                                    } else {
                                        tv_setted_hum.setText(deviceInfo.getSettingHumidify() + "%");
                                    }
                                } else {
                                    // 湿度设置
                                    tv_setted_hum.setText("");
                                }
                                break;
                            case "babyLock":
                                if (deviceInfo.getBabyLock() == 1) // 童锁状态
                                {
                                    // 锁住
                                    tb_lock.setChecked(true);
                                } else {
                                    // 未锁住
                                    tb_lock.setChecked(false);
                                }
                                break;
                            case "windSpeed":
                                // 风速
                                if (deviceInfo.getRunModel() == 0) {
                                    if (deviceInfo.getWindSpeed() == 1) {
                                        // 标注高风
                                        tv_gale_wind.setTextColor(getResources().getColor(R.color.grey));
                                        iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
                                        // 标注低风
                                        tv_low_wind.setTextColor(getResources().getColor(R.color.alert_title_blue));
                                        iv_low_wind.setImageResource(R.drawable.progress_reach);
                                    } else if (deviceInfo.getWindSpeed() == 2) {
                                        // 标注高风
                                        tv_gale_wind.setTextColor(getResources().getColor(R.color.alert_title_blue));
                                        iv_gale_wind.setImageResource(R.drawable.progress_reach);
                                        // 标注低风
                                        tv_low_wind.setTextColor(getResources().getColor(R.color.grey));
                                        iv_low_wind.setImageResource(R.drawable.progress_not_reach);
                                    }
                                } else {
                                    // 标注高风
                                    tv_gale_wind.setTextColor(getResources().getColor(R.color.grey));
                                    iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
                                    // 标注低风
                                    tv_low_wind.setTextColor(getResources().getColor(R.color.grey));
                                    iv_low_wind.setImageResource(R.drawable.progress_not_reach);
                                }
                                break;
                            // Same model-to-toggle mapping as setView (0 manual, 1 strong, 2
                            // silent, 3 automatic), followed by the slider and humidity-row
                            // enablement, which only model 0 allows.
                            case "runModel":
                                // 运行模式
                                if (deviceInfo.getRunModel() == 0) {
                                    tb_manual.setChecked(true);
                                    tb_silence.setChecked(false);
                                    tb_gale.setChecked(false);
                                    tb_quick.setChecked(false);

                                    isManual = true;
                                    isSilence = false;
                                    isGale = false;
                                    isQuick = false;
                                } else if (deviceInfo.getRunModel() == 2) {
                                    tb_manual.setChecked(false);
                                    tb_silence.setChecked(true);
                                    tb_gale.setChecked(false);
                                    tb_quick.setChecked(false);

                                    isManual = false;
                                    isSilence = true;
                                    isGale = false;
                                    isQuick = false;
                                } else if (deviceInfo.getRunModel() == 1) {
                                    tb_manual.setChecked(false);
                                    tb_silence.setChecked(false);
                                    tb_gale.setChecked(true);
                                    tb_quick.setChecked(false);

                                    isManual = false;
                                    isSilence = false;
                                    isGale = true;
                                    isQuick = false;
                                } else if (deviceInfo.getRunModel() == 3) {
                                    tb_manual.setChecked(false);
                                    tb_silence.setChecked(false);
                                    tb_gale.setChecked(false);
                                    tb_quick.setChecked(true);

                                    isManual = false;
                                    isSilence = false;
                                    isGale = false;
                                    isQuick = true;
                                }

                                // 设定湿度按下状态 这里是重置
                                if (deviceInfo.getRunModel() == 0) {
                                    sk_wind_speed.setEnabled(true);
                                    rl_set_hum.setEnabled(true);
                                    tv_set.setTextColor(getResources().getColor(R.color.light_black));
                                } else {
                                    sk_wind_speed.setEnabled(false);
                                    rl_set_hum.setEnabled(false);
                                    tv_set.setTextColor(getResources().getColor(R.color.grey));
                                }
                                break;
                            case "runStatus":
                                if (deviceInfo.getRunStatus() == 1) // 开关机状态
                                {
                                    tb_power.setChecked(true); // 开机
                                } else {
                                    tb_power.setChecked(false); // 关机
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.v("exception", ex.getMessage());
        }
    }

    @Override
    public void onPause() {
        stopTimer(); // 关闭查询设备状态的定时器
        handler.removeMessages(handler_key.COMMAND_COMPLETE.ordinal());
        popMenu.closePopMenu();

        isOnPause = true;
        super.onPause();
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        if (isOnPause) {
            return;
        }
        try {
            if (mTimer == null && mTimerTask == null) {
                isTimerNull = true;
            } else {
                isTimerNull = false;
            }

            if (mTimer == null) {
                mTimer = new Timer();
            }

            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("startTimer", "count: " + String.valueOf(count));
                        queryDevice();

                        // The task holds the timer thread for at least one second after each
                        // query, and keeps holding it as long as isPause stays true.
                        do {
                            try {
                                Log.i("startTimer", "sleep(1000)...");
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } while (isPause); // 暂停时暂停计时

                        count++;
                    }
                };
            }

            if (isTimerNull && mTimer != null && mTimerTask != null) {
                // First run after 3 s, then another run every 3 s.
                mTimer.schedule(mTimerTask, 3 * 1000, 3 * 1000); // 延时3000ms后执行，3000ms执行一次
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        try {
            if (mTimer != null) {
                mTimer.purge(); // 清除已被中止的定时任务
                mTimer.cancel();
                mTimer = null;
            }

            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }

            count = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置界面关机状态
     */
    private void setPowerOffState() {
        tb_power.setChecked(false); // 关机
        
        tb_manual.setChecked(false); // 除湿
        tb_manual.setEnabled(false);

        tb_gale.setEnabled(false); // 强力
        tb_gale.setChecked(false);

        tb_silence.setChecked(false); // 静音
        tb_silence.setEnabled(false);

        tb_quick.setChecked(false); // 自动除湿
        tb_quick.setEnabled(false);

        // 湿度设置部分
        tv_setted_hum.setText("");
        rl_set_hum.setEnabled(false);
        rl_set_hum.setClickable(false);

        tv_low_wind.setTextColor(getResources().getColor(R.color.grey)); // 低风
        iv_low_wind.setImageResource(R.drawable.progress_not_reach);
        iv_low_wind.setEnabled(false);

        tv_gale_wind.setTextColor(getResources().getColor(R.color.grey)); // 高风
        iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
        iv_gale_wind.setEnabled(false);

        sk_wind_speed.setEnabled(false);// 设置之后 不能滑动
        sk_wind_speed.getThumb().setAlpha(0);
        // With the power toggle unchecked, onProgressChanged keeps the slider at 0 anyway.
        sk_wind_speed.setProgress(0);

        // 童锁
        if (deviceInfo != null && deviceInfo.getBabyLock() == 1) {
            // 锁住
            tb_lock.setChecked(true);
        } else {
            // 未锁住
            tb_lock.setChecked(false);
        }

        if (deviceInfo.getDefrost() == 1) {
            // 除霜中
            tv_clean_frost.setTextColor(getResources().getColor(R.color.color_E30A20));
            tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
        } else {
            // 不除霜
            tv_clean_frost.setTextColor(getResources().getColor(R.color.water_status_grey));
            tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
        }

        if (deviceInfo.getLackingWater() == 1) {
            // 缺水
            tv_water_status.setTextColor(getResources().getColor(R.color.color_E30A20));
            tv_water_status_image.setBackgroundResource(R.drawable.full_water);
        } else {
            // 已加水
            tv_water_status.setTextColor(getResources().getColor(R.color.water_status_grey));
            tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
        }

        // The second offline check overrides the defrost, water and lock states just drawn from
        // deviceInfo.
        if (deviceStatus == 0 || deviceStatus == 2) {
            progressView.setProgress(0.0F, "--");

            tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
            tv_clean_frost.setTextColor(getResources().getColor(R.color.grey)); // 不除霜

            tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
            tv_water_status.setTextColor(getResources().getColor(R.color.grey)); // 缺水

            tb_lock.setEnabled(false);
            tb_lock.setChecked(false);
        }

        // Clearing the flags means the next tap on any mode after power-on counts as a change and
        // sends a command.
        isManual = false;
        isSilence = false;
        isGale = false;
        isQuick = false;
    }

    /**
     * 设置界面开机状态
     */
    private void setPowerOnState() {
        tb_power.setChecked(true); // 开机

        // 开机控件是否可以控
        tb_lock.setEnabled(true); // 童锁
        
        tb_manual.setEnabled(true); // 除湿

        tb_gale.setEnabled(true); // 强力

        tb_silence.setEnabled(true); // 静音

        tb_quick.setEnabled(true);// 自动除湿

        // 设置湿度相关控件是否可以控
        rl_set_hum.setEnabled(true);
        rl_set_hum.setClickable(true);

        // 低风
        iv_low_wind.setEnabled(true);
        // 高风
        iv_gale_wind.setEnabled(true);

        // 风速
        if (deviceInfo.getRunModel() == 0) {
            sk_wind_speed.setEnabled(true);
        } else {
            sk_wind_speed.setEnabled(false);
        }

        sk_wind_speed.getThumb().setAlpha(0);
    }

    /**
     * 获取共享设备用户信息列表
     *
     * @param deviceId deviceId
     */
    private void getAdminUserId(long deviceId) {
        try {
            ACBindMgr bindMgr = AC.bindMgr();
            deviceUserList = new ArrayList<ACDeviceUser>();

            bindMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
                @Override
                public void success(List<ACDeviceUser> list) {
                    Log.i("get admin user id", "success");

                    deviceUserList = list;
                    for (ACDeviceUser deviceUser : list) {
                        if (deviceUser.getUserType() == 1) {
                            adminId = deviceUser.getUserId();

                            break;
                        }
                    }
                }

                @Override
                public void error(ACException arg0) {
                    Log.i("get admin user id", arg0.getMessage());
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * 删除定时
     *
     * @param taskId taskId
     */
    private void delOrderData(long taskId) {
        timerMng.deleteTask(deviceId, taskId, new VoidCallback() {
            @Override
            public void error(ACException arg0) {
                Log.i("delete order", "error");
            }

            @Override
            public void success() {
                Log.i("delete order", "success");

                getOrderList();
            }
        });
    }

    /*
     * 查询定时列表
     */
    private void getOrderList() {
        try {
            msgHelper = new ACMsgHelper();

            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void success(List<TimerTaskInfo> list) {
                    Log.i("queryOrderData", "success");

                    ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
                    for (TimerTaskInfo item : list) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sw", item.getStatus()); //状态

                        map.put("txt_modle", item.getTimerName()); //规则

                        // Characters 11-12 and 14-15 of timePoint are taken as hour and minute, so
                        // a value shaped like "YYYY-MM-DD HH:MM:SS" gives "HH:MM". A timePoint
                        // shorter than 16 characters throws here.
                        String sb = item.getTimePoint().substring(11, 13);
                        sb += ":";
                        sb += item.getTimePoint().substring(14, 16);
                        map.put("txt_time", sb + item.getDescription());

                        // A cycle of "once" shows no repeat text. Any other cycle is formatted by
                        // StringUtils.getTimerCycleStr.
                        if (item.getTimeCycle().equals("once")) {
                            map.put("txt_repeat", "");
                        } else {
                            map.put("txt_repeat", StringUtils.getTimerCycleStr(item.getTimeCycle()));
                        }
                        map.put("repeat_num_list", item.getTimeCycle());
                        map.put("img_del", item.getDelImg());

                        map.put("orderId", item.getTaskId());
                        map.put("description", item.getDescription());
                        itemList.add(map);
                    }

                    if (list.size() == 0) {
                        tv_close_timer.setVisibility(View.VISIBLE);
                    } else {
                        tv_close_timer.setVisibility(View.GONE);
                    }

                    // The key array and the view-id array are matched by position: "sw" goes to
                    // R.id.sw, and so on up to "img_del".
                    listItemAdapter = new MyTimerAdapter(getApplicationContext(), itemList,
                            R.layout.list_time_item, new String[]{"sw", "txt_modle", "txt_time", "txt_repeat", "img_del"},
                            new int[]{R.id.sw, R.id.txt_modle, R.id.txt_time, R.id.txt_repeat, R.id.img_del},
                            DeviceControlDehum5034Activity.this, subDomainId);
                    listView.setAdapter(listItemAdapter);
                    // Done after setAdapter so the ListView takes the total height of its rows and
                    // does not scroll on its own.
                    setPullLvHeight(listView, listItemAdapter);

                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {

                        @Override
                        public void deleteOrder(final long taskId) {
                            try {
                                // Confirming calls delOrderData for the task id captured when the
                                // row was built; cancelling just closes the dialog.
                                new AlertDialogUserDifine(DeviceControlDehum5034Activity.this).builder()
                                        .setMsg("是否删除定时？")
                                        .setPositiveButton("确认", new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // 进行删除
                                                delOrderData(taskId);
                                            }

                                        }).setNegativeButton("取消", new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            } catch (Exception ex) {
                                Log.v("exception", ex.getMessage());
                            }
                        }
                    });

                    listItemAdapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {

                        @Override
                        public void controlOrder(int index, int isOn) {
                            // The row map stores the task id as an Object, so it is turned back
                            // into a long through its string form.
                            long orderId = Long.valueOf(((HashMap) listItemAdapter.getListItems().get(index))
                                    .get("orderId").toString());

                            updateOrderStatus(orderId, isOn);
                        }
                    });

                }

                @Override
                public void error(ACException arg0) {
                    Log.i("queryOrderData", "error");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/*****************************************************
     * 功能1. 查询定时 功能2. 更新定时的状态 功能3. 删除定时
	 *****************************************************/

    /**
     * 更新定时状态
     *
     * @param taskId taskId
     * @param isOn   isOn
     */
    private void updateOrderStatus(long taskId, long isOn) {
        try {
            if (isOn == 0) {
                timerMng.closeTask(deviceId, taskId, new VoidCallback() {
                    @Override
                    public void error(ACException arg0) {
                        Log.i("close timer", "error");

                        Toast.makeText(DeviceControlDehum5034Activity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success() {
                        Log.i("close timer", "success");

                        Toast.makeText(DeviceControlDehum5034Activity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                timerMng.openTask(deviceId, taskId, new VoidCallback() {
                    @Override
                    public void error(ACException arg0) {
                        Log.i("open timer", "error");

                        Toast.makeText(DeviceControlDehum5034Activity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success() {
                        Log.i("open timer", "success");

                        Toast.makeText(DeviceControlDehum5034Activity.this, "定时已开启", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置湿度
     *
     * @param currentHumidify 设定湿度
     */
    private void settingHumidify(final int currentHumidify) {
        String command = "";
        switch (currentHumidify) {
            case 30:
                command = "SETTING_HUMIDIFY_30";
                break;
            case 35:
                command = "SETTING_HUMIDIFY_35";
                break;
            case 40:
                command = "SETTING_HUMIDIFY_40";
                break;
            case 45:
                command = "SETTING_HUMIDIFY_45";
                break;
            case 50:
                command = "SETTING_HUMIDIFY_50";
                break;
            case 55:
                command = "SETTING_HUMIDIFY_55";
                break;
            case 60:
                command = "SETTING_HUMIDIFY_60";
                break;
            case 65:
                command = "SETTING_HUMIDIFY_65";
                break;
            case 70:
                command = "SETTING_HUMIDIFY_70";
                break;
            case 75:
                command = "SETTING_HUMIDIFY_75";
                break;
            case 80:
                command = "SETTING_HUMIDIFY_80";
                break;
            case 0:
                command = "SETTING_HUMIDIFY_CO";
                break;
        }

        // Same bookkeeping as onClick, except that success restarts the timer immediately and
        // updates the label before COMMAND_COMPLETE arrives. That later COMMAND_COMPLETE then
        // finds the timer running and only triggers a query.
        if (!"".equals(command)) {
            stopTimer();
            refreshFlag = false;
            controlCount++;

            sendToDevice.ToDevice(command, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {

                @Override
                public void success(ACDeviceMsg info) {
                    startTimer();

                    deviceStatus = 3;

                    if (currentHumidify == 0) {
                        tv_setted_hum.setText("CO");
                    } else {
                        tv_setted_hum.setText(currentHumidify + "%");
                    }

                    handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                }

                @Override
                public void error(ACException e) {
                    controlCount--;
                    if (e.getErrorCode() == 3807) {
                        deviceStatus = 0; // 离线
                        Toast.makeText(DeviceControlDehum5034Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showToast(DeviceControlDehum5034Activity.this, "亲，当前网络不给力哦~");
                    }

                    startTimer();

                    handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                }
            });
        }
    }

    /**
     * Turns the slider into a two-position switch. Releasing it past 50 means low wind and at 50
     * or below means high wind. While the power is on, onProgressChanged clamps the rest position
     * to 3 or 97.
     */
    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                isTracking = false;
                controlCommand = "";
                // Example: releasing at 80 sends LOW_WIND_DEHUMIDIFIER and sets the progress to
                // 100, which onProgressChanged then turns into 97. Releasing at 30 sends
                // GALE_WIND_DEHUMIDIFIER and sets 0, which becomes 3.
                if (seekBar.getProgress() > 50) {
                    controlCommand = "LOW_WIND_DEHUMIDIFIER"; // 低速

                    // 标注高风
                    tv_gale_wind.setTextColor(getResources().getColor(R.color.grey));
                    iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
                    // 标注低风
                    tv_low_wind.setTextColor(getResources().getColor(R.color.alert_title_blue));
                    iv_low_wind.setImageResource(R.drawable.progress_reach);
                    // 滑块停到低风一端
                    seekBar.setProgress(100);

                    setWindSpeed(1);
                } else {
                    // 标注高风
                    tv_gale_wind.setTextColor(getResources().getColor(R.color.alert_title_blue));
                    iv_gale_wind.setImageResource(R.drawable.progress_reach);
                    // 标注低风
                    tv_low_wind.setTextColor(getResources().getColor(R.color.grey));
                    iv_low_wind.setImageResource(R.drawable.progress_not_reach);
                    controlCommand = "GALE_WIND_DEHUMIDIFIER"; // 高速
                    // 滑块停到高风一端
                    seekBar.setProgress(0);

                    setWindSpeed(0);
                }

                // 隐藏滑块
                seekBar.getThumb().setAlpha(0);

                if (controlCommand != "") {
                    refreshFlag = false;
                    controlCount++;
                    sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg info) {
                            deviceStatus = 3;

                            handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                        }

                        @Override
                        public void error(ACException e) {
                            controlCount--;
                            if (e.getErrorCode() == 3807) {
                                deviceStatus = 0; // 离线
                                Toast.makeText(DeviceControlDehum5034Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.showToast(DeviceControlDehum5034Activity.this, "亲，当前网络不给力哦~");
                            }

                            startTimer(); // 开启查询设备状态的定时器
                            handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                        }
                    });

                    // 收集数据(除湿模式下调整的风速)
                    MainTabActivity.collectOperationData("app_operate", "风速");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops polling during the drag. isTracking also keeps the Handler from redrawing, so
            // a reply cannot move the controls under the finger.
            isTracking = true;
            stopTimer();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            try {
                if (tb_power.isChecked()) {
                    if (progress <= 50) {
                        seekBar.setProgress(3); // 高风一侧
                    } else if (progress >= 97) {
                        seekBar.setProgress(97); // 低风一侧
                    } else {
                        // 滑动中显示滑块
                        seekBar.getThumb().setAlpha(255);
                    }
                } else {
                    seekBar.setProgress(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Greys out the indicator image for the side that was not chosen: 0 clears the low-wind image
     * and any other value clears the high-wind image.
     */
    private void setWindSpeed(long index) {
        if (index == 0) // 高风
        {
            iv_low_wind.setImageResource(R.drawable.progress_not_reach);
        } else {
            iv_gale_wind.setImageResource(R.drawable.progress_not_reach);
        }
    }

    /**
     * 设置倒计时ListView的高度
     *
     * @param listView     lv
     * @param listAdapater listAdapater
     */
    private void setPullLvHeight(ListView listView, ListAdapter listAdapater) {
        try {
            // 计算所有的Items相加的总高度
            int totalHeight = 0;
            for (int i = 0, len = listAdapater.getCount(); i < len; i++) {
                View listItem = listAdapater.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            // 最后再加上分隔线的高度
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Math.max keeps the divider count at 0 for an empty list, so the height is 0 instead
            // of negative.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据湿度动态改变湿度背景颜色
     *
     * @param humidity 当前湿度
     */
    private void setHumidifyBackgroundColor(long humidity) {
        if (colorType == 0 && humidity >= 53) {
            ll_home.setBackgroundResource(R.drawable.control_green_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_green));
            headerView.setBackgroundResource(R.color.title_green);
            colorType = 1;
        } else if (colorType == 1 && humidity <= 47) {
            ll_home.setBackgroundResource(R.drawable.control_blue_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            headerView.setBackgroundResource(R.color.title_bg);
            colorType = 0;
        } else if (colorType == 1 && humidity >= 73) {
            ll_home.setBackgroundResource(R.drawable.control_red_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_red));
            headerView.setBackgroundResource(R.color.title_red);
            colorType = 2;
        } else if (colorType == 2 && humidity <= 67) {
            ll_home.setBackgroundResource(R.drawable.control_green_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_green));
            headerView.setBackgroundResource(R.color.title_green);
            colorType = 1;
        }
    }

    /**
     * Created as a field of the activity, so it handles messages on the main thread, where UI
     * changes are made. msg.what is an ordinal of handler_key, and any exception raised while
     * handling a message is discarded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                handler_key key = handler_key.values()[msg.what];
                switch (key) {
                    case GETDEVICEINFO_SUCCESS:
                        // This branch runs for the first successful query after onResume, because
                        // onPause and stopTimer leave mTimer null. It starts polling and does a
                        // full setView. Later polls arrive with the timer running and only apply
                        // the field differences through RefreshView. isOnPause stops a reply that
                        // lands after onPause from restarting the timer. Both branches are skipped
                        // while a command is in flight or the wind slider is being dragged.
                        if (!isOnPause && mTimer == null && controlCount == 0 && !isTracking) {
                            if (deviceStatus != 0 && deviceStatus != 2) {
                                // 开启查询设备状态的定时器
                                startTimer();
                            }

                            if (deviceInfo != null) {
                                setView();
                            }
                        } else if (refreshFlag && controlCount == 0 && !isTracking) {
                            RefreshView(); // 刷新数据
                        }

                        // Taken after either branch so the next RefreshView compares against this
                        // reply, including replies that caused no redraw.
                        oldDeviceInfo = deviceInfo;

                        // A humidity search follows every successful device query, including the
                        // ones that skipped the redraw.
                        getHumidifyData();// 获取湿度
                        break;
                    case GETDEVICEINFO_FAIL:
                        // A failed query is shown as powered off. It does not change deviceStatus.
                        tb_power.setChecked(false);
                        setPowerOffState();
                        break;
                    case COMMAND_COMPLETE:
                        // The guard keeps the count from going below 0, for example after onResume
                        // has reset it.
                        if (controlCount > 0) controlCount--;

                        if (controlCount == 0 && !isOnPause) {
                            startTimer(); // 开启查询设备状态的定时器
                            refreshFlag = true;
                            queryDevice(); // 查询设备状态
                        }
                        break;
                    case COMMAND_FAILED:
                        // Polling was already restarted by the send error handler; this only
                        // allows RefreshView again.
                        refreshFlag = true;
                        break;
                    case DEVICE_UNBIND_SUCCESS:
                        try {
                            // Collects the user ids from the last listUsers reply and asks
                            // ACMsgHelper to remove the device records for them. The screen closes
                            // whether this succeeds or fails.
                            ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                            for (ACDeviceUser deviceUser : deviceUserList) {
                                HashMap<String, Object> map = new HashMap<String, Object>();

                                map.put("userId", deviceUser.getUserId());

                                list.add(map);
                            }
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, list, new VoidCallback() {
                                @Override
                                public void error(ACException arg0) {
                                    Log.i("device unbind", "error");
                                    finish();
                                }

                                @Override
                                public void success() {
                                    Log.i("device unbind", "success");
                                    finish();
                                }
                            });
                        } catch (Exception ex) {
                            finish();
                            Log.v("exception", ex.getMessage());
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception ex) {
            }
        }
    };

    /**
     * The Handler looks constants up by their position in values(), so their order defines the
     * message codes posted through ordinal(). Inserting or reordering constants changes which case
     * each code reaches.
     */
    private enum handler_key {
        // 获取设备信息成功
        GETDEVICEINFO_SUCCESS,
        // 获取设备信息失败
        GETDEVICEINFO_FAIL,
        // 刷新
        REFRESH,
        // 湿度圆圈进度变化
        PROCESSCHANG,
        // 根据关机状态设置
        SET_STATE_BY_POWER,
        // 指令完成
        COMMAND_COMPLETE,
        // 指令失败
        COMMAND_FAILED,
        // 解除绑定成功
        DEVICE_UNBIND_SUCCESS
    }
}
