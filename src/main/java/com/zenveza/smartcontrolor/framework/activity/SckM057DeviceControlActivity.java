/*
 * Runs the control screen for one M057 humidity device. It reads the device identifiers from the
 * launch intent and, while the screen is active, asks the cloud for the device's state every three
 * seconds. It shows that state on the power, anion and hold-humidity toggles, four mode radio
 * buttons, a target-humidity seek bar and a humidity ring. A tap builds a named command, or for
 * the hold-humidity target a patched byte array, and sends it through SendToDevice. While replies
 * are pending, refreshFlag and controlCount stop poll results from overwriting what the user just
 * set, and a COMMAND_COMPLETE message three seconds after a reply triggers a fresh query. All
 * cloud replies reach one Handler, which chooses between a full first render in setView and a
 * field-by-field update in RefreshView; the screen also lists and switches scheduled tasks, finds
 * the admin user and unbinds the device.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.zenveza.smartcontrolor.framework.config.KJProtocolCode;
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

//M057设备的具体控制逻辑
public class SckM057DeviceControlActivity extends BaseActivity implements View.OnClickListener {

    //相关控件声明
    ListView listview;
    View headerView;
    /**
     * Label built in code rather than taken from the layout; initEvents adds it to textMoveLayout
     * once the seek bar has been measured, and it shows the target humidity above the thumb.
     */
    TextView windSpeedValueText;
    private View humidityll;
    private SampleView sampleView;
    private ToggleButton powerControl, anionControl, holdHumidify;
    private RadioButton lowHumidityMode,highHumidityMode,sleepMode,normalMode;
    private TextView waterStatus;
    private TextView timerHours;
    private RelativeLayout rlAddTimer, rlCloseTimer;
    private MyTimerAdapter listItemAdapter;
    /**
     * Number of polling ticks since the timer last started; it is only logged, and stopTimer sets
     * it back to 0.
     */
    private int  count;
    /**
     * While this is true, each polling tick keeps sleeping in one-second steps before it finishes.
     */
    private boolean isPause;
    private Intent intent;
    DrawPopMenu popMenu;
    /**
     * Set by startTimer to whether both the timer and its task were absent on entry, which is the
     * only case in which it schedules polling.
     */
    private boolean isTimerNull, isWarningTimerNull;
    /**
     * Static, so one polling timer is shared by every instance of this activity in the process.
     * The handler also reads its non-null value as a sign that the first full setView has already
     * run, and sends later results through RefreshView.
     */
    private static Timer mTimer;
    private ACTimerManager timerMng;
    /**
     * Latest state from queryDevice; it is replaced only when the reply holds a non-empty
     * humidityDeviceInfoList, otherwise the previous object stays.
     */
    private DeviceInfo deviceInfo;
    /**
     * Previous poll result; RefreshView compares it with deviceInfo so that only changed fields
     * touch the widgets.
     */
    private DeviceInfo oldDeviceInfo;
    /**
     * deviceStatus comes from the launch intent, and 0 and 2 are treated as offline everywhere in
     * this class. A successful send sets it to 3, and a send error with code 3807 sets it back to
     * 0.
     */
    private long  deviceId, subDomainId,deviceStatus,adminId;
    /**
     * Last humidity read from the device payload; 0 means no reading, and the ring then falls back
     * to oldHumidityValue or shows "--".
     */
    private long currentHumidity = 0;
    private String deviceName = "";
    private String controlCommand = "";
    private ACMsgHelper msgHelper;
    public static String s;
    private SendToDevice sendToDevice;
    private SeekBar humiditySeekBar;
    private TextMoveLayout textMoveLayout;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Earlier humidity reading, kept as a fallback for when a later query fails or reports 0.
     */
    private long oldHumidityValue=0;
    private String physicalDeviceId="";
    View seekbarView;
    /**
     * Measured seek bar width minus 32 px, set once in the layout listener; it is 0 until then.
     */
    private int seekbarWidth;
    private TimerTask warningTimerTask = null;
    private Timer waterWarningTimer;
    /**
     * One flag per mode button. A tap on a button whose flag is already true sends nothing, so
     * choosing the current mode again costs no command. setPowerOffState clears all four flags.
     */
    private boolean isSleepChecked=false;
    private boolean isLowspeedChecked=false;
    private boolean isNormalChecked=false;
    private boolean isGaleChecked=false;
    /**
     * True between onPause and the next onResume; command replies check it so they do not restart
     * polling on a screen that is not shown.
     */
    private boolean isOnPause=false;
    /**
     * Horizontal pixels the value label moves for each seek bar step.
     */
    private float moveStep=0;
    /**
     * Commands sent but not yet answered. Each reply callback decrements it without going below 0,
     * and COMMAND_COMPLETE re-queries only when it is back at 0.
     */
    private int controlCount=0;
    /**
     * Target humidity in percent, sent with the hold-humidity command; it is 0 while the device is
     * offline or switched off.
     */
    private int quantity_data;
    /**
     * False while the user is changing something, so incoming poll results leave the widgets
     * alone. It becomes true again on a command failure, on COMMAND_COMPLETE with no commands
     * pending, and whenever RefreshView runs for an online, running or stopped device.
     */
    private boolean refreshFlag = true;

    /**
     * Senders post ordinal() of one of these keys as msg.what, and the handler maps it back with
     * values(). The switch acts only on GETEVICEINFO_FAIL, GETEVICEINFO_SUCCESS, COMMAND_COMPLETE,
     * COMMAND_FAILED and DEVICE_UNBIND_SUCCESS; other keys, such as the PROCESSCHANG posted while
     * dragging, have no effect.
     */
    private enum handler_key {
        //获取设备信息成功，获取失败，刷新, 改变accSeekbar的进度, 根据电源键状态调整界面UI, 命令下发成功，下发失败，设备解绑成功
        GETEVICEINFO_SUCCESS, GETEVICEINFO_FAIL, REFRESH, PROCESSCHANG, SET_STATE_BY_POWER,COMMAND_COMPLETE,COMMAND_FAILED,DEVICE_UNBIND_SUCCESS
    }

    /**
     * Created while the activity is constructed on the main thread, so cloud callbacks and the
     * timer thread post here and every widget update happens on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                super.handleMessage(msg);

                // A what outside the enum range throws here, and the surrounding catch drops the
                // message.
                handler_key what = handler_key.values()[msg.what];
                switch (what) {
                    case GETEVICEINFO_FAIL:
                        InitShowViews();
                        break;
                    case GETEVICEINFO_SUCCESS:
                        // A running timer or a paused screen means the first full render has
                        // already happened, so only changed fields are applied, through
                        // RefreshView. Otherwise this is the first result after onResume: polling
                        // starts and setView paints everything. In both paths nothing is drawn
                        // while refreshFlag is false.
                        if(isOnPause||mTimer!=null)
                        {
                            if(refreshFlag)
                            {
                                RefreshView();
                            }
                        }
                        else if(refreshFlag)
                        {
                            // Status 0 and 2 count as offline, so polling starts only for a
                            // reachable device; setView still runs either way.
                            if((deviceStatus!=0)&&(deviceStatus!=2))
                                startTimer();
                            if(deviceInfo!=null)
                                setView();
                        }

                        //若返回，也刷一下设备，查询过后，记录下上次返回数据
                        oldDeviceInfo = deviceInfo;
                        // After each successful query the humidity is fetched with a separate
                        // SEARCH_DEVICE_INFO request, and oldDeviceInfo, set just above, becomes
                        // the baseline for the next RefreshView diff.
                        getHumidityData();
                        break;
                    case COMMAND_COMPLETE:
                        // controlCount is checked when this delayed message is handled, not when
                        // it was posted. If commands are still pending, the UI stays frozen and a
                        // later COMMAND_COMPLETE does the query. If two quick commands have both
                        // been answered by then, each of their messages triggers a query.
                        if(controlCount==0)
                        {
                            refreshFlag = true;
                            queryDevice();
                        }
                        break;
                    case COMMAND_FAILED:
                        // A failure only unfreezes the UI; the next poll result then shows the
                        // device's real state and undoes the change onClick made ahead of the
                        // reply.
                        refreshFlag=true;
                        break;
                    case DEVICE_UNBIND_SUCCESS:
                        try{
                            // The unbind record needs every user of the device, taken from the
                            // list getAdminUserId loaded; each entry is a map with a single userId
                            // key.
                            ArrayList<HashMap<String,Object>>userIdList=new ArrayList<>();
                            for(ACDeviceUser user:deviceUserList)
                            {
                                HashMap<String,Object>map=new HashMap<>();
                                map.put("userId",user.getUserId());
                                userIdList.add(map);
                            }
                            // The screen closes whether this call succeeds or fails, because the
                            // device has already been unbound when this message is sent.
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, userIdList, new VoidCallback() {
                                @Override
                                public void error(ACException e) {
                                    Log.i("device unbind","error");
                                    finish();
                                }

                                @Override
                                public void success() {
                                    Log.i("device unbind","success");
                                    finish();
                                }
                            });
                        }catch (Exception e)
                        {
                            finish();
                            Log.v("exception",e.getMessage());
                        }
                }

            } catch (Exception e) {

            }
        }

        ;

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sckm057_device_control);
            oldDeviceInfo = new DeviceInfo();
            // Missing extras fall back to 0 for the ids and the status, and to null for the
            // strings; a status of 0 or 2 leads to the offline toast below.
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            // The name is kept in ConstantCache because onResume takes the title from there, and
            // the rename and move menu entries pass it on from there.
            ConstantCache.deviceName = deviceName;
            deviceInfo = new DeviceInfo();
            // initView must run before initEvents, which uses seekbarView, textMoveLayout and the
            // label created in initView.
            initView();
            initEvents();
            // Used only to delete, open and close scheduled tasks.
            timerMng = new ACTimerManager();
            if ((deviceStatus == 0) || (deviceStatus == 2)) {
                Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        try {
            headerView = findViewById(R.id.titlebar_layout);

            // Back arrow on the left and a "more" icon on the right; HandleTitleBarEvent handles
            // presses of the left button.
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);
            popMenu = new DrawPopMenu(this);
            // Menu index 0 renames, 1 moves the device to another space, 2 shares, and 3 deletes;
            // any other index opens the Wi-Fi reset screen. The first three require the current
            // user id to equal adminId, which stays 0 until getAdminUserId's request answers.
            popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {

                @Override
                public void popMenuClick(int index) {
                    if (index == 0) {
                        if ((MainApplication.mUser.getUserId()) == adminId) {
                            // intent is this activity's own launch intent, set in onResume and
                            // retargeted with setClass, so the new screen also receives the launch
                            // extras along with the ones added here.
                            intent.setClass(SckM057DeviceControlActivity.this, ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(SckM057DeviceControlActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (index == 1) {
                        if ((MainApplication.mUser.getUserId()) == adminId) {
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(SckM057DeviceControlActivity.this, ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName", ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(SckM057DeviceControlActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (index == 2) {
                        if ((MainApplication.mUser.getUserId()) == adminId){
                            intent.setClass(SckM057DeviceControlActivity.this, ShareToActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        }else{
                            Toast.makeText(SckM057DeviceControlActivity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (index == 3) {
                        // Deleting asks for confirmation first; only the positive button unbinds
                        // the device.
                        new AlertDialogUserDifine(SckM057DeviceControlActivity.this).builder().setMsg("是否删除当前设备？").setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popMenu.closePopMenu();
                            }
                        }).setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AC.bindMgr().unbindDevice(SendToDevice.getSubDomain((int) subDomainId),
                                        deviceId, new VoidCallback() {
                                            @Override
                                            public void error(ACException e) {
                                                Toast.makeText(SckM057DeviceControlActivity.this, "设备删除失败，请重试", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void success() {
                                                Toast.makeText(SckM057DeviceControlActivity.this, "设备删除成功", Toast.LENGTH_SHORT).show();

                                                // The admin goes through DEVICE_UNBIND_SUCCESS,
                                                // which calls deleteUnbindDeviceInfo with every user
                                                // id before closing; any other user closes the
                                                // screen at once.
                                                if ((MainApplication.mUser.getUserId()) == adminId) {
                                                   handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
                                                } else {
                                                    finish();
                                                }
                                            }
                                        });
                            }
                        }).show();

                    } else {
                        // Started with request code 200; onActivityResult closes this screen when
                        // the result code is 200.
                        Intent intent = new Intent(SckM057DeviceControlActivity.this, ResetWifiPasswordActivity.class);
                        intent.putExtra("physicalDeviceId", physicalDeviceId);
                        intent.putExtra("subdomainId", subDomainId);
                        startActivityForResult(intent, 200);
                    }
                }
            });
            sampleView = (SampleView) findViewById(R.id.processview);
            // A ring scale of 0 to 100 matches humidity readings given in percent.
            sampleView.setMax(100);
            sampleView.setDevice(52);
            listview = (ListView) findViewById(R.id.order_list);

            //获取界面上的控件
            powerControl = (ToggleButton)findViewById(R.id.tb_power_status_m057);
            powerControl.setOnClickListener(this);

            lowHumidityMode = (RadioButton) findViewById(R.id.rb_low_hum);
            lowHumidityMode.setOnClickListener(this);

            sleepMode = (RadioButton) findViewById(R.id.rb_sleep_m057);
            sleepMode.setOnClickListener(this);

            normalMode = (RadioButton) findViewById(R.id.rb_normal_m057);
            normalMode.setOnClickListener(this);

            highHumidityMode = (RadioButton) findViewById(R.id.rb_high_hum);
            highHumidityMode.setOnClickListener(this);

            anionControl = (ToggleButton)findViewById(R.id.tb_anion_m057);
            anionControl.setOnClickListener(this);
            holdHumidify = (ToggleButton)findViewById(R.id.tb_hold_humidify);
            holdHumidify.setOnClickListener(this);
            textMoveLayout = (TextMoveLayout)findViewById(R.id.text_humidify);
            seekbarView = findViewById(R.id.control_view_humidify);
            // The label starts at 40%, which is what seek bar progress 0 stands for.
            windSpeedValueText=new TextView(this);
            windSpeedValueText.setTextColor(this.getResources().getColor(R.color.text_color));
            windSpeedValueText.setTextSize(10);
            windSpeedValueText.setText("40%");
            waterStatus = (TextView)findViewById(R.id.tv_water_status_m057);
            rlAddTimer = (RelativeLayout) findViewById(R.id.rl_add_timer);
            rlAddTimer.setOnClickListener(this);
            rlCloseTimer = (RelativeLayout) findViewById(R.id.humidity_rl_timer);
            rlCloseTimer.setOnClickListener(this);
            timerHours = (TextView) findViewById(R.id.tv_timer_hours);
            humidityll = findViewById(R.id.ll_home_m057);
            // Focus is given to the container, so none of the individual controls holds it when
            // the screen opens.
            humidityll.setFocusable(true);
            humidityll.setFocusableInTouchMode(true);
            humidityll.requestFocus();
            headerView.setBackgroundResource(R.color.title_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            humidityll.setBackgroundResource(R.drawable.blue_bg);
            humiditySeekBar = (SeekBar)findViewById(R.id.seekbar_humidify);
            humiditySeekBar.setOnSeekBarChangeListener(seekbarChangeListener);
            // quantity_data starts from the fresh DeviceInfo made in onCreate, before any query
            // has filled it.
            quantity_data = (int)deviceInfo.getSpeed();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initEvents() {

        // The width is known only after layout, so placing the label waits for the first global
        // layout; the listener removes itself so this runs once.
        seekbarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                seekbarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //获取seekbar的宽度
                seekbarWidth=seekbarView.getWidth()-32;
                System.out.println("seekbarView width:"+seekbarWidth);
                // Example: a view 384 px wide gives seekbarWidth 352, a label slot of 352 by 50,
                // and a moveStep of 352 / 11 × 0.85 = 27.2 px per step.
                layoutParams = new ViewGroup.LayoutParams(seekbarWidth, 50);
                textMoveLayout.addView(windSpeedValueText, layoutParams);
                windSpeedValueText.layout(0, 3, seekbarWidth,80);
                moveStep=(float) ((seekbarWidth/11.0f)*0.85);
            }
        });

        // This replaces the listener initView set on rlAddTimer, so taps on it never reach the
        // activity's onClick; it opens AddOrderActivity for a new task.
        rlAddTimer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SckM057DeviceControlActivity.this, AddOrderActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("isNew", true);
                intent.putExtra("subDomainId", subDomainId);
                startActivity(intent);
            }
        });

        // Scheduling a power-off is allowed only while the power toggle is checked; the chosen
        // hours come back through onActivityResult, and the request code is 999.
        rlCloseTimer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!powerControl.isChecked()) {
                    Toast.makeText(SckM057DeviceControlActivity.this, "开机后，才能预约关机", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(SckM057DeviceControlActivity.this, SettingDeviceCloseOrderActivity.class);
                intent.putExtra("subDomainId", subDomainId);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("oldOrderTimer", "0");

                MainTabActivity.collectOperationData("app_operate", "预约");

                startActivityForResult(intent, 999);
            }
        });

    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Helpers are rebuilt on every resume. controlCount is reset so counts left from
            // before a pause do not block COMMAND_COMPLETE. Polling itself starts later, from the
            // first GETEVICEINFO_SUCCESS.
            msgHelper = new ACMsgHelper();
            sendToDevice=new SendToDevice();
            // queryDevice reads deviceId from this intent, so it must be set before the query
            // below.
            intent = getIntent();
            setTitle(ConstantCache.deviceName);

            isOnPause = false;
            controlCount = 0;
            queryDevice();
            getAdminUserId(deviceId);
            getOrderList();
        } catch (Exception e) {
        }
    }

    /**
     * A drag freezes refreshes and polling on touch, updates the label at each step, and on
     * release sends one hold-humidity command with the final value.
     */
    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                refreshFlag = false;
                // The command's reply restarts polling and, three seconds later, lets
                // COMMAND_COMPLETE unfreeze the UI.
                sendHoldHumidityOpenCommand();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Clearing the sleep, normal and high flags means the next tap on one of those buttons
            // sends its command even if it was already the active mode.
            stopTimer();
            refreshFlag = false;
            isSleepChecked = false;
            isNormalChecked = false;
            isGaleChecked = false;

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                /*实时显示设定值quantity_data的变化*/
                if ((deviceStatus!=0)&&(deviceStatus!=2)&&powerControl.isChecked()) {
                    // Each step is 5 percent: progress 0 gives 40 and progress 4 gives 60. While
                    // the device is offline or switched off, the label reads 0%.
                    quantity_data = seekBar.getProgress()*5+40;
                } else {
                    quantity_data = 0;
                }
                // Example with a moveStep of 27.2: progress 4 puts the label's left edge at 108
                // px.
                windSpeedValueText.layout((int)(progress *moveStep), 3, seekbarWidth, 80);
                windSpeedValueText.setText(quantity_data + "%");

                handler.sendEmptyMessage(handler_key.PROCESSCHANG.ordinal());

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    };

    //删除定时时执行后台
    private void delOrderData(long taskId) {
        // A successful delete reloads the whole task list; a failure is only logged and the row
        // stays.
        timerMng.deleteTask(deviceId, taskId, new VoidCallback() {
            @Override
            public void error(ACException e) {
                Log.i("delete order","error");
            }

            @Override
            public void success() {
                Log.i("delete order","success");
                getOrderList();    //重新获取定时列表
            }
        });
    }

    //查询后台定时列表
    private void getOrderList() {
        try {
            // Each reply builds a new adapter, so the delete and switch listeners below are
            // attached again on every load.
            msgHelper = new ACMsgHelper();
            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void error(ACException e) {
                    Log.i("queryOrderData","error");
                }
                @Override
                public void success(List<TimerTaskInfo> timerTaskInfos) {
                    Log.i("queryOrderData","success");
                    ArrayList<HashMap<String, Object>> orderDataList = new ArrayList<>();
                    // Each task becomes one row map. Its keys must match the from-array given to
                    // MyTimerAdapter below, and orderId and repeat_num_list travel with the row
                    // for the listeners.
                    for (TimerTaskInfo timerTaskInfo : timerTaskInfos) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("sw", timerTaskInfo.getStatus());
                        map.put("txt_modle", timerTaskInfo.getTimerName());

                        // Characters 11–12 and 14–15 of the time point are used as hours and
                        // minutes and joined with a colon; the description is appended directly
                        // after them.
                        String time = timerTaskInfo.getTimePoint().substring(11, 13) + ":" + timerTaskInfo.getTimePoint().substring(14, 16);
                        map.put("txt_time", time + timerTaskInfo.getDescription());

                        // A one-off task shows no repeat text; any other cycle string is turned
                        // into display text by StringUtils.
                        if (timerTaskInfo.getTimeCycle().equals("once")) {
                            map.put("txt_repeat", "");
                        } else {
                            map.put("txt_repeat", StringUtils.getTimerCycleStr(timerTaskInfo.getTimeCycle()));
                        }
                        map.put("repeat_num_list", timerTaskInfo.getTimeCycle());
                        map.put("img_del", timerTaskInfo.getDelImg());
                        map.put("orderId", timerTaskInfo.getTaskId());
                        map.put("description", timerTaskInfo.getDescription());
                        orderDataList.add(map);
                    }
                    listItemAdapter = new MyTimerAdapter(SckM057DeviceControlActivity.this.getApplicationContext(), orderDataList, R.layout.list_time_item,
                            new String[]{"sw", "txt_modle", "txt_time", "txt_repeat", "img_del"}, new int[]{R.id.sw, R.id.txt_modle,
                            R.id.txt_time, R.id.txt_repeat, R.id.img_del}, SckM057DeviceControlActivity.this, subDomainId);
                    listview.setAdapter(listItemAdapter);
                    // This sizes the list to fit every row, so it must run after setAdapter, using
                    // the adapter just built.
                    setPullLvHeight(listview, listItemAdapter);

                    // 删除定时
                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                        @Override
                        public void deleteOrder(final long orderId) {
                            try {
                                new AlertDialogUserDifine(SckM057DeviceControlActivity.this).builder().setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delOrderData(orderId);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setMsg("是否删除定时？").show();
                            }catch(Exception e) {
                                Log.v("exception",e.getMessage());
                            }
                        }
                    });

                    //开启或关闭定时执行后台
                    listItemAdapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
                        @Override
                        public void controlOrder(int position, int orderStatus) {
                            // The task id is read back from the row map at the tapped position and
                            // parsed from its string form.
                            updateOrderStatus(Long.valueOf(listItemAdapter.getListItems().get(position).get("orderId").toString()), orderStatus);
                        }
                    });

                }
            });
        } catch (Exception e) {
        }
    }

    //开启或关闭定时
    private void updateOrderStatus(long orderId, long orderStatus) {
        try {
            // Status 0 closes the task and any other value opens it. The outcome is shown as a
            // toast, and the list is not reloaded.
            if (orderStatus == 0) {
                    timerMng.closeTask(deviceId, orderId, new VoidCallback() {
                        @Override
                        public void error(ACException e) {
                            Log.i("close timer","error");
                            Toast.makeText(SckM057DeviceControlActivity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void success() {
                            Log.i("close timer","success");
                            Toast.makeText(SckM057DeviceControlActivity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                        }
                    });
            } else {
                timerMng.openTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void error(ACException e) {
                        Log.i("open timer","error");
                        Toast.makeText(SckM057DeviceControlActivity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success() {
                        Log.i("open timer","success");
                        Toast.makeText(SckM057DeviceControlActivity.this, "定时已开启", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    //初始化界面状态(未连接时)
    public void InitShowViews() {
        // Used when the device query fails. It clears every toggle and mode and shows "--" on the
        // ring, then setPowerOffState disables the controls and replaces the water text with "--".
        powerControl.setChecked(false);

        holdHumidify.setChecked(false);

        sleepMode.setChecked(false);
        lowHumidityMode.setChecked(false);
        normalMode.setChecked(false);
        highHumidityMode.setChecked(false);
        sampleView.setProgress(0, "--");
        humidityll.setBackgroundResource(R.drawable.blue_bg);
        waterStatus.setText(getResources().getString(R.string.full));
        setPowerOffState();
    }

    //设置界面(根据查询状态)
    public void setView() {
        // Full first render, run once per resume from GETEVICEINFO_SUCCESS; later changes go
        // through RefreshView.
        try {
            /* 设置电源键状态 */
            if (deviceInfo.getRunStatus() == 1) {
                powerControl.setChecked(true);
            } else {
                powerControl.setChecked(false);
            }
            /***************************************************************************************/
            /* 设置负离子状态 */
            if (deviceInfo.getAnion() == 1) {
                anionControl.setChecked(true);
            } else {
                anionControl.setChecked(false);
            }
            /***************************************************************************************/
            /* 设置模式状态 */
            setModeStatus(deviceInfo.getRunModel());
            /***************************************************************************************/
            /* 设置储水状况 */
            if (powerControl.isChecked()) {
                if (deviceInfo.getLackingWater() == 0) {
                    waterStatus.setText(getResources().getString(R.string.full));
                } else {
                    waterStatus.setText(getResources().getString(R.string.lack));
                }
            }
            // The humidity first shown comes from the launch intent's humidity extra, or 0 if
            // there is none; getHumidityData replaces it afterwards.
            long currentHumi = getIntent().getLongExtra("humidity", 0);
            setHumidityLayout(currentHumi);
            /***************************************************************************************/
            /* 设置恒湿状态 */
            if (deviceInfo.getIndicatorLight() == 1) {
                holdHumidify.setChecked(true);
                humiditySeekBar.setEnabled(true);
                // Reverse of the seek bar mapping: a stored value of 60 gives progress (60 − 40) /
                // 5 = 4.
                humiditySeekBar.setProgress(((int) deviceInfo.getSpeed() - 40) / 5);
                windSpeedValueText.setText(deviceInfo.getSpeed() + "%");
            } else {
                holdHumidify.setChecked(false);
                humiditySeekBar.setEnabled(false);
                humiditySeekBar.setProgress(0);
                windSpeedValueText.setText("40%");
            }
            /***************************************************************************************/
            /* 设置倒计时状态 */
            String orderHours = (deviceInfo.getCloseOrderStr());
            timerHours.setText(orderHours);
            /***************************************************************************************/
            if (powerControl.isChecked()&&(deviceStatus!=0)&&(deviceStatus!=2)) {
                setPowerOnState();
            } else {
                setPowerOffState();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // controlCommand stays empty for views with no case below, and then nothing is sent.
        controlCommand = "";
        try {
            switch (v.getId()) {
                case R.id.rb_low_hum:  //设置为低湿挡
                    // Each mode button sends only when its flag is false. It updates the radios at
                    // once through setModeStatus, using code 2 for low, 1 for sleep, 3 for normal
                    // and 4 for high, and records the tap through collectOperationData.
                    if(isLowspeedChecked==false) {
                        isSleepChecked = false;
                        isNormalChecked = false;
                        isGaleChecked = false;
                        isLowspeedChecked = true;
                        setModeStatus(2);
                        controlCommand = "LOW_HUMIDITY_M057";
                        MainTabActivity.collectOperationData("app_operate", "低湿");
                    }
                    break;
                case R.id.rb_sleep_m057:   //设置睡眠挡
                    if(isSleepChecked==false) {
                        isSleepChecked = true;
                        isNormalChecked = false;
                        isGaleChecked = false;
                        isLowspeedChecked = false;
                        setModeStatus(1);
                        controlCommand = "SLEEP_M057";
                        MainTabActivity.collectOperationData("app_operate", "睡眠");
                    }
                    break;
                case R.id.rb_normal_m057:    //设置标准挡
                    if(isNormalChecked==false) {
                        isSleepChecked = false;
                        isNormalChecked = true;
                        isGaleChecked = false;
                        isLowspeedChecked = false;
                        setModeStatus(3);
                        controlCommand = "NORMAL_M057";
                        MainTabActivity.collectOperationData("app_operate", "标准");
                    }
                    break;
                case R.id.rb_high_hum:   //设置为高湿挡
                    if(isGaleChecked==false) {
                        isSleepChecked = false;
                        isNormalChecked = false;
                        isGaleChecked = true;
                        isLowspeedChecked = false;
                        setModeStatus(4);
                        controlCommand = "HIGH_HUMIDITY_M057";
                        MainTabActivity.collectOperationData("app_operate", "高湿");
                    }
                    break;
                case R.id.tb_power_status_m057:   //打开和关闭电源
                    // A ToggleButton has already flipped when onClick runs, so isChecked is the
                    // new state the user asked for; the UI switches at once instead of waiting for
                    // the device.
                    if (powerControl.isChecked()) {
                        controlCommand = "POWER_ON_M057";
                        setPowerOnState();
                        MainTabActivity.collectOperationData("app_operate", "开机");
                    } else {
                        controlCommand = "POWER_OFF_M057";
                        setPowerOffState();
                        MainTabActivity.collectOperationData("app_operate", "关机");
                    }
                    break;
                case R.id.tb_anion_m057:  //打开和关闭负离子
                    if (anionControl.isChecked()) {
                        controlCommand = "ANION_OPEN_M057";
                        MainTabActivity.collectOperationData("app_operate", "负离子开");
                    } else {
                        controlCommand = "ANION_CLOSE_M057";
                        MainTabActivity.collectOperationData("app_operate", "负离子关");
                    }
                    break;
                case R.id.tb_hold_humidify:  //打开和关闭恒湿
                    // Turning hold-humidity on goes through the byte-array path below with a 40%
                    // target; turning it off is a plain named command.
                    if (holdHumidify.isChecked()) {
                        controlCommand = "HOLD_HUMIDITY_OPEN_M057";
                        MainTabActivity.collectOperationData("app_operate", "恒湿开");
                    } else {
                        controlCommand = "HOLD_HUMIDITY_CLOSE_M057";
                        MainTabActivity.collectOperationData("app_operate", "恒湿关");
                    }
                    break;
            }
            if(controlCommand!="")
            {
                // From here the UI runs ahead of the device. Polling stops and refreshFlag freezes
                // updates until the reply, followed by COMMAND_COMPLETE three seconds later or
                // COMMAND_FAILED at once.
                controlCount++;
                stopTimer();
                refreshFlag = false;
                if(controlCommand!="HOLD_HUMIDITY_OPEN_M057") {
                    sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg acDeviceMsg) {
                            if (!isOnPause) {
                                startTimer();
                            }
                            // A successful reply marks the device as online (3), so
                            // onProgressChanged and later refreshes treat it as reachable again.
                            deviceStatus = 3;
                            if (controlCount > 0) controlCount--;
                            handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);

                        }

                        @Override
                        public void error(ACException e) {
                            // Error code 3807 is handled as "device offline": status 0 makes later
                            // refreshes show the powered-off layout. Any other error shows a
                            // network toast instead.
                            if (e.getErrorCode() == 3807) {
                                deviceStatus = 0;
                                Toast.makeText(SckM057DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                            } else {
                                ShowToast("亲，当前网络不给力哦~");
                            }
                            if (controlCount > 0) controlCount--;
                            if (!isOnPause) {
                                startTimer();
                            }
                            if (powerControl.isChecked())
                            {

                            }
                            handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                        }
                    });
                }else {
                    // Switching hold-humidity on always starts the target at 40 percent, the seek
                    // bar's minimum.
                    quantity_data = 40;
                    windSpeedValueText.setText(quantity_data + "%");
                    // sendHoldHumidityOpenCommand counts this command itself.
                    controlCount--;
                    sendHoldHumidityOpenCommand();
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Byte 11 of the SEARCH_DEVICE_INFO reply is used as the current humidity. A reading of 0
     * shows "--", and any other reading is drawn on the ring and kept in oldHumidityValue.
     */
    public void getHumidityData() {
        try {
            sendToDevice.ToDevice("SEARCH_DEVICE_INFO", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {

                @Override
                public void success(ACDeviceMsg output) {
                    byte[] payload = output.getContent();
                    int humidity = payload[11];
                    currentHumidity = humidity;
                    setHumidityLayout(humidity);
                    // 记录上次打开页面查询到的湿度值
                    oldHumidityValue = currentHumidity;
                    if (currentHumidity == 0) {
                        sampleView.setProgress(0, "--");
                    } else {
                        setHumidityLayout(currentHumidity);
                    }
                }

                @Override
                public void error(ACException e) {
                    Log.i("getHumidityData","error");
                    // On failure, a stopped device shows "--". A running device falls back to the
                    // last good reading, or to "--" if there has never been one.
                    if (deviceInfo.getRunStatus() == 0) {
                        sampleView.setProgress(0, "--");
                    } else {
                        if (currentHumidity == 0) {   //通过上次查询得到的湿度
                            currentHumidity = oldHumidityValue;
                        }
                        if (currentHumidity == 0) {
                            sampleView.setProgress(0, "--");
                        } else {
                            setHumidityLayout(currentHumidity);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception",e.getMessage());
        }
    }

    private void queryDevice() {

        try {
            ArrayList<HashMap<String, Object>> paramList = new ArrayList<>();
            HashMap<String, Object> paramMap = new HashMap<>();
            // Only the deviceId filter is filled, and the other four lists are passed empty.
            // Results go back through the handler, so the widgets are touched only on the main
            // thread.
            paramMap.put("deviceId", intent.getLongExtra("deviceId", 0));
            paramList.add(paramMap);
            msgHelper.queryDevice(new ArrayList<>(), paramList, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                        @Override
                        public void error(ACException e) {
                            Log.i("queryDevice", "error");
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL.ordinal());
                        }

                        @Override
                        public void success(HashMap<String, List<DeviceInfo>> output) {
                            Log.i("queryDevice", "success");
                            // An empty or missing humidityDeviceInfoList keeps the previous
                            // deviceInfo, but SUCCESS is still posted, so the UI redraws from the
                            // old state.
                            if (output != null && output.get("humidityDeviceInfoList") != null && output.get("humidityDeviceInfoList").size() != 0) {
                                deviceInfo = output.get("humidityDeviceInfoList").get(0);
                            }
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS.ordinal());
                        }
                    }
            );
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }

    }

    private void RefreshView()
    {
        try {
            // Each entry of diffList is matched by name below. Names with no action, such as
            // deviceId and deviceName, change nothing, and neither do names not listed.
            ArrayList<String> diffList = oldDeviceInfo.onEquals(deviceInfo);
            // Offline takes priority over any reported state. A stopped device gets the
            // powered-off layout, and only a running device has its changed fields applied.
            if ((deviceStatus == 0) || (deviceStatus == 2)) {
                setPowerOffState();
            } else {
                if (deviceInfo.getRunStatus() == 0) {
                    setPowerOffState();
                    refreshFlag = true;

                } else {
                    setPowerOnState();
                    refreshFlag = true;
                    for (int i = 0; i < diffList.size(); i++) {
                        switch (diffList.get(i)) {
                            case "deviceId":
                                break;
                            case "deviceName":
                                break;
                            case "runStatus":
                                if (deviceInfo.getRunStatus() == 1) {
                                    powerControl.setChecked(true);
                                } else {
                                    powerControl.setChecked(false);
                                }
                                break;
                            case "anion":
                                if (deviceInfo.getAnion() == 1) {
                                    anionControl.setChecked(true);
                                } else {
                                    anionControl.setChecked(false);
                                }
                                break;
                            case "runModel":
                                setModeStatus(deviceInfo.getRunModel());
                                break;
                            // remainingWater and lackingWater both refresh the water text from
                            // getLackingWater, where 0 means full.
                            case "remainingWater":
                                if (deviceInfo.getLackingWater() == 0) {
                                    waterStatus.setText(getResources().getString(R.string.full));
                                } else {
                                    waterStatus.setText(getResources().getString(R.string.lack));
                                }
                                break;
                            case "indicatorLight":
                                if (deviceInfo.getIndicatorLight() == 1) {
                                    holdHumidify.setChecked(true);
                                    humiditySeekBar.setProgress(((int) deviceInfo.getSpeed() - 40) / 5);
                                    windSpeedValueText.setText(deviceInfo.getSpeed() + "%");
                                } else {
                                    holdHumidify.setChecked(false);
                                    humiditySeekBar.setProgress(0);
                                    windSpeedValueText.setText("40%");
                                }
                                break;
                            case "timerStr":
                                timerHours.setText(deviceInfo.getCloseOrderStr());
                                break;
                            case "lackingWater":
                                if (deviceInfo.getLackingWater() == 0) {
                                    waterStatus.setText(getResources().getString(R.string.full));
                                } else {
                                    waterStatus.setText(getResources().getString(R.string.lack));
                                }
                                break;
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            Log.v("exception",e.getMessage());
        }
    }


    @Override
    public void onPause() {
        try {
            // Polling stops on pause, and isOnPause keeps command replies from restarting it;
            // onResume queries again.
            stopTimer();
            isOnPause = true;
            super.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        // Only the left (back) button does anything: it closes the screen.
        switch (bar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 closes this screen. Code 999 updates the power-off label from
        // ConstantCache.orderHours: for example 2 shows "2小时后", and 0 shows the "not set" text.
        if (resultCode == 200) {
            finish();
        } else if (resultCode == 999) {
            if (ConstantCache.orderHours == 0) {
                timerHours.setText(R.string.not_settting_timer);
            } else {
                timerHours.setText(String.valueOf(ConstantCache.orderHours) + "小时后");
            }
        }
    }

    private TimerTask mTimerTask = null;

    /**
     * Scheduling happens only when neither the timer nor its task existed on entry, so a second
     * call while polling is running adds nothing. The first tick comes after 3 s and then one
     * every 3 s.
     */
    private void startTimer() {
        try {
            if (mTimer != null || mTimerTask != null)
                isTimerNull = false;
            else
                isTimerNull = true;
            if (mTimer == null)
                mTimer = new Timer();
            if (mTimerTask == null)
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("startTimer", "count: " + String.valueOf(count));
                        // Runs on the timer's background thread. queryDevice only sends a request
                        // whose reply posts to the handler, so the widgets are not touched here;
                        // each tick then sleeps at least one second.
                        queryDevice();
                        do {
                            try {
                                Log.i("startTimer", "sleep(1000)...");
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                            }
                        } while (isPause == true);
                        count++;
                    }
                };
            if (isTimerNull && mTimer != null && mTimerTask != null)
                mTimer.schedule(mTimerTask, 3000, (long) 3000);
        } catch (Exception e) {
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so both references are cleared and
     * startTimer builds new ones the next time.
     */
    private void stopTimer() {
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
        }
    }

    //设置ListView高度，使其显示所有item
    private void setPullLvHeight(ListView pullLv, ListAdapter adapter) {
        // Example: three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px. Rows are
        // measured with measure(0, 0), so each takes its preferred height.
        try {
            ViewGroup.LayoutParams params;
            int totalHeight = 0;
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View listItem = adapter.getView(i, null, pullLv);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            params = pullLv.getLayoutParams();
            params.height = totalHeight + (pullLv.getDividerHeight() * Math.max(0, pullLv.getCount() - 1));
            pullLv.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    //关机和关闭电源
    private void setPowerOffState() {
        // Besides clearing and disabling every control, it resets the seek bar to the 40% position
        // and clears the four mode flags, so the first mode tap after power-on sends its command.
        powerControl.setChecked(false);
        sleepMode.setChecked(false);
        sleepMode.setEnabled(false);
        lowHumidityMode.setEnabled(false);
        lowHumidityMode.setChecked(false);
        normalMode.setChecked(false);
        normalMode.setEnabled(false);
        highHumidityMode.setChecked(false);
        highHumidityMode.setEnabled(false);
        anionControl.setChecked(false);
        anionControl.setEnabled(false);
        holdHumidify.setChecked(false);
        holdHumidify.setEnabled(false);
        humiditySeekBar.setEnabled(false);
        humiditySeekBar.setProgress(0);
        windSpeedValueText.setText("40%");
        // Ring value: "--" when offline, otherwise the current reading, or the previous reading
        // when the current one is 0.
        if ((deviceStatus == 0) || (deviceStatus == 2)) {
            sampleView.setProgress(0, "--");
        } else if (currentHumidity == 0) {
            sampleView.setProgress(oldHumidityValue);
        } else {
            sampleView.setProgress(currentHumidity);
        }
        waterStatus.setTextColor(getResources().getColor(R.color.light_black));
        waterStatus.setText("--");
        humidityll.setBackgroundResource(R.drawable.blue_bg);
        isSleepChecked = false;
        isNormalChecked = false;
        isGaleChecked = false;
        isLowspeedChecked = false;
    }

    //打开电源
    private void setPowerOnState() {
        // Enables the controls without restoring their checked state; setView or RefreshView sets
        // that. The seek bar is usable only while hold-humidity is on.
        powerControl.setChecked(true);
        sleepMode.setEnabled(true);
        lowHumidityMode.setEnabled(true);
        normalMode.setEnabled(true);
        highHumidityMode.setEnabled(true);
        anionControl.setEnabled(true);
        holdHumidify.setEnabled(true);
        if(holdHumidify.isChecked())
        {
            humiditySeekBar.setEnabled(true);
        }
        else
        {
            humiditySeekBar.setEnabled(false);
        }

    }

    //设置模式状态，根据查询到的运行模式来选择哪一个被选中，其它不选中
    private void setModeStatus(long runModel) {
        // Codes are 1 for sleep, 2 for low, 3 for normal and 4 for high; any other value leaves
        // all four radios as they were.
        if (runModel == 1) {
            sleepMode.setChecked(true);
            lowHumidityMode.setChecked(false);
            normalMode.setChecked(false);
            highHumidityMode.setChecked(false);
        } else if (runModel == 2) {
            sleepMode.setChecked(false);
            lowHumidityMode.setChecked(true);
            normalMode.setChecked(false);
            highHumidityMode.setChecked(false);
        } else if (runModel == 3) {
            sleepMode.setChecked(false);
            lowHumidityMode.setChecked(false);
            normalMode.setChecked(true);
            highHumidityMode.setChecked(false);
        } else if (runModel == 4) {
            sleepMode.setChecked(false);
            lowHumidityMode.setChecked(false);
            normalMode.setChecked(false);
            highHumidityMode.setChecked(true);
        }
    }

    //获取设备的所有用户，筛选出管理员用户
    private void getAdminUserId(long deviceId) {
        try {

            // The user list is also kept for the unbind record. The first user with type 1 becomes
            // adminId, which gates the pop menu actions; on error adminId keeps its previous
            // value.
            ACBindMgr mgr = AC.bindMgr();
            deviceUserList = new ArrayList<>();

            //list users and its role
            mgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
                //get users info
                @Override
                public void success(List<ACDeviceUser> list) {
                    Log.i("get admin user id","success");
                    deviceUserList = list;
                    for (ACDeviceUser deviceUser : deviceUserList) {
                        if (deviceUser.getUserType() == 1) {
                            adminId = deviceUser.getUserId();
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
     * Set to an empty list when getAdminUserId starts and replaced when it answers, so an unbind
     * before that answer sends no user ids.
     */
    private List<ACDeviceUser> deviceUserList;

    //设置湿度环状
    private void setHumidityLayout(long current_humidity) {
        // The ring takes a humidity value on the 0–100 scale set in initView.
        sampleView.setProgress(current_humidity);
    }

    //发送恒湿开启指令
    private void sendHoldHumidityOpenCommand() {

        // Byte 4 of the template receives the target percent, and bytes 5 and 6 receive the two
        // bytes of int2bytes2(177 + target). Example: a 60% target writes 60, then the two bytes
        // for 237. The writes go into the array that the ProtocolCode constant refers to.
        byte[] accValue = ProtocolCode.HOLD_HUMIDITY_OPEN_COMMAND_M057;
        accValue[4] = (byte) quantity_data;
        byte[] flowTemp = KJProtocolCode.int2bytes2(177 + quantity_data);
        accValue[5] = flowTemp[0];
        accValue[6] = flowTemp[1];
        controlCount ++;
        Log.i("hold humidity command",""+accValue);
        // Reply handling matches onClick's: restart polling unless the screen is paused, update
        // deviceStatus, drop the pending count, then post COMMAND_COMPLETE after 3 s or
        // COMMAND_FAILED at once.
        sendToDevice.toDeviceM057("HOLD_HUMIDITY_OPEN_M057", subDomainId, deviceId, accValue, new PayloadCallback<ACDeviceMsg>() {
            @Override
            public void success(ACDeviceMsg acDeviceMsg) {
                if (!isOnPause) {
                    startTimer();
                }
                deviceStatus = 3;
                if (controlCount > 0) controlCount--;
                handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
            }

            @Override
            public void error(ACException e) {
                if (e.getErrorCode() == 3807) {
                    deviceStatus = 0;
                    Toast.makeText(SckM057DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.showToast(SckM057DeviceControlActivity.this, "亲，当前网络不给力哦~");
                }
                if (controlCount > 0) controlCount--;
                if (!isOnPause) {
                    startTimer();
                }
                handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
            }
        });
    }
}
