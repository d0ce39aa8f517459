/*
 * Shows and drives one bound device: power, fan-speed slider with sleep, normal and gale presets,
 * auto mode, indicator light, tone, child lock, a remaining-time gauge and the device's list of
 * timed tasks. On resume it asks whether the device is online, queries its state and posts the
 * outcome to a main-thread handler. That handler repaints the whole screen when no polling timer
 * is running, and otherwise repaints only the fields that changed since the previous snapshot.
 * Each user action becomes a named command string sent through SendToDevice. While a command is in
 * flight, the timer is stopped and controlCount and refreshFlag keep polled data from overwriting
 * the control just moved; a fresh query follows three seconds after success.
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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.adapter.MyTimerAdapter;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.config.ProtocolCode;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.model.DeviceInfo;
import com.zenveza.smartcontrolor.framework.model.TimerTaskInfo;
import com.zenveza.smartcontrolor.framework.utils.AppUtils;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenu;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenu.PopMenuClickListener;
import com.zenveza.smartcontrolor.framework.view.SampleView;
import com.zenveza.smartcontrolor.framework.view.TextMoveLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expected call order is onCreate (intent extras, views, listeners), then onResume (online check,
 * admin lookup, task list). After that, state arrives through handler messages and the polling
 * timer started from GETEVICEINFO_SUCCESS. Throughout the class, deviceStatus 0 and 2 are both
 * handled as "not online": controls are disabled, the speed reads 0 and polling is not started.
 */
public class DeviceControlMiniActivity extends BaseActivity implements OnClickListener {
    public static String s;

    /**
     * Latest device snapshot. queryDevice replaces it with the first entry of "deviceInfoList".
     * setView and RefreshView read from it.
     */
    private DeviceInfo deviceInfo;
    /**
     * Baseline that RefreshView compares deviceInfo against. The handler assigns it the current
     * deviceInfo after every successful query, so the next diff is taken against the previous
     * poll.
     */
    private DeviceInfo oldDeviceInfo;

    private MyTimerAdapter listItemAdapter;

    private SeekBar mSeekBarSelf;
    private TextMoveLayout textMoveLayout;
    TextView windSpeedValueText;
    private TextView tv_buy;
    private TextView tv_reset;
    private TextView tv_auto_value;
    private RadioButton rb_sleeping, rb_normal, rb_gale;
    private CheckBox cb_automatic;
    private RelativeLayout rl_timer_add;
    private RelativeLayout rl_auto_open;

    private SampleView sampleview;

    private ToggleButton tb_operating_status, tb_light_status, tb_sounds_status;
    private ToggleButton tbBabyLock;
    private LinearLayout pm25ll;
    private ListView listview;
    /**
     * Static, so a single polling timer is shared by every instance of this activity. startTimer
     * creates it together with mTimerTask and stopTimer cancels and clears both, so in this class
     * the two are set and cleared as a pair.
     */
    private static Timer mTimer;
    private ACTimerManager timerMng;
    private Intent intent;

    DrawPopMenu popMenu;

    private ACMsgHelper msgHelper = new ACMsgHelper();
    private SendToDevice sendToDevice = new SendToDevice();
    private TimerTask mTimerTask = null;
    /**
     * Command name for the action currently being handled. onClick and onStopTrackingTouch reset
     * it to empty first, and an empty value means there is nothing to send.
     */
    private String controlCommand = "";
    /**
     * Last PM2.5 reading decoded from the device reply. It is zeroed when the user powers off, and
     * oldPm25Value holds the last good reading so a failed read can restore it.
     */
    private long Pm25Value = 0;
    private long oldPm25Value = 0;
    private long deviceId;
    private long subDomainId;
    /**
     * Starts from the "deviceStatus" intent extra. It is set to 3 when the online check returns
     * true or a command succeeds, and to 0 when the check returns false or a command fails with
     * error code 3807.
     */
    private long deviceStatus;
    /**
     * Filled asynchronously by getAdminUserId, so it stays 0 until that call succeeds. The
     * admin-only menu items compare the signed-in user id against it.
     */
    private long adminId;
    private int deviceModel;
    private String physicalDeviceId = "";
    /**
     * Mirror which preset is selected. A tap on the preset that is already selected then sends
     * nothing, and the auto checkbox, slider drag and power-off paths clear all three.
     */
    private boolean isSleepChecked = false;
    private boolean isNormalChecked = false;
    private boolean isGaleChecked = false;
    /**
     * True between onPause and onResume. Command callbacks check it so they do not restart polling
     * for a screen that is no longer in front.
     */
    private boolean isOnPause = false;
    private String deviceName = "";
    /**
     * Lets a poll result reach RefreshView. Sending a command clears it, and it is set again by a
     * completed or failed command or a successful query, so a stale poll cannot undo what the user
     * just changed.
     */
    private boolean refreshFlag;
    /**
     * Number of commands sent whose callbacks have not yet arrived. Each send increments it and
     * each callback decrements it, never below zero. The handler only repaints or re-queries when
     * it is zero.
     */
    private int controlCount = 0;
    View headerView;
    /**
     * Fan speed in percent as shown on the label: seekbar progress plus 8, or 0 while the device
     * is offline or the power toggle is off. For example, progress 52 gives 60.
     */
    private int quantity_data;
    /**
     * Message codes for the handler. Senders pass ordinal() as msg.what and handleMessage maps it
     * back through values(), so a raw integer sent from elsewhere must match the declaration
     * order.
     */
    private enum handler_key {
        GETEVICEINFO_SUCCESS, GETEVICEINFO_FAIL, REFRESH, PROCESSCHANG, SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, DEVICE_UNBIND_SUCCESS;
    }

    /**
     * Built with the no-argument Handler constructor on the activity's own (main) thread, so its
     * messages run there. SDK callbacks post here instead of touching the screen state directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                handler_key key = handler_key.values()[msg.what];
                switch (key) {
                    case GETEVICEINFO_SUCCESS:
                        // A full repaint through setView happens only when the screen is in front,
                        // no polling timer exists and no command is pending. That covers the first
                        // result after onResume and the first result after a command stopped the
                        // timer. Polling starts here only for an online device.
                        if (!isOnPause && mTimer == null && controlCount == 0) {
                            if(deviceStatus != 0 && deviceStatus != 2) {
                                startTimer();
                            }
                            if (deviceInfo != null) {
                                setView();
                            }
                        } else {
                            // While the timer runs, only changed fields are applied, and only if
                            // no command is pending and refreshFlag allows it.
                            if (refreshFlag && controlCount == 0) {
                                RefreshView();
                            }
                        }
                        // The snapshot just handled becomes the baseline for the next RefreshView
                        // diff, whichever branch ran.
                        oldDeviceInfo = deviceInfo;

                        // PM2.5 is only requested while the power toggle shows the device as on.
                        if(tb_operating_status.isChecked()) {
                            getPm25Data();
                        }

                        break;// getEviceInfo_success
                    case GETEVICEINFO_FAIL:
                        InitShowViews();
                        break;// getEviceInfo_Fail
                    // Posted by onProgressChanged on every slider move. It rewrites the label and
                    // lets buttonChange pick the preset radio that matches the new percentage.
                    case PROCESSCHANG:
                        windSpeedValueText.setText(quantity_data + "%");
                        buttonChange(quantity_data);
                        break;
                        // Arrives three seconds after a command succeeds. The re-query only runs
                        // if no other command was sent meanwhile; otherwise the last command's own
                        // completion will trigger it.
                        case COMMAND_COMPLETE:
                        if (controlCount == 0) {
                            refreshFlag = true;
                            queryDevice();
                        }
                        break;
                    // A failed command re-allows refreshes so the next poll can put the controls
                    // back to the device's real state.
                    case COMMAND_FAILED:
                        refreshFlag = true;
                        break;
                    // Sent only when the admin unbinds the device. Each user id from
                    // deviceUserList is passed to deleteUnbindDeviceInfo with the device id, admin
                    // id and name, and the screen finishes whether that call succeeds, fails or
                    // throws.
                    case DEVICE_UNBIND_SUCCESS:
                        try {
                            ArrayList<HashMap<String, Object>> userlist = new ArrayList<HashMap<String, Object>>();
                            for (ACDeviceUser user : deviceUserList) {
                                HashMap<String, Object> temp = new HashMap<String, Object>();
                                temp.put("userId", user.getUserId());
                                userlist.add(temp);
                            }
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName,
                                    userlist, new VoidCallback() {
                                        @Override
                                        public void error(ACException e) {
                                            Log.i("device unbind", "error");
                                            finish();
                                        }

                                        @Override
                                        public void success() {
                                            Log.i("device unbind", "success");
                                            finish();
                                        }
                                    });
                        } catch (Exception e) {
                            finish();
                            Log.v("exception", e.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    /**
     * Checked by the polling task's sleep loop; while it is true the task keeps sleeping in
     * one-second steps.
     */
    private boolean isPause;
    private boolean isTimerNull;
    private int count;
    /**
     * Horizontal pixels the speed label moves per unit of seekbar progress. It is computed once
     * the slider's width is known.
     */
    private float moveStep = 0;

    /**
     * Reads device identity and status from the launching intent before building views, because
     * initView and initEvents use these values. It warns at once if the device arrives as not
     * online.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_device_control_mini);
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);

            oldDeviceInfo = new DeviceInfo();
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            deviceModel = getIntent().getIntExtra("deviceModel", 0);
            // Shared through ConstantCache so onResume can set the title from it and the rename
            // screen can receive the current name.
            ConstantCache.deviceName = deviceName;
            deviceInfo = new DeviceInfo();
            initView();
            initEvents();
            timerMng = new ACTimerManager();

            // The toast is shown only when the status passed in is 0 or 2, the values treated as
            // not online everywhere else in this class.
            if(deviceStatus == 0 || deviceStatus == 2) {
                Toast.makeText(DeviceControlMiniActivity.this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the layout's controls and routes most of their clicks to onClick. The speed label is
     * created in code rather than found in the layout; initEvents adds it to textMoveLayout once
     * the slider width is known.
     */
    public void initView() {
        try {
            headerView = findViewById(R.id.titlebar_layout);
            pm25ll = (LinearLayout) findViewById(R.id.ll_home_bg);
            pm25ll.setFocusable(true);
            pm25ll.setFocusableInTouchMode(true);
            pm25ll.requestFocus();

            listview = (ListView) findViewById(R.id.list_timerList);

            mSeekBarSelf = (SeekBar) findViewById(R.id.seekbar);

            mSeekBarSelf.setOnSeekBarChangeListener(seekbarChangeListener);

            textMoveLayout = (TextMoveLayout) findViewById(R.id.text_seekbar);

            // The view whose width sets how far the speed label may travel; initEvents reads it
            // after layout.
            seekbarView = findViewById(R.id.view_seekbar);

            windSpeedValueText = new TextView(this);
            windSpeedValueText.setTextColor(getResources().getColor(R.color.text_color));
            windSpeedValueText.setTextSize(10);
            windSpeedValueText.setText("0%");

            tv_reset = (TextView) findViewById(R.id.tv_reset);
            tv_reset.setOnClickListener(this);
            tv_buy = (TextView) findViewById(R.id.tv_buy);
            tv_buy.setOnClickListener(this);

            popMenu = new DrawPopMenu(this);

            sampleview = (SampleView) findViewById(R.id.processview);
            // The gauge runs from 0 to 100. setView and RefreshView feed it getRemainingTime, and
            // the offline state shows "--".
            sampleview.setMax(100);
            sampleview.setProgressColor(getResources().getColor(R.color.green));

            tb_operating_status = (ToggleButton) findViewById(R.id.tb_operating_status);
            tb_operating_status.setOnClickListener(this);
            tb_light_status = (ToggleButton) findViewById(R.id.tb_light_status);
            tb_light_status.setOnClickListener(this);
            tb_sounds_status = (ToggleButton) findViewById(R.id.tb_sounds_status);
            tb_sounds_status.setOnClickListener(this);

            rb_sleeping = (RadioButton) findViewById(R.id.rb_sleeping);
            rb_sleeping.setOnClickListener(this);
            rb_normal = (RadioButton) findViewById(R.id.rb_normal);
            rb_normal.setOnClickListener(this);
            rb_gale = (RadioButton) findViewById(R.id.rb_gale);
            rb_gale.setOnClickListener(this);

            cb_automatic = (CheckBox) findViewById(R.id.cb_automatic);

            rl_timer_add = (RelativeLayout) findViewById(R.id.control_rl_timer_add);

            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            headerView.setBackgroundResource(R.color.title_bg);
            pm25ll.setBackgroundResource(R.drawable.blue_bg);

            tbBabyLock = (ToggleButton) findViewById(R.id.tb_baby_lock);
            tbBabyLock.setOnClickListener(this);
            rl_auto_open = (RelativeLayout) findViewById(R.id.rl_auto_open);
            rl_auto_open.setOnClickListener(this);
            tv_auto_value = (TextView) findViewById(R.id.tv_auto_value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers listeners that need more than the shared onClick: the one-shot layout listener
     * that sizes the speed label, the add-task button, the overflow menu actions and the auto-open
     * setting.
     */
    public void initEvents() {
        try {
            seekbarView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 得到view后，将该监听移除
                    seekbarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Width is only known after the first layout pass, so the label size and step
                    // are computed here; 32 pixels are taken off the slider view's width.
                    seekbarWidth = seekbarView.getWidth() - 32;
                    System.out.println("seekbarView width:" + seekbarWidth);
                    layoutParams = new LayoutParams(seekbarWidth, 50);
                    textMoveLayout.addView(windSpeedValueText, layoutParams);
                    windSpeedValueText.layout(0, 3, seekbarWidth, 80);
                    // Spreads 95% of the width over 100 progress units. For a 532-pixel view,
                    // seekbarWidth is 500 and moveStep is 500 / 100 × 0.95 = 4.75 pixels per unit.
                    moveStep = (float) ((float) seekbarWidth / 100 * 0.95);
                }
            });

            cb_automatic.setOnClickListener(this);

            // Opens the task editor in create mode, passing the device and sub-domain ids it
            // needs.
            rl_timer_add.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceControlMiniActivity.this, AddOrderActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isNew", true);
                    intent.putExtra("subDomainId", subDomainId);
                    startActivity(intent);
                }
            });
            headerView.setBackgroundResource(R.color.title_bg);
            // Menu positions: 0 rename, 1 move to another space, 2 share, 3 unbind with
            // confirmation, any other value Wi-Fi reset. Positions 0 to 2 require the current user
            // to be the admin found by getAdminUserId; others get a toast instead.
            popMenu.setPopMenuClickListener(new PopMenuClickListener() {

                @Override
                public void popMenuClick(int position) {
                    Intent intent = new Intent();
                    if (position == 0) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlMiniActivity.this, ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlMiniActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (position == 1) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            // The target screen receives the sub-domain through ConstantCache, not
                            // through the intent.
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(DeviceControlMiniActivity.this, ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName", ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlMiniActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (position == 2) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlMiniActivity.this, ShareToActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlMiniActivity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (position == 3) {
                        // Unbinding happens only after the dialog's positive button; the negative
                        // button just closes the menu.
                        new AlertDialogUserDifine(DeviceControlMiniActivity.this).builder().setMsg("是否删除当前设备？").setNegativeButton(getString(R.string.cancel), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popMenu.closePopMenu();
                            }
                        }).setPositiveButton(getString(R.string.sure), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AC.bindMgr().unbindDevice(SendToDevice.getSubDomain((int) subDomainId), deviceId, new VoidCallback() {
                                    @Override
                                    public void error(ACException e) {
                                        Toast.makeText(DeviceControlMiniActivity.this, "设备删除失败，请重试", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void success() {
                                        Toast.makeText(DeviceControlMiniActivity.this, "设备删除成功", Toast.LENGTH_SHORT).show();
                                        // Only the admin goes on to the cleanup in
                                        // DEVICE_UNBIND_SUCCESS, which needs the user list; other
                                        // users just leave the screen.
                                        if (MainApplication.mUser.getUserId() == adminId) {
                                            handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
                                        } else {
                                            finish();
                                        }
                                    }
                                });
                            }
                        }).show();
                    } else {
                        intent.setClass(DeviceControlMiniActivity.this, ResetWifiPasswordActivity.class);
                        intent.putExtra("subdomainId", subDomainId);
                        intent.putExtra("physicalDeviceId", physicalDeviceId);
                        startActivity(intent);

                    }
                }
            });
            // This replaces the listener initView set for the same view, so taps here open the
            // setting screen rather than reaching onClick. The current label text is passed as the
            // starting value.
            rl_auto_open.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceControlMiniActivity.this, AutoOpenSettingActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("pm25", tv_auto_value.getText().toString());
                    // onActivityResult switches on the result code rather than this request code,
                    // so the setting screen must finish with result 300 for its value to be shown.
                    startActivityForResult(intent, 300);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes everything that may have changed while the screen was hidden: title, online status
     * (which chains into queryDevice), the admin id and the timed-task list.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            popMenu.closePopMenu();
            intent = getIntent();
            isOnPause = false;
            // Pending-command bookkeeping is cleared on every resume.
            controlCount = 0;
            setTitle(ConstantCache.deviceName);
            getDeviceOnlineStatus();
            getAdminUserId(deviceId);
            getOrderList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one timed task and, on success, reloads the whole list so the adapter and list
     * height are rebuilt. Failures are only logged.
     */
    private void delOrderData(final long orderId) {
        timerMng.deleteTask(deviceId, orderId, new VoidCallback() {
            @Override
            public void error(ACException e) {
                Log.i("delete order", "error");
            }

            @Override
            public void success() {
                Log.i("delete order", "success");
                getOrderList();
            }
        });
    }

    /**
     * Loads the device's timed tasks and rebuilds the adapter from scratch on every call. Each
     * task becomes a map; only the five keys listed in the adapter constructor are bound to row
     * views, while orderId, repeat_num_list and description ride along for the listeners.
     */
    private void getOrderList() {
        try {
            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void error(ACException e) {
                    Log.i("queryOrderData", "error");
                }

                @Override
                public void success(List<TimerTaskInfo> data) {
                    Log.i("queryOrderData", "success");
                    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    for (TimerTaskInfo taskInfo : data) {
                        HashMap<String, Object> item = new HashMap<String, Object>();

                        item.put("sw", taskInfo.getStatus());
                        item.put("txt_modle", taskInfo.getTimerName());
                        // Hour and minute are cut from fixed positions, so getTimePoint must be at
                        // least 16 characters with HH at index 11–12 and mm at index 14–15, as in
                        // a date, a space, then HH:mm.
                        String data_hour = taskInfo.getTimePoint().substring(11, 13);
                        String data_minute = taskInfo.getTimePoint().substring(14, 16);
                        item.put("txt_time", data_hour + ":" + data_minute + taskInfo.getDescription());
                        // One-off tasks show no repeat text; others are turned into a readable
                        // cycle by StringUtils.getTimerCycleStr.
                        if (taskInfo.getTimeCycle().equals("once")) {
                            item.put("txt_repeat", "");
                        } else {
                            item.put("txt_repeat",
                                    StringUtils.getTimerCycleStr(taskInfo.getTimeCycle()));
                        }
                        item.put("repeat_num_list", taskInfo.getTimeCycle());
                        item.put("img_del", taskInfo.getDelImg());
                        item.put("orderId", taskInfo.getTaskId());
                        item.put("description", taskInfo.getDescription());
                        list.add(item);
                    }

                    listItemAdapter = new MyTimerAdapter(getApplicationContext(), list, // listItems数据源
                            R.layout.list_time_item, // ListItem的XML实现
                            new String[]{"sw", "txt_modle", "txt_time", "txt_repeat", "img_del"},
                            new int[]{R.id.sw, R.id.txt_modle, R.id.txt_time,
                                    R.id.txt_repeat, R.id.img_del}, DeviceControlMiniActivity.this, subDomainId);

                    listview.setAdapter(listItemAdapter); // 添加并且显示
                    // Sizes the list to its full content after the adapter is set, since the
                    // height is computed from the adapter's rows.
                    setPullLvHeight(listview, listItemAdapter);
                    // The delete request from a row only removes the task after the dialog is
                    // confirmed.
                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                        @Override
                        public void deleteOrder(long orderId) {
                            try {
                                new AlertDialogUserDifine(DeviceControlMiniActivity.this).builder().setMsg("是否删除定时？").setPositiveButton("确认", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delOrderData(orderId);
                                    }
                                }).setNegativeButton("取消", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.v("exception", e.getMessage());
                            }

                        }

                    });
                    listItemAdapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
                        @Override
                        public void controlOrder(int position, int isClose) {
                            // The row position is turned back into a task id through the adapter's
                            // own item list, so the position must refer to the list this adapter
                            // was built with.
                            updateOrderStatus(Long.valueOf(listItemAdapter.getListItems().get(position).get("orderId").toString()), isClose);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An isClose value of 0 closes the task; any other value opens it. Each outcome is reported
     * with a toast, and the list is not reloaded.
     */
    private void updateOrderStatus(long orderId, long isClose) {
        try {
            if (isClose == 0) {
                timerMng.closeTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void error(ACException e) {
                        Log.i("close timer", "error");
                        Toast.makeText(DeviceControlMiniActivity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success() {
                        Log.i("close timer", "success");
                        Toast.makeText(DeviceControlMiniActivity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                timerMng.openTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void error(ACException e) {
                        Log.i("open timer", "error");
                        Toast.makeText(DeviceControlMiniActivity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success() {
                        Log.i("open timer", "success");
                        Toast.makeText(DeviceControlMiniActivity.this, "定时已开启", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 默认显示 **/
    public void InitShowViews() {
        // Default look when the device query fails: every toggle and preset is cleared, the gauge
        // shows "--", and setPowerOffState then disables the controls and sets the slider back to
        // 0.
        tb_operating_status.setChecked(false);
        tb_light_status.setChecked(false);
        tb_sounds_status.setChecked(false);
        sampleview.setProgress(0, "--");
        cb_automatic.setChecked(false);
        rb_sleeping.setChecked(false);
        rb_normal.setChecked(false);
        rb_gale.setChecked(false);
        mSeekBarSelf.setProgress(8);

        setPowerOffState();
    }

    /**
     * 显示启动
     **/
    public void setView() {
        // Full repaint from deviceInfo, used for the first result after resume or after a command.
        // The power toggle is set before buttonChange because buttonChange only picks a preset
        // while that toggle is checked.
        try {
            if (deviceInfo.getRunStatus() == 1) {// 如果开机了
                tb_operating_status.setChecked(true);
            } else {
                tb_operating_status.setChecked(false);
            }

            if (deviceInfo.getIndicatorLight() == 1) {// 指示灯
                tb_light_status.setChecked(true);
            } else {
                tb_light_status.setChecked(false);
            }
            if (deviceInfo.getWarningTone() == 1) {// 提示音
                tb_sounds_status.setChecked(true);
            } else {
                tb_sounds_status.setChecked(false);
            }
            if (deviceInfo.getRunModel() == 1) {// 自动模式
                cb_automatic.setChecked(true);
            } else {
                cb_automatic.setChecked(false);
            }

            // The slider shows speed minus 8, matching onProgressChanged's progress plus 8. A
            // device speed of 60 puts the thumb at 52.
            quantity_data = (int) deviceInfo.getWindSpeed();
            windSpeedValueText.setText(quantity_data + "%");
            mSeekBarSelf.setProgress(quantity_data - 8);

            // Auto mode clears all presets; otherwise the preset is derived from the speed, for
            // example 35 gives sleep, 60 normal and 80 gale.
            if (cb_automatic.isChecked()) {
                rb_sleeping.setChecked(false);
                rb_normal.setChecked(false);
                rb_gale.setChecked(false);
                isSleepChecked = false;
                isNormalChecked = false;
                isGaleChecked = false;
            } else {
                buttonChange(quantity_data);
            }
            // The child-lock toggle follows getAirQuantity: 0 unchecks it and any other value
            // checks it.
            if (deviceInfo.getAirQuantity() == 0) {
                tbBabyLock.setChecked(false);
            } else {
                tbBabyLock.setChecked(true);
            }

            // A duration of 0 shows the fixed text used for "off"; any other value is shown as its
            // number.
            tv_auto_value.setText(deviceInfo.getDuration() == 0 ? "关闭" : "" + deviceInfo.getDuration());
            sampleview.setProgress(deviceInfo.getRemainingTime());

            // The controls stay enabled only if the device both reports running and is online;
            // otherwise setPowerOffState clears and disables them.
            if(tb_operating_status.isChecked() && deviceStatus != 0 && deviceStatus != 2) {
                setPowerOnState();
           } else {
                setPowerOffState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared click handler: each case picks a command string and updates the controls
     * optimistically, then the block after the switch sends it. Cases that only open a dialog or
     * screen leave controlCommand empty, so nothing is sent for them.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        controlCommand = "";
        try {
            switch (v.getId()) {
                case R.id.cb_automatic:
                    isSleepChecked = false;
                    isNormalChecked = false;
                    isGaleChecked = false;
                    // A CheckBox has already flipped when onClick runs. Checked means the user is
                    // entering auto mode; unchecked means they tapped it while already in auto, so
                    // it is re-checked and a toast shown. Leaving auto happens by choosing a
                    // preset or dragging the slider.
                    if (cb_automatic.isChecked()) {// 如果自动模式
                        rb_sleeping.setChecked(false);
                        rb_normal.setChecked(false);
                        rb_gale.setChecked(false);
                        // Sub-domain 6218 uses its own mode commands and does not move the slider;
                        // other sub-domains send a speed level and post an analytics event.
                        if (subDomainId != 6218) {
                            controlCommand = "AUTOMODELD_ON";
                            MainTabActivity.collectOperationData("app_operate", "自动");
                        } else {
                            controlCommand = "KJ900_TND_AUTO";
                        }
                    } else {// 否则如果不是自动模式时
                        cb_automatic.setChecked(true);
                        AppUtils.showToast(this, "已是自动模式");
                    }
                    break;
                case R.id.rb_sleeping:// 选择睡眠
                    if (!isSleepChecked) {
                        isSleepChecked = true;
                        isNormalChecked = false;
                        isGaleChecked = false;
                        rb_normal.setChecked(false);
                        rb_gale.setChecked(false);
                        cb_automatic.setChecked(false);

                        // Preset slider positions line up with the speed levels sent: progress 4
                        // shows 12%, level 1; 52 shows 60%, level 7; 90 shows 98%, level 12. The
                        // programmatic setProgress also runs onProgressChanged, which updates the
                        // label and posts PROCESSCHANG.
                        if (subDomainId != 6218) {
                            mSeekBarSelf.setProgress(4);
                            controlCommand = "WINDSPEED_1";
                        } else {
                            controlCommand = "KJ900_TND_SLEEP";
                        }
                        MainTabActivity.collectOperationData("app_operate", "睡眠");
                    }
                    break;

                case R.id.rb_normal:// 选择正常
                    if (!isNormalChecked) {
                        isSleepChecked = false;
                        isNormalChecked = true;
                        isGaleChecked = false;
                        rb_sleeping.setChecked(false);
                        rb_gale.setChecked(false);
                        cb_automatic.setChecked(false);

                        if (subDomainId != 6218) {
                            mSeekBarSelf.setProgress(52);
                            controlCommand = "WINDSPEED_7";
                        } else {
                            controlCommand = "KJ900_TND_NORMAL";
                        }
                        MainTabActivity.collectOperationData("app_operate", "标准");
                    }
                    break;

                case R.id.rb_gale:// 选择强力
                    if (!isGaleChecked) {
                        isSleepChecked = false;
                        isNormalChecked = false;
                        isGaleChecked = true;
                        rb_sleeping.setChecked(false);
                        rb_normal.setChecked(false);
                        cb_automatic.setChecked(false);

                        if (subDomainId != 6218) {
                            mSeekBarSelf.setProgress(90);
                            controlCommand = "WINDSPEED_12";
                        } else {
                            controlCommand = "KJ900_TND_GALE";
                        }
                        MainTabActivity.collectOperationData("app_operate", "强力");
                    }
                    break;

                // The toggle has already changed when this runs, so its new state selects POWER_ON
                // or POWER_OFF, and the controls are enabled or cleared before the device replies.
                case R.id.tb_operating_status:
                    if (tb_operating_status.isChecked()) {
                        controlCommand = "POWER_ON";
                        setPowerOnState();
                        MainTabActivity.collectOperationData("app_operate", "开机");
                    } else {
                        controlCommand = "POWER_OFF";
                        setPowerOffState();
                        // Zeroed so a later failed PM2.5 read falls back to oldPm25Value.
                        Pm25Value = 0;
                        MainTabActivity.collectOperationData("app_operate", "关机");
                    }
                    break;

                case R.id.tb_light_status:
                    if (tb_light_status.isChecked()) {
                        controlCommand = "INDICATORLIGHT_ON";
                        MainTabActivity.collectOperationData("app_operate", "指示灯开");
                    } else {
                        controlCommand = "INDICATORLIGHT_OFF";
                        MainTabActivity.collectOperationData("app_operate", "指示灯关");
                    }
                    break;

                case R.id.tb_sounds_status:
                    if (tb_sounds_status.isChecked()) {
                        controlCommand = "WARNINGTONE_ON";
                        MainTabActivity.collectOperationData("app_operate", "提示音开");
                    } else {
                        controlCommand = "WARNINGTONE_OFF";
                        MainTabActivity.collectOperationData("app_operate", "提示音关");
                    }
                    break;
                case R.id.tb_baby_lock:
                    if (tbBabyLock.isChecked()) {
                        controlCommand = "OPEN_CHILD_LOCK";
                        MainTabActivity.collectOperationData("app_operate", "童锁开");
                    } else {
                        controlCommand = "CLOSE_CHILD_LOCK";
                        MainTabActivity.collectOperationData("app_operate", "童锁关");
                    }
                    break;
                case R.id.tv_reset:
                    // The filter reset is only sent after the dialog is confirmed, through
                    // resetFilter rather than the shared send path below.
                    new AlertDialogUserDifine(this).builder().setMsg("你确定要重置滤芯吗？").setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetFilter();
                        }

                    }).setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    break;

                case R.id.tv_buy:
                    Intent intent = new Intent(this, BuyFilterActivity.class);
                    intent.putExtra("subDomainId", subDomainId);
                    intent.putExtra("deviceModel", deviceModel);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            if (controlCommand != "") {
                // Polling stops so a poll cannot overwrite the optimistic state, refreshes are
                // held off, and the pending count goes up before the asynchronous send.
                stopTimer();
                refreshFlag = false;
                controlCount++;
                // controlCommand is a field reset by the next click, so the command being sent is
                // captured here for the error callback.
                final String sentCommand = controlCommand;
                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                    @Override
                    public void success(ACDeviceMsg data) {
                        // Polling resumes only if the screen is still in front. startTimer does
                        // not schedule a second task if one is already running.
                        if (!isOnPause) {
                            startTimer();
                        }
                        if (controlCount > 0) controlCount--;
                        deviceStatus = 3;
                        // Gives the device three seconds to apply the change before
                        // COMMAND_COMPLETE triggers a fresh query.
                        handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                    }

                    @Override
                    public void error(ACException e) {
                        if (controlCount > 0) controlCount--;
                        // Error code 3807 marks the device as not online (status 0); any other
                        // error shows a generic network toast.
                        if (e.getErrorCode() == 3807) {
                            deviceStatus = 0;
                            Toast.makeText(DeviceControlMiniActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtils.showToast(DeviceControlMiniActivity.this, "亲，当前网络不给力哦~");
                        }

                        // A failed switch into auto mode is undone: the checkbox is cleared and
                        // the preset is derived again from the slider, whose progress plus 8 is
                        // the shown percentage.
                        if ("AUTOMODELD_ON".equals(sentCommand)) {// 如果进入自动模式
                            cb_automatic.setChecked(false);
                            buttonChange(mSeekBarSelf.getProgress() + 8);

                        }
                        if (!isOnPause) {
                            startTimer();
                        }
                        handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the user drags the slider. buttonChange uses it so the 6218 sub-domain shows no
     * preset during a drag.
     */
    private boolean isWeedSeekBarChangeing = false;
    /** 设置进度条 **/
    private OnSeekBarChangeListener seekbarChangeListener = new OnSeekBarChangeListener() {

        // When the drag ends, the percentage is turned into a level 0–12 with getWindSpeed and
        // sent as WINDSPEED_n. It uses the same pending-count and refreshFlag bookkeeping as
        // onClick, and success also schedules COMMAND_COMPLETE after three seconds.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            stopTimer();
            isWeedSeekBarChangeing = false;
            try {
                controlCommand = "";
                switch (getWindSpeed(quantity_data)) {
                    case 0:
                        controlCommand = "WINDSPEED_0";
                        break;
                    case 1:
                        controlCommand = "WINDSPEED_1";
                        break;
                    case 2:
                        controlCommand = "WINDSPEED_2";
                        break;
                    case 3:
                        controlCommand = "WINDSPEED_3";
                        break;
                    case 4:
                        controlCommand = "WINDSPEED_4";
                        break;
                    case 5:
                        controlCommand = "WINDSPEED_5";
                        break;
                    case 6:
                        controlCommand = "WINDSPEED_6";
                        break;
                    case 7:
                        controlCommand = "WINDSPEED_7";
                        break;
                    case 8:
                        controlCommand = "WINDSPEED_8";
                        break;
                    case 9:
                        controlCommand = "WINDSPEED_9";
                        break;
                    case 10:
                        controlCommand = "WINDSPEED_10";
                        break;
                    case 11:
                        controlCommand = "WINDSPEED_11";
                        break;
                    case 12:
                        controlCommand = "WINDSPEED_12";
                        break;
                    default:
                        break;
                }
                if (controlCommand != "") {
                    controlCount++;
                    refreshFlag = false;
                    // For sub-domain 6218, a manual speed means no mode, so auto and every preset
                    // are cleared before sending.
                    if(subDomainId == 6218) {
                        cb_automatic.setChecked(false);
                        rb_sleeping.setChecked(false);
                        rb_normal.setChecked(false);
                        rb_gale.setChecked(false);
                        isSleepChecked = false;
                        isNormalChecked = false;
                        isGaleChecked = false;
                    }
                    sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg data) {
                            if (!isOnPause) {
                                startTimer();
                            }
                            deviceStatus = 3;
                            if (controlCount > 0) controlCount--;
                            handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                        }

                        @Override
                        public void error(ACException e) {
                            if (controlCount > 0) controlCount--;
                            if (e.getErrorCode() == 3807) {
                                deviceStatus = 0;
                                Toast.makeText(DeviceControlMiniActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.showToast(DeviceControlMiniActivity.this, "亲，当前网络不给力哦~");
                            }
                            if (!isOnPause) {
                                startTimer();
                            }
                            handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Polling stops for the whole drag, and auto mode is unchecked because a manual speed
            // replaces it.
            stopTimer();
            cb_automatic.setChecked(false);
            isSleepChecked = false;
            isNormalChecked = false;
            isGaleChecked = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (fromUser) {
                    isWeedSeekBarChangeing = true;
                }
                // quantity_data becomes progress plus 8, or 0 when offline or powered off. The
                // label moves progress × moveStep pixels; with moveStep 4.75, progress 52 places
                // it at 247 pixels.
                if(deviceStatus == 0 || deviceStatus == 2 || !tb_operating_status.isChecked()){
                    quantity_data = 0;
                }else {
                    quantity_data = seekBar.getProgress() + 8;
                }
                // 设置显示进度的textView的坐标
                windSpeedValueText.layout((int) ((float) progress * moveStep), 3, seekbarWidth, 80);
                // 改变显示风速的数值
                windSpeedValueText.setText(quantity_data + "%");
                // buttonChange runs through the handler rather than here, so the preset update
                // happens after this callback returns.
                handler.sendEmptyMessage(handler_key.PROCESSCHANG.ordinal());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Queries the state of the one device named by the "deviceId" extra of the intent read in
     * onResume; the four other lists are passed empty. Success or failure is reported to the
     * handler, never applied here.
     */
    private void queryDevice(){
        try {
            ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> device = new HashMap<String, Object>();
            device.put("deviceId", intent.getLongExtra("deviceId", 0));
            deviceList.add(device);
            msgHelper.queryDevice(deviceList,new ArrayList<HashMap<String,Object>>(),new ArrayList<HashMap<String,Object>>(),new ArrayList<HashMap<String,Object>>(),new ArrayList<HashMap<String,Object>>(), new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                @Override
                public void error(ACException e) {
                    Log.i("queryDevice", "error");
                    handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL.ordinal());
                }

                @Override
                public void success(HashMap<String, List<DeviceInfo>> data) {
                    Log.i("queryDevice", "success");
                    // If the reply holds no device, the previous deviceInfo is kept, but the
                    // success message is still sent, so the screen is repainted from old data.
                    if (data != null && data.get("deviceInfoList") != null && data.get("deviceInfoList").size() != 0) {
                        deviceInfo = data.get("deviceInfoList").get(0);
                    }
                    // A completed query always re-allows refreshing, whatever a command did to the
                    // flag.
                    refreshFlag = true;
                    handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS.ordinal());
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * 根据修改的变量刷新相应控件
     */
    private void RefreshView() {
        // Applies only the fields that changed since oldDeviceInfo, so polling does not disturb
        // controls that did not move. Offline or stopped devices are switched to the off state and
        // no individual field is applied.
        try {
            // The returned names are matched against the cases below; a name with no case is
            // ignored.
            ArrayList<String> changeKeys = oldDeviceInfo.onEquals(deviceInfo);
            if(deviceStatus == 0 || deviceStatus == 2){
               setPowerOffState();
            } else if (deviceInfo.getRunStatus() == 0) {// 如果关机状态
                // Clearing the flag stops later diffs until the next successful query or command
                // result sets it again.
                setPowerOffState();
                refreshFlag = false;
            } else {// 否则如果是开机状态
                // The device is running and online, so controls are enabled before the changed
                // fields are copied in.
                setPowerOnState();
                refreshFlag = true;
                for (int i = 0; i < changeKeys.size(); i++) {
                    switch (changeKeys.get(i)) {
                        case "indicatorLight":// 指示灯
                            if (deviceInfo.getIndicatorLight() == 1) {
                                tb_light_status.setChecked(true);
                            } else {
                                tb_light_status.setChecked(false);
                            }
                            break;
                        // The "babyLock" key is shown from getAirQuantity; only a value of 1
                        // checks the toggle here.
                        case "babyLock":
                            if (deviceInfo.getAirQuantity() == 1) {
                                tbBabyLock.setChecked(true);
                            } else {
                                tbBabyLock.setChecked(false);
                            }
                            break;
                        case "runModel":
                            // Sub-domain 6218 reports its mode directly: 0 none, 1 auto, 2 sleep,
                            // 3 normal, 4 gale. Other sub-domains only distinguish auto (1) from
                            // manual, where the preset is derived from the speed.
                            if(subDomainId == 6218) {
                                if (deviceInfo.getRunModel() == 0) {
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(false);
                                    rb_normal.setChecked(false);
                                    rb_gale.setChecked(false);
                                    isSleepChecked = false;
                                    isNormalChecked = false;
                                    isGaleChecked = false;
                                } else if (deviceInfo.getRunModel() == 1) {
                                    cb_automatic.setChecked(true);
                                    rb_sleeping.setChecked(false);
                                    rb_normal.setChecked(false);
                                    rb_gale.setChecked(false);
                                    isSleepChecked = false;
                                    isNormalChecked = false;
                                    isGaleChecked = false;
                                } else if (deviceInfo.getRunModel() == 2) {
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(true);
                                    rb_normal.setChecked(false);
                                    rb_gale.setChecked(false);
                                    isSleepChecked = true;
                                    isNormalChecked = false;
                                    isGaleChecked = false;
                                } else if (deviceInfo.getRunModel() == 3) {
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(false);
                                    rb_normal.setChecked(true);
                                    rb_gale.setChecked(false);
                                    isSleepChecked = false;
                                    isNormalChecked = true;
                                    isGaleChecked = false;
                                } else if (deviceInfo.getRunModel() == 4) {
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(false);
                                    rb_normal.setChecked(false);
                                    rb_gale.setChecked(true);
                                    isSleepChecked = false;
                                    isNormalChecked = false;
                                    isGaleChecked = true;
                                }
                                // For 6218 this call changes nothing unless a drag is in progress,
                                // because buttonChange returns early for that sub-domain.
                                buttonChange((int) deviceInfo.getWindSpeed());
                            }
                        else if (deviceInfo.getRunModel() == 1) {// 自动模式
                            cb_automatic.setChecked(true);
                            rb_sleeping.setChecked(false);
                            rb_normal.setChecked(false);
                            rb_gale.setChecked(false);
                            isSleepChecked = false;
                            isNormalChecked = false;
                            isGaleChecked = false;
                        } else {// 否则如果不是自动模式时
                            // Manual mode on other sub-domains: auto is cleared and the preset is
                            // recomputed from the reported speed.
                            cb_automatic.setChecked(false);
                            buttonChange((int) deviceInfo.getWindSpeed());
                        }
                            break;
                        case "duration":
                            tv_auto_value.setText(deviceInfo.getDuration() == 0 ? "关闭" : "" + deviceInfo.getDuration());
                            break;
                        case "runStatus":// 运行状态
                            if (deviceInfo.getRunStatus() == 1) {
                                tb_operating_status.setChecked(true);
                            } else {
                                tb_operating_status.setChecked(false);
                            }
                            break;
                        case "deviceId":

                            break;
                        case "warningTone":// 提示音
                            if (deviceInfo.getWarningTone() == 1) {
                                tb_sounds_status.setChecked(true);
                            } else {
                                tb_sounds_status.setChecked(false);
                            }
                            break;
                        case "windSpeed":// 风速
                           // The slider only moves when the speed level changes, so small drifts
                           // inside one level do not jump the thumb. Shown 60 and reported 62 are
                           // both level 7, so nothing happens. Reported 70 is level 8, so progress
                           // becomes 62, and setProgress recomputes quantity_data before the label
                           // is set.
                           if(getWindSpeed(quantity_data) != getWindSpeed((int)deviceInfo.getWindSpeed())) {
                               mSeekBarSelf.setProgress((int)deviceInfo.getWindSpeed() - 8);
                               windSpeedValueText.setText(quantity_data + "%");
                           }
                            break;
                        case "remainingTime":
                            sampleview.setProgress(deviceInfo.getRemainingTime());
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Slider view width minus 32, set once in the layout listener; it is also the label's right
     * edge in every layout call.
     */
    private int seekbarWidth;
    private LayoutParams layoutParams;
    View seekbarView;

    /**
     * Picks the preset radio that matches a speed percentage. For other sub-domains it acts only
     * when auto is off, the device is online and the power toggle is on: below 40 is sleep, above
     * 71 gale, and 40 to 71 normal (39 sleep, 40 normal, 72 gale).
     */
    public void buttonChange(int windSpeed) {
        if(isWeedSeekBarChangeing && subDomainId == 6218){
            cb_automatic.setChecked(false);
            rb_sleeping.setChecked(false);
            rb_normal.setChecked(false);
            rb_gale.setChecked(false);
            return;
        }
        // Outside a drag, presets for 6218 come from its reported mode in RefreshView, so the
        // speed is not used for them.
        if(subDomainId == 6218) return;
        try {
            if (!cb_automatic.isChecked() && deviceStatus != 0 && deviceStatus != 2 && tb_operating_status.isChecked()) {
                // 如果不是自动模式
                if(windSpeed < 40) {// 睡眠
                    rb_sleeping.setChecked(true);
                    rb_normal.setChecked(false);
                    rb_gale.setChecked(false);
                    isSleepChecked = true;
                    isNormalChecked = false;
                    isGaleChecked = false;
                }else if(windSpeed > 71) {
                    rb_sleeping.setChecked(false);
                    rb_normal.setChecked(false);
                    rb_gale.setChecked(true);
                    isSleepChecked = false;
                    isNormalChecked = false;
                    isGaleChecked = true;
                }else {
                    rb_sleeping.setChecked(false);
                    rb_normal.setChecked(true);
                    rb_gale.setChecked(false);
                    isSleepChecked = false;
                    isNormalChecked = true;
                    isGaleChecked = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when current lies within min..max inclusive. For min 1 and max 10, current 5 gives
     * max(1,5) = 5 and min(5,10) = 5, so true; current 12 gives 12 against 10, so false. When min
     * is greater than max the two sides differ, so the result is false.
     */
    public static boolean rangeInDefined(int current, int min, int max) {
        return Math.max(min, current) == Math.min(current, max);
    }

    /**
     * Requests the PM2.5 reading. Bytes 3 and 4 of the reply are combined by
     * ProtocolCode.bytesToInt, so the reply content must hold at least five bytes. The decoded
     * value is also kept as the last good reading.
     */
    public void getPm25Data() {
        try {
            sendToDevice.ToDevice("PM25DATA_GET", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg data) {
                            byte[] bs = new byte[2];
                            bs[0] = data.getContent()[3];
                            bs[1] = data.getContent()[4];
                            Pm25Value = ProtocolCode.bytesToInt(bs);
                            oldPm25Value = Pm25Value;
                        }

                        @Override
                        public void error(ACException e) {
                            Log.i("getPm25Data", "error");
                            // On a failed read from a running device, a zero current value is
                            // replaced by the last good reading.
                            if (deviceInfo.getRunStatus() != 0) {
                                //上次数据没获取到与-- 显示已获取的数据
                               if(Pm25Value == 0){
                                    Pm25Value = oldPm25Value;
                                }else if(Pm25Value > 0 && Pm25Value <= 50 || Pm25Value > 50 && Pm25Value <= 100 || Pm25Value > 100){
                               }
                            }
                        }
                    });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Results are told apart by result code: 200 closes this screen as well, and 300 shows the
     * PM2.5 value the auto-open screen left in ConstantCache, unless it is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 200:
                finish();
                break;
            case 300:
                if(!"".equals(ConstantCache.resultPm25)){
                    tv_auto_value.setText(ConstantCache.resultPm25);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a mode number to the preset controls and their mirror flags: 1 auto, 2 sleep, 3 normal,
     * 4 gale. Any other value leaves them unchanged.
     */
    private void changeButtonState(long runModel) {
        if(runModel == 2){
            rb_sleeping.setChecked(true);
            rb_normal.setChecked(false);
            rb_gale.setChecked(false);
            cb_automatic.setChecked(false);
            isSleepChecked = true;
            isNormalChecked = false;
            isGaleChecked = false;
        }else if(runModel == 1){
            rb_sleeping.setChecked(false);
            rb_normal.setChecked(false);
            rb_gale.setChecked(false);
            cb_automatic.setChecked(true);
            isSleepChecked = false;
            isNormalChecked = false;
            isGaleChecked = false;
        } else if(runModel == 3){
            rb_sleeping.setChecked(false);
            rb_normal.setChecked(true);
            rb_gale.setChecked(false);
            cb_automatic.setChecked(false);
            isSleepChecked = false;
            isNormalChecked = true;
            isGaleChecked = false;
        }
        else if(runModel == 4){
            rb_sleeping.setChecked(false);
            rb_normal.setChecked(false);
            cb_automatic.setChecked(false);
            rb_gale.setChecked(true);
            isSleepChecked = false;
            isNormalChecked = false;
            isGaleChecked = true;
        }
    }

    /**
     * Polling stops and isOnPause is set, so command callbacks that arrive later do not restart
     * the timer for a hidden screen.
     */
    @Override
    public void onPause() {
        stopTimer();
        popMenu.closePopMenu();
        isOnPause = true;
        super.onPause();
    }

    /**
     * Starts the polling loop: three seconds after scheduling and then every three seconds, the
     * task re-runs the online check, which chains into queryDevice and the handler.
     */
    private void startTimer() {
        try {
            // isTimerNull records whether nothing existed before this call. Only then is the task
            // scheduled, so repeated calls while polling is already running do not schedule it
            // again.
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
                        {
                            Log.i("startTimer", "count: " + String.valueOf(count));
                            getDeviceOnlineStatus();
                            // The do-while sleeps at least one second per run and keeps sleeping
                            // while isPause is true, all on the timer's own thread.
                            do {
                                try {
                                    Log.i("startTimer", "sleep(1000)...");
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } while (isPause);
                            count++;
                        }
                    }
                };
            }

            if (isTimerNull && mTimer != null && mTimerTask != null)
                mTimer.schedule(mTimerTask, 3000, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Timer Control
    private void stopTimer() {
        // Cancels and clears both the timer and its task so the next startTimer builds fresh ones;
        // a cancelled java.util.Timer cannot be scheduled again. The run counter is reset too.
        try {
            if (mTimer != null) {
                mTimer.purge();
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            count = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the list height to the sum of every row's measured height plus the dividers between
     * them, so all rows show at once. Three 100-pixel rows with a 2-pixel divider give 300 + 2 × 2
     * = 304.
     */
    private void setPullLvHeight(ListView listView, ListAdapter listAdapter) {
        try {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
                // height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears and disables the control toggles, presets and slider, and shows 0%. The gauge and
     * child lock are reset only when the device is offline, so a powered-off but online device
     * keeps showing them.
     */
    private void setPowerOffState(){
        tb_operating_status.setChecked(false);
        tb_sounds_status.setEnabled(false);
        tb_sounds_status.setChecked(false);
        tb_light_status.setChecked(false);
        tb_light_status.setEnabled(false);
        cb_automatic.setEnabled(false);
        cb_automatic.setChecked(false);
        rb_sleeping.setChecked(false);
        rb_sleeping.setEnabled(false);
        rb_normal.setChecked(false);
        rb_normal.setEnabled(false);
        rb_gale.setChecked(false);
        rb_gale.setEnabled(false);
        mSeekBarSelf.setEnabled(false);
        mSeekBarSelf.setProgress(0);
        windSpeedValueText.setText("0%");
        if(deviceStatus == 0 || deviceStatus == 2) {
            sampleview.setProgress(0, "--");
            tbBabyLock.setEnabled(false);
            tbBabyLock.setChecked(false);
        }
        isNormalChecked = false;
        isSleepChecked = false;
        isGaleChecked = false;

    }

    /**
     * Only enables the controls; their checked states are set by the callers from device data or
     * by the user's action.
     */
    private void setPowerOnState(){
        tb_operating_status.setChecked(true);
        tb_sounds_status.setEnabled(true);
        tb_light_status.setEnabled(true);
        cb_automatic.setEnabled(true);
        mSeekBarSelf.setEnabled(true);
        rb_sleeping.setEnabled(true);
        rb_normal.setEnabled(true);
        rb_gale.setEnabled(true);
        tbBabyLock.setEnabled(true);
    }

    /*
     *导航栏标题按钮操作入口
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar btn, View v) {
        // Only the left (back) title button is handled here; it closes the screen.
        if (btn.equals(TitleBar.LEFT)) {
            finish();
        }
    }

    /**
     * Users bound to the device, as returned by getAdminUserId. The admin's unbind cleanup sends
     * their ids.
     */
    private List<ACDeviceUser> deviceUserList;
    private void getAdminUserId(long deviceId)  {
        try {
            ACBindMgr bindMgr = AC.bindMgr();
            // Reset to an empty list before the asynchronous lookup, so the unbind cleanup loop
            // finds a list even if the lookup has not answered.
            deviceUserList = new ArrayList<>();
            bindMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
                @Override
                public void success(List<ACDeviceUser> list) {
                    Log.i("get admin user id", "success");
                    deviceUserList = list;
                    for (ACDeviceUser user : list) {
                        // The first user with type 1 becomes the admin; if none has it, adminId
                        // keeps its previous value.
                        if (user.getUserType() == 1) {
                            adminId = user.getUserId();
                            break;
                        }
                    }
                }

                @Override
                public void error(ACException e) {
                    Log.i("get admin user id", e.getMessage());
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Online check used on resume and by every polling tick. Online or an error both go on to
     * queryDevice; a definite "offline" sets status 0 and turns the controls off without querying.
     */
    private void getDeviceOnlineStatus() {
        AC.bindMgr().isDeviceOnline("yadu", deviceId, physicalDeviceId, new PayloadCallback<Boolean>() {
            @Override
            public void success(Boolean data) {
                if (data) {
                    deviceStatus = 3;
                    queryDevice();
                } else {
                    deviceStatus = 0;
                    setPowerOffState();
                }
            }

            @Override
            public void error(ACException e) {
                queryDevice();
            }
        });
    }

    private void resetFilter() {
        // A new SendToDevice replaces the shared field before sending the reset, and later
        // commands use that new instance.
        sendToDevice = new SendToDevice();
        try {
            sendToDevice.ToDevice("RESET_FILTER", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg data) {
                    Log.i("reset filter", "success");
                    Toast.makeText(DeviceControlMiniActivity.this, "滤芯重置成功", Toast.LENGTH_SHORT).show();
                    MainTabActivity.collectOperationData("app_operate", "重置滤芯");
                }

                @Override
                public void error(ACException e) {
                    Log.i("reset filter", "error");
                    // Error code 3807 gets the same not-online toast as other commands; other
                    // errors get a retry toast.
                    if (e.getErrorCode() == 3807) {
                        Toast.makeText(DeviceControlMiniActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeviceControlMiniActivity.this, "滤芯重置失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    // 获取风速值
    public int getWindSpeed(double progress) {
        // Maps a percentage to a speed level in steps of eight starting at 8: 8–15 is 1, 16–23 is
        // 2, up to 88–95 as 11, and 96–100 as 12. For 60, the 56–63 range gives 7.
        if (progress >= 8 && progress <= 15) {
            return 1;
        } else if (progress >= 16 && progress <= 23) {
            return 2;
        } else if (progress >= 24 && progress <= 31) {
            return 3;
        } else if (progress >= 32 && progress <= 39) {
            return 4;
        } else if (progress >= 40 && progress <= 47) {
            return 5;
        } else if (progress >= 48 && progress <= 55) {
            return 6;
        } else if (progress >= 56 && progress <= 63) {
            return 7;
        } else if (progress >= 64 && progress <= 71) {
            return 8;
        } else if (progress >= 72 && progress <= 79) {
            return 9;
        } else if (progress >= 80 && progress <= 87) {
            return 10;
        } else if (progress >= 88 && progress <= 95) {
            return 11;
        } else if (progress >= 96 && progress <= 100) {
            return 12;
        } else {
            // Anything below 8, above 100, or a fraction between ranges such as 15.5 gives level
            // 0, which onStopTrackingTouch sends as WINDSPEED_0.
            return 0;
        }
    }

}
