/*
 * Runs the control screen for one device. It reads the device ids and status from the launching
 * Intent, queries the device record through ACMsgHelper, and shows that record on the power,
 * light, tone, auto, preset and wind-speed widgets. Taps and slider releases become command
 * strings sent with SendToDevice. A successful send sets up a re-query 3000 ms later, and a static
 * Timer repeats the query every 3000 ms. Every query outcome goes through one Handler: it does a
 * full setView while no polling timer exists, otherwise a diff through RefreshView, and then
 * requests PM2.5 data. The screen also lists the device's scheduled tasks through ACTimerManager
 * and opens rename, move, share, unbind and WiFi-reset actions from a pop-up menu.
 */
package com.zenveza.smartcontrolor.framework.activity;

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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.zenveza.smartcontrolor.framework.view.SampleView;
import com.zenveza.smartcontrolor.framework.view.TextMoveLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One OnClickListener handles every toggle, preset, auto and filter widget. The checked state of
 * the preset radio buttons and the isSleepChecked/isNormalChecked/isGaleChecked flags must change
 * together, because onClick uses the flags to decide whether a tap sends anything.
 */
public class DeviceControlActivity extends BaseActivity implements OnClickListener {

    private static final int UPDATE = 0;

    View headerView;
    /**
     * Pixels the speed label moves per unit of seek bar progress. It stays 0 until the first
     * global layout computes it, so a label placed before then sits at x 0.
     */
    private float moveStep = 0;
    private TextMoveLayout textMoveLayout;
    TextView windSpeedValueText;
    private ViewGroup.LayoutParams layoutParams;

    private SampleView sampleview;
    DrawPopMenu popMenu;

    View seekbarView;
    private SeekBar mSeekBarSelf;
    /**
     * Computed in initEvents once layout has run; it is also the right edge passed to every layout
     * call on the label.
     */
    private int seekbarWidth; // seek bar的宽度
    private ToggleButton tb_operating_status; // 运行状态
    private ToggleButton tb_light_status; // 指示灯状态
    private ToggleButton tb_sounds_status; // 提示音状态

    private RadioButton rb_sleeping; // 睡眠
    private RadioButton rb_normal; // 标准
    private RadioButton rb_gale; // 强力
    private CheckBox cb_automatic; // 自动

    private TextView tv_buy; // 购买滤芯按钮
    private TextView tv_reset; // 重置滤芯按钮

    /**
     * Cloud id of the controlled device, read from the launching Intent with 0 as the default.
     * Every command, query, scheduled-task call and unbind uses it.
     */
    private long deviceId;

    /**
     * Wind speed percent shown in the label. onProgressChanged sets it to seek bar progress plus
     * 8, or to 0 when the device is offline or the power toggle is off; getWindSpeed turns it into
     * a gear.
     */
    private int quantity_data; // 风速数据
    /**
     * Connection status from the Intent. Every check here treats 0 and 2 as offline, a successful
     * send sets 3, and error code 3807 on a send sets 0.
     */
    private long deviceStatus;
    private long subDomainId;
    /**
     * Record the Handler handled last. RefreshView compares it with deviceInfo to find which
     * fields changed.
     */
    private DeviceInfo oldDeviceInfo;
    /**
     * Latest device record. queryDevice replaces it only when the result holds a non-empty list;
     * otherwise it keeps the previous record, starting with the blank one built in onCreate.
     */
    private DeviceInfo deviceInfo;

    private ListView listview;
    private MyTimerAdapter listItemAdapter;
    private ACMsgHelper msgHelper = new ACMsgHelper();
    private SendToDevice sendToDevice = new SendToDevice();

    /**
     * Set from getIntent() in onResume. queryDevice reads the device id from this field rather
     * than from deviceId, so queries depend on onResume having run first.
     */
    private Intent intent;

    public static String s;

    // 定时器，定时查询设备状态
    private static Timer mTimer;
    /**
     * The mTimer above is static, so a single Timer reference is shared by every instance of this
     * activity. This task pairs with it: startTimer schedules only when both are null, and
     * stopTimer drops both together.
     */
    private TimerTask mTimerTask = null;
    /**
     * True only when startTimer found neither a timer nor a task, which is the one case in which
     * it schedules. This keeps a running Timer from getting a second schedule.
     */
    private boolean isTimerNull;
    /**
     * While true, each timer run keeps sleeping in 1000 ms steps after its query and before it
     * counts itself finished.
     */
    private boolean isPause;
    /**
     * Number of finished timer runs since the last stopTimer. It is logged at the start of each
     * run and reset to 0 by stopTimer.
     */
    private int count;
    /**
     * Cleared when a command send starts. A query success, COMMAND_COMPLETE or COMMAND_FAILED sets
     * it again. Once a polling timer exists, the Handler calls RefreshView only while this is
     * true.
     */
    private boolean refreshFlag;

    /**
     * Forwarded unchanged to BuyFilterActivity.
     */
    private int deviceModel;

    /**
     * Command name built by the click and slider handlers. Each handler resets it to the empty
     * string first, and the empty string means there is nothing to send.
     */
    private String controlCommand = "";

    // pm25 数据
    private long Pm25Value = 0;
    /**
     * Last PM2.5 value read successfully. getPm25Data's error path puts it back into Pm25Value
     * after Pm25Value was zeroed, for example by a power-off tap.
     */
    private long oldPm25Value = 0;

    /**
     * Forwarded to ResetWifiPasswordActivity from the last pop-up menu entry.
     */
    private String physicalDeviceId = "";

    /**
     * The three flags record which preset is selected. onClick sends a preset only when its flag
     * is false, so tapping the preset already selected sends nothing. Slider drags, auto mode and
     * power-off clear all three, so the next preset tap sends again.
     */
    private boolean isSleepChecked = false;
    private boolean isNormalChecked = false;
    private boolean isGaleChecked = false;

    /**
     * Set in onPause and cleared in onResume. Send callbacks restart polling only while it is
     * false, and the Handler does a full setView only while it is false.
     */
    private boolean isOnPause = false;

    /**
     * Sent with the unbind clean-up and copied into ConstantCache.deviceName, which is used for
     * the title.
     */
    private String deviceName = "";

    private RelativeLayout rl_timer_add;

    /**
     * Top layout of the screen. It takes focus in touch mode and gets the blue background in
     * initView.
     */
    private LinearLayout pm25ll;

    /**
     * Message kinds for handler. Senders pass ordinal() as the what value and handleMessage maps
     * it back with values()[what], so both sides rely on this declaration order.
     */
    private enum handler_key {
        GETEVICEINFO_SUCCESS,
        GETEVICEINFO_FAIL,
        REFRESH,
        PROCESSCHANG,
        SET_STATE_BY_POWER,
        COMMAND_COMPLETE,
        COMMAND_FAILED,
        DEVICE_UNBIND_SUCCESS
    }

    private enum BG_COLOR {
        BLUE,
        ORANGE,
        GRAY
    }

    ;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity.
     * Query results, send outcomes and timer runs post here, and the widget updates run on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // A what value outside the enum would throw an index exception; the outer catch
                // prints it and the message is dropped.
                switch (handler_key.values()[msg.what]) {
                    case GETEVICEINFO_SUCCESS:
                        // The full repaint path runs when the screen is not paused and no polling
                        // timer exists, which includes the first result. Polling starts here only
                        // for a device that is not offline (status 0 or 2). Once the static timer
                        // exists, later results go through the diff path instead, and only while
                        // refreshFlag is set.
                        if (!isOnPause && mTimer == null) {
                            if (deviceStatus != 0 && deviceStatus != 2 ) {
                                startTimer();
                            }
                            if (deviceInfo != null) {
                                setView();
                            }
                        } else {
                            if (refreshFlag) {
                                RefreshView();
                            }
                        }
                        // The record just handled becomes the baseline for the next diff. Each
                        // non-empty query result brings a new deviceInfo object; after an empty
                        // result both fields refer to the same object.
                        oldDeviceInfo = deviceInfo;
                        // PM2.5 is requested after every successful query, whether or not any
                        // widget was updated.
                        getPm25Data();
                        break;
                    case GETEVICEINFO_FAIL:
                        // A failed query resets every widget to neutral values and the powered-off
                        // state.
                        InitShowViews();
                        break;
                    case PROCESSCHANG: // 拖动风速滑动栏时改变风速值
                        // Sent after every progress change. It repeats the label text and lets
                        // buttonChange highlight the preset for the new percent.
                        windSpeedValueText.setText(quantity_data + "%");
                        buttonChange(quantity_data);
                        break;
                    case COMMAND_COMPLETE:
                        // Arrives 3000 ms after a successful send. It re-enables diff refreshes
                        // and re-queries, so the widgets follow what the device reports after the
                        // command.
                        refreshFlag = true;
                        queryDevice();
                        break;
                    case COMMAND_FAILED:
                        // Only re-enables diff refreshes that the send turned off. No query is
                        // issued here; the next poll brings the device state back in.
                        refreshFlag = true;
                        break;
                    case DEVICE_UNBIND_SUCCESS: // 删除设备成功
                        try {
                            // One map per device user, holding only the key userId, is sent with
                            // the admin id and device name to deleteUnbindDeviceInfo. The screen
                            // closes on both callbacks and on an exception, so an admin unbind
                            // always ends here.
                            ArrayList<HashMap<String, Object>> paramList = new ArrayList<>();
                            for (ACDeviceUser item : deviceUserList) {
                                HashMap<String, Object> param = new HashMap<>();
                                param.put("userId", item.getUserId());
                                paramList.add(param);
                            }
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, paramList,new VoidCallback() {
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
        }
    };


    /**
     * Slider flow: touching stops polling and leaves auto and preset state; each progress change
     * recomputes quantity_data and moves the label; releasing turns the final percent into a gear
     * command and sends it.
     */
    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            try {
                controlCommand = "";
                // getWindSpeed turns the percent into gear 1 to 12, or 0 when the value falls
                // outside every band, as with the 0 used when offline or powered off. Each gear
                // becomes WINDSPEED_ plus its number; for example 60 % falls in 56 to 63 and sends
                // WINDSPEED_7.
                switch (getWindSpeed(quantity_data)) {
                    case 0:
                        controlCommand = "WINDSPEED_0";
                        break;
                    case 1:
                        controlCommand = "WINDSPEED_" + String.valueOf(1);
                        break;
                    case 2:
                        controlCommand = "WINDSPEED_" + String.valueOf(2);
                        break;
                    case 3:
                        controlCommand = "WINDSPEED_" + String.valueOf(3);
                        break;
                    case 4:
                        controlCommand = "WINDSPEED_" + String.valueOf(4);
                        break;
                    case 5:
                        controlCommand = "WINDSPEED_" + String.valueOf(5);
                        break;
                    case 6:
                        controlCommand = "WINDSPEED_" + String.valueOf(6);
                        break;
                    case 7:
                        controlCommand = "WINDSPEED_" + String.valueOf(7);
                        break;
                    case 8:
                        controlCommand = "WINDSPEED_" + String.valueOf(8);
                        break;
                    case 9:
                        controlCommand = "WINDSPEED_" + String.valueOf(9);
                        break;
                    case 10:
                        controlCommand = "WINDSPEED_" + String.valueOf(10);
                        break;
                    case 11:
                        controlCommand = "WINDSPEED_" + String.valueOf(11);
                        break;
                    case 12:
                        controlCommand = "WINDSPEED_" + String.valueOf(12);
                        break;
                }

                if (controlCommand != "") {
                    // Diff refreshes stay off while the send is in flight. A query success or the
                    // COMMAND_COMPLETE/COMMAND_FAILED message turns them on again.
                    refreshFlag = false;
                    sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg v) {
                            // Restarts the polling that onStartTrackingTouch stopped, unless the
                            // screen paused in the meantime. startTimer schedules nothing if a
                            // timer or task already exists.
                            if (!isOnPause) {
                                startTimer();
                            }
                            // Status 3 does not match the offline checks for 0 and 2, so later
                            // renders allow the powered-on state.
                            deviceStatus = 3;
                            // 等待3000ms后请求 是否操作成功
                            handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                        }

                        @Override
                        public void error(ACException e) {
                            // Error code 3807 sets status 0 and shows the offline toast, so later
                            // renders fall back to the powered-off state. Any other error shows
                            // the network toast and leaves the status as it was.
                            if (e.getErrorCode() == 3807) {
                                deviceStatus = 0;
                                Toast.makeText(DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.showToast(DeviceControlActivity.this, "亲，当前网络不给力哦~");
                            }
                            if (!isOnPause) {
                                startTimer();
                            }
                            handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                        }
                    });
                    // The operation is recorded as soon as the send is issued, whatever its
                    // outcome.
                    MainTabActivity.collectOperationData("app_operate", "风速");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            // Polling stops for the duration of the drag, so no poll result can call setProgress
            // on the slider while it is being moved. A manual speed also leaves auto mode and
            // clears every preset flag.
            stopTimer();
            cb_automatic.setChecked(false);
            isSleepChecked = false;
            isNormalChecked = false;
            isGaleChecked = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            try {
                // Offline or powered off forces 0 %; otherwise the percent is progress + 8, for
                // example progress 52 gives 60 %. This also runs for setProgress calls from code,
                // which is how the preset buttons, setView and RefreshView update quantity_data.
                if (deviceStatus == 0 || deviceStatus == 2 || !tb_operating_status.isChecked()) {
                    quantity_data = 0;
                } else {
                    quantity_data = seekbar.getProgress() + 8;
                }
                // Label x = progress * moveStep. With seekbarWidth 600, moveStep is 5.7, so
                // progress 50 puts the label at 285 px.
                windSpeedValueText.layout((int) (progress * moveStep), 3, seekbarWidth, 80);
                windSpeedValueText.setText(quantity_data + "%");
                // The preset highlight is updated through the Handler message rather than in this
                // callback.
                handler.sendEmptyMessage(handler_key.PROCESSCHANG.ordinal());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_device_control);
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);

            oldDeviceInfo = new DeviceInfo();

            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            deviceModel = getIntent().getIntExtra("deviceModel", 0);
            // onResume sets the title from this shared value, not from the local deviceName. The
            // rename and move screens also receive it from here.
            ConstantCache.deviceName = deviceName;
            // Blank record, so setView and RefreshView have an object before the first query
            // result arrives.
            deviceInfo = new DeviceInfo();

            initView();
            initEvents();
            // Used by delOrderData and updateOrderStatus to delete, open and close scheduled
            // tasks.
            timerMng = new ACTimerManager();

            // 设备断网 或者 异常 进来的时候提示
            if (deviceStatus == 0 || deviceStatus == 2 ) { // 已断网
                // Only a toast; the widgets fall into the powered-off state once the first query
                // result is rendered.
                Toast.makeText(DeviceControlActivity.this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the widgets, attaches this activity as their click listener and applies the
     * title-bar colours. The automatic checkbox gets its listener later, in initEvents.
     */
    public void initView() {
        try {
            headerView = findViewById(R.id.titlebar_layout);

            pm25ll = (LinearLayout) findViewById(R.id.ll_home_bg);
            pm25ll.setFocusable(true);// 设置能否获取焦点
            pm25ll.setFocusableInTouchMode(true);// 设置此布局中的子控件被触摸后是否可以获取焦点
            pm25ll.requestFocus();// 设置此布局可以获取焦点

            listview = (ListView) findViewById(R.id.list_timerList);
            // seekbar初始化
            mSeekBarSelf = (SeekBar) findViewById(R.id.seekbar);
            mSeekBarSelf.setOnSeekBarChangeListener(seekbarChangeListener);
            textMoveLayout = (TextMoveLayout) findViewById(R.id.text_seekbar);
            seekbarView = findViewById(R.id.view_seekbar);

            // The speed label is built in code and added to textMoveLayout only after the seek bar
            // has been laid out, in initEvents.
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
            // The filter view uses a 0 to 100 scale, and setView and RefreshView feed it the
            // device's remaining time.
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

            // 添加定时器
            rl_timer_add = (RelativeLayout) findViewById(R.id.control_rl_timer_add);

            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            headerView.setBackgroundResource(R.color.title_bg);
            pm25ll.setBackgroundResource(R.drawable.blue_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initEvents() {
        try {
            // The seek bar width is known only after layout. A one-shot global layout listener
            // measures it, removes itself so it does not run again on every layout, attaches the
            // label and derives moveStep.
            seekbarView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            seekbarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            seekbarWidth = seekbarView.getWidth() - 32;
                            System.out.println("seekbarView width:" + seekbarWidth);
                            layoutParams = new ViewGroup.LayoutParams(
                                    seekbarWidth, 50);
                            textMoveLayout.addView(windSpeedValueText,
                                    layoutParams);
                            windSpeedValueText.layout(0, 3, seekbarWidth, 80);
                            // 风速步长由滑竿最大值决定，修改拖动条时需同步修改此处
                            moveStep = (float) (seekbarWidth / 100.0f * (1.0 - 2 * 0.025));
                        }
                    });

            cb_automatic.setOnClickListener(this);

            // Opens AddOrderActivity to create a new task. On return, onResume calls getOrderList,
            // so a saved task appears in the list.
            rl_timer_add.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(DeviceControlActivity.this, AddOrderActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isNew", true);
                    intent.putExtra("subDomainId", subDomainId);
                    DeviceControlActivity.this.startActivity(intent);
                }
            });

            headerView.setBackgroundResource(R.color.title_bg);
            popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {

                @Override
                public void popMenuClick(int index) {
                    Intent intent = new Intent();
                    if (index == 0) {
                        //窗口菜单'编辑'
                        if (MainApplication.mUser.getUserId() == adminId) { // 如果去修改设备名的人是管理员 可以跳转
                            intent.setClass(DeviceControlActivity.this, ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();

                    } else if (index == 1) { // 移动设备
                        //窗口菜单'移动'
                        if (MainApplication.mUser.getUserId() == adminId) { // 如果去移动设备的人是管理员 才可以跳转
                            // ChangeDeviceSpaceActivity receives the sub-domain through
                            // ConstantCache, not as an Intent extra.
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(DeviceControlActivity.this, ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName", ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();

                    } else if (index == 2) {
                        // 如果去分享设备的人是管理员 才可以跳转
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlActivity.this, ShareToActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlActivity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();

                    } else if (index == 3) { // 删除设备
                        //窗口菜单'删除'

                        new AlertDialogUserDifine(DeviceControlActivity.this).builder().setMsg("是否删除当前设备？")
                                .setNegativeButton(getString(R.string.cancel), new OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        popMenu.closePopMenu();
                                    }
                                })
                                .setPositiveButton(getString(R.string.sure), new OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        // The unbind call takes the sub-domain name derived from
                                        // the numeric id. On success, the admin goes on to the
                                        // DEVICE_UNBIND_SUCCESS clean-up before the screen closes;
                                        // other users close at once.
                                        AC.bindMgr().unbindDevice(SendToDevice.getSubDomain((int) subDomainId),
                                                deviceId, new VoidCallback() {

                                                    @Override
                                                    public void success() {
                                                        Toast.makeText(DeviceControlActivity.this, "设备删除成功",
                                                                Toast.LENGTH_SHORT).show();
                                                        if (MainApplication.mUser.getUserId() == adminId) {
                                                            handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
                                                        } else {
                                                            finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void error(ACException e) {
                                                        // A failed unbind only shows a toast and leaves the
                                                        // screen open.
                                                        Toast.makeText(DeviceControlActivity.this, "设备删除失败，请重试",
                                                                Toast.LENGTH_SHORT).show();
                                                    }

                                                });
                                    }
                                }).show();

                    } else {
                        //更新wifi密码
                        intent.setClass(DeviceControlActivity.this, ResetWifiPasswordActivity.class);
                        // WiFi reset receives the sub-domain and the physical device id, not the
                        // cloud deviceId.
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

    @Override
    protected void onResume() {
        try {
            super.onResume();
            popMenu.closePopMenu();
            intent = getIntent();
            isOnPause = false;

            // The title comes from the shared ConstantCache value, so a name stored there while
            // this screen was hidden shows on return.
            setTitle(ConstantCache.deviceName);
            queryDevice();

            getAdminUserId(deviceId);

            getOrderList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除定时
    private void delOrderData(long orderId) {
        // Deletes one scheduled task, then reloads the whole list so the adapter positions match
        // the server again. A failure is only logged and the list stays as it was.
        timerMng.deleteTask(deviceId, orderId, new VoidCallback() {
            @Override
            public void success() {
                Log.i("delete order", "success");
                getOrderList();
            }

            @Override
            public void error(ACException e) {
                Log.i("delete order", "error");
            }
        });

    }

    /**
     * Rebuilds the adapter from scratch on every call. Each TimerTaskInfo becomes a map: its first
     * five keys are bound to the row views, and orderId, repeat_num_list and description stay in
     * the map for the row listeners.
     */
    private void getOrderList() {
        try {
            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void success(List<TimerTaskInfo> timerTaskInfoList) {
                    Log.i("queryOrderData", "success");
                    ArrayList<HashMap<String, Object>> myTimerList = new ArrayList<HashMap<String, Object>>();
                    for (TimerTaskInfo item : timerTaskInfoList) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sw", item.getStatus());
                        map.put("txt_modle", item.getTimerName());
                        // Characters 11-12 and 14-15 of the time point are joined with a colon;
                        // for a string laid out as yyyy-MM-dd HH:mm:ss this gives HH:mm.
                        String timePoint = item.getTimePoint().substring(11, 13) + ":"
                                + item.getTimePoint().substring(14, 16);
                        // The description is appended directly after the time, with no separator.
                        map.put("txt_time", timePoint + item.getDescription());
                        // A task whose cycle is "once" shows no repeat text; any other cycle is
                        // turned into a label by StringUtils.getTimerCycleStr.
                        if (item.getTimeCycle().equals("once")) {
                            map.put("txt_repeat", "");
                        } else {
                            String repeat = StringUtils.getTimerCycleStr(item.getTimeCycle());
                            map.put("txt_repeat", repeat);
                        }
                        map.put("repeat_num_list", item.getTimeCycle());
                        map.put("img_del", item.getDelImg());
                        map.put("orderId", item.getTaskId());
                        map.put("description", item.getDescription());
                        myTimerList.add(map);
                    }

                    listItemAdapter = new MyTimerAdapter(getApplicationContext(), myTimerList,
                            R.layout.list_time_item, new String[]{"sw", "txt_modle", "txt_time",
                            "txt_repeat", "img_del"},
                            new int[]{R.id.sw, R.id.txt_modle, R.id.txt_time, R.id.txt_repeat,
                                    R.id.img_del}, DeviceControlActivity.this, subDomainId);
                    listview.setAdapter(listItemAdapter);
                    // After each adapter swap the list height is set to the total of its rows, so
                    // every task shows without scrolling inside the list.
                    setPullLvHeight(listview, listItemAdapter);
                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {

                        @Override
                        public void deleteOrder(final long orderId) {
                            try {
                                new AlertDialogUserDifine(DeviceControlActivity.this).builder().setMsg("是否删除定时？")
                                        .setPositiveButton("确认", new OnClickListener() {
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
                        public void controlOrder(int position, int status) {
                            // The orderId is read back from the adapter's own list at the tapped
                            // position and parsed from its string form.
                            HashMap<String, Object> item = listItemAdapter
                                    .getListItems().get(position);
                            updateOrderStatus(Long.valueOf(item.get("orderId").toString()), status);
                        }
                    });

                }

                @Override
                public void error(ACException e) {
                    Log.i("queryOrderData", "error");
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 closes the task and any other value opens it. Only a toast reports the result; the
     * list is not reloaded.
     */
    private void updateOrderStatus(long orderId, long status) {
        try {
            if (status == 0) { // 关闭定时
                timerMng.closeTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("close timer", "success");
                        Toast.makeText(DeviceControlActivity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException e) {
                        Log.i("close timer", "error");
                        Toast.makeText(DeviceControlActivity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            } else { // 打开定时
                timerMng.openTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("open timer", "success");
                        Toast.makeText(DeviceControlActivity.this, "定时已开启", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException e) {
                        Log.i("open timer", "error");
                        Toast.makeText(DeviceControlActivity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Neutral state after a failed query. The closing setPowerOffState disables the controls and
     * sets progress back to 0, and because the power toggle is already off, onProgressChanged
     * keeps quantity_data at 0.
     */
    public void InitShowViews() {
        // 给页面元素加初始值
        tb_operating_status.setChecked(false);
        tb_light_status.setChecked(false);
        tb_sounds_status.setChecked(false);

        // The -- label replaces the filter reading while nothing is known.
        sampleview.setProgress(0, "--");
        cb_automatic.setChecked(false);
        rb_sleeping.setChecked(false);
        rb_normal.setChecked(false);
        rb_gale.setChecked(false);
        mSeekBarSelf.setProgress(8);

        setPowerOffState();
    }

    /**
     * Full repaint from deviceInfo, used while no polling timer exists. For each flag the value 1
     * means on or auto, and any other value means off.
     */
    public void setView() {
        try {
            // 获取运行状态
            if (deviceInfo.getRunStatus() == 1) {
                tb_operating_status.setChecked(true);
            } else {
                tb_operating_status.setChecked(false);
            }
            // 获取指示灯状态
            if (deviceInfo.getIndicatorLight() == 1) {
                tb_light_status.setChecked(true);
            } else {
                tb_light_status.setChecked(false);
            }
            // 获取提示音状态
            if (deviceInfo.getWarningTone() == 1) {
                tb_sounds_status.setChecked(true);
            } else {
                tb_sounds_status.setChecked(false);
            }

            // 获取自动状态
            if (deviceInfo.getRunModel() == 1) {
                cb_automatic.setChecked(true);
            } else {
                cb_automatic.setChecked(false);
            }

            // The reported speed is a percent and progress is that percent minus 8; for example 60
            // % gives progress 52. setProgress re-enters onProgressChanged, which reads the power
            // toggle, so the toggle has to be set before this line.
            quantity_data = (int) deviceInfo.getWindSpeed();
            windSpeedValueText.setText(quantity_data + "%");
            mSeekBarSelf.setProgress(quantity_data - 8);

            // Auto mode clears every preset. Manual mode lets buttonChange pick the preset from
            // the speed band.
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

            // Remaining filter time on the 0 to 100 scale of the filter view.
            sampleview.setProgress(deviceInfo.getRemainingTime());

            getIntent().getLongExtra("pm25", 0);

            // Controls are enabled only when the device reports running and is not offline.
            // Otherwise setPowerOffState also zeros the slider and the label.
            if (tb_operating_status.isChecked() && deviceStatus != 0 && deviceStatus != 2) {
                setPowerOnState();
            } else {
                setPowerOffState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each branch updates its widgets and flags first and then sets controlCommand. One shared
     * send at the end stops polling, sends, and restarts polling in both callbacks. On failure
     * only the auto checkbox is rolled back.
     */
    @Override
    public void onClick(View v) {
        controlCommand = "";
        try {
            switch (v.getId()) {
                case R.id.tb_operating_status:
                    //开机
                    if (tb_operating_status.isChecked()) {
                        controlCommand = "POWER_ON";
                        setPowerOnState();
                        MainTabActivity.collectOperationData("app_operate", "开机");
                    } else {
                        controlCommand = "POWER_OFF";
                        setPowerOffState();
                        // PM2.5 is zeroed on power-off. getPm25Data's error path restores it only
                        // while the device reports running.
                        Pm25Value = 0;
                        MainTabActivity.collectOperationData("app_operate", "关机");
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
                case R.id.tb_light_status:
                    if (tb_light_status.isChecked()) {
                        controlCommand = "INDICATORLIGHT_ON";
                        MainTabActivity.collectOperationData("app_operate", "指示灯开");
                    } else {
                        controlCommand = "INDICATORLIGHT_OFF";
                        MainTabActivity.collectOperationData("app_operate", "指示灯关");
                    }
                    break;
                // Presets set fixed slider positions: sleeping 4 (12 %, gear 1), normal 52 (60 %,
                // gear 7) and gale 90 (98 %, gear 12). Each command's gear matches the band
                // getWindSpeed gives for that percent.
                case R.id.rb_sleeping:
                    if (!isSleepChecked) {
                        isSleepChecked = true;
                        isNormalChecked = false;
                        isGaleChecked = false;

                        rb_normal.setChecked(false);
                        rb_gale.setChecked(false);
                        cb_automatic.setChecked(false);
                        // setProgress re-enters onProgressChanged, which updates quantity_data and
                        // the label and posts PROCESSCHANG; buttonChange then selects the same
                        // preset again.
                        mSeekBarSelf.setProgress(4);
                        controlCommand = "WINDSPEED_" + String.valueOf(1);

                        MainTabActivity.collectOperationData("app_operate", "睡眠");
                    }
                    break;
                case R.id.rb_normal:
                    if (!isNormalChecked) {
                        isSleepChecked = false;
                        isNormalChecked = true;
                        isGaleChecked = false;

                        rb_sleeping.setChecked(false);
                        rb_gale.setChecked(false);
                        cb_automatic.setChecked(false);
                        mSeekBarSelf.setProgress(52);
                        controlCommand = "WINDSPEED_" + String.valueOf(7);

                        MainTabActivity.collectOperationData("app_operate", "标准");
                    }
                    break;
                case R.id.rb_gale:
                    if (!isGaleChecked) {
                        isSleepChecked = false;
                        isNormalChecked = false;
                        isGaleChecked = true;

                        rb_sleeping.setChecked(false);
                        rb_normal.setChecked(false);
                        cb_automatic.setChecked(false);
                        mSeekBarSelf.setProgress(90);

                        controlCommand = "WINDSPEED_" + String.valueOf(12);
                        MainTabActivity.collectOperationData("app_operate", "强力");
                    }
                    break;
                // Auto can be switched on but not off with this checkbox. Unticking ticks it again
                // and sends nothing, so auto is left only by choosing a preset or dragging the
                // slider.
                case R.id.cb_automatic:
                    isSleepChecked = false;
                    isNormalChecked = false;
                    isGaleChecked = false;
                    if (cb_automatic.isChecked()) {
                        controlCommand = "AUTOMODELD_ON";

                        rb_sleeping.setChecked(false);
                        rb_normal.setChecked(false);
                        rb_gale.setChecked(false);
                    } else {
                        //不可以关闭，必需有一个被选中的
                        cb_automatic.setChecked(true);
                        AppUtils.showToast(DeviceControlActivity.this, "已是自动模式");
                    }
                    MainTabActivity.collectOperationData("app_operate", "自动");
                    break;
                // 购买滤芯
                case R.id.tv_buy:
                    // Opens the filter purchase screen with the sub-domain and the device model.
                    Intent intent = new Intent(this, BuyFilterActivity.class);
                    intent.putExtra("subDomainId", subDomainId);
                    intent.putExtra("deviceModel", deviceModel);
                    this.startActivity(intent);
                    break;
                // 重置滤芯
                case R.id.tv_reset:
                    // The filter reset is sent only after confirmation; cancel closes the dialog
                    // and does nothing else.
                    new AlertDialogUserDifine(DeviceControlActivity.this).builder().setMsg("你确定要重置滤芯吗？")
                            .setPositiveButton("确认", new OnClickListener() {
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

            }

            // Nothing is sent when controlCommand is still empty: a repeat tap on the selected
            // preset, an auto untick, or the buy and reset buttons.
            if (controlCommand != "") {
                // This follows the same pattern as the slider. Polling pauses, the widgets have
                // already changed, and both send callbacks restart the timer unless the screen has
                // paused.
                stopTimer();
                refreshFlag = false;
                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                    @Override
                    public void success(ACDeviceMsg v) {
                        if (!isOnPause) {
                            startTimer();
                        }
                        deviceStatus = 3;
                        // 等待3000ms后请求 是否操作成功
                        handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                    }

                    @Override
                    public void error(ACException e) {
                        if (e.getErrorCode() == 3807) {
                            deviceStatus = 0;
                            Toast.makeText(DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtils.showToast(DeviceControlActivity.this, "亲，当前网络不给力哦~");
                        }
                        // Only the auto checkbox is rolled back: it is unticked and the preset for
                        // the slider's percent (progress + 8) is selected again. Power, light,
                        // tone and preset widgets keep the attempted state until a later refresh
                        // changes them.
                        if (controlCommand == "AUTOMODELD_ON") {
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
     * Nothing changes in auto mode, offline, or with the power toggle off. The bands are: below 40
     * % sleeping, 40 to 71 normal, above 71 gale; so 71 selects normal and 72 selects gale. In
     * getWindSpeed terms these are gears 1-4, 5-8 and 9-12.
     */
    public void buttonChange(int quantity) { // 一开始界面显示 RadioButton 的选
        // 中状态与风速对应
        try {
            if (cb_automatic.isChecked() || deviceStatus == 0 || deviceStatus == 2 || !tb_operating_status.isChecked()) { // 自动模式、离线或关机时不处理
                return;
            }
            if (quantity < 40) { // 睡眠 低于40%
                rb_sleeping.setChecked(true);
                rb_normal.setChecked(false);
                rb_gale.setChecked(false);

                isSleepChecked = true;
                isNormalChecked = false;
                isGaleChecked = false;
            } else if (quantity <= 71) { // 标准 40-71%
                rb_sleeping.setChecked(false);
                rb_normal.setChecked(true);
                rb_gale.setChecked(false);

                isSleepChecked = false;
                isNormalChecked = true;
                isGaleChecked = false;
            } else {
                //强力 高于71%
                rb_sleeping.setChecked(false);
                rb_normal.setChecked(false);
                rb_gale.setChecked(true);

                isSleepChecked = false;
                isNormalChecked = false;
                isGaleChecked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Pm25当前数据
     */
    public void getPm25Data() {
        // Sends PM25DATA_GET and decodes content bytes 3 and 4 of the reply with
        // ProtocolCode.bytesToInt, so the reply content must hold at least five bytes.
        try {
            sendToDevice.ToDevice("PM25DATA_GET", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg v) {
                    int pm25data = 0;
                    //pm25 取两个字节的数据
                    byte[] pm25ValueByteArr = new byte[]{v.getContent()[3], v.getContent()[4]};
                    pm25data = ProtocolCode.bytesToInt(pm25ValueByteArr);

                    Pm25Value = pm25data;
                    // A successful read also becomes the fallback value used by the error path.
                    oldPm25Value = Pm25Value;
                }

                @Override
                public void error(ACException e) {
                    Log.i("getPm25Data", "error");
                    // On failure while the device reports running, a zeroed Pm25Value falls back
                    // to the last good reading. A nonzero value, or a device that is off, is left
                    // as it is.
                    if (deviceInfo.getRunStatus() != 0) {
                        if (Pm25Value == 0) {
                            // 说明 Pm25Value没有好的 值
                            Pm25Value = oldPm25Value;
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * 查询设备的状态，状态有了变化 刷新界面
     */
    private void queryDevice() {
        // Queries one device by the Intent's id, with the other four filter lists empty. The first
        // entry of the result's deviceInfoList becomes deviceInfo.
        try {
            ArrayList<HashMap<String, Object>> paramList = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("deviceId", intent.getLongExtra("deviceId", 0));
            paramList.add(paramMap);
            msgHelper.queryDevice(paramList, new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(), new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                        @Override
                        public void success(HashMap<String, List<DeviceInfo>> v) {
                            Log.i("queryDevice", "success");
                            // A null map, a missing list or an empty list leaves deviceInfo
                            // unchanged but still counts as success, so the Handler works on the
                            // previous record.
                            if (v != null && v.get("deviceInfoList") != null && v.get("deviceInfoList").size() != 0) {
                                deviceInfo = v.get("deviceInfoList").get(0);
                            }

                            // Set before the message is posted, so the Handler sees it when it
                            // decides whether to diff.
                            refreshFlag = true;
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS.ordinal());
                        }

                        @Override
                        public void error(ACException e) {
                            Log.i("queryDevice", "error");
                            // Any query error leads the Handler to InitShowViews, which shows
                            // neutral powered-off widgets.
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL.ordinal());
                        }
                    });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Sets the power state first, then applies only the fields that changed since oldDeviceInfo. A
     * device that is offline, or that reports runStatus 0, gets the powered-off state and no
     * per-field updates.
     */
    private void RefreshView() {
        try {
            // onEquals returns the names of the changed fields, which the switch below matches as
            // string keys.
            ArrayList<String> changedKeys = oldDeviceInfo.onEquals(deviceInfo);
            if ((deviceStatus == 0) || (deviceStatus == 2)) {
                setPowerOffState();
            } else {
                if (deviceInfo.getRunStatus() == 0) {
                    setPowerOffState();
                    // refreshFlag is cleared here; the next query success sets it again before the
                    // Handler reads it.
                    refreshFlag = false;
                } else {
                    setPowerOnState();
                    refreshFlag = true;
                    for (int x = 0; x < changedKeys.size(); x++) {
                        switch (changedKeys.get(x)) {
                            case "runStatus": // 运行状态
                                if (deviceInfo.getRunStatus() == 1) { // 1运行，0 不运行
                                    tb_operating_status.setChecked(true);
                                } else {
                                    tb_operating_status.setChecked(false);
                                }
                                break;
                            case "warningTone": // 提示音
                                if (deviceInfo.getWarningTone() == 1) { // 1运行，0 不运行
                                    tb_sounds_status.setChecked(true);
                                } else {
                                    tb_sounds_status.setChecked(false);
                                }
                                break;
                            case "indicatorLight": // 指示灯
                                if (deviceInfo.getIndicatorLight() == 1) { // 1运行，0 不运行
                                    tb_light_status.setChecked(true);
                                } else {
                                    tb_light_status.setChecked(false);
                                }
                                break;
                            case "runModel": // 运行模式 手动 0，自动 1
                                if (deviceInfo.getRunModel() == 1) { // 自动
                                    cb_automatic.setChecked(true);
                                    rb_sleeping.setChecked(false);
                                    rb_normal.setChecked(false);
                                    rb_gale.setChecked(false);

                                    isSleepChecked = false;
                                    isNormalChecked = false;
                                    isGaleChecked = false;
                                } else {
                                    cb_automatic.setChecked(false);
                                    // Back in manual mode, the preset follows the reported speed
                                    // band rather than the current slider position.
                                    buttonChange((int) deviceInfo.getWindSpeed());// 按键风速对应区间
                                }
                                break;
                            case "remainingTime": // 剩余滤芯时间
                                sampleview.setProgress(deviceInfo.getRemainingTime());
                                break;
                            case "windSpeed": // 风速
                                // The slider moves only when the gear changes. For example,
                                // showing 60 % (gear 7) while the device reports 62 % (gear 7)
                                // leaves it alone, but 70 % (gear 8) moves it to progress 62.
                                if ((getWindSpeed(quantity_data) != getWindSpeed((int) deviceInfo.getWindSpeed()))) {
                                    mSeekBarSelf.setProgress((int) deviceInfo.getWindSpeed() - 8);
                                    // setProgress has just updated quantity_data through
                                    // onProgressChanged, so the label shows the new percent.
                                    windSpeedValueText.setText(quantity_data + "%");
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    @Override
    // 暂停时停止定时器
    public void onPause() {
        // Stopping the shared timer and setting isOnPause keeps send callbacks from restarting
        // polling. The query in onResume starts polling again through the Handler, because mTimer
        // is then null.
        stopTimer();
        popMenu.closePopMenu();
        isOnPause = true;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 from a screen started here also closes this screen.
        if (resultCode == 200) {
            finish();
        }
    }

    public static boolean rangeInDefined(int current, int min, int max) {
        // The two sides are equal only when current lies between min and max inclusive, assuming
        // min <= max. For example, current 5 with range 1 to 10 gives 5 == 5 (true), and current
        // 12 gives 12 vs 10 (false).
        return Math.max(min, current) == Math.min(current, max);
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        try {
            // Schedules only from the fully empty state. If a Timer exists but no task, a task is
            // built but not scheduled; if a task exists but no Timer, a Timer is built but not
            // scheduled.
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

                        // Runs on the Timer thread; the query outcome reaches the widgets only
                        // through handler.
                        queryDevice();

                        // The loop body always runs once, so each run sleeps at least 1000 ms
                        // after issuing its query.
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

                };
            }
            if (isTimerNull && mTimer != null && mTimerTask != null) {
                // First run 3000 ms after scheduling, then with a 3000 ms delay between runs.
                // java.util.Timer runs its tasks one after another on a single thread, so a long
                // sleep pushes back the next run.
                mTimer.schedule(mTimerTask, 3000, 3000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {

        try {
            if (mTimer != null) {
                // A cancelled Timer or TimerTask cannot be scheduled again, so both references are
                // set to null and startTimer builds new ones.
                mTimer.purge();
                mTimer.cancel();// 退出计时器
                mTimer = null;
            }

            if (mTimerTask != null) {
                mTimerTask.cancel();// 退出计时器
                mTimerTask = null;
            }

            // The run counter restarts with the next timer.
            count = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 按所有子项的高度设置ListView的高度
     *
     * @param listView
     * @param adapter
     */
    private void setPullLvHeight(ListView listView, ListAdapter adapter) {
        try {
            int totalHeight = 0;
            // Each row is built through adapter.getView with no recycled view and measured with
            // unspecified width and height, so every row reports its own natural height.
            for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

                View listItem = adapter.getView(i, null, listView);

                listItem.measure(0, 0); // 计算子项View 的宽高

                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The total is the row heights plus one divider between each pair. For example, 3 rows
            // of 60 px with a 2 px divider give 184 px. With no rows the result is 0.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度

            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置关机状态
     */
    private void setPowerOffState() {
        // Unchecks and disables every control except the power toggle. The toggle is only
        // unchecked, so the user can still switch the device on.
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
        // setProgress(0) re-enters onProgressChanged, which gives 0 % because the power toggle was
        // unchecked at the top of this method.
        mSeekBarSelf.setProgress(0);

        windSpeedValueText.setText("0%");

        // The filter reading is cleared only when the device is offline; an online device that is
        // switched off keeps its reading.
        if (deviceStatus == 0 || deviceStatus == 2) {
            sampleview.setProgress(0, "--");
        }

        // Clearing the flags lets the first preset tap after power-on send its command.
        isNormalChecked = false;
        isSleepChecked = false;
        isGaleChecked = false;
    }

    /**
     * 设备开机 UI
     */
    private void setPowerOnState() {
        // Enables the controls and checks the power toggle, and leaves every other checked state
        // as it is; setView sets those states before calling this, and RefreshView applies the
        // changed fields after it.
        tb_operating_status.setChecked(true);

        tb_sounds_status.setEnabled(true);
        tb_light_status.setEnabled(true);
        cb_automatic.setEnabled(true);
        mSeekBarSelf.setEnabled(true);
        rb_sleeping.setEnabled(true);
        rb_normal.setEnabled(true);
        rb_gale.setEnabled(true);
    }

    /**
     * 重置滤芯 告诉设备
     */
    private void resetFilter() {
        // Replaces the shared sender, so later commands from the slider and the buttons go through
        // this new instance.
        sendToDevice = new SendToDevice();
        try {
            sendToDevice.ToDevice("RESET_FILTER", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg v) {
                    Log.i("reset filter", "success");
                    Toast.makeText(DeviceControlActivity.this, "滤芯重置成功", Toast.LENGTH_SHORT).show();
                    MainTabActivity.collectOperationData("app_operate", "重置滤芯");
                }

                @Override
                public void error(ACException e) {
                    Log.i("reset filter", "error");
                    // Error code 3807 shows the offline toast and any other error shows a retry
                    // toast; unlike command sends, this path leaves deviceStatus unchanged.
                    if (e.getErrorCode() == 3807) {
                        Toast.makeText(DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeviceControlActivity.this, "滤芯重置失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar item, View v) {
        // Only the left title-bar button is handled here, and it closes the screen.
        if (item.equals(TitleBar.LEFT)) {
            finish();
        }
    }

    /**
     * User id of the device admin from getAdminUserId. It is 0 until that call succeeds, and it is
     * compared with the signed-in user's id to gate the menu actions and the unbind clean-up.
     */
    private long adminId;
    /**
     * Created in onCreate, so the scheduled-task calls assume onCreate has run.
     */
    private ACTimerManager timerMng;
    /**
     * All users of the device from the latest listUsers call. The unbind clean-up sends their ids.
     */
    private List<ACDeviceUser> deviceUserList;

    /**
     * Lists the device's users under the "yadu" sub-domain. The first user with type 1 becomes
     * adminId, and the full list is kept for the unbind clean-up. On error the list stays empty
     * and adminId keeps its earlier value.
     */
    private void getAdminUserId(long deviceId) {
        try {
            ACBindMgr deviceMgr = AC.bindMgr();
            deviceUserList = new ArrayList<>();
            // The list is replaced with an empty one before the call, so an unbind during the
            // lookup sends no user ids.
            deviceMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
                @Override
                public void success(List<ACDeviceUser> v) {
                    Log.i("get admin user id", "success");
                    deviceUserList = v;
                    for (ACDeviceUser item : v) {
                        if (item.getUserType() == 1) {//是否是管理员
                            adminId = item.getUserId();
                            break;
                        }
                    }
                }

                @Override
                public void error(ACException e) {
                    Log.i("get admin user id",e.getMessage());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 获得风速对应区间的数字
     * @param quantity 风速值
     * @return 风速档位 1-12，不在任何区间时返回 0
     */
    public int getWindSpeed(double quantity) {
        // Each gear covers eight percent starting at 8: 8 to 15 is gear 1, 40 to 47 gear 5, 48 to
        // 55 gear 6, and the shorter 96 to 100 band is gear 12. Because the parameter is a double,
        // a fraction between bands such as 15.5 also returns 0.
        if (quantity >= 8 && quantity <= 15) return 1;
        if (quantity >= 16 && quantity <= 23) return 2;
        if (quantity >= 24 && quantity <= 31) return 3;
        if (quantity >= 32 && quantity <= 39) return 4;
        if (quantity >= 40 && quantity <= 47) return 5;
        if (quantity >= 48 && quantity <= 55) return 6;
        if (quantity >= 56 && quantity <= 63) return 7;
        if (quantity >= 64 && quantity <= 71) return 8;
        if (quantity >= 72 && quantity <= 79) return 9;
        if (quantity >= 80 && quantity <= 87) return 10;
        if (quantity >= 88 && quantity <= 95) return 11;
        if (quantity >= 96 && quantity <= 100) return 12;
        return 0;
    }
}
