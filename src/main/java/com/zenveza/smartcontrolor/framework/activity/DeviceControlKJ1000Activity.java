/*
 * Shows one device's state and drives it through named command strings: each toggle, mode button
 * or seek-bar release sends a command, and each device reply comes back through callbacks.
 * onResume asks whether the device is online, which leads to a state query whose result is posted
 * to the Handler; the first result redraws every widget and starts a three-second polling timer
 * that repeats the online check, and later results only reapply the keys that the snapshot
 * comparison returns. Every command stops polling and raises refreshCount, and redraws wait until
 * that count is back at zero, so a poll cannot overwrite a choice the user has just made. The same
 * screen lists the device's timer tasks, lets the administrator rename, move, share or unbind the
 * device, and resets the filter.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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
import com.zenveza.smartcontrolor.framework.view.TextMoveLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity itself is the click listener for the toggles, mode buttons, auto box and filter
 * images, so onClick dispatches on the clicked view's id.
 */
public class DeviceControlKJ1000Activity extends BaseActivity implements
        OnClickListener {
    private ToggleButton tb_operating_status;
    private ToggleButton tbBabyLock;
    private ToggleButton tb_light_status;
    private ToggleButton tb_sounds_status;
    private ProgressBar pb_progressbar;
    private RadioButton rb_sleeping;
    private RadioButton rb_normal;
    private RadioButton rb_gale;
    private CheckBox cb_automatic;
    private ImageView tv_buy;
    private ImageView tv_reset;
    private TextView tv_filter;
    private TextView tv_pm25;
    private TextView tv_formaldehyde;
    private TextView tv_air_level;

    private ListView listview;
    private MyTimerAdapter listItemAdapter;

    private long deviceId;
    private long subDomainId;
    /**
     * Starts from the intent extra. Every check in this class treats 0 and 2 as offline; 3 is
     * written whenever the online check says yes or a device call succeeds, and 0 when the online
     * check says no or a send fails with error code 3807.
     */
    private long deviceStatus;
    private Intent intent;
    private List<ACDeviceUser> deviceUserList;
    /**
     * User id of the first listed user whose type is 1, filled in asynchronously by
     * getAdminUserId. Until that callback arrives it keeps its earlier value (0 at first), and the
     * menu's rename, move and share entries and the unbind follow-up all compare the signed-in
     * user against it.
     */
    private long adminId;

    private ACMsgHelper msgHelper = new ACMsgHelper();
    private DeviceInfo deviceInfo;
    /**
     * Baseline for RefreshView: onEquals is called on it with the newest state, and only the keys
     * in the returned list are reapplied. The Handler replaces it after every successful query,
     * even when the redraw was skipped.
     */
    private DeviceInfo oldDeviceInfo;
    private SendToDevice sendToDevice = new SendToDevice();
    private ACTimerManager timerMng;
    private RelativeLayout rl_timer_add;
    /**
     * A TimerTask can be scheduled only once, so stopTimer drops it and startTimer builds a new
     * one each time polling restarts.
     */
    private TimerTask mTimerTask = null;

    /**
     * Wind speed in percent shown above the seek bar: seek-bar progress plus 8, or 0 while the
     * device is offline or the power toggle is off. getWindSpeed turns it into the level 1 to 12
     * that is sent as WINDSPEED_n.
     */
    private int quantity_data;
    private int deviceModel;
    /**
     * Command name for the current click or drag; the empty string means there is nothing to send.
     * onClick and the seek-bar listener both write it, which is why onClick copies it before the
     * async call.
     */
    private String controlCommand = "";
    private String physicalDeviceId = "";
    /**
     * These three flags mirror which mode button is selected, so a tap on the button that is
     * already selected sends nothing. Every path that checks or clears the mode buttons updates
     * them as well.
     */
    private boolean isSleepChecked = false;
    private boolean isNormalChecked = false;
    private boolean isGaleChecked = false;
    /**
     * True between onPause and onResume; command callbacks read it before restarting polling, so a
     * reply that arrives while the screen is hidden does not start the timer again.
     */
    private boolean isOnPause = false;
    private String deviceName = "";
    /**
     * Number of commands sent and not yet answered. It goes up before each send, goes down (never
     * below zero) in both callbacks, and is reset to 0 in onResume. The Handler redraws from a
     * query, or starts a new query after COMMAND_COMPLETE, only while it is zero.
     */
    private int refreshCount = 0;

    private SeekBar mSeekBarSelf;

    TextView windSpeedValueText;
    private ViewGroup.LayoutParams layoutParams;
    private TextMoveLayout textMoveLayout;
    View seekbarView;
    DrawPopMenu popMenu;
    /**
     * Width of the seek-bar view minus 16 px on each side, measured once at the first layout; it
     * bounds the floating label and scales moveStep.
     */
    private int seekbarWidth;
    View headerView;
    private LinearLayout pm25ll;

    /**
     * Static, so all instances of this activity share it. mTimer == null also marks the first load
     * in the GETEVICEINFO_SUCCESS branch, which chooses a full setView over RefreshView.
     */
    private static Timer mTimer;

    /**
     * True only when neither the timer nor the task existed at the start of startTimer; scheduling
     * happens only then, so extra startTimer calls while polling is running do not schedule the
     * task a second time.
     */
    private boolean isTimerNull;
    /**
     * While this is true the polling task keeps sleeping in one-second steps instead of returning.
     */
    private boolean isPause;

    /**
     * False while a command is in flight. queryDevice's success, COMMAND_COMPLETE and
     * COMMAND_FAILED set it true, RefreshView sets it false when the run status is 0, and after
     * the first load the Handler calls RefreshView only when it is true.
     */
    private boolean refreshFlag;
    /**
     * Counts polling runs for the log line only; stopTimer resets it.
     */
    private int count;

    public static String s;

    /**
     * Message kinds for the Handler. Senders post ordinal() as msg.what and handleMessage maps it
     * back through values(), so the constants can be reordered as long as both sides keep using
     * the ordinal. REFRESH is handled as a no-op.
     */
    private enum handler_key {
        GETEVICEINFO_SUCCESS, GETEVICEINFO_FAIL, REFRESH, PROCESSCHANG, SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, DEVICE_UNBIND_SUCCESS
    }

    /**
     * Reads the device identity, status, name and model from the intent, with numeric extras
     * defaulting to 0, before initView and initEvents wire handlers that use them. The name goes
     * into ConstantCache because onResume takes the title from there and the rename and move menu
     * entries pass it on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_device_control_kj1000);
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);
            oldDeviceInfo = new DeviceInfo();
            deviceId = getIntent().getLongExtra("deviceId", 0L);
            subDomainId = getIntent().getLongExtra("subDomainId", 0L);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0L);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            deviceModel = getIntent().getIntExtra("deviceModel", 0);
            ConstantCache.deviceName = deviceName;
            deviceInfo = new DeviceInfo();
            initView();
            initEvents();
            timerMng = new ACTimerManager();
            if (deviceStatus == 0 || deviceStatus == 2) {
                // The toast duration 0 is Toast.LENGTH_SHORT; this warning appears only when the
                // screen is created, while later offline states are shown through
                // setPowerOffState.
                Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI", 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the widgets and registers this activity as their click listener. The wind-speed label
     * is built in code rather than found in the layout; initEvents adds it to textMoveLayout after
     * the first layout pass, once the width is known. Any exception is only printed, which would
     * leave later fields null.
     */
    public void initView() {
        try {
            headerView = findViewById(R.id.titlebar_layout);
            pm25ll = (LinearLayout) findViewById(R.id.ll_home_bg_1000);
            // Moving focus to the top panel at start keeps it from landing on another focusable
            // widget when the screen opens.
            pm25ll.setFocusable(true);
            pm25ll.setFocusableInTouchMode(true);
            pm25ll.requestFocus();
            listview = (ListView) findViewById(R.id.list_timerList_1000); //定时
            mSeekBarSelf = (SeekBar) findViewById(R.id.seekbar_1000); //风速调节进度条
            mSeekBarSelf.setOnSeekBarChangeListener(seekbarChangeListener);
            textMoveLayout = (TextMoveLayout) findViewById(R.id.text_seekbar_1000); //视图布局
            seekbarView = findViewById(R.id.view_seekbar_1000);//风速调节视图
            windSpeedValueText = new TextView(this);
            windSpeedValueText
                    .setTextColor(getResources().getColor(R.color.text_color));
            windSpeedValueText.setTextSize(10);
            windSpeedValueText.setText("0%");
            tv_reset = (ImageView) findViewById(R.id.tv_reset_1000);
            tv_reset.setOnClickListener(this);
            tv_buy = (ImageView) findViewById(R.id.tv_buy_1000);
            tv_buy.setOnClickListener(this);

            tv_filter = (TextView) findViewById(R.id.tv_filter);
            popMenu = new DrawPopMenu(this);
            pb_progressbar = (ProgressBar) this
                    .findViewById(R.id.pb_progressbar);
            tb_operating_status = (ToggleButton) this
                    .findViewById(R.id.tb_operating_status_1000);
            tb_operating_status.setOnClickListener(this);
            tb_light_status = (ToggleButton) this
                    .findViewById(R.id.tb_light_status_1000);
            tb_light_status.setOnClickListener(this);
            tb_sounds_status = (ToggleButton) this
                    .findViewById(R.id.tb_sounds_status_1000);
            tb_sounds_status.setOnClickListener(this);
            rb_sleeping = (RadioButton) this
                    .findViewById(R.id.rb_sleeping_1000);
            rb_sleeping.setOnClickListener(this);
            rb_normal = (RadioButton) this.findViewById(R.id.rb_meeting_1000);
            rb_normal.setOnClickListener(this);
            rb_gale = (RadioButton) this.findViewById(R.id.rb_smoke_1000);
            rb_gale.setOnClickListener(this);
            cb_automatic = (CheckBox) findViewById(R.id.cb_all_auto_1000);
            rl_timer_add = (RelativeLayout) findViewById(R.id.control_rl_timer_add_1000);
            // Colours the system bar area with the title-bar colour through the inherited
            // tintManager, then matches the header and the top panel to it.
            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            headerView.setBackgroundResource(R.color.title_bg);
            pm25ll.setBackgroundResource(R.drawable.blue_bg);
            tbBabyLock = (ToggleButton) findViewById(R.id.tb_baby_lock_1000);
            tbBabyLock.setOnClickListener(this);

            tv_pm25 = (TextView) findViewById(R.id.tv_pm25);
            tv_formaldehyde = (TextView) findViewById(R.id.tv_formaldehyde);
            tv_air_level = (TextView) findViewById(R.id.tv_air_level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the handlers that need the objects from initView: the one-time seek-bar layout pass,
     * the auto box, the add-timer row and the overflow menu.
     */
    public void initEvents() {
        try {
            seekbarView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes the body run once; a later layout
                            // pass would otherwise add the same label view to textMoveLayout a
                            // second time.
                            seekbarView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            // Example: a seek-bar view 532 px wide gives seekbarWidth 500, so the
                            // label box is 500 by 50 px.
                            seekbarWidth = seekbarView.getWidth() - 16 * 2;
                            System.out.println("seekbarView width:"
                                    + seekbarWidth);
                            layoutParams = new ViewGroup.LayoutParams(
                                    seekbarWidth, 50);
                            textMoveLayout.addView(windSpeedValueText,
                                    layoutParams);
                            windSpeedValueText.layout(0, 3, seekbarWidth, 80);
                            // Pixels per percent of progress, shrunk by 5 % so the label stays
                            // inside the bar: with seekbarWidth 500, 500 / 100 = 5.0, times 0.95 =
                            // 4.75 px per step.
                            moveStep = 1.0f * seekbarWidth
                                    / 100;
                            moveStep = (float) (moveStep * 0.95);
                        }
                    });
            cb_automatic.setOnClickListener(this);
            // Opens AddOrderActivity for a new task; when this screen comes back, onResume calls
            // getOrderList, so the new task appears without further wiring.
            rl_timer_add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceControlKJ1000Activity.this,
                            AddOrderActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isNew", true);
                    intent.putExtra("subDomainId", subDomainId);
                    startActivity(intent);
                }
            });
            headerView.setBackgroundResource(R.color.title_bg);

            // Menu positions 0 to 2 require the signed-in user to be the admin; position 3 asks
            // for confirmation and unbinds; any other position opens the Wi-Fi reset page with the
            // subdomain and the physical device id. Positions 0 to 2 close the menu themselves.
            popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {
                @Override
                public void popMenuClick(int postion) {
                    Intent intent = new Intent();
                    if (postion == 0) {
                        // If getAdminUserId has not answered yet, adminId still holds 0 or an
                        // earlier value, so the permission toast can appear until the user list
                        // arrives.
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlKJ1000Activity.this,
                                    ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName",
                                    ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlKJ1000Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (postion == 1) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(DeviceControlKJ1000Activity.this,
                                    ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName",
                                    ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName",
                                    ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlKJ1000Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (postion == 2) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlKJ1000Activity.this,
                                    ShareToActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlKJ1000Activity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (postion == 3) {
                        new AlertDialogUserDifine(DeviceControlKJ1000Activity.this)
                                .builder()
                                .setMsg("是否删除当前设备？")
                                .setNegativeButton(getString(R.string.cancel),
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                popMenu.closePopMenu();
                                            }
                                        })
                                .setPositiveButton(getString(R.string.sure),
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // subDomainId is narrowed to int for getSubDomain.
                                                // On success an admin continues through
                                                // DEVICE_UNBIND_SUCCESS, which also removes the
                                                // stored device records before closing; any other
                                                // user closes the screen at once. On error the
                                                // screen stays open with a retry toast.
                                                AC.bindMgr().unbindDevice(
                                                        SendToDevice.getSubDomain((int) subDomainId),
                                                        deviceId,
                                                        new VoidCallback() {
                                                            @Override
                                                            public void success() {
                                                                Toast.makeText(DeviceControlKJ1000Activity.this, "设备删除成功", Toast.LENGTH_SHORT).show();
                                                                if (MainApplication.mUser.getUserId() == adminId) {
                                                                    handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
                                                                } else {
                                                                    finish();
                                                                }
                                                            }

                                                            @Override
                                                            public void error(
                                                                    ACException e) {
                                                                Toast.makeText(DeviceControlKJ1000Activity.this, "设备删除失败，请重试", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                            }
                                        }).show();
                    } else {
                        // Reached for every position above 3, with no admin check.
                        intent.setClass(DeviceControlKJ1000Activity.this, ResetWifiPasswordActivity.class);
                        intent.putExtra("subdomainId", subDomainId);
                        intent.putExtra("physicalDeviceId", physicalDeviceId);
                        startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the whole refresh chain on each return to the screen: online check, then state
     * query, then the Handler's redraw and polling start, plus the admin lookup and the timer
     * list.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            popMenu.closePopMenu();
            // queryDevice reads the device id from this field, so it must be set before
            // getDeviceOnlineStatus's callback calls queryDevice.
            intent = getIntent();
            isOnPause = false;
            // Resetting this lets the first query result after resuming redraw the screen even if
            // a command sent before pausing never reported back.
            refreshCount = 0;
            setTitle(ConstantCache.deviceName);
            getDeviceOnlineStatus();
            getAdminUserId(deviceId);
            getOrderList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one timer task by device id and task id. On success the list is queried again and
     * its adapter rebuilt; on error it is only logged and the list is left as it is.
     */
    private void delOrderData(long orderId) {//删除定时，定时任务删除，订单删除
        timerMng.deleteTask(deviceId, orderId, new VoidCallback() {//入参设备id和任务id

            @Override
            public void error(ACException arg0) {
                Log.i("delete order",
                        "error");
            }

            @Override
            public void success() {
                Log.i("delete order",
                        "success");
                getOrderList();
            }
        });
    }

    /**
     * Queries the device's timer tasks and rebuilds the list each time: one map per task, an
     * adapter created fresh, and the ListView resized to fit. The first five map keys are bound to
     * row views through the paired from/to arrays; orderId, repeat_num_list and description ride
     * along for the delete and switch listeners. A failed query only logs and keeps the old list.
     */
    private void getOrderList() {
        try {
            msgHelper.queryOrderDataList(deviceId,
                    new PayloadCallback<List<TimerTaskInfo>>() {
                        @Override
                        public void error(ACException arg0) {
                            Log.i("queryOrderData",
                                    "error");
                        }

                        @Override
                        public void success(List<TimerTaskInfo> datas) {
                            Log.i("queryOrderData",
                                    "success");
                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            for (TimerTaskInfo data : datas) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("sw", data.getStatus());
                                map.put("txt_modle", data.getTimerName());
                                // Takes characters 11-12 and 14-15 of the time point and joins
                                // them with a colon; for a value laid out as yyyy-MM-dd HH:mm:ss
                                // those are the hour and the minute, giving "HH:mm".
                                String str = data.getTimePoint().substring(
                                        9 + 2, 9 + 4)
                                        + ":"
                                        + data.getTimePoint().substring(
                                        9 + 5, 9 + 7);
                                map.put("txt_time",
                                        str + data.getDescription());
                                // A cycle of "once" shows an empty repeat text; any other cycle
                                // value is turned into display text by
                                // StringUtils.getTimerCycleStr.
                                if (data.getTimeCycle().equals("once")) {
                                    map.put("txt_repeat", "");
                                } else {
                                    map.put("txt_repeat", StringUtils
                                            .getTimerCycleStr(data
                                                    .getTimeCycle()));
                                }
                                map.put("repeat_num_list", data.getTimeCycle());
                                map.put("img_del", data.getDelImg());
                                map.put("orderId", data.getTaskId());
                                map.put("description", data.getDescription());
                                listData.add(map);
                            }
                            // The from array and the to array are matched by position: "sw" fills
                            // R.id.sw, "txt_modle" fills R.id.txt_modle, and so on through
                            // "img_del".
                            listItemAdapter = new MyTimerAdapter(
                                    getApplicationContext(), listData,
                                    R.layout.list_time_item, new String[]{
                                    "sw", "txt_modle", "txt_time",
                                    "txt_repeat", "img_del"},
                                    new int[]{R.id.sw, R.id.txt_modle,
                                            R.id.txt_time, R.id.txt_repeat,
                                            R.id.img_del},
                                    DeviceControlKJ1000Activity.this,
                                    subDomainId);
                            listview.setAdapter(listItemAdapter);
                            // Resizing has to come after setAdapter, because setPullLvHeight
                            // measures rows through the adapter and uses the list's item count for
                            // the dividers.
                            setPullLvHeight(listview, listItemAdapter);
                            listItemAdapter
                                    .setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                                        @Override
                                        public void deleteOrder(long orderId) {
                                            try {
                                                // The delete is confirmed first; only the positive
                                                // button calls delOrderData, and the negative button
                                                // just closes the dialog.
                                                new AlertDialogUserDifine(
                                                        DeviceControlKJ1000Activity.this)
                                                        .builder()
                                                        .setMsg("是否删除定时？")
                                                        .setPositiveButton(
                                                                "确认",
                                                                new OnClickListener() {
                                                                    public void onClick(
                                                                            View arg0) {
                                                                        delOrderData(orderId);
                                                                    }

                                                                })
                                                        .setNegativeButton(
                                                                "取消",
                                                                new OnClickListener() {
                                                                    public void onClick(
                                                                            View arg0) {
                                                                    }
                                                                }).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.v("exception", e.getMessage());
                                            }
                                        }

                                    });
                            listItemAdapter
                                    .setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
                                        @Override
                                        public void controlOrder(int index,
                                                                 int state) {
                                            // Looks the task up by row index in the adapter's own
                                            // list; the id is stored as an Object, so it is read
                                            // back through toString and parsed.
                                            HashMap<String, Object> map = listItemAdapter
                                                    .getListItems()
                                                    .get(index);
                                            long orderId = Long.valueOf(map
                                                    .get("orderId").toString());
                                            updateOrderStatus(orderId, state);
                                        }
                                    });
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A state of 0 closes the cloud task and any other value opens it. Each outcome only logs and
     * shows a toast; the task list is not queried again here.
     */
    private void updateOrderStatus(long id, long state) {//更新订单状态
        try {
            if (state == 0) {
                //调用云，云去暂停定时
                timerMng.closeTask(deviceId, id, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("close timer",
                                "success");
                        Toast.makeText(
                                DeviceControlKJ1000Activity.this,
                                "定时已关闭", 0).show();
                    }

                    @Override
                    public void error(ACException arg0) {
                        Log.i("close timer",
                                "error");
                        Toast.makeText(
                                DeviceControlKJ1000Activity.this,
                                "定时关闭失败，请重试", 0).show();
                    }
                });
            } else {
                timerMng.openTask(deviceId, id, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("open timer",
                                "success");
                        Toast.makeText(
                                DeviceControlKJ1000Activity.this,
                                "定时已开启", 0).show();

                    }

                    @Override
                    public void error(ACException arg0) {
                        Log.i("open timer",
                                "error");
                        Toast.makeText(
                                DeviceControlKJ1000Activity.this,
                                "定时开启失败，请重试", 0).show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when the state query fails. It clears every control and then calls setPowerOffState,
     * which sets the seek bar back to 0, so the progress of 8 set just before does not remain.
     */
    public void InitShowViews() {
        tb_operating_status.setChecked(false);
        tb_light_status.setChecked(false);
        tb_sounds_status.setChecked(false);
        pb_progressbar.setProgress(0);
        tv_filter.setText("滤芯剩余时间--");
        cb_automatic.setChecked(false);
        rb_sleeping.setChecked(false);
        rb_normal.setChecked(false);
        rb_gale.setChecked(false);
        mSeekBarSelf.setProgress(8);
        setPowerOffState();
    }

    /**
     * Full redraw from deviceInfo, used on the first load after resuming. Run model 1 checks the
     * auto box, 2 selects rb_sleeping, 3 rb_normal and 4 rb_gale; any other value clears all four.
     * The mode flags follow the same choice.
     */
    public void setView() {

        try {
            if (deviceInfo.getRunStatus() == 1) {
                tb_operating_status.setChecked(true);
            } else {
                tb_operating_status.setChecked(false);
            }
            if (deviceInfo.getIndicatorLight() == 1) {
                tb_light_status.setChecked(true);
            } else {
                tb_light_status.setChecked(false);
            }
            if (deviceInfo.getWarningTone() == 1) {
                tb_sounds_status.setChecked(true);
            } else {
                tb_sounds_status.setChecked(false);
            }
            if (deviceInfo.getRunModel() == 1) {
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
            } else {
                cb_automatic.setChecked(false);
                rb_sleeping.setChecked(false);
                rb_normal.setChecked(false);
                rb_gale.setChecked(false);
                isSleepChecked = false;
                isNormalChecked = false;
                isGaleChecked = false;

            }
            // The power toggle is set above, before the seek bar moves, because setProgress calls
            // onProgressChanged, which recomputes quantity_data as progress + 8, or 0 when the
            // device is offline or powered off. Example: a stored speed of 40 gives progress 32,
            // which comes back as 40 % when the power toggle is checked.
            quantity_data = (int) deviceInfo.getWindSpeed();
            windSpeedValueText.setText(quantity_data + "%");
            mSeekBarSelf.setProgress(quantity_data - 8);

            // The child-lock toggle follows getAirQuantity here: 0 unchecks it and any other value
            // checks it.
            if (deviceInfo.getAirQuantity() == 0) {
                tbBabyLock.setChecked(false);
            } else {
                tbBabyLock.setChecked(true);
            }
            // The remaining filter time is used directly as a percent, both for the progress bar
            // and for the text.
            pb_progressbar.setProgress((int) deviceInfo.getRemainingTime());
            tv_filter.setText("滤芯剩余时间" + deviceInfo.getRemainingTime() + "%");
            // Controls are enabled only when the power toggle ended up checked and the device is
            // not offline; otherwise setPowerOffState disables and clears them.
            if (tb_operating_status.isChecked() && deviceStatus != 0
                    && deviceStatus != 2) {
                setPowerOnState();
            } else {
                setPowerOffState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared first so that clicks which send nothing (the buy and reset images, or a mode
        // that is already selected) skip the send block below.
        controlCommand = "";
        try {
            switch (v.getId()) {
                case R.id.tb_operating_status_1000:
                    if (tb_operating_status.isChecked()) {
                        controlCommand = "POWER_ON";
                        MainTabActivity.collectOperationData("app_operate", "开机");
                        // The controls change right away, before the device answers. The error
                        // callback undoes only AUTOMODELD_ON; other states are corrected by later
                        // refreshes.
                        setPowerOnState();
                    } else {
                        controlCommand = "POWER_OFF";
                        MainTabActivity.collectOperationData("app_operate", "关机");
                        setPowerOffState();
                    }
                    break;
                case R.id.tb_baby_lock_1000:
                    if (tbBabyLock.isChecked()) {
                        controlCommand = "OPEN_CHILD_LOCK";
                        MainTabActivity.collectOperationData("app_operate", "童锁开");
                    } else {
                        controlCommand = "CLOSE_CHILD_LOCK";
                        MainTabActivity.collectOperationData("app_operate", "童锁关");
                    }
                    break;
                case R.id.tb_light_status_1000:
                    if (tb_light_status.isChecked()) {
                        controlCommand = "INDICATORLIGHT_ON";
                        MainTabActivity.collectOperationData("app_operate", "指示灯开");
                    } else {
                        controlCommand = "INDICATORLIGHT_OFF";
                        MainTabActivity.collectOperationData("app_operate", "指示灯关");
                    }
                    break;
                case R.id.tb_sounds_status_1000:
                    if (tb_sounds_status.isChecked()) {
                        controlCommand = "WARNINGTONE_ON";
                        MainTabActivity.collectOperationData("app_operate", "提示音开");
                    } else {
                        controlCommand = "WARNINGTONE_OFF";
                        MainTabActivity.collectOperationData("app_operate", "提示音关");
                    }
                    break;
                // The mode flags are cleared first. Checking the box sends AUTOMODELD_ON and
                // clears the three mode buttons; a tap that would uncheck it is undone at once, so
                // auto mode is left only by choosing another mode or moving the seek bar.
                case R.id.cb_all_auto_1000:
                    isSleepChecked = false;
                    isNormalChecked = false;
                    isGaleChecked = false;
                    if (cb_automatic.isChecked()) {
                        rb_sleeping.setChecked(false);
                        rb_normal.setChecked(false);
                        rb_gale.setChecked(false);
                        controlCommand = "AUTOMODELD_ON";
                        MainTabActivity.collectOperationData("app_operate", "全智能");
                    } else {
                        cb_automatic.setChecked(true);
                    }
                    break;
                case R.id.rb_sleeping_1000:
                    // The flag guard makes a repeated tap on sleep send nothing. Setting progress
                    // 4 runs onProgressChanged, which shows 12 % (level 1) while powered on; no
                    // WINDSPEED command follows, because onStopTrackingTouch runs only after a
                    // user drag.
                    if (!isSleepChecked) {
                        isSleepChecked = true;
                        isNormalChecked = false;
                        isGaleChecked = false;
                        rb_normal.setChecked(false);
                        rb_gale.setChecked(false);
                        cb_automatic.setChecked(false);
                        mSeekBarSelf.setProgress(4);
                        controlCommand = "SLEEP_MODE_1000";
                        MainTabActivity.collectOperationData("app_operate", "睡眠");
                    }
                    break;
                case R.id.rb_meeting_1000:
                    if (!isNormalChecked) {
                        isSleepChecked = false;
                        isNormalChecked = true;
                        isGaleChecked = false;
                        rb_sleeping.setChecked(false);
                        rb_gale.setChecked(false);
                        cb_automatic.setChecked(false);
                        controlCommand = "MEETING_MODE_1000";
                        MainTabActivity.collectOperationData("app_operate", "会议");
                    }
                    break;
                case R.id.rb_smoke_1000:
                    if (!isGaleChecked) {
                        isSleepChecked = false;
                        isNormalChecked = false;
                        isGaleChecked = true;
                        rb_sleeping.setChecked(false);
                        rb_normal.setChecked(false);
                        cb_automatic.setChecked(false);
                        controlCommand = "SMOKE_MODE_1000";
                        MainTabActivity.collectOperationData("app_operate", "吸烟");
                    }
                    break;
                case R.id.tv_buy_1000:
                    Intent intent = new Intent(DeviceControlKJ1000Activity.this,
                            BuyFilterActivity.class);
                    intent.putExtra("subDomainId", subDomainId);
                    intent.putExtra("deviceModel", deviceModel);
                    startActivity(intent);
                    break;
                case R.id.tv_reset_1000:
                    // The filter is reset only after confirmation; the negative button does
                    // nothing but close the dialog.
                    new AlertDialogUserDifine(DeviceControlKJ1000Activity.this)
                            .builder()
                            .setMsg("你确定要重置滤芯吗？")
                            .setPositiveButton("确认", new OnClickListener() {
                                public void onClick(View arg0) {
                                    resetFilter();
                                }

                            })
                            .setNegativeButton("取消", new OnClickListener() {
                                public void onClick(View arg0) {
                                }
                            }).show();

                    break;
                default:
                    break;
            }

            // Polling stops so a poll cannot redraw in the middle of a command. Raising
            // refreshCount and clearing refreshFlag hold back query-driven redraws until the reply
            // arrives.
            if (controlCommand != "") {
                stopTimer();
                refreshCount++;
                refreshFlag = false;
                // Copied because another click can overwrite the controlCommand field before this
                // callback runs; the error branch needs the command that was actually sent.
                final String sentCommand = controlCommand;
                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId,
                        new PayloadCallback<ACDeviceMsg>() {
                            @Override
                            public void success(ACDeviceMsg ret) {
                                // Polling restarts unless the screen is paused, and the state is
                                // re-read 100 ms later via COMMAND_COMPLETE.
                                if (!isOnPause) startTimer();
                                // A successful send shows the device is reachable, so the status
                                // becomes 3 even if it was 0 before.
                                deviceStatus = 3;
                                if (refreshCount > 0) refreshCount--;
                                handler.sendEmptyMessageDelayed(
                                        handler_key.COMMAND_COMPLETE.ordinal(),
                                        100);
                            }

                            @Override
                            public void error(ACException e) {
                                if (refreshCount > 0) refreshCount--;
                                // Error code 3807 marks the device offline and shows the offline
                                // toast; any other error shows the network message.
                                if (e.getErrorCode() == 3807) {
                                    deviceStatus = 0;
                                    Toast.makeText(DeviceControlKJ1000Activity.this,
                                            "设备当前不在线", 0).show();
                                } else {
                                    AppUtils.showToast(
                                            DeviceControlKJ1000Activity.this,
                                            "亲，当前网络不给力哦~");
                                }
                                // A failed switch to auto mode unchecks the box and restores the
                                // mode buttons from the last known run model through buttonChange.
                                if ("AUTOMODELD_ON".equals(sentCommand)) {
                                    cb_automatic.setChecked(false);
                                    buttonChange(deviceInfo.getRunModel());
                                }
                                if (!isOnPause) startTimer();
                                // COMMAND_FAILED only sets refreshFlag back, so later query
                                // results can go through RefreshView again.
                                handler.sendEmptyMessage(handler_key.COMMAND_FAILED
                                        .ordinal());
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a run model to the mode controls, but only when the auto box is unchecked, the
     * device is not offline and the power toggle is on; otherwise nothing changes. 0 clears the
     * three buttons, 1 checks auto, and 2 to 4 select one button; any other value leaves the
     * controls as they are.
     */
    public void buttonChange(long pmodel) {
        try {
            if (!cb_automatic.isChecked() && deviceStatus != 0 && deviceStatus != 2 && tb_operating_status.isChecked()) {
                if (pmodel == 0) {
                    rb_sleeping.setChecked(false);
                    rb_normal.setChecked(false);
                    rb_gale.setChecked(false);
                    isSleepChecked = false;
                    isNormalChecked = false;
                    isGaleChecked = false;
                } else if (pmodel == 1) {
                    rb_sleeping.setChecked(false);
                    rb_normal.setChecked(false);
                    rb_gale.setChecked(false);
                    isSleepChecked = false;
                    isNormalChecked = false;
                    isGaleChecked = false;
                    cb_automatic.setChecked(true);
                } else if (pmodel == 2) {
                    rb_sleeping.setChecked(true);
                    rb_normal.setChecked(false);
                    rb_gale.setChecked(false);
                    isSleepChecked = true;
                    isNormalChecked = false;
                    isGaleChecked = false;
                    cb_automatic.setChecked(false);
                } else if (pmodel == 3) {
                    rb_sleeping.setChecked(false);
                    rb_normal.setChecked(true);
                    rb_gale.setChecked(false);
                    isSleepChecked = false;
                    isNormalChecked = true;
                    isGaleChecked = false;
                    cb_automatic.setChecked(false);
                } else if (pmodel == 4) {
                    rb_sleeping.setChecked(false);
                    rb_normal.setChecked(false);
                    rb_gale.setChecked(true);
                    isSleepChecked = false;
                    isNormalChecked = false;
                    isGaleChecked = true;
                    cb_automatic.setChecked(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the device for its readings and decodes the reply: bytes 3-4 of the content hold PM2.5
     * and bytes 5-6 formaldehyde, each pair turned into a number by ProtocolCode.bytesToInt. A
     * reply marks the device online; error code 3807 marks it offline; other errors are only
     * logged.
     */
    public void getPm25Data() {
        try {
            sendToDevice.ToDevice("PM25DATA_GET", subDomainId, deviceId,
                    new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg ret) {
                            byte[] pm25Bytes = new byte[2];
                            pm25Bytes[0] = ret.getContent()[3];
                            pm25Bytes[1] = ret.getContent()[4];
                            long pm25 = ProtocolCode.bytesToInt(pm25Bytes);
                            byte[] formaldehydeBytes = new byte[2];
                            formaldehydeBytes[0] = ret.getContent()[5];
                            formaldehydeBytes[1] = ret.getContent()[6];
                            float formaldehyde = ProtocolCode.bytesToInt(formaldehydeBytes);

                            tv_pm25.setText(pm25 + "");
                            deviceStatus = 3;

                            // Six bands choose the level image and the text colour: up to 50,
                            // 51-100, 101-150, 151-200, 201-250 and above 250. Example: a PM2.5 of
                            // 120 gets the level-3 image and the yellow text.
                            if (pm25 <= 50) {
                                tv_air_level.setBackgroundResource(R.drawable.level1_16dd);
                                tv_pm25.setTextColor(getResources().getColor(R.color.white));
                            } else if (pm25 > 50 && pm25 <= 100) {
                                tv_air_level.setBackgroundResource(R.drawable.level2_16dd);
                                tv_pm25.setTextColor(getResources().getColor(R.color.level2_green));
                            } else if (pm25 > 100 && pm25 <= 150) {
                                tv_air_level.setBackgroundResource(R.drawable.level3_16dd);
                                tv_pm25.setTextColor(getResources().getColor(R.color.level3_yellow));
                            } else if (pm25 > 150 && pm25 <= 200) {
                                tv_air_level.setBackgroundResource(R.drawable.level4_16dd);
                                tv_pm25.setTextColor(getResources().getColor(R.color.level4_orange));
                            } else if (pm25 > 200 && pm25 <= 250) {
                                tv_air_level.setBackgroundResource(R.drawable.level5_16dd);
                                tv_pm25.setTextColor(getResources().getColor(R.color.level5_orange2));
                            } else if (pm25 > 250) {
                                tv_air_level.setBackgroundResource(R.drawable.level6_16dd);
                                tv_pm25.setTextColor(getResources().getColor(R.color.level6_red));
                            }

                            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                            // The raw value is in hundredths and is divided as a float, so
                            // decimals survive; "0.00" pads to two places: a raw 8 shows 0.08 and
                            // a raw 123 shows 1.23.
                            String formaldehydeText = df.format(formaldehyde / 100);
                            if (".00".equals(formaldehydeText)) {
                                tv_formaldehyde.setText(formaldehydeText);
                            } else {
                                tv_formaldehyde.setText(formaldehydeText);
                            }
                        }

                        @Override
                        public void error(ACException e) {
                            Log.i("getPm25Data",
                                    "error");
                            if (e.getErrorCode() == 3807) {
                                deviceStatus = 0;
                            }
                        }
                    });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Returns whether current lies in [min, max] when min <= max. Example: current 5, min 8, max
     * 15 gives max(8,5)=8 and min(5,15)=5, so false; current 10 gives 10 on both sides, so true.
     */
    public static boolean rangeInDefined(int current, int min, int max) {
        return Math.max(min, current) == Math.min(current, max);
    }

    /**
     * Queries the state of this one device, with its id read from the intent field that onResume
     * set, and posts the outcome to the Handler. If the reply has no entries, the previous
     * deviceInfo is kept and GETEVICEINFO_SUCCESS is still posted. An error posts
     * GETEVICEINFO_FAIL, which blanks the controls.
     */
    private void queryDevice() {
        try {
            ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("deviceId", intent.getLongExtra("deviceId", 0));
            deviceList.add(map);
            msgHelper.queryDevice(deviceList, new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                        @Override
                        public void error(ACException arg0) {
                            Log.i("queryDevice",
                                    "error");
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL.ordinal());
                        }

                        @Override
                        public void success(
                                HashMap<String, List<DeviceInfo>> arg0) {
                            Log.i("queryDevice",
                                    "success");
                            if (arg0 != null
                                    && arg0.get("deviceInfoList") != null
                                    && arg0.get("deviceInfoList").size() != 0) {
                                deviceInfo = arg0.get("deviceInfoList").get(0);
                            }
                            // Set before posting, so the Handler can choose RefreshView for this
                            // result once the first load is done.
                            refreshFlag = true;
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS
                                    .ordinal());
                        }

                    });

        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Partial redraw used while polling. An offline device, or a run status of 0, shows the
     * power-off state; otherwise the power-on state is set and each key returned by onEquals
     * reapplies one group of controls. The "deviceId" key and unknown keys change nothing.
     */
    private void RefreshView() {
        try {
            ArrayList<String> getIntital = oldDeviceInfo
                    .onEquals(deviceInfo);
            // 判断当前设备是否离线
            if (deviceStatus == 0 || deviceStatus == 2) {
                setPowerOffState();
            } else {
                if (deviceInfo.getRunStatus() == 0) {
                    setPowerOffState();
                    refreshFlag = false;
                } else {
                    setPowerOnState();
                    refreshFlag = true;
                    for (int k = 0; k < getIntital.size(); k++) {
                        switch (getIntital.get(k)) {
                            case "indicatorLight":
                                if (deviceInfo.getIndicatorLight() == 1) {
                                    tb_light_status.setChecked(true);
                                } else {
                                    tb_light_status.setChecked(false);
                                }
                                break;
                            case "remainingTime":
                                tv_filter.setText("滤芯剩余时间"
                                        + deviceInfo.getRemainingTime() + "%");

                                pb_progressbar.setProgress((int) deviceInfo
                                        .getRemainingTime());
                                break;
                            case "runModel":
                                if (deviceInfo.getRunModel() == 1) {
                                    cb_automatic.setChecked(true);
                                    rb_sleeping.setChecked(false);
                                    rb_normal.setChecked(false);
                                    rb_gale.setChecked(false);
                                    isSleepChecked = false;
                                    isNormalChecked = false;
                                    isGaleChecked = false;
                                } else {
                                    cb_automatic.setChecked(false);
                                    buttonChange(deviceInfo.getRunModel());
                                }
                                break;
                            case "runStatus":
                                if (deviceInfo.getRunStatus() == 1) {
                                    tb_operating_status.setChecked(true);
                                } else {
                                    tb_operating_status.setChecked(false);
                                }
                                break;
                            case "warningTone":
                                if (deviceInfo.getWarningTone() == 1) {
                                    tb_sounds_status.setChecked(true);
                                } else {
                                    tb_sounds_status.setChecked(false);
                                }
                                break;
                            case "windSpeed":
                                // Levels are compared rather than percents, so small drifts do not
                                // move the bar: 40 and 44 are both level 5 and nothing changes,
                                // while 40 against 50 (level 5 against 6) moves the bar to
                                // progress 42. setProgress calls onProgressChanged, which has
                                // already updated quantity_data before the label text is set.
                                if (getWindSpeed(quantity_data) != getWindSpeed((int) deviceInfo.getWindSpeed())) {
                                    mSeekBarSelf.setProgress((int) deviceInfo.getWindSpeed() - 8);
                                    windSpeedValueText.setText(quantity_data + "%");
                                }
                                break;
                            case "babyLock":
                                // Unlike setView, the lock is checked here only when
                                // getAirQuantity is exactly 1.
                                if (deviceInfo.getAirQuantity() == 1) {
                                    tbBabyLock.setChecked(true);
                                } else {
                                    tbBabyLock.setChecked(false);
                                }
                                break;
                            case "deviceId":
                            default:
                                break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Maps a speed percent to a level in bands of eight: 8-15 gives 1, 16-23 gives 2, and so on up
     * to 88-95 giving 11, while 96-100 gives 12. Values below 8 or above 100, and fractions that
     * fall between bands such as 15.5, give 0. Example: 42 lies in 40-47, so the level is 5.
     */
    public int getWindSpeed(double v) {
        int speed = 0;

        if (v >= 8 && v <= 15) {
            speed = 1;
        } else if (v >= 16 && v <= 23) {
            speed = 2;
        } else if (v >= 24 && v <= 31) {
            speed = 3;
        } else if (v >= 32 && v <= 39) {
            speed = 4;
        } else if (v >= 40 && v <= 47) {
            speed = 5;
        } else if (v >= 48 && v <= 55) {
            speed = 6;
        } else if (v >= 56 && v <= 63) {
            speed = 7;
        } else if (v >= 64 && v <= 71) {
            speed = 8;
        } else if (v >= 72 && v <= 79) {
            speed = 9;
        } else if (v >= 80 && v <= 87) {
            speed = 10;
        } else if (v >= 88 && v <= 95) {
            speed = 11;
        } else if (v >= 96 && v <= 100) {
            speed = 12;
        }

        return speed;
    }

    /**
     * Polling stops before isOnPause is set; callbacks that arrive afterwards see the flag and
     * leave the timer stopped until onResume.
     */
    @Override
    public void onPause() {
        stopTimer();
        popMenu.closePopMenu();
        isOnPause = true;
        super.onPause();
    }

    /**
     * Created together with the activity, so its messages run on the main thread; the cloud
     * callbacks post here to reach the redraw logic.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // msg.what is always an enum ordinal posted by this class, so it indexes values()
                // directly.
                handler_key em_msg = handler_key.values()[msg.what];
                switch (em_msg) {
                    case REFRESH:
                        break;
                    case GETEVICEINFO_SUCCESS:
                        // First-load branch: the screen is visible, no polling timer exists and no
                        // command is pending. Polling starts only if the device is online, and
                        // setView redraws everything. After that, results go to RefreshView only
                        // when refreshFlag is set and no command is pending.
                        if (!isOnPause && mTimer == null && refreshCount == 0) {
                            if (deviceStatus != 0 && deviceStatus != 2) {
                                startTimer();
                            }
                            if (deviceInfo != null) {
                                setView();
                            }
                        } else if (refreshFlag == true && refreshCount == 0) {
                            RefreshView();
                        }

                        // The baseline for the next comparison is updated even when the redraw was
                        // skipped.
                        oldDeviceInfo = deviceInfo;
                        // 判断当前设备是否在线
                        if (deviceStatus != 0 && deviceStatus != 2) {
                            // Readings are requested only for an online device; an offline one
                            // keeps the dashes set by setPowerOffState.
                            getPm25Data();
                        }
                        break;
                    case GETEVICEINFO_FAIL:
                        InitShowViews();
                        break;
                    case PROCESSCHANG:
                        windSpeedValueText.setText(quantity_data + "%");
                        break;
                    case COMMAND_COMPLETE:
                        refreshFlag = true;
                        // Only the last answered command starts a fresh query; while another
                        // command is pending, its own completion will do it.
                        if (refreshCount == 0) {
                            queryDevice();
                        }
                        break;
                    case COMMAND_FAILED:
                        refreshFlag = true;
                        break;
                    case DEVICE_UNBIND_SUCCESS:
                        // Collects the id of every user from the list loaded by getAdminUserId (an
                        // empty list until that callback arrives) and asks the helper to delete
                        // the unbound device's records. The screen closes on success, on error and
                        // on any exception.
                        try {
                            ArrayList<HashMap<String, Object>> userList = new ArrayList<HashMap<String, Object>>();
                            for (ACDeviceUser user : deviceUserList) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("userId", user.getUserId());
                                userList.add(map);
                            }
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId,
                                    deviceName, userList,
                                    new VoidCallback() {
                                        @Override
                                        public void error(ACException arg0) {
                                            Log.i("device unbind",
                                                    "error");
                                            finish();
                                        }

                                        @Override
                                        public void success() {
                                            Log.i("device unbind",
                                                    "success");
                                            finish();
                                        }
                                    });
                        } catch (Exception e) {
                            finish();
                            Log.v("exception", e.getMessage());
                        }

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Pixels the floating label moves per unit of seek-bar progress; it is 0 until initEvents
     * measures the seek bar, so until then the label stays at x = 0.
     */
    private float moveStep = 0;// 风速步进

    /**
     * Listener for the wind-speed seek bar. A drag stops polling, every progress change moves the
     * label and recomputes quantity_data, and releasing the bar sends the matching WINDSPEED
     * command.
     */
    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                controlCommand = "";
                // Level 0 becomes WINDSPEED_0, for example when quantity_data was forced to 0
                // because the device is off.
                int speed = getWindSpeed(quantity_data);
                switch (speed) {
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
                // A manual speed ends any preset mode, so the auto box and the three mode buttons
                // are cleared together with their flags.
                cb_automatic.setChecked(false);
                rb_sleeping.setChecked(false);
                rb_normal.setChecked(false);
                rb_gale.setChecked(false);
                isSleepChecked = false;
                isNormalChecked = false;
                isGaleChecked = false;
                // getWindSpeed returns only 0 to 12 and each of those sets a command above, so
                // this branch runs on every release.
                if (controlCommand != "") {
                    refreshCount++;
                    refreshFlag = false;
                    sendToDevice.ToDevice(controlCommand, subDomainId, deviceId,
                            new PayloadCallback<ACDeviceMsg>() {
                                @Override
                                public void success(ACDeviceMsg ret) {
                                    if (!isOnPause) startTimer();
                                    if (refreshCount > 0) refreshCount--;
                                    deviceStatus = 3;
                                    // The follow-up query waits 3000 ms here, against 100 ms for
                                    // button commands.
                                    handler.sendEmptyMessageDelayed(
                                            handler_key.COMMAND_COMPLETE.ordinal(),
                                            3000);
                                }

                                @Override
                                public void error(ACException e) {
                                    if (refreshCount > 0) refreshCount--;
                                    if (e.getErrorCode() == 3807) {
                                        deviceStatus = 0;
                                        Toast.makeText(
                                                DeviceControlKJ1000Activity.this,
                                                "设备当前不在线", 0).show();
                                    } else {
                                        AppUtils.showToast(
                                                DeviceControlKJ1000Activity.this,
                                                "亲，当前网络不给力哦~");
                                    }
                                    if (!isOnPause) startTimer();
                                    handler.sendEmptyMessage(handler_key.COMMAND_FAILED
                                            .ordinal());
                                }
                            });
                    // Logged once the send has started, whatever its outcome.
                    MainTabActivity.collectOperationData("app_operate", "风速");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Polling stops while the user drags, so a poll cannot move the bar under the finger;
            // onStopTrackingTouch starts it again from the send callbacks.
            stopTimer();
            isSleepChecked = false;
            isNormalChecked = false;
            isGaleChecked = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                // 进度条的起点对应8%（风速1）
                if (deviceStatus == 0 || deviceStatus == 2 || !tb_operating_status.isChecked()) {
                    quantity_data = 0;
                } else {
                    // Progress 0 is the bar's start and maps to 8 %, that is level 1: progress 40
                    // gives 48 %, which is level 6.
                    quantity_data = seekBar.getProgress() + 8;
                }
                // SeekBar上文字代码
                windSpeedValueText.layout((int) (progress * moveStep), 3,
                        seekbarWidth, 80);
                windSpeedValueText.setText(quantity_data + "%");
                handler.sendEmptyMessage(handler_key.PROCESSCHANG.ordinal());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A result code of 200 from a child screen closes this screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {

            finish();
        } else if (resultCode == 300) {
            "".equals(ConstantCache.resultPm25);
        }
    }

    /**
     * Starts polling only if it is not running yet. Both objects are created when missing, but the
     * task is scheduled only when both were missing at the start, and then runs on the Timer's own
     * background thread, first after 3 s and then with a 3 s fixed delay.
     */
    private void startTimer() {
        try {
            if ((mTimer == null) && (mTimerTask == null)) {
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
                        Log.i("startTimer",
                                "count: " + String.valueOf(count));
                        // Each run repeats the online check, which on success leads to queryDevice
                        // and then GETEVICEINFO_SUCCESS on the main thread.
                        getDeviceOnlineStatus();
                        // Holds this Timer thread for at least one second, and longer while
                        // isPause is true, so the following run is pushed back by the same amount.
                        while (true) {
                            try {
                                Log.i("startTimer",
                                        "sleep(1000)...");
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!isPause) {
                                break;
                            }
                        }
                        count = count + 1;

                    }
                };
            }
            if (isTimerNull && mTimer != null && mTimerTask != null)
                mTimer.schedule(mTimerTask, 1000 * 3, 1000 * 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so both references are dropped and the
     * next startTimer builds fresh ones; nulling mTimer also makes the Handler's first-load branch
     * possible again.
     */
    private void stopTimer() {
        try {
            if (mTimer != null) {
                mTimer.purge();//清除所有任务
                mTimer.cancel();//终止定时任务执行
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
     * Gives the ListView a fixed height equal to all its rows, so every row is laid out at once.
     * Example: three rows measuring 60 px each with a 2 px divider give 180 + 2 * 2 = 184 px.
     */
    private void setPullLvHeight(ListView listView, ListAdapter adapter) {
        try {
            // 统计所有子项的总高度
            int listViewHeight = 0;
            int adaptCount = adapter.getCount();
            for (int i = 0; i < adaptCount; i++) {
                View temp = adapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
                // without any parent limit.
                temp.measure(0, 0);
                listViewHeight += temp.getMeasuredHeight();
            }
            // 重新设置listView的布局参数
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = listViewHeight
                    + (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
            listView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks and disables the power-dependent controls and sets the speed to 0 %. The readings
     * are blanked and the child lock is disabled only when the device is offline; when it is
     * merely powered off, the readings and the lock stay as they are. The mode flags are cleared
     * so the next tap on any mode sends its command.
     */
    private void setPowerOffState() {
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
        if (deviceStatus == 0 || deviceStatus == 2) {
            pb_progressbar.setProgress(100);
            tv_filter.setText("滤芯剩余时间--");
            tv_pm25.setText("--");
            tv_air_level.setBackgroundResource(R.drawable.level1_16dd);
            tv_pm25
                    .setTextColor(getResources().
                            getColor(R.color.white));
            tv_formaldehyde.setText("--");
            tbBabyLock.setEnabled(false);
            tbBabyLock.setChecked(false);
        }
        isNormalChecked = false;
        isSleepChecked = false;
        isGaleChecked = false;
    }

    /**
     * Only enables the controls; their checked states come from setView or RefreshView.
     */
    private void setPowerOnState() {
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

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        // Only the left (back) button is handled; any other title-bar button does nothing here.
        switch (bar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces deviceUserList with the device's users and takes the first user of type 1 as
     * adminId. An empty list, or a list without such a user, leaves adminId unchanged; errors are
     * only logged, and exceptions thrown while starting the call are ignored.
     */
    private void getAdminUserId(long deviceId) {
        try {
            ACBindMgr bindMgr = AC.bindMgr();
            deviceUserList = new ArrayList<ACDeviceUser>();
            bindMgr.listUsers("yadu", deviceId,
                    new PayloadCallback<List<ACDeviceUser>>() {
                        @Override
                        public void success(List<ACDeviceUser> userList) {
                            Log.i("get admin user id",
                                    "success");
                            deviceUserList = userList;
                            for (ACDeviceUser user : userList) {
                                if (user.getUserType() == 1) {
                                    adminId = user.getUserId();
                                    return;
                                }
                            }
                        }

                        @Override
                        public void error(ACException e) {
                            Log.i("get admin user id",
                                    e.getMessage());
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * An online answer sets status 3 and queries the state. An offline answer sets status 0 and
     * shows the power-off state without querying, so nothing reaches the Handler on that run. An
     * error queries anyway and leaves the status as it was.
     */
    private void getDeviceOnlineStatus() {
        AC.bindMgr().isDeviceOnline("yadu", deviceId, physicalDeviceId,
                new PayloadCallback<Boolean>() {
                    @Override
                    public void success(Boolean isOnline) {
                        if (isOnline) {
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

    /**
     * Replaces the shared SendToDevice field with a new instance, which later commands from this
     * screen will also use. Success shows a toast and records the operation; error code 3807 shows
     * the offline message and any other error the retry message.
     */
    private void resetFilter() {
        sendToDevice = new SendToDevice();
        try {
            sendToDevice.ToDevice("RESET_FILTER", subDomainId, deviceId,
                    new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg ret) {
                            Log.i("reset filter",
                                    "success");
                            Toast.makeText(DeviceControlKJ1000Activity.this,
                                    "滤芯重置成功", 0).show();
                            MainTabActivity.collectOperationData("app_operate", "重置滤芯");
                        }

                        @Override
                        public void error(ACException e) {
                            Log.i("reset filter",
                                    "error");
                            if (e.getErrorCode() == 3807) {
                                Toast.makeText(DeviceControlKJ1000Activity.this,
                                        "设备当前不在线", 0).show();
                            } else {
                                Toast.makeText(DeviceControlKJ1000Activity.this,
                                        "滤芯重置失败，请重试", 0).show();
                            }
                        }
                    });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }
}
