/*
 * Controls one cloud-connected air purifier: it reads the device's ids and last known status from
 * the launching intent, queries the device state through ACMsgHelper, shows it in a power toggle,
 * mode buttons, a wind-speed seek bar, light icons and a filter gauge, and sends commands through
 * SendToDevice. Network callbacks post handler_key ordinals to a Handler, which does a full
 * setView on first load and a field-by-field RefreshView afterwards. A static Timer calls
 * queryDevice every 3 s while the screen is resumed. Each user command stops that polling and
 * clears refreshFlag, so replies cannot overwrite the new UI state until COMMAND_COMPLETE or
 * COMMAND_FAILED arrives.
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
import android.widget.ImageView;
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
 * Activity that is itself the click listener for the light icons, mode buttons, power toggle and
 * buy link; every one of those views is routed through onClick, which maps the view id to a
 * command string.
 */
public class Kj575Ga20DeviceControlActivity extends BaseActivity implements OnClickListener {
    public static String s;
    /**
     * Static, so one polling timer is shared by every instance of this class; a non-null value is
     * what tells the handler that the first full render has already been done.
     */
    private static Timer mTimer;
    private String deviceName = "";
    /**
     * Paired with mTimer: startTimer creates both, stopTimer cancels both and sets both back to
     * null so that the next start builds fresh ones.
     */
    private TimerTask mTimerTask = null;
    private ToggleButton tb_operating_status;
    private SeekBar mSeekBarSelf;
    private CheckBox cb_automatic;
    private RadioButton rb_sleeping;
    private RadioButton rb_gale;
    private RelativeLayout rl_timer_add;
    /**
     * Starts as the launching intent, which queryDevice reads deviceId from; menu actions retarget
     * it with setClass or replace it, and onResume resets it to getIntent().
     */
    private Intent intent;
    private long deviceId;

    private long subDomainId;
    /**
     * Name of the command chosen for the current click or slider release; an empty string means
     * the clicked view has no command attached.
     */
    private String controlCommand = "";
    private SampleView sampleView;
    private ImageView lightHigh, lightClose, lightLow;
    /**
     * Number of completed poll runs, used only in log output; stopTimer resets it to 0.
     */
    private int count;
    private int deviceModel;

    /**
     * Last PM2.5 value decoded from a device reply; cleared when the user powers the device off,
     * and getPm25Data's error path falls back to oldPm25Value while it is 0.
     */
    private long Pm25Value = 0;
    private long oldPm25Value = 0;
    private SendToDevice sendToDevice;
    private boolean isSleepChecked;
    private boolean isGaleChecked;
    /**
     * Online state taken from the intent: 0 and 2 are treated as offline everywhere in this class,
     * a successful command sets it to 3, and error code 3807 sets it back to 0.
     */
    private long deviceStatus;
    private String physicalDeviceId = "";
    private int quantity_data;
    /**
     * Mode command recorded by the sleep and gale clicks; autoOffAfterCommand resends it when
     * AUTO_OFF_SUCCESS is handled, and each onClick clears it first.
     */
    private String afterAutoOffCommand = "";
    private RelativeLayout closeTimerRl;
    private TextMoveLayout textMoveLayout;
    private ViewGroup.LayoutParams layoutParams;
    private int seekbarWidth;
    /**
     * Pixels the percentage label moves per unit of seek-bar progress; it stays 0 until the first
     * layout pass in initEvents, so the label sits at the left edge before that.
     */
    private float moveStep = 0;
    /**
     * True from onResume until setView has done the first full render; while it is true,
     * setPowerOnState leaves the seek bar position alone.
     */
    private boolean isInitView = true;
    private ACMsgHelper msgHelper;
    DrawPopMenu popMenu;
    private TextView tv_buy, tv_reset, orderHours;
    private MyTimerAdapter listItemAdapter;
    private LinearLayout pm25ll;
    TextView quantity;
    private TextView lightStatus;
    private List<ACDeviceUser> deviceUserList;
    private long adminId;

    /**
     * Cleared while a command is pending, so poll results skip RefreshView and the buttons the
     * user just changed keep their new state.
     */
    private boolean refreshFlag = true;
    /**
     * True between onPause and onResume; command callbacks check it before they restart polling,
     * so a late reply cannot restart the timer on a hidden screen.
     */
    private boolean isOnPause = false;
    /**
     * Snapshot from the previous query; RefreshView compares it with deviceInfo so that only the
     * changed fields are redrawn.
     */
    private DeviceInfo oldDeviceInfo;
    /**
     * True only when both mTimer and mTimerTask were null as startTimer began, which is the only
     * case in which startTimer schedules the task.
     */
    private boolean isTimerNull;
    /**
     * While this is true, the polling task keeps sleeping in one-second steps after its query
     * before it counts the run.
     */
    private boolean isPause;
    /**
     * Three-byte wind-speed payload from the last slider release, kept so that
     * windSpeedCommandAfterAutoOff can send it again.
     */
    private byte[] windSpeedByteArray;
    private DeviceInfo deviceInfo;
    /**
     * Cloud timer manager used to delete, open and close the scheduled tasks shown in the timer
     * list.
     */
    private ACTimerManager timerMng;
    ListView listview;

    Handler handler = new Handler() {
        // Runs on the main thread, because the Handler is built during activity construction; the
        // network callbacks and the Timer thread post here, so all view changes happen in one
        // place.
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // msg.what carries a handler_key ordinal and values() maps it back; a number
                // outside the enum throws, and the outer catch swallows that.
                handler_key what = handler_key.values()[msg.what];
                switch (what) {

                    case GETEVICEINFO_SUCCESS:
                        // Full render happens only when not paused, no polling timer exists yet
                        // and no command is pending; otherwise the cheaper diff refresh runs.
                        if (!isOnPause && mTimer == null && refreshFlag) {
                            // Polling starts only when the intent or a reply has not flagged the
                            // device offline (status 0 or 2).
                            if (deviceStatus != 0 && deviceStatus != 2) {
                                startTimer(); //打开启动任务
                            }
                            if (deviceInfo != null) {
                                setView();//设置界面显示
                                isInitView = false;
                            }
                        } else {
                            // Polling is already running (or a command is pending), so only the
                            // fields that changed are redrawn, and not at all while refreshFlag is
                            // cleared.
                            if (refreshFlag) {
                                RefreshView();//刷新界面选中情况
                            }
                        }

                        // The snapshot is taken after drawing, so the next poll's diff compares
                        // against what the screen now shows.
                        oldDeviceInfo = deviceInfo;
                        // PM2.5 is read after every successful state query, including each poll.
                        getPm25Data(); //获取pm2.5值
                        break;

                    case GETEVICEINFO_FAIL:
                        // A failed query puts the screen into its powered-off placeholder state.
                        InitShowViews();//设置初始界面信息
                        break;
                    case PROCESSCHANG:
                        // Re-applies the label text on the main thread after a seek-bar change.
                        quantity.setText(quantity_data + "%");
                        break;
                    case COMMAND_COMPLETE:
                        // Arrives 3 s after a successful command; refresh is enabled again and the
                        // device is queried at once, so the UI is brought back in line with the
                        // real device state.
                        refreshFlag = true;
                        queryDevice();
                        break;
                    case COMMAND_FAILED:
                        // On failure refresh is enabled again without an immediate query; the next
                        // poll redraws the state.
                        refreshFlag = true;
                        break;
                    case AUTO_OFF_SUCCESS:
                        // Resends the mode command stored in afterAutoOffCommand.
                        autoOffAfterCommand();
                        break;
                    case WIND_SPEED_AFTER_AUTO_OFF:
                        // Resends the stored wind-speed payload.
                        windSpeedCommandAfterAutoOff();
                        break;
                    // Posted only when the current user is the admin and the unbind succeeded; the
                    // binding records of all users are removed, and the screen closes whether that
                    // removal succeeds or fails.
                    case DEVICE_UNBIND_SUCCESS:
                        try {
                            // One map per bound user, each holding only its userId; deviceUserList
                            // is filled by getAdminUserId and starts as an empty list, so an early
                            // unbind sends an empty list.
                            ArrayList<HashMap<String, Object>> hmlist = new ArrayList<HashMap<String, Object>>();
                            for (ACDeviceUser dp : deviceUserList) {
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("userId", dp.getUserId());
                                hmlist.add(hashMap);
                            }
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, hmlist, new VoidCallback() {
                                @Override
                                public void success() {
                                    Log.i("device unbind", "success");
                                    finish();
                                }

                                @Override
                                public void error(ACException e) {
                                    Log.i("device unbind", "error");
                                    finish();
                                }
                            });
                        } catch (Exception ex) {
                            // finish() comes before logging, so the screen closes even if
                            // getMessage() returns null and logging that throws.
                            finish();
                            Log.v("exception", ex.getMessage());
                        }
                        break;
                }
            } catch (Exception ex) {
                // Any exception while handling a message is printed and dropped, so one bad
                // message cannot crash the screen.
                ex.printStackTrace();
            }
        }
    };
    View headerView;
    View seekbarView;
    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Sends the wind speed only when the drag ends, so dragging sends one command rather than
        // one per progress step.
        @Override
        public void onStopTrackingTouch(SeekBar seekTypeBar) {
            controlCommand = "";
            try {
                // Refresh stays off until COMMAND_COMPLETE or COMMAND_FAILED, so a poll cannot
                // move the thumb back.
                refreshFlag = false;
                controlCommand = "WIND_SPEED";
                // Adding 128 sets the top bit of the byte; for a speed of 0..127 the low seven
                // bits carry the speed, e.g. 50 gives 178, which is 0xB2.
                byte int2Byte0 = (byte) (quantity_data + 128);
                byte one = 0x02;
                byte two = 0x00;
                // Payload layout is 0x02, the speed byte, then 0x00; it is stored in the field so
                // that windSpeedCommandAfterAutoOff can replay it.
                windSpeedByteArray = new byte[]{one, int2Byte0, two};
                sendToDevice.toDeviceKJ525Ga20(controlCommand, subDomainId, deviceId,
                        windSpeedByteArray, new PayloadCallback<ACDeviceMsg>() {
                            @Override
                            public void success(ACDeviceMsg acDeviceMsg) {
                                // Polling was stopped when the drag began; it is restarted here
                                // unless the screen has been paused in the meantime.
                                if (!isOnPause) {
                                    startTimer(); //打开启动任务
                                }
                                // A successful reply counts as proof that the device is online, so
                                // the status moves to 3.
                                deviceStatus = 3;
                                // The 3-second delay gives the device time to apply the speed
                                // before refresh is enabled again and the state is re-queried.
                                handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(),
                                        3000);
                            }

                            @Override
                            public void error(ACException e) {
                                // Error 3807 is treated as the device being offline and marks it
                                // so; any other error is shown as a network problem.
                                if (e.getErrorCode() == 3807) {
                                    deviceStatus = 0;
                                    Toast.makeText(Kj575Ga20DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                                } else {
                                    ShowToast("亲，当前网络不给力哦~");
                                }
                                if (!isOnPause) {
                                    startTimer();
                                }
                                // Refresh is enabled again right away on failure, with no delay.
                                handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                            }
                        });
                // Records the operation for usage statistics.
                MainTabActivity.collectOperationData("app_operate", "风速");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Polling stops as soon as the user touches the bar, so a refresh cannot move the thumb
        // under their finger.
        @Override
        public void onStartTrackingTouch(SeekBar seekTypeBar) {
            stopTimer();
            refreshFlag = false;
        }

        // Progress is offset by 20, e.g. progress 30 shows 50%; while the device is off or offline
        // the label shows 0% whatever the progress is.
        @Override
        public void onProgressChanged(SeekBar seekTypeBar, int progress, boolean flag) {
            //滑动条值发生变化
            if (deviceStatus == 0 || deviceStatus == 2 || !tb_operating_status.isChecked()) {
                quantity_data = 0;
            } else {
                quantity_data = seekTypeBar.getProgress() + 20;
            }

            //更新文字位置
            quantity.layout((int) (progress * moveStep), 3, seekbarWidth, 80);
            //更新文字内容
            quantity.setText(quantity_data + "%");
            // The handler sets the same text again from the main-thread queue.
            handler.sendEmptyMessage(handler_key.PROCESSCHANG.ordinal());
        }
    };

    /**
     * Reads the device identifiers from the intent, builds the views and listeners, and warns when
     * the device is flagged offline; the first query is not made here but in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_second_device_control);

            // An empty snapshot gives RefreshView a baseline to compare the first reply against.
            oldDeviceInfo = new DeviceInfo();
            intent = getIntent();
            //获取数据
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            deviceModel = getIntent().getIntExtra("deviceModel", 0);

            // Shared through ConstantCache; onResume sets the title from it and the menu actions
            // pass it on.
            ConstantCache.deviceName = deviceName;
            // A blank DeviceInfo keeps deviceInfo non-null until a query replaces it.
            deviceInfo = new DeviceInfo();

            //初始化view
            initView();
            //初始化事件
            initEvents();

            timerMng = new ACTimerManager();

            //获取物理设备原始状态：0或2直接提示重新绑定或重置wifi
            if (deviceStatus == 0 || deviceStatus == 2) {
                ShowToast("设备当前 不在线,请重新绑定或重置WIFI");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds every view, wires the popup menu, the filter reset, the light icons and the
     * timer-close row, and creates the percentage label, which initEvents later attaches once the
     * seek bar width is known.
     */
    public void initView() {
        setNavBtn(R.drawable.t_back, null, R.drawable.t_more, null);
        headerView = findViewById(R.id.titlebar_layout);
        //初始化弹出框View
        popMenu = new DrawPopMenu(this);
        // clickTpe 0 renames, 1 moves the device to another space, 2 shares it, 3 deletes it, and
        // any other value opens the Wi-Fi reset; all but the last two first compare the current
        // user with adminId.
        popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {
            @Override
            public void popMenuClick(int clickTpe) {
                if (clickTpe == 0) {
                    // adminId arrives asynchronously from getAdminUserId; until that reply it
                    // keeps its old value, 0 on a fresh screen.
                    if (MainApplication.mUser.getUserId() == adminId) {
                        // The activity's own intent object is retargeted, so the launch extras
                        // travel along with the added ones.
                        intent.setClass(Kj575Ga20DeviceControlActivity.this, ModifyDeviceNameActivity.class);
                        intent.putExtra("currentDeviceName", ConstantCache.deviceName);
                        intent.putExtra("deviceId", deviceId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Kj575Ga20DeviceControlActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                    }
                    popMenu.closePopMenu();

                } else if (clickTpe == 1) {   //设备移动地点
                    if (MainApplication.mUser.getUserId() == adminId) {
                        // Stored in ConstantCache before the move screen starts.
                        ConstantCache.subDomainId = subDomainId;
                        intent.setClass(Kj575Ga20DeviceControlActivity.this, ChangeDeviceSpaceActivity.class);
                        intent.putExtra("spaceName", ConstantCache.selectedRoomName);
                        intent.putExtra("deviceName", ConstantCache.deviceName);
                        intent.putExtra("deviceId", deviceId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Kj575Ga20DeviceControlActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                    }
                    popMenu.closePopMenu();
                } else if (clickTpe == 2) {
                    if (MainApplication.mUser.getUserId() == adminId) {
                        intent.setClass(Kj575Ga20DeviceControlActivity.this, ShareToActivity.class);
                        intent.putExtra("deviceId", deviceId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Kj575Ga20DeviceControlActivity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
                    }
                    popMenu.closePopMenu();
                    //删除设备
                } else if (clickTpe == 3) {
                    // Deleting asks for confirmation first; cancelling only closes the menu.
                    new AlertDialogUserDifine(Kj575Ga20DeviceControlActivity.this).builder()
                            .setMsg("是否删除当前设备？")
                            .setNegativeButton(getString(R.string.cancel), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popMenu.closePopMenu();
                                }
                            }).setPositiveButton(getString(R.string.sure), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ACBindMgr bindMgr = AC.bindMgr();
                            // getSubDomain converts the numeric subdomain id into the form that
                            // unbindDevice takes.
                            bindMgr.unbindDevice(SendToDevice.getSubDomain((int) subDomainId), deviceId, new VoidCallback() {
                                @Override
                                public void success() {
                                    Toast.makeText(Kj575Ga20DeviceControlActivity.this, "设备删除成功", Toast.LENGTH_SHORT).show();
                                    //管理员首先需要删除绑定信息表的信息
                                    if (MainApplication.mUser.getUserId() == adminId) {
                                        handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
                                    } else {
                                        finish();
                                    }
                                }

                                @Override
                                public void error(ACException e) {
                                    Toast.makeText(Kj575Ga20DeviceControlActivity.this, "设备删除失败，请重试",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }).show();
                } else {//重置wifi密码
                    // Request code 200 is used here, and onActivityResult closes this screen when
                    // the result code is 200.
                    intent = new Intent(Kj575Ga20DeviceControlActivity.this, ResetWifiPasswordActivity.class);
                    intent.putExtra("physicalDeviceId", physicalDeviceId);
                    intent.putExtra("subdomainId", subDomainId);
                    startActivityForResult(intent, 200);
                }
            }
        });


        sampleView = (SampleView) findViewById(R.id.processview);
        // The filter gauge uses a 0–100 scale for the remaining-time value.
        sampleView.setMax(100);

        tv_buy = (TextView) findViewById(R.id.tv_buy1);
        tv_buy.setOnClickListener(this);

        tv_reset = (TextView) findViewById(R.id.tv_reset1);
        tv_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is reset only after the user confirms in the dialog.
                new AlertDialogUserDifine(Kj575Ga20DeviceControlActivity.this).builder()
                        .setMsg("你确定要重置滤芯吗？")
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
            }
        });
        // Only one light icon is visible at a time, and onClick maps each one to the next
        // brightness, so tapping cycles high → off → low → high.
        lightHigh = (ImageView) findViewById(R.id.iv_high);
        lightHigh.setOnClickListener(this);
        lightClose = (ImageView) findViewById(R.id.iv_close);
        lightClose.setOnClickListener(this);
        lightLow = (ImageView) findViewById(R.id.iv_low);
        lightLow.setOnClickListener(this);
        //显示灯的状态
        lightStatus = (TextView) findViewById(R.id.tv_light_status);

        listview = ((ListView) findViewById(R.id.list_timerList1));
        seekbarView = findViewById(R.id.control_view_seekbar);
        mSeekBarSelf = (SeekBar) findViewById(R.id.seekbar_quantity);
        mSeekBarSelf.setOnSeekBarChangeListener(seekbarChangeListener);

        textMoveLayout = (TextMoveLayout) findViewById(R.id.text_seekbar);
        // The label is created in code rather than in the layout; it is added to textMoveLayout
        // only after the seek bar has been measured.
        quantity = new TextView(this);
        quantity.setTextColor(getResources().getColor(R.color.text_color));
        quantity.setTextSize(10);
        quantity.setText("0%");


        tb_operating_status = (ToggleButton) findViewById(R.id.tb_operating_status);
        tb_operating_status.setOnClickListener(this);
        rb_sleeping = (RadioButton) findViewById(R.id.rb_sleeping); //睡眠
        rb_sleeping.setOnClickListener(this);
        rb_gale = (RadioButton) findViewById(R.id.rb_gale);
        rb_gale.setOnClickListener(this);
        cb_automatic = (CheckBox) findViewById(R.id.cb_automatic);  //自动运行
        rl_timer_add = (RelativeLayout) findViewById(R.id.rl_timer_add);
        pm25ll = (LinearLayout) findViewById(R.id.ll_home_bg);

        pm25ll.setFocusable(true);
        pm25ll.setFocusableInTouchMode(true);
        pm25ll.requestFocus();
        //显示剩余时间
        orderHours = (TextView) findViewById(R.id.tv_timer_close);

        closeTimerRl = (RelativeLayout) findViewById(R.id.rl_timer_close);
        // Opens the auto-off screen and passes the current value: "0" when no timer is set,
        // otherwise the text with its three-character suffix removed.
        closeTimerRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kj575Ga20DeviceControlActivity.this, SettingDeviceCloseOrderActivity.class);
                intent.putExtra("subDomainId", subDomainId);
                intent.putExtra("deviceId", deviceId);
                String orderHourText = orderHours.getText().toString();
                if (orderHourText.equals(getResources().getString(R.string.not_settting_timer))) {
                    intent.putExtra("oldOrderTimer", "0");
                } else {
                    // E.g. "5小时后" has length 4, so substring(0, 1) gives "5"; the suffix is the
                    // one setView appends.
                    intent.putExtra("oldOrderTimer", orderHourText.substring(0, orderHourText.length() - 3));
                }
                MainTabActivity.collectOperationData("app_operate", "预约");
                startActivity(intent);
            }
        });
        headerView.setBackgroundResource(R.color.title_bg);
        tintManager.setTintColor(getResources().getColor(R.color.title_bg));
        pm25ll.setBackgroundResource(R.drawable.blue_bg);
    }


    /**
     * Registers a one-shot layout listener that sizes and places the percentage label, then wires
     * the auto checkbox and the add-timer row.
     */
    public void initEvents() {
        seekbarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so the label is added only once, on the
                        // first layout pass.
                        seekbarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 32 px of padding are taken off, e.g. a 352 px wide view gives 320.
                        seekbarWidth = (seekbarView.getWidth() - 16 - 8 - 8);
                        System.out.println("seekbarView width:" + seekbarWidth);

                        layoutParams = new ViewGroup.LayoutParams(
                                seekbarWidth, 50);
                        textMoveLayout.addView(quantity, layoutParams);
                        quantity.layout(0, 3, seekbarWidth, 80);

                        // 1% of the width, scaled by 1.06; 320 px gives 3.392 px per progress
                        // unit.
                        moveStep = (float) ((seekbarWidth / 100f) * 1.06);
                    }
                });
        //自动开关
        cb_automatic.setOnClickListener(this);
        //新增定时器
        rl_timer_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNew=true opens the timer editor for a new timer rather than an existing one.
                Intent intent = new Intent(Kj575Ga20DeviceControlActivity.this, AddOrderActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("isNew", true);
                intent.putExtra("subDomainId", subDomainId);
                startActivity(intent);
            }
        });
    }

    /**
     * Recreates the helpers on each resume, clears the pause flag, marks the next render as a full
     * one, and starts the device query, the admin lookup and the timer list fetch.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Both helpers must exist before queryDevice, because its result path goes on to
            // getPm25Data, which uses sendToDevice.
            msgHelper = new ACMsgHelper();
            sendToDevice = new SendToDevice();
            // The menu actions may have retargeted or replaced intent, so it is reset to the
            // launching intent before queryDevice reads deviceId from it.
            intent = getIntent();
            setTitle(ConstantCache.deviceName);

            isOnPause = false;
            // With this set, the next query result goes through setView rather than only the diff,
            // provided no timer is running.
            isInitView = true;
            queryDevice();
            getAdminUserId(deviceId);
            getOrderList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取云端定时器列表
    private void getOrderList() {
        // Fetches the cloud timer list, turns each task into a row map for MyTimerAdapter, and
        // wires the row callbacks for deleting and switching a timer on or off.
        try {
            msgHelper = new ACMsgHelper();
            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void success(List<TimerTaskInfo> taskList) {
                    Log.i("queryOrderData", "success");
                    ArrayList<HashMap<String, Object>> timerList = new ArrayList<HashMap<String, Object>>();
                    HashMap<String, Object> hm;
                    for (TimerTaskInfo timerTaskInfo : taskList) {
                        hm = new HashMap<String, Object>();
                        hm.put("sw", timerTaskInfo.getStatus());
                        hm.put("txt_modle", timerTaskInfo.getTimerName());
                        String time = timerTaskInfo.getTimePoint();
                        // Hour is taken from characters 11–12 and minutes from 14–15, the
                        // positions used in a "yyyy-MM-dd HH:mm:ss" timestamp; a shorter string
                        // throws here.
                        String hour = time.substring(11, 13); //这里需要确保传过来的时间规则，保证时分句位置
                        String min = time.substring(14, 16);
                        String showTime = hour + ":" + min;
                        hm.put("txt_time", showTime + timerTaskInfo.getDescription());
                        // A "once" cycle shows no repeat text; any other cycle is turned into
                        // readable text by StringUtils.
                        if (timerTaskInfo.getTimeCycle().equals("once")) {
                            hm.put("txt_repeat", "");
                        } else {
                            hm.put("txt_repeat", StringUtils.getTimerCycleStr(timerTaskInfo.getTimeCycle()));
                        }
                        hm.put("repeat_num_list", timerTaskInfo.getTimeCycle());
                        hm.put("img_del", timerTaskInfo.getDelImg());
                        hm.put("orderId", timerTaskInfo.getTaskId());
                        hm.put("description", timerTaskInfo.getDescription());
                        timerList.add(hm);
                    }
                    // The from-keys line up one-to-one with the view ids, so "sw" binds to R.id.sw
                    // and so on.
                    listItemAdapter = new MyTimerAdapter(getApplicationContext(),
                            timerList,
                            R.layout.list_time_item,
                            new String[]{"sw", "txt_modle", "txt_time", "txt_repeat", "img_del"},
                            new int[]{R.id.sw,
                                    R.id.txt_modle,
                                    R.id.txt_time,
                                    R.id.txt_repeat,
                                    R.id.img_del}, Kj575Ga20DeviceControlActivity.this,
                            subDomainId);
                    listview.setAdapter(listItemAdapter);
                    // The list height is set to fit every row, so the list does not scroll on its
                    // own.
                    setPullLvHeight(listview, listItemAdapter);
                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                        @Override
                        public void deleteOrder(final long orderId) {
                            try {
                                new AlertDialogUserDifine(Kj575Ga20DeviceControlActivity.this).builder()
                                        .setMsg("是否删除定时？")

                                        .setPositiveButton("确认", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The task is deleted only after the user confirms,
                                                // and a successful delete reloads the list.
                                                delOrderData(orderId);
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
                        public void controlOrder(int index, int isOpen) {
                            // The task id is read back from the row's map as text and parsed, so
                            // the row order must match the adapter's list.
                            Long orderId = Long.valueOf(listItemAdapter
                                    .getListItems().get(index).get("orderId").toString());
                            updateOrderStatus(orderId, isOpen);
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
     * Deletes a cloud timer and reloads the list on success; on failure it only logs, and the row
     * stays.
     */
    private void delOrderData(long orderId) {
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
     * isOpen 0 closes the task; any other value opens it, and a toast reports the outcome either
     * way.
     */
    private void updateOrderStatus(long orderId, long isOpen) {
        try {
            if (isOpen == 0) {//关闭定时
                timerMng.closeTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("close timer", "success");
                        Toast.makeText(Kj575Ga20DeviceControlActivity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException e) {
                        Log.i("close timer", "error");
                        Toast.makeText(Kj575Ga20DeviceControlActivity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {//开启定时
                timerMng.openTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("open timer", "success");
                        Toast.makeText(Kj575Ga20DeviceControlActivity.this, "定时已开启", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException e) {
                        Log.i("open timer", "error");
                        Toast.makeText(Kj575Ga20DeviceControlActivity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback shown when the device query fails: power off, 0% speed, and "--" on the filter
     * gauge.
     */
    public void InitShowViews() {
        tb_operating_status.setChecked(false);   //开机状设置关
        quantity.setText("0%");
        setPowerOffState();
        sampleView.setProgress(0.0f, "--");
    }


    /**
     * Full render of deviceInfo: power toggle, light icon, run mode, wind speed, filter life and
     * auto-off hours, then the enabled/disabled state of the controls.
     */
    public void setView() {
        try {
            if (deviceInfo.getRunStatus() == 1) { //开关机
                tb_operating_status.setChecked(true);
            } else {
                tb_operating_status.setChecked(false);
            }
            // indicatorLight 0 shows the off icon and 1 the low icon; any other value shows the
            // high icon.
            if (deviceInfo.getIndicatorLight() == 0) {
                lightClose.setVisibility(View.VISIBLE);
                lightLow.setVisibility(View.GONE);
                lightHigh.setVisibility(View.GONE);
                lightStatus.setText("背景灯");
            } else if (deviceInfo.getIndicatorLight() == 1) {
                lightLow.setVisibility(View.VISIBLE);
                lightHigh.setVisibility(View.GONE);
                lightClose.setVisibility(View.GONE);
                lightStatus.setText("低亮");
            } else {
                lightHigh.setVisibility(View.VISIBLE);
                lightClose.setVisibility(View.GONE);
                lightLow.setVisibility(View.GONE);
                lightStatus.setText("高亮");
            }

            // Both flags are cleared first, so only mode 2 or 3 sets one back; a runModel outside
            // 0–3 leaves the buttons as they were.
            isSleepChecked = false;
            isGaleChecked = false;
            if (deviceInfo.getRunModel() == 0) {
                cb_automatic.setChecked(false);
                rb_sleeping.setChecked(false);         //睡眠
                rb_gale.setChecked(false);         //飓风
            } else if (deviceInfo.getRunModel() == 1) { //自动运行
                cb_automatic.setChecked(true);
                rb_sleeping.setChecked(false);
                rb_gale.setChecked(false);
            } else if (deviceInfo.getRunModel() == 2) {
                cb_automatic.setChecked(false);
                rb_sleeping.setChecked(true);
                rb_gale.setChecked(false);
                isSleepChecked = true;
            } else if (deviceInfo.getRunModel() == 3) {
                cb_automatic.setChecked(false);
                rb_sleeping.setChecked(false);
                rb_gale.setChecked(true);
                isGaleChecked = true;
            }

            // Progress is the speed minus 20, e.g. 60% gives 40; SeekBar clamps a negative result
            // to its minimum.
            quantity_data = (int) (deviceInfo.getWindSpeed());

            quantity.setText(quantity_data + "%");
            mSeekBarSelf.setProgress(quantity_data - 20);
            sampleView.setProgress(deviceInfo.getRemainingTime());//滤芯寿命
            getIntent().getLongExtra("pm25", 0);

            // Controls are enabled only when the toggle is on and the device is not flagged
            // offline.
            if (tb_operating_status.isChecked() && deviceStatus != 0 && deviceStatus != 2) {
                setPowerOnState();
            } else {
                setPowerOffState();
            }

            // 0 hours means no auto-off is set; otherwise the text reads N followed by "小时后",
            // which the timer-close row later cuts off.
            if (deviceInfo.getOrderHours() == 0) {
                orderHours.setText(R.string.not_settting_timer);
            } else {
                orderHours.setText(
                        (new StringBuilder()).append(deviceInfo.getOrderHours()).append("小时后").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a named command with the same success and failure handling as the other command paths,
     * but it does not stop polling or clear refreshFlag before sending.
     */
    public void sendToDevice(final String command) {
        try {
            sendToDevice.ToDevice(command, subDomainId, deviceId,
                    new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg acDeviceMsg) {
                            if (!isOnPause) {
                                startTimer(); //打开启动任务
                            }
                            deviceStatus = 3;
                            handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(),
                                    3000);
                        }

                        @Override
                        public void error(ACException e) {
                            if (e.getErrorCode() == 3807) {
                                deviceStatus = 0;
                                Toast.makeText(Kj575Ga20DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                            } else {
                                ShowToast("亲，当前网络不给力哦~");
                            }
                            if (!isOnPause) {
                                startTimer();
                            }
                            handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the clicked view to a command, updates the buttons optimistically, and sends the
     * command with polling paused; views without a command, such as the buy link, only start a
     * screen.
     */
    @Override
    public void onClick(View v) {
        controlCommand = "";
        afterAutoOffCommand = "";
        try {
            switch (v.getId()) {
                // The ids map to the next brightness in the cycle rather than to the icon's own
                // level, e.g. the high icon sends CLOSE.
                case R.id.iv_high:
                    controlCommand = "LIGHT_BRIGHTNESS_CLOSE";
                    MainTabActivity.collectOperationData("app_operate", "关闭");
                    break;
                case R.id.iv_close://低亮
                    controlCommand = "LIGHT_BRIGHTNESS_LOW";
                    MainTabActivity.collectOperationData("app_operate", "低亮");
                    break;
                case R.id.iv_low:
                    controlCommand = "LIGHT_BRIGHTNESS_HIGH";
                    MainTabActivity.collectOperationData("app_operate", "高亮");
                    break;
                case R.id.rb_sleeping:
                    // A RadioButton cannot be unchecked by clicking it, so isSleepChecked, not the
                    // button's own state, decides between opening and closing sleep mode.
                    if (!isSleepChecked) {
                        rb_gale.setChecked(false);
                        rb_sleeping.setChecked(true);
                        cb_automatic.setChecked(false);
                        isSleepChecked = true;
                        isGaleChecked = false;
                        controlCommand = "OPEN_SLEEP_MODE";
                        afterAutoOffCommand = "OPEN_SLEEP_MODE";//开睡眠
                        MainTabActivity.collectOperationData("app_operate", "睡眠开");
                    } else {
                        rb_sleeping.setChecked(false);
                        isSleepChecked = false;
                        controlCommand = "CLOSE_SLEEP_MODE";
                        afterAutoOffCommand = "CLOSE_SLEEP_MODE";//关睡眠
                        MainTabActivity.collectOperationData("app_operate", "睡眠关");
                    }
                    break;
                case R.id.rb_gale:
                    if (!isGaleChecked) {
                        isSleepChecked = false;
                        isGaleChecked = true;
                        rb_sleeping.setChecked(false);
                        rb_gale.setChecked(true);
                        cb_automatic.setChecked(false);
                        controlCommand = "OPEN_STRONG_MODE";//开飓风
                        afterAutoOffCommand = "OPEN_STRONG_MODE";
                        MainTabActivity.collectOperationData("app_operate", "飓风开");
                    } else {
                        isGaleChecked = false;
                        rb_gale.setChecked(false);
                        controlCommand = "CLOSE_STRONG_MODE";//关飓风
                        afterAutoOffCommand = "CLOSE_STRONG_MODE";
                        MainTabActivity.collectOperationData("app_operate", "飓风关");
                    }
                    break;

                case R.id.cb_automatic:   //自动运行
                    // A CheckBox has already flipped its state when onClick runs, so isChecked()
                    // gives the state the user asked for.
                    if (cb_automatic.isChecked()) {
                        rb_sleeping.setChecked(false);
                        rb_gale.setChecked(false);
                        cb_automatic.setChecked(true);
                        controlCommand = "AUTO_ON";
                        MainTabActivity.collectOperationData("app_operate", "自动开");
                    } else {
                        cb_automatic.setChecked(false);
                        controlCommand = "AUTO_OFF";
                        MainTabActivity.collectOperationData("app_operate", "自动关");
                    }
                    break;
                case R.id.tb_operating_status:   //开机状态
                    // The ToggleButton has likewise already flipped, so a checked toggle means the
                    // user asked for power on.
                    if (tb_operating_status.isChecked()) {
                        controlCommand = "STATUS_POWER_ON";
                        MainTabActivity.collectOperationData("app_operate", "开机");
                    } else {
                        controlCommand = "STATUS_POWER_OFF";
                        MainTabActivity.collectOperationData("app_operate", "关机");
                        // Clearing the value on power off means getPm25Data's error path can
                        // restore the old value later.
                        Pm25Value = 0;
                    }
                    break;

                case R.id.tv_buy1:
                    Intent intent = new Intent(this, BuyFilterActivity.class);
                    intent.putExtra("subDomainId", subDomainId);
                    intent.putExtra("deviceModel", deviceModel);
                    startActivity(intent);
                    break;
            }
            if (controlCommand != "") {
                // Polling is stopped and refresh suppressed before sending, so a poll cannot undo
                // the optimistic button changes while the reply is pending.
                stopTimer();
                refreshFlag = false;
                final String sentCommand = controlCommand;
                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                    @Override
                    public void success(ACDeviceMsg deviceMsg) {
                        if (!isOnPause) {
                            startTimer(); //打开启动任务
                        }
                        deviceStatus = 3;//设备状态统一改为命令下发状态
                        // sentCommand is captured when the command is sent, so it holds the
                        // command this reply belongs to.
                        if (sentCommand.equals("STATUS_POWER_ON")) {
                            // The power controls update at once, without waiting for the next
                            // poll.
                            setPowerOnState();
                        } else if (sentCommand.equals("STATUS_POWER_OFF")) {
                            setPowerOffState();
                        }
                        if (sentCommand.equals("AUTO_OFF")) {
                            cb_automatic.setChecked(false);
                        }
                        if (sentCommand.equals("LIGHT_BRIGHTNESS_CLOSE") ||
                                sentCommand.equals("LIGHT_BRIGHTNESS_HIGH") ||
                                sentCommand.equals("LIGHT_BRIGHTNESS_LOW")) {
                            changeLightVisibleStatus(sentCommand);
                        }

                        handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(),
                                3000);
                    }

                    @Override
                    public void error(ACException e) {
                        if (e.getErrorCode() == 3807) {
                            deviceStatus = 0;
                            Toast.makeText(Kj575Ga20DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                        } else {
                            ShowToast("亲，当前网络不给力哦~");
                        }
                        if (!isOnPause) {
                            startTimer();
                        }
                        handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the device for its PM2.5 reading and decodes it from bytes 4 and 5 of the reply with
     * ProtocolCode.bytesToInt.
     */
    public void getPm25Data() {
        try {
            sendToDevice.ToDevice("NEW_PM25DATA_GET", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg deviceMsg) {
                    byte[] bytes = new byte[]{deviceMsg.getContent()[4], deviceMsg.getContent()[5]};
                    long intValue = ProtocolCode.bytesToInt(bytes);
                    Pm25Value = intValue;
                }

                @Override
                public void error(ACException e) {
                    Log.i("getPm25Data", "error");
                    // On error, a running device whose value has been cleared falls back to
                    // oldPm25Value.
                    if (deviceInfo.getRunStatus() != 0 && Pm25Value == 0) {
                        Pm25Value = oldPm25Value;
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }

    }

    //查询绑定的设备信息
    private void queryDevice() {
        // Queries one device by the deviceId in intent, leaving the four other filter lists empty,
        // and posts the result to the handler; it is called from onResume, from COMMAND_COMPLETE
        // and from the Timer thread.
        try {
            ArrayList<HashMap<String, Object>> hmlist = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("deviceId", intent.getLongExtra("deviceId", 0));
            hmlist.add(hm);
            msgHelper.queryDevice(hmlist, new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                        public void success(HashMap<String, List<DeviceInfo>> result) {
                            Log.i("queryDevice", "success");
                            if (result != null && result.get("deviceInfoList") != null
                                    && result.get("deviceInfoList").size() != 0) {
                                // Only the first entry is used; a missing or empty list keeps the
                                // previous deviceInfo, and the handler still runs its success
                                // path.
                                deviceInfo = result.get("deviceInfoList").get(0);
                            }
                            // Once polling has restarted after a command reply, each successful
                            // poll turns refresh back on.
                            if (mTimer != null) refreshFlag = true;
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS.ordinal());
                        }

                        public void error(ACException e) {
                            Log.i("queryDevice", "error");
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL.ordinal());
                        }
                    });
        } catch (Exception ex) {
            Log.v("exception", ex.getMessage());
        }
    }

    //得到新数据，重新设置界面
    private void RefreshView() {
        // Redraws only the fields that onEquals reports as changed, after first setting the power
        // state from deviceStatus and runStatus; an offline or powered-off device skips the field
        // updates.
        try {
            // onEquals returns the names of the fields that differ between the snapshot and the
            // new reply.
            ArrayList<String> changeStateList = oldDeviceInfo.onEquals(deviceInfo);
            if (deviceStatus == 0 || deviceStatus == 2) {
                setPowerOffState();
            } else {
                if (deviceInfo.getRunStatus() == 0) {
                    setPowerOffState();
                    refreshFlag = true;
                } else {
                    // setPowerOnState runs before the field updates, so its seek-bar reset comes
                    // first and a changed windSpeed below sets the final position.
                    setPowerOnState();
                    refreshFlag = true;

                    for (int i = 0; i < changeStateList.size(); i++) {
                        switch (changeStateList.get(i)) {
                            case "runModel":
                                if (deviceInfo.getRunModel() == 0) {
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(false);         //睡眠
                                    rb_gale.setChecked(false);         //飓风
                                } else if (deviceInfo.getRunModel() == 1) { //自动运行
                                    cb_automatic.setChecked(true);
                                    rb_sleeping.setChecked(false);
                                    rb_gale.setChecked(false);
                                } else if (deviceInfo.getRunModel() == 2) {
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(true);
                                    rb_gale.setChecked(false);
                                } else if (deviceInfo.getRunModel() == 3) {
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(false);
                                    rb_gale.setChecked(true);
                                }
                                break;
                            case "runStatus":
                                if (deviceInfo.getRunStatus() == 1) { //开关机
                                    tb_operating_status.setChecked(true);
                                } else {
                                    tb_operating_status.setChecked(false);
                                }
                                break;
                            case "windSpeed":
                                //set windspeed
                                mSeekBarSelf.setProgress((int) deviceInfo.getWindSpeed() - 20);
                                quantity.setText(quantity_data + "%");
                                break;
                            case "indicatorLight": //背景灯
                                if (deviceInfo.getIndicatorLight() == 0) {
                                    lightClose.setVisibility(View.VISIBLE);
                                    lightLow.setVisibility(View.GONE);
                                    lightHigh.setVisibility(View.GONE);
                                    lightStatus.setText("背景灯");
                                } else if (deviceInfo.getIndicatorLight() == 1) {
                                    lightLow.setVisibility(View.VISIBLE);
                                    lightHigh.setVisibility(View.GONE);
                                    lightClose.setVisibility(View.GONE);
                                    lightStatus.setText("低亮");
                                } else {
                                    lightHigh.setVisibility(View.VISIBLE);
                                    lightClose.setVisibility(View.GONE);
                                    lightLow.setVisibility(View.GONE);
                                    lightStatus.setText("高亮");
                                }
                                break;
                            case "remainingTime":
                                // A remaining time of 0 is shown as "--" rather than as a number.
                                if (deviceInfo.getRemainingTime() == 0) {
                                    sampleView.setProgress(deviceInfo.getRemainingTime(), "--");
                                } else {
                                    sampleView.setProgress(deviceInfo.getRemainingTime());
                                }
                                break;

                            case "orderHours":
                                if (deviceInfo.getOrderHours() == 0) {
                                    orderHours.setText(R.string.not_settting_timer);
                                } else {
                                    orderHours.setText(
                                            (new StringBuilder()).append(deviceInfo.getOrderHours()).append("小时后").toString());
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

    /**
     * Stops polling before marking the screen paused; replies still in flight see isOnPause and do
     * not restart the timer.
     */
    @Override
    public void onPause() {
        stopTimer();
        isOnPause = true;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is checked; 200 closes this screen as well.
        if (resultCode == 200) {
            finish();
        }
    }

    /**
     * True only when min ≤ current ≤ max, e.g. (5, 1, 10): max(1,5)=5 and min(5,10)=5, so true;
     * (12, 1, 10) gives 12 against 10, so false; when min > max it is always false.
     */
    public static boolean rangeInDefined(int current, int min, int max) {
        return Math.max(min, current) == Math.min(current, max);
    }

    /**
     * Creates whichever of the timer and the task is missing, but schedules only when both were
     * missing on entry; if only one existed, nothing new is scheduled.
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
                    public void run() {
                        Log.i("startTimer", "count: " + String.valueOf(count));
                        // Runs on the Timer's background thread; queryDevice only starts an async
                        // request, and its result reaches the handler on the main thread.
                        queryDevice();
                        do {
                            try {//如果isPause为true则进入无限循环中，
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
            if (isTimerNull && (mTimer != null) && (mTimerTask != null)) {
                // The first poll comes 3 s after the start and then one every 3 s, with each delay
                // counted from the end of the previous run.
                mTimer.schedule(mTimerTask, 3000, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A cancelled Timer cannot take new tasks, so both references are set to null and startTimer
     * builds fresh ones.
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
            e.printStackTrace();
        }
    }


    /**
     * Measures every row with an unspecified size and sums the heights plus the dividers, e.g. 3
     * rows of 120 px with a 2 px divider give 364 px.
     */
    private void setPullLvHeight(ListView pullLv, ListAdapter adapter) {
        try {
            int totalHeight = 0;
            for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, pullLv);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = pullLv.getLayoutParams();
            params.height = totalHeight + (pullLv.getDividerHeight() * Math.max(0, pullLv.getCount() - 1));
            pullLv.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Powered-off look: mode and speed controls are cleared and disabled, the light shows off, and
     * no auto-off time is shown.
     */
    private void setPowerOffState() {
        tb_operating_status.setChecked(false);   //开机状设置关
        cb_automatic.setEnabled(false);  //自动运行
        cb_automatic.setChecked(false);         //清除选中
        rb_sleeping.setChecked(false);         //睡眠
        rb_sleeping.setEnabled(false);         //睡眠
        rb_gale.setChecked(false);         //飓风
        rb_gale.setEnabled(false);         //飓风
        mSeekBarSelf.setEnabled(false);
        mSeekBarSelf.setProgress(0);
        quantity.setText("0%");
        lightHigh.setVisibility(View.GONE);
        lightLow.setVisibility(View.GONE);
        lightClose.setVisibility(View.VISIBLE);
        lightStatus.setText("背景灯");
        lightClose.setEnabled(false);
        closeTimerRl.setEnabled(false);
        orderHours.setText(R.string.not_settting_timer);
        // The filter gauge is blanked only when the device is offline; a device that is merely
        // powered off keeps its filter reading.
        if (deviceStatus == 0 || deviceStatus == 2) {
            sampleView.setProgress(0.0f, "--");
        }
    }


    /**
     * Enables the controls; apart from the toggle itself, it does not set what they show.
     */
    private void setPowerOnState() {
        tb_operating_status.setChecked(true);
        cb_automatic.setEnabled(true);  //自动运行
        mSeekBarSelf.setEnabled(true);
        // After the first full render the bar is sent to -20, which SeekBar clamps to its minimum;
        // the first render keeps the position setView gave it.
        if (!isInitView) {
            mSeekBarSelf.setProgress(-20);
        }
        lightClose.setEnabled(true);
        rb_sleeping.setEnabled(true);         //睡眠
        rb_gale.setEnabled(true);         //飓风
        closeTimerRl.setEnabled(true);
    }

    /**
     * Any command other than HIGH or CLOSE shows the low icon and label.
     */
    private void changeLightVisibleStatus(String controlCommand) {
        if (controlCommand == "LIGHT_BRIGHTNESS_HIGH") {
            lightHigh.setVisibility(View.VISIBLE);
            lightClose.setVisibility(View.GONE);
            lightLow.setVisibility(View.GONE);
            lightStatus.setText("高亮");
        } else if (controlCommand == "LIGHT_BRIGHTNESS_CLOSE") {
            lightClose.setVisibility(View.VISIBLE);
            lightLow.setVisibility(View.GONE);
            lightHigh.setVisibility(View.GONE);
            lightStatus.setText("背景灯");
        } else {
            lightLow.setVisibility(View.VISIBLE);
            lightHigh.setVisibility(View.GONE);
            lightClose.setVisibility(View.GONE);
            lightStatus.setText("低亮");
        }
    }

    /**
     * Resends windSpeedByteArray, which is set only when a slider drag ends.
     */
    private void windSpeedCommandAfterAutoOff() {
        try {
            sendToDevice.toDeviceKJ525Ga20("WIND_SPEED",
                    subDomainId, deviceId,
                    windSpeedByteArray, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg acDeviceMsg) {
                            if (!isOnPause) {
                                startTimer(); //打开启动任务
                            }
                            deviceStatus = 3;
                            handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(),
                                    3000);
                        }

                        @Override
                        public void error(ACException e) {
                            if (e.getErrorCode() == 3807) {
                                deviceStatus = 0;
                                Toast.makeText(Kj575Ga20DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                            } else {
                                ShowToast("亲，当前网络不给力哦~");
                            }
                            if (!isOnPause) {
                                startTimer();
                            }
                            handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends afterAutoOffCommand, which only the sleep and gale clicks set; each onClick clears it
     * at the start.
     */
    private void autoOffAfterCommand() {
        try {
            sendToDevice.ToDevice(afterAutoOffCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg deviceMsg) {
                    if (!isOnPause) {
                        startTimer(); //打开启动任务
                    }
                    deviceStatus = 3;//设备状态统一改为命令下发状态
                    handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(),
                            3000);
                }

                @Override
                public void error(ACException e) {
                    if (e.getErrorCode() == 3807) {
                        deviceStatus = 0;
                        Toast.makeText(Kj575Ga20DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                    } else {
                        ShowToast("亲，当前网络不给力哦~");
                    }
                    if (!isOnPause) {
                        startTimer();
                    }
                    handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //设置返回事件
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // Only the left button, which closes the screen, is handled here; the right button is
        // passed over in this method.
        switch (titleBar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each constant's ordinal is what travels in msg.what, and the handler decodes it with
     * values(), so the order of the constants sets the message numbers.
     */
    private enum handler_key {
        GETEVICEINFO_SUCCESS,
        GETEVICEINFO_FAIL,
        REFRESH,
        PROCESSCHANG,
        SET_STATE_BY_POWER,
        COMMAND_COMPLETE,
        COMMAND_FAILED,
        WIND_SPEED_AFTER_AUTO_OFF,
        AUTO_OFF_SUCCESS,
        DEVICE_UNBIND_SUCCESS
    }


    // 重置滤芯
    private void resetFilter() {
        // Builds its own SendToDevice and does not touch polling or refreshFlag, so the filter
        // gauge changes only when a later poll reports it.
        sendToDevice = new SendToDevice();
        try {
            sendToDevice.ToDevice("RESET_FILTER", subDomainId, deviceId,
                    new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg acDeviceMsg) {
                            Log.i("reset filter", "success");
                            Toast.makeText(Kj575Ga20DeviceControlActivity.this, "滤芯重置成功", Toast.LENGTH_SHORT).show();
                            // Usage statistics are recorded only after a successful reset.
                            MainTabActivity.collectOperationData("app_operate", "重置滤芯");
                        }

                        @Override
                        public void error(ACException e) {
                            Log.i("reset filter", "error");
                            if (e.getErrorCode() == 3807) {
                                Toast.makeText(Kj575Ga20DeviceControlActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Kj575Ga20DeviceControlActivity.this, "滤芯重置失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception ex) {
            Log.v("exception", ex.getMessage());
        }

    }

    /**
     * Loads the device's users and takes the first one with user type 1 as the admin; if none has
     * that type, adminId keeps its earlier value.
     */
    private void getAdminUserId(long deviceId) {
        try {
            ACBindMgr bindMgr = AC.bindMgr();
            // Starts as an empty list, so the unbind loop still works if it runs before the reply
            // arrives.
            deviceUserList = new ArrayList<>();
            String subDomain = "yadu";
            bindMgr.listUsers(subDomain, deviceId, new PayloadCallback<List<ACDeviceUser>>() {
                @Override
                public void success(List<ACDeviceUser> payload) {
                    Log.i("get admin user id", "success");
                    // The reply replaces the list, and DEVICE_UNBIND_SUCCESS later uses it to
                    // remove every user's binding record.
                    deviceUserList = payload;
                    for (ACDeviceUser dp : deviceUserList) {
                        if (dp.getUserType() == 1) {
                            adminId = dp.getUserId();
                            break;
                        }
                    }
                }

                @Override
                public void error(ACException e) {
                    Log.i("get admin user id", e.getMessage());
                }
            });
        } catch (Exception ex) {

        }

    }
}
