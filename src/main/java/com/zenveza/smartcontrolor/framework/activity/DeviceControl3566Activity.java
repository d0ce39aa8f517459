/*
 * Drives a single connected device's control screen: it reads the device identity from the
 * launching intent, then keeps the toggles, mode buttons, wind-speed slider and sensor readouts in
 * line with what the cloud reports, and sends the user's changes back as named commands through
 * SendToDevice. The refresh chain runs getDeviceOnlineStatus, then queryDevice, then the handler,
 * which draws the full view on the first load or a field-by-field diff later, and then
 * getPm25Data. A java.util.Timer repeats the online check every three seconds while the screen is
 * visible. Sending a command pauses that polling and counts it in controlCount until a delayed
 * completion message lets a fresh query run. The same screen also lists, toggles and deletes
 * scheduled timer tasks and offers a side menu to rename, move, share, delete or re-network the
 * device.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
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
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACDeviceUser;
import com.bradalin.service.ACException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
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
import com.zenveza.smartcontrolor.framework.view.ProcessView;
import com.zenveza.smartcontrolor.framework.view.TextMoveLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 3566
 */
public class DeviceControl3566Activity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the floating percentage label created in initView; the label is only attached once
     * onGlobalLayout knows the slider's width.
     */
    private TextMoveLayout textMoveLayout;// 控制百分比滚动
    private DeviceInfo deviceInfo;
    /**
     * Baseline for RefreshView's diff: the handler assigns it the current deviceInfo after each
     * successful query, and the next query's result is compared against it with onEquals.
     */
    private DeviceInfo oldDeviceInfo;
    private Intent intent;
    /**
     * Current wind speed as a percentage. onProgressChanged sets it to slider progress plus 8
     * while the device is online and powered on, and to 0 otherwise; getWindSpeed maps it to the
     * level command.
     */
    private int quantity_data;
    private TextView tv_water_status, tv_filter,
            tv_hum_value, tv_temp_value;
    private ToggleButton tb_operating_status, tb_light_status, tb_sounds_status, tb_humify, tbBabyLock;
    private RadioButton rb_smoke, rb_sleeping, rb_meeting;
    private CheckBox cb_automatic;
    private RelativeLayout rl_timer_add;
    private ListView listview;
    private ProgressBar pb_progressbar;
    View headerView;
    private LinearLayout pm25ll;
    private SeekBar mSeekBarSelf;
    View seekbarView;
    private int seekbarWidth;
    TextView windSpeedValueText;
    private ViewGroup.LayoutParams layoutParams;
    private ProcessView processview;
    // 侧边弹出菜单
    DrawPopMenu popMenu;
    private ACMsgHelper msgHelper = new ACMsgHelper();
    private SendToDevice sendToDevice = new SendToDevice();
    private long deviceId; // 设备Id
    private long subDomainId; // 设备所在域id
    private long adminId; // 管理员Id
    private MyTimerAdapter listItemAdapter; // 定时列表
    /**
     * Static, so a single polling timer is shared across instances of this screen; startTimer
     * creates it, stopTimer cancels and nulls it, and the handler treats null as meaning the first
     * load has not drawn the view yet.
     */
    private static Timer mTimer = null;
    public static String s;
    private TimerTask mTimerTask = null;
    private ImageView tv_buy, tv_reset;
    /**
     * True only when both the timer and its task were null on entry to startTimer; it gates the
     * schedule call, because java.util.Timer throws IllegalStateException if an already scheduled
     * task is scheduled again.
     */
    private boolean isTimerNull;
    /**
     * Ticks completed by the polling task since the last stopTimer; it is only written to the log.
     */
    private int count; // 定时器刷新次数
    /**
     * Message codes for the handler; senders pass ordinal() as msg.what and handleMessage maps it
     * back with values(), so both ends stay consistent as long as they use the ordinal rather than
     * a hard-coded int.
     */
    private enum handler_key {
        GETEVICEINFO_SUCCESS,
        GETEVICEINFO_FAIL, // 获取设备信息失败
        REFRESH,
        PROCESSCHANG, // 风速进度变化
        SET_STATE_BY_POWER,
        COMMAND_COMPLETE, // 指令执行完成
        COMMAND_FAILED, // 指令执行失败
        DEVICE_UNBIND_SUCCESS, // 设备解绑成功
    }
    /**
     * Name of the command to send, shared by onClick and the slider listener; both reset it to ""
     * first, and a value still "" after the switch means nothing is sent.
     */
    private String controlCommand = ""; // 所有的控制指令
    private ACTimerManager timerMng;
    private List<ACDeviceUser> deviceUserList;
    private int deviceModel;
    /**
     * Number of commands sent but not yet settled. Each send adds one, each COMMAND_COMPLETE or
     * COMMAND_FAILED message removes one, and only a return to zero re-enables refresh. onResume
     * resets it to 0.
     */
    private int controlCount;
    /**
     * Read by the handler before it calls RefreshView. Sending a command clears it. It is set
     * again when controlCount returns to zero, by every successful queryDevice, and by RefreshView
     * while the device is on; RefreshView clears it when the device reports it is off.
     */
    private boolean refreshFlag;
    /**
     * Besides 3 and 0, the value 2 from the intent is also treated as offline everywhere it is
     * checked. The value is updated by the online check and by command callbacks.
     */
    private long deviceStatus; // 设备状态 3：在线 0：不在线
    private long Pm25Value = 0;
    private long oldPm25Value = 0;
    private String physicalDeviceId = "";
    private String deviceName = "";

    /**
     * These three flags mirror which mode radio button is selected, so onClick can ignore a tap on
     * the mode that is already active instead of resending it.
     */
    private boolean isSleepChecked = false;
    private boolean isMeetChecked = false;
    private boolean isSmokeChecked = false;
    /**
     * While true, each polling tick keeps its timer thread sleeping in one-second steps before
     * counting the tick.
     */
    private boolean isPause;
    /**
     * Set in onPause and cleared in onResume; command callbacks check it so a reply that arrives
     * after the screen has paused does not restart polling.
     */
    private boolean isOnPause = false;

    /**
     * Colours the status bar by PM2.5 band in getPm25Data; initView's initial colour goes through
     * the separately named tintManager instead.
     */
    private SystemBarTintManager tintManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // setContentView must run before initView, which looks up every widget, and initView
            // must run before initEvents, which uses seekbarView, popMenu and headerView.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_device_control_3566);
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);
            oldDeviceInfo = new DeviceInfo();
            // Missing numeric extras default to 0, so a device id of 0 is what later cloud calls
            // receive; missing string extras leave physicalDeviceId and deviceName null.
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            deviceModel = getIntent().getIntExtra("deviceModel", 0);
            // These readings are shown by setView until the first getPm25Data reply replaces them.
            initPm25 = getIntent().getLongExtra("pm25", 0);
            initTemp = getIntent().getFloatExtra("temp", 0);
            initHumi = getIntent().getLongExtra("humi", 0);
            // The name goes into the shared cache because the title, the rename screen and the
            // move screen all read it from there.
            ConstantCache.deviceName = deviceName;
            deviceInfo = new DeviceInfo();
            tintManger = new SystemBarTintManager(this);
            tintManger.setStatusBarTintEnabled(true);
            initView();
            initEvents();
            timerMng = new ACTimerManager();
            // Status 0 and 2 are both treated as offline here, as in setPowerOffState, setView and
            // RefreshView.
            if (deviceStatus == 0 || deviceStatus == 2) {
                Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure during setup is only printed, so the activity stays open with whatever
            // was initialised before the exception.
            e.printStackTrace();
        }
    }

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
            seekbarView = findViewById(R.id.view_seekbar);
            // The label is created in code rather than inflated; initEvents adds it to
            // textMoveLayout once the slider's width is known, and onProgressChanged moves it
            // horizontally.
            windSpeedValueText = new TextView(this);
            windSpeedValueText.setTextColor(getResources().getColor(R.color.text_color));
            windSpeedValueText.setTextSize(10);
            windSpeedValueText.setText(0 + "%");
            tv_reset = (ImageView) findViewById(R.id.tv_reset_3566);
            tv_reset.setOnClickListener(this);
            tv_buy = (ImageView) findViewById(R.id.tv_buy_3566);
            tv_buy.setOnClickListener(this);
            popMenu = new DrawPopMenu(this);
            tb_operating_status = (ToggleButton) findViewById(R.id.tb_operating_status);
            tb_operating_status.setOnClickListener(this);

            tb_light_status = (ToggleButton) findViewById(R.id.tb_light_status);
            tb_light_status.setOnClickListener(this);

            tb_sounds_status = (ToggleButton) findViewById(R.id.tb_sounds_status);
            tb_sounds_status.setOnClickListener(this);

            rb_sleeping = (RadioButton) findViewById(R.id.rb_sleeping);
            rb_sleeping.setOnClickListener(this);

            rb_meeting = (RadioButton) findViewById(R.id.rb_meeting);
            rb_meeting.setOnClickListener(this);

            rb_smoke = (RadioButton) findViewById(R.id.rb_smoke);
            rb_smoke.setOnClickListener(this);

            // Its click listener is attached in initEvents rather than here.
            cb_automatic = (CheckBox) findViewById(R.id.cb_smart);

            rl_timer_add = (RelativeLayout) findViewById(R.id.control_rl_timer_add);
            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            headerView.setBackgroundResource(R.color.title_bg);
            pm25ll.setBackgroundResource(R.drawable.blue_bg);
            tbBabyLock = (ToggleButton) findViewById(R.id.tb_baby_lock);
            tbBabyLock.setOnClickListener(this);
            tv_filter = (TextView) findViewById(R.id.tv_filter);
            processview = (ProcessView) findViewById(R.id.processview);
            processview.setActivity(this);
            // Set to 51 for the online layout; setPowerOffState switches it to 50 when the device
            // is offline.
            processview.setDevice(51);
            processview.setMax(200);
            tv_temp_value = (TextView) findViewById(R.id.tv_temp_value);
            tv_hum_value = (TextView) findViewById(R.id.tv_hum_value);
            tv_water_status = (TextView) findViewById(R.id.tv_water_status);
            tb_humify = (ToggleButton) findViewById(R.id.tb_humify);
            tb_humify.setOnClickListener(this);
            pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initEvents() {
        // All later touch handling relies on these listeners, so this must run after initView.
        try {
            // seekbarView宽度
            seekbarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the block run once; on every later layout
                    // pass it would call addView again for a label that already has a parent,
                    // which throws IllegalStateException.
                    seekbarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // For example, a 700 px view gives 668 px, the width used for the label's
                    // layout parameters and its right edge.
                    seekbarWidth = seekbarView.getWidth() - 32;
                    System.out.println("seekbarView width:" + seekbarWidth);
                    // seekbar
                    layoutParams = new ViewGroup.LayoutParams(seekbarWidth, 50);
                    textMoveLayout.addView(windSpeedValueText, layoutParams);
                    windSpeedValueText.layout(0, 3, seekbarWidth, 80);
                    // Pixels the label moves per unit of slider progress; with 668 px, 668/100 ×
                    // 0.95 = 6.346, so progress 32 puts the label at about x = 203.
                    moveStep = (float) ((seekbarWidth / 100f) * 0.95);
                }
            });
            cb_automatic.setOnClickListener(this);
            // Opens the editor in create mode for this device; when the editor closes, onResume
            // reloads the list, so the new task appears.
            rl_timer_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceControl3566Activity.this, AddOrderActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isNew", true);
                    intent.putExtra("subDomainId", subDomainId);
                    DeviceControl3566Activity.this.startActivity(intent);
                }
            });
            headerView.setBackgroundResource(R.color.title_bg);
            popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {
                // Positions 0 to 3 are handled explicitly and any other position opens the Wi-Fi
                // reset screen. The first three need the current user to be the admin, whose id
                // getAdminUserId loads asynchronously on each resume; until that reply arrives,
                // adminId keeps its previous value, which is 0 on first open.
                @Override
                public void popMenuClick(int position) {
                    Intent intent = new Intent();
                    if (position == 0) {// 修改设备名称
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControl3566Activity.this, ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            DeviceControl3566Activity.this.startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControl3566Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (position == 1) { // 迁移到别的房间
                        if (MainApplication.mUser.getUserId() == adminId) {
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(DeviceControl3566Activity.this, ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName", ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            DeviceControl3566Activity.this.startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControl3566Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (position == 2) {
                        /** 共享给别人 **/
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControl3566Activity.this, ShareToActivity.class);

                            intent.putExtra("deviceId", deviceId);
                            DeviceControl3566Activity.this.startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControl3566Activity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (position == 3) {
                        // 删除设备
                        new AlertDialogUserDifine(DeviceControl3566Activity.this).builder()
                                .setMsg("是否删除当前设备？")
                                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popMenu.closePopMenu();
                                    }
                                })
                                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The numeric sub-domain is cast to int and turned into a
                                        // domain name by SendToDevice.getSubDomain before the
                                        // unbind call.
                                        AC.bindMgr().unbindDevice(SendToDevice.getSubDomain((int) subDomainId), deviceId, new VoidCallback() {

                                            @Override
                                            public void success() {
                                                Toast.makeText(DeviceControl3566Activity.this, "设备删除成功",
                                                        Toast.LENGTH_SHORT).show();
                                                // The admin path goes through the handler so the
                                                // server-side records for every bound user are
                                                // deleted before the screen closes; other users
                                                // close at once.
                                                if (MainApplication.mUser.getUserId() == adminId) {
                                                    handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
                                                } else {
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void error(ACException exception) {
                                                Toast.makeText(DeviceControl3566Activity.this, "设备删除失败，请重试",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }).show();
                    } else {
                        // The extra key here is "subdomainId" in lower case, unlike the
                        // "subDomainId" used for the other screens.
                        intent.setClass(DeviceControl3566Activity.this, ResetWifiPasswordActivity.class);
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
            // Every resume restarts the refresh chain: the online check leads to queryDevice and
            // then to the handler, which starts polling again. Resetting controlCount discards any
            // count left over from commands sent before the pause.
            super.onResume();
            popMenu.closePopMenu();
            // queryDevice reads the device id from this intent, so it must be assigned before the
            // online check's callback can fire.
            intent = getIntent();
            isOnPause = false;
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
     * 根据id删除指定定时
     *
     * @param taskId
     */
    private void delOrderData(long taskId) {
        // A successful delete reloads the whole list, so the row disappears. A failure is only
        // logged and the row stays.
        timerMng.deleteTask(deviceId, taskId, new VoidCallback() {
            @Override
            public void success() {
                Log.i("delete order", "success");
                getOrderList();
            }

            @Override
            public void error(ACException exception) {
                Log.i("delete order", "error");
            }
        });
    }

    /**
     * 查询定时列表
     */
    private void getOrderList() {
        try {
            // Each successful query rebuilds the adapter and its two listeners from scratch; a
            // failure leaves the previous list on screen.
            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void success(List<TimerTaskInfo> orderList) {
                    Log.i("queryOrderData", "success");
                    // 展示定时列表
                    ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
                    for (Iterator<TimerTaskInfo> iter = orderList.iterator(); iter.hasNext(); ) {
                        TimerTaskInfo order = iter.next();
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sw", order.getStatus());
                        map.put("txt_modle", order.getTimerName());
                        // Takes characters 11–12 and 14–15, the hour and minute of a "yyyy-MM-dd
                        // HH:mm…" string, joined with a colon; a shorter string throws
                        // StringIndexOutOfBoundsException.
                        String timepoint = order.getTimePoint().substring(11, 13) + ":"
                                + order.getTimePoint().substring(14, 16);
                        String orderDescription = order.getDescription();
                        // The description follows the time directly, with no separator.
                        map.put("txt_time", timepoint + orderDescription);
                        // A task that runs only once shows no repeat text; any other cycle value
                        // is turned into readable text by StringUtils.getTimerCycleStr.
                        if (order.getTimeCycle().equals("once")) {
                            map.put("txt_repeat", "");
                        } else {
                            map.put("txt_repeat", StringUtils.getTimerCycleStr(order.getTimeCycle()));
                        }
                        // The raw cycle, the task id and the description are kept in the map even
                        // though the adapter binds only five keys, because the row listeners read
                        // them back by position.
                        map.put("repeat_num_list", order.getTimeCycle());
                        map.put("img_del", order.getDelImg());
                        map.put("orderId", order.getTaskId());
                        map.put("description", order.getDescription());
                        listItems.add(map);
                    }
                    // The from-keys and to-ids arrays match pairwise: "sw" binds to R.id.sw,
                    // "txt_modle" to R.id.txt_modle, and so on.
                    listItemAdapter = new MyTimerAdapter(DeviceControl3566Activity.this.getApplicationContext(), listItems,
                            R.layout.list_time_item, new String[]{"sw", "txt_modle", "txt_time", "txt_repeat",
                            "img_del"}, new int[]{R.id.sw, R.id.txt_modle, R.id.txt_time, R.id.txt_repeat,
                            R.id.img_del}, DeviceControl3566Activity.this, subDomainId);
                    listview.setAdapter(listItemAdapter);
                    // Must follow setAdapter, since setPullLvHeight measures rows through the
                    // adapter and uses the list's item count for the dividers.
                    setPullLvHeight(listview, listItemAdapter);
                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                        @Override
                        public void deleteOrder(final long taskId) {
                            try {
                                // The task is deleted only if the user confirms; the cancel button
                                // does nothing.
                                new AlertDialogUserDifine(
                                        DeviceControl3566Activity.this)
                                        .builder()
                                        .setMsg("是否删除定时？").setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delOrderData(taskId);
                                    }
                                })
                                        .setNegativeButton("取消", new View.OnClickListener() {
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
                            // The task id is read back from the row's map, stored under "orderId"
                            // when the list was built.
                            long taskId = Long.valueOf(listItemAdapter.getListItems().get(
                                    position).get("orderId").toString());
                            updateOrderStatus(taskId, status);
                        }

                    });
                }

                @Override
                public void error(ACException exception) {
                    Log.i("queryOrderData", "error");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateOrderStatus(long taskId, long status) {
        // A status of 0 closes the task and any other value opens it. Either way the result is
        // only shown as a toast and the list is not reloaded.
        try {
            if (status == 0) {
                timerMng.closeTask(deviceId, taskId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("close timer", "success");
                        Toast.makeText(DeviceControl3566Activity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException exception) {
                        Log.i("close timer", "error");
                        Toast.makeText(DeviceControl3566Activity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                timerMng.openTask(deviceId, taskId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("open timer", "success");
                        Toast.makeText(DeviceControl3566Activity.this, "定时已开启", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void error(ACException exception) {
                        Log.i("open timer", "error");
                        Toast.makeText(DeviceControl3566Activity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the device query fails. The slider is first set to 8, which fires
     * onProgressChanged; setPowerOffState then sets it back to 0 and disables every control.
     */
    public void InitShowViews() {
        // 运行状态
        tb_operating_status.setChecked(false);
        // 指示灯、提示音状态
        tb_light_status.setChecked(false);
        tb_sounds_status.setChecked(false);
        // 模式状态
        cb_automatic.setChecked(false);
        rb_sleeping.setChecked(false);
        rb_meeting.setChecked(false);
        rb_smoke.setChecked(false);
        // 风速状态
        mSeekBarSelf.setProgress(8);
        setPowerOffState();
    }

    /**
     * Draws every control from deviceInfo in one pass. The handler calls it on the first load,
     * while polling is not yet running; later loads go through RefreshView, which only touches
     * changed fields.
     */
    public void setView() {
        try {
            // 设备运行状态
            if (deviceInfo.getRunStatus() == 1) { // 开机
                tb_operating_status.setChecked(true);
            } else { // 关机
                tb_operating_status.setChecked(false);
            }
            // 指示灯
            if (deviceInfo.getIndicatorLight() == 1)
            {
                tb_light_status.setChecked(true);
            } else {
                tb_light_status.setChecked(false);
            }
            // 提示音
            if (deviceInfo.getWarningTone() == 1)
            {
                tb_sounds_status.setChecked(true);
            } else {
                tb_sounds_status.setChecked(false);
            }
            // 风速
            quantity_data = (int) deviceInfo.getWindSpeed();
            windSpeedValueText.setText(quantity_data + "%");
            // The slider stores percentage minus 8: a wind speed of 40 gives progress 32, and
            // onProgressChanged adds the 8 back.
            mSeekBarSelf.setProgress(quantity_data - 8);
            // 模式选择
            if (deviceInfo.getRunModel() == 0) {

                rb_sleeping.setChecked(false);
                rb_meeting.setChecked(false);
                rb_smoke.setChecked(false);
                cb_automatic.setChecked(false);
                isSleepChecked = false;
                isMeetChecked = false;
                isSmokeChecked = false;
            } else if (deviceInfo.getRunModel() == 1) { // 全自动
                cb_automatic.setChecked(true);
                rb_sleeping.setChecked(false);
                rb_meeting.setChecked(false);
                rb_smoke.setChecked(false);
                isSleepChecked = false;
                isMeetChecked = false;
                isSmokeChecked = false;
            } else if (deviceInfo.getRunModel() == 2) { // 睡眠
                cb_automatic.setChecked(false);
                rb_sleeping.setChecked(true);
                rb_meeting.setChecked(false);
                rb_smoke.setChecked(false);
                isSleepChecked = true;
                isMeetChecked = false;
                isSmokeChecked = false;
            } else if (deviceInfo.getRunModel() == 3) {// 开会
                cb_automatic.setChecked(false);
                rb_sleeping.setChecked(false);
                rb_meeting.setChecked(true);
                rb_smoke.setChecked(false);
                isSleepChecked = false;
                isMeetChecked = true;
                isSmokeChecked = false;
            } else if (deviceInfo.getRunModel() == 4) {// 吸烟模式
                cb_automatic.setChecked(false);
                rb_sleeping.setChecked(false);
                rb_meeting.setChecked(false);
                rb_smoke.setChecked(true);
                isSleepChecked = false;
                isMeetChecked = false;
                isSmokeChecked = true;
            }
            // The baby-lock toggle follows the airQuantity field: 0 shows it off and any other
            // value shows it on.
            if (deviceInfo.getAirQuantity() == 0) {
                tbBabyLock.setChecked(false);
            } else {
                tbBabyLock.setChecked(true);
            }
            // 加湿
            if (deviceInfo.getHumidifyStatus() == 1) {
                tb_humify.setChecked(true);
            } else {
                tb_humify.setChecked(false);
            }
            tv_filter.setText("滤芯剩余时间" + deviceInfo.getRemainingTime() + "%");
            pb_progressbar.setProgress((int) (deviceInfo.getRemainingTime()));
            // These intent values stay on screen only until the first getPm25Data reply overwrites
            // them.
            processview.setProgress(initPm25);
            tv_hum_value.setText(initHumi + "%RH");
            tv_temp_value.setText(initTemp + "℃");
            // Controls are enabled only when the device reports it is running and is online;
            // otherwise setPowerOffState clears and disables them.
            if (tb_operating_status.isChecked() && deviceStatus != 0 && deviceStatus != 2)
                setPowerOnState();
            else {
                setPowerOffState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下发控制指令
     */
    @Override
    public void onClick(View view) {
        // Cleared first so that taps that produce no command, such as buy, filter reset or
        // re-tapping the active mode, skip the send block below.
        controlCommand = "";
        try {
            switch (view.getId()) {
                case R.id.cb_smart: { // 智能模式
                    isSleepChecked = false;
                    isMeetChecked = false;
                    isSmokeChecked = false;
                    // The checkbox has already toggled itself when onClick runs. Checked means the
                    // user just turned smart mode on; unchecked means it was already on, so it is
                    // re-checked and the user is told.
                    if (cb_automatic.isChecked()) {
                        rb_sleeping.setChecked(false);
                        rb_meeting.setChecked(false);
                        rb_smoke.setChecked(false);
                        controlCommand = "SMART_MODE_3566";
                        MainTabActivity.collectOperationData("app_operate", "全智能");
                    } else {
                        cb_automatic.setChecked(true);
                        AppUtils.showToast(this, "已是全智能模式");
                    }
                    break;
                }
                case R.id.rb_meeting: { // 会议模式
                    // Only a change of mode sends a command; tapping the radio button that is
                    // already selected does nothing.
                    if (isMeetChecked == false) {
                        isSleepChecked = false;
                        isMeetChecked = true;
                        isSmokeChecked = false;
                        rb_sleeping.setChecked(false);
                        rb_smoke.setChecked(false);
                        cb_automatic.setChecked(false);
                        controlCommand = "MEETTING_MODE_3566";
                        MainTabActivity.collectOperationData("app_operate", "会议");
                    }
                    break;
                }
                case R.id.rb_sleeping: { // 睡眠模式
                    if (isSleepChecked == false) {
                        isSleepChecked = true;
                        isMeetChecked = false;
                        isSmokeChecked = false;
                        rb_meeting.setChecked(false);
                        rb_smoke.setChecked(false);
                        cb_automatic.setChecked(false);
                        controlCommand = "SLEEP_MODE_3566";
                        MainTabActivity.collectOperationData("app_operate", "睡眠");
                    }
                    break;
                }
                case R.id.rb_smoke: { // 抽烟模式
                    if (isSmokeChecked == false) {
                        isSleepChecked = false;
                        isMeetChecked = false;
                        isSmokeChecked = true;
                        rb_sleeping.setChecked(false);
                        rb_meeting.setChecked(false);
                        cb_automatic.setChecked(false);
                        controlCommand = "SMOKE_MODE_3566";
                        MainTabActivity.collectOperationData("app_operate", "吸烟");
                    }
                    break;
                }
                case R.id.tb_baby_lock:
                    if (tbBabyLock.isChecked()) {
                        controlCommand = "BABY_LOCK_ON_3566";
                        MainTabActivity.collectOperationData("app_operate", "童锁开");
                    } else {
                        controlCommand = "BABY_LOCK_OFF_3566";
                        MainTabActivity.collectOperationData("app_operate", "童锁关");
                    }
                    break;
                case R.id.tb_humify:
                    if (tb_humify.isChecked()) {
                        controlCommand = "HUMIDITY_ON_3566";
                        MainTabActivity.collectOperationData("app_operate", "加湿开");
                    } else {
                        controlCommand = "HUMIDITY_OFF_3566";
                        MainTabActivity.collectOperationData("app_operate", "加湿关");
                    }
                    break;
                case R.id.tb_light_status: { // 指示灯
                    if (tb_light_status.isChecked()) {
                        controlCommand = "INDICATORLIGHT_ON_3566";
                        MainTabActivity.collectOperationData("app_operate", "指示灯开");
                    } else {
                        controlCommand = "INDICATORLIGHT_OFF_3566";
                        MainTabActivity.collectOperationData("app_operate", "指示灯关");
                    }
                    break;
                }
                case R.id.tb_operating_status: { // 运行状态
                    // The power controls switch immediately, before the device confirms; a failed
                    // command is corrected by a later refresh.
                    if (tb_operating_status.isChecked()) {
                        controlCommand = "POWER_ON_3566";
                        setPowerOnState();
                        MainTabActivity.collectOperationData("app_operate", "开机");
                    } else {
                        controlCommand = "POWER_OFF_3566";
                        setPowerOffState();
                        // Turning the device off resets the stored PM2.5 reading.
                        Pm25Value = 0;
                        MainTabActivity.collectOperationData("app_operate", "关机");
                    }
                    break;
                }
                case R.id.tb_sounds_status: { // 提示音
                    if (tb_sounds_status.isChecked()) {
                        controlCommand = "WARNING_BEE_OPEN_3566";
                        MainTabActivity.collectOperationData("app_operate", "提示音开");
                    } else {
                        controlCommand = "WARNING_BEE_CLOSE_3566";
                        MainTabActivity.collectOperationData("app_operate", "提示音关");
                    }
                    break;
                }
                case R.id.tv_buy_3566: { // 购买
                    Intent intent = new Intent(this, BuyFilterActivity.class);
                    intent.putExtra("subDomainId", subDomainId);
                    intent.putExtra("deviceModel", deviceModel);
                    startActivity(intent);
                }
                break;
                case R.id.tv_reset_3566: { // 重置
                    // The reset command is sent only after the user confirms, through resetFilter,
                    // which does not go through the in-flight counting below.
                    new AlertDialogUserDifine(DeviceControl3566Activity.this).builder()
                            .setMsg("你确定要重置滤芯吗？")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetFilter();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            }
            // Polling stops so a scheduled status read cannot overwrite the new state while the
            // command is pending. Each reply restarts polling unless the screen has paused.
            // Success also marks the device online and posts COMMAND_COMPLETE after three seconds,
            // giving the device time to apply the change; the handler queries only when the count
            // reaches zero. For example, with two quick taps the count goes 2, then 1 (no query),
            // then 0 (query).
            if (controlCommand != "") {
                stopTimer();
                refreshFlag = false;
                controlCount++;
                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                    @Override
                    public void success(ACDeviceMsg deviceMsg) {
                        if (!isOnPause) {
                            startTimer();
                        }
                        deviceStatus = 3;
                        handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                    }

                    @Override
                    public void error(ACException exception) {
                        // Error code 3807 marks the device offline and shows the offline message;
                        // any other code shows the network message.
                        if (exception.getErrorCode() == 3807) {
                            deviceStatus = 0;
                            Toast.makeText(DeviceControl3566Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtils.showToast(DeviceControl3566Activity.this, "亲，当前网络不给力哦~");
                        }
                        // This reads the shared field when the reply arrives, so a failed
                        // smart-mode request unchecks the box again.
                        if (controlCommand == "SMART_MODE_3566") {
                            cb_automatic.setChecked(false);
                            buttonChange(mSeekBarSelf.getProgress());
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
     * 获取PM2.5、温度、湿度数据
     */
    public void getPm25Data() {
        try {
            // The reply's content bytes are read at fixed offsets: 3–4 PM2.5, 5–6 temperature, 7
            // humidity. ProtocolCode.bytesToInt combines each pair.
            sendToDevice.ToDevice("PM25DATA_GET", subDomainId, deviceId,
                    new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg deviceMsg) {
                            int pm25_data = ProtocolCode.bytesToInt(new byte[]{deviceMsg.getContent()[3],
                                    deviceMsg.getContent()[4]});
                            int temp_data = ProtocolCode.bytesToInt(new byte[]{deviceMsg.getContent()[5],
                                    deviceMsg.getContent()[6]});
                            // Masking with 0xff reads the humidity byte as 0–255 rather than a
                            // signed value.
                            int hum_data = deviceMsg.getContent()[7] & 0xff;

                            processview.setProgress(pm25_data);
                            // The temperature arrives in tenths of a degree, so 235 is shown as
                            // 23.5℃.
                            tv_temp_value.setText(temp_data / 10.0 + "℃");

                            // Below 30 shows the low-humidity label in red, above 80 the
                            // high-humidity label in red, and 30 to 80 inclusive shows the value
                            // itself, for example "55%RH", in white.
                            if (hum_data < 30) {
                                tv_hum_value.setTextColor(getResources().getColor(R.color.new_wind_red));
                                tv_hum_value.setText("低湿");
                            } else if (hum_data > 80) {
                                tv_hum_value.setTextColor(getResources().getColor(R.color.new_wind_red));
                                tv_hum_value.setText("高湿");
                            } else {
                                tv_hum_value.setTextColor(getResources().getColor(R.color.white));
                                tv_hum_value.setText(hum_data + "%RH");
                            }
                            Pm25Value = pm25_data;
                            // Bands pick the gauge image and the colour of the status bar, title
                            // and header: above 150 is image 5 in red, 101–150 image 4 in orange,
                            // 51–100 image 3 in green, and below 50 image 1 in blue. A reading of
                            // exactly 50 reaches the final else, which applies the same blue
                            // styling.
                            if (pm25_data > 150) { // 重度污染
                                processview.setBitmap(5);
                                tintManger.setTintColor(getResources().getColor(R.color.title_red));
                                headerView.setBackgroundResource(R.color.title_red);
                                pm25ll.setBackgroundResource(R.drawable.control_red_bg);
                            } else if (pm25_data > 100 && pm25_data <= 150) { // 中度污染
                                processview.setBitmap(4);
                                tintManger.setTintColor(getResources().getColor(R.color.title_orange));
                                headerView.setBackgroundResource(R.color.title_orange);
                                pm25ll.setBackgroundResource(R.drawable.control_orange_bg);
                            } else if (pm25_data > 50 && pm25_data <= 100) { // 良好
                                processview.setBitmap(3);
                                tintManger.setTintColor(getResources().getColor(R.color.title_green));
                                headerView.setBackgroundResource(R.color.title_green);
                                pm25ll.setBackgroundResource(R.drawable.control_green_bg);
                            } else if (pm25_data < 50) { // 优
                                processview.setBitmap(1);
                                tintManger.setTintColor(getResources().getColor(R.color.title_bg));
                                headerView.setBackgroundResource(R.color.title_bg);
                                pm25ll.setBackgroundResource(R.drawable.control_blue_bg);
                            } else {
                                processview.setBitmap(1);
                                tintManger.setTintColor(getResources().getColor(R.color.title_bg));
                                headerView.setBackgroundResource(R.color.title_bg);
                                pm25ll.setBackgroundResource(R.drawable.control_blue_bg);
                            }
                            oldPm25Value = pm25_data;
                        }

                        @Override
                        public void error(ACException exception) {
                            Log.i("getPm25Data", "error");
                        }
                    });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * 查询设备信息
     */
    private void queryDevice() {
        try {
            // The device is looked up by id alone; the other four filter lists are passed empty.
            ArrayList<HashMap<String, Object>> lstFromDeviceId = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> mapDeviceId = new HashMap<String, Object>();
            mapDeviceId.put("deviceId", intent.getLongExtra("deviceId", 0));
            lstFromDeviceId.add(mapDeviceId);
            /** 依据deviceId查询设备 **/
            msgHelper.queryDevice(lstFromDeviceId, new ArrayList<HashMap<String, Object>>(),
                    new ArrayList<HashMap<String, Object>>(), new ArrayList<HashMap<String, Object>>(),
                    new ArrayList<HashMap<String, Object>>(),
                    new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                        @Override
                        public void success(HashMap<String, List<DeviceInfo>> deviceInfo) {
                            Log.i("queryDevice", "success");
                            // Only the first match is kept. A null or empty result leaves the
                            // previous deviceInfo in place and still posts the success message.
                            if (deviceInfo != null && deviceInfo.get("deviceInfoList") != null
                                    && deviceInfo.get("deviceInfoList").size() != 0) {
                                DeviceControl3566Activity.this.deviceInfo = deviceInfo.get("deviceInfoList").get(0);
                            }
                            // Refresh is re-enabled on every successful query, before the handler
                            // decides between setView and RefreshView.
                            refreshFlag = true;
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS.ordinal());
                        }

                        @Override
                        public void error(ACException exception) {
                            Log.i("queryDevice", "error");
                            handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL.ordinal());
                        }
                    });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /** Handler */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // Maps msg.what back to the enum; a value outside the enum's range throws and is
                // caught below.
                handler_key what = handler_key.values()[msg.what];
                switch (what) {
                    case GETEVICEINFO_SUCCESS: {
                        // A null timer means polling has not started, which is treated as the
                        // first load: polling starts if the device is online and the whole view is
                        // drawn. After a command reply has restarted the timer, later loads take
                        // the diff path instead.
                        if (!isOnPause && mTimer == null) { // 当mTimer==null时，做定时刷新
                            if (deviceStatus != 0 && deviceStatus != 2) {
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
                        // Assigns the same object as deviceInfo; the next queryDevice replaces
                        // deviceInfo with a new object, so the diff then compares the two
                        // readings.
                        oldDeviceInfo = deviceInfo;

                        // The sensor readings are fetched after every successful info query, so
                        // they refresh at the same rate as the polling.
                        getPm25Data();
                    }
                    break;
                    case GETEVICEINFO_FAIL: {// 获取设备信息失败
                        // 设置为默认显示值
                        InitShowViews();
                    }
                    break;
                    // Posted by onProgressChanged on every slider movement.
                    case PROCESSCHANG:
                        windSpeedValueText.setText(quantity_data + "%");
                        buttonChange(quantity_data);
                        break;
                    case COMMAND_COMPLETE: { // 设备下发指令回调成功
                        // Only the last pending command to complete triggers a fresh device query,
                        // so earlier replies do not redraw from a state the device has not
                        // finished applying.
                        controlCount--;
                        if (controlCount == 0) {
                            refreshFlag = true;
                            queryDevice();
                        }
                    }
                    break;
                    case COMMAND_FAILED: { // 设备下发指令回调失败
                        // A failure re-enables refresh once nothing is pending but does not query;
                        // the next polling tick does that.
                        controlCount--;
                        if (controlCount == 0) {
                            refreshFlag = true;
                        }
                    }
                    break;
                    case DEVICE_UNBIND_SUCCESS:
                        try {
                            // The user ids come from the list loaded by getAdminUserId on resume;
                            // the screen closes whether the server-side cleanup succeeds, fails or
                            // throws.
                            ArrayList<HashMap<String, Object>> deviceUserInfoList = new ArrayList<HashMap<String, Object>>();
                            for (ACDeviceUser user : deviceUserList) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("userId", user.getUserId());
                                deviceUserInfoList.add(map);
                            }
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, deviceUserInfoList,
                                    new VoidCallback() {
                                        @Override
                                        public void success() {
                                            Log.i("device unbind", "success");
                                            finish();
                                        }

                                        @Override
                                        public void error(ACException exception) {
                                            Log.i("device unbind", "error");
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
     * Stays 0 until the first layout pass, so before then the label sits at x = 0 whatever the
     * progress.
     */
    private float moveStep = 0;

    /**
     * SeekBar滑动监听器
     */
    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // 向设备发送控制指令
                controlCommand = "";
                // For example, a final position of 40% gives level 5 and sends the level-5
                // command; each level covers eight percentage points.
                switch (getWindSpeed(quantity_data)) {
                    case 1:
                        controlCommand = "WIND_LEVEL1_3566";
                        break;
                    case 2:
                        controlCommand = "WIND_LEVEL2_3566";
                        break;
                    case 3:
                        controlCommand = "WIND_LEVEL3_3566";
                        break;
                    case 4:
                        controlCommand = "WIND_LEVEL4_3566";
                        break;
                    case 5:
                        controlCommand = "WIND_LEVEL5_3566";
                        break;
                    case 6:
                        controlCommand = "WIND_LEVEL6_3566";
                        break;
                    case 7:
                        controlCommand = "WIND_LEVEL7_3566";
                        break;
                    case 8:
                        controlCommand = "WIND_LEVEL8_3566";
                        break;
                    case 9:
                        controlCommand = "WIND_LEVEL9_3566";
                        break;
                    case 10:
                        controlCommand = "WIND_LEVEL10_3566";
                        break;
                    case 11:
                        controlCommand = "WIND_LEVEL11_3566";
                        break;
                    case 12:
                        controlCommand = "WIND_LEVEL12_3566";
                        break;
                }
                if (controlCommand != "") {
                    controlCount++;
                    refreshFlag = false;
                    // Same in-flight counting and delayed completion as in onClick. Polling was
                    // already stopped when the drag began, and either callback restarts it unless the
                    // screen has paused.
                    sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg deviceMsg) {
                            if (!isOnPause) {
                                startTimer();
                            }
                            deviceStatus = 3;
                            handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                        }

                        @Override
                        public void error(ACException exception) {
                            if (exception.getErrorCode() == 3807) {
                                deviceStatus = 0;
                                Toast.makeText(DeviceControl3566Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.showToast(DeviceControl3566Activity.this, "亲，当前网络不给力哦~");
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
            // 关闭定时器
            stopTimer();

            // A manual speed takes the device out of every mode locally, so smart mode is
            // unchecked and all three mode flags are cleared.
            cb_automatic.setChecked(false);

            isSleepChecked = false;
            isMeetChecked = false;
            isSmokeChecked = false;

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // For example, progress 32 on a running, online device gives 40%; otherwise the
                // label shows 0% whatever the slider position.
                if (deviceStatus != 0 && deviceStatus != 2 && tb_operating_status.isChecked()) {
                    quantity_data = (seekBar.getProgress() + 8);
                } else {
                    quantity_data = 0;
                }

                // The label's left edge follows the thumb: progress × moveStep pixels from the
                // left, with a fixed right edge at seekbarWidth.
                windSpeedValueText.layout((int) (progress * moveStep), 3, seekbarWidth, 80);
                // 改变滚动条、档位与百分比
                windSpeedValueText.setText(quantity_data + "%");
                // The handler sets the same text again and calls buttonChange with the new value.
                handler.sendEmptyMessage(handler_key.PROCESSCHANG.ordinal());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void buttonChange(int quantity_data) {
    }

    @Override
    public void onPause() {
        // Polling stops and the flag is set so command replies that arrive while paused do not
        // restart it; onResume reverses both.
        stopTimer();
        popMenu.closePopMenu();
        isOnPause = true;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 from a screen started here also closes this one.
        if (resultCode == 200) {
            finish();
        }
    }

    public static boolean rangeInDefined(int current, int min, int max) {
        // True when min ≤ current ≤ max: for current 5 in [1,10], max(1,5) = 5 equals min(5,10) =
        // 5; for 12, 12 differs from 10; for 0, 1 differs from 0.
        return Math.max(min, current) == Math.min(current, max);
    }

    public int getWindSpeed(double percent) {
        // Bands are eight points wide from 8 to 95, then 96 to 100 is level 12; anything below 8
        // or above 100 gives 0. With a fractional input such as 15.5, which falls between two
        // bands, the result is also 0.
        int level = 0;
        // 风速（12档风速对应的百分比） 8-15 16-23 24-31 32-39 40-47 48-55 56-63 64-71 72-79 80-87
        // 88-95 96-100

        if (percent >= 8 && percent <= 15) {// 一档
            level = 1;
        } else if (percent >= 16 && percent <= 23) {// 二档
            level = 2;
        } else if (percent >= 24 && percent <= 31) {// 三档
            level = 3;
        } else if (percent >= 32 && percent <= 39) {// 四档
            level = 4;
        } else if (percent >= 40 && percent <= 47) {// 五档
            level = 5;
        } else if (percent >= 48 && percent <= 55) {// 六档
            level = 6;
        } else if (percent >= 56 && percent <= 63) {// 7档
            level = 7;
        } else if (percent >= 64 && percent <= 71) {// 8档
            level = 8;
        } else if (percent >= 72 && percent <= 79) {// 9档
            level = 9;
        } else if (percent >= 80 && percent <= 87) {// 10档
            level = 10;
        } else if (percent >= 88 && percent <= 95) {// 11档
            level = 11;
        } else if (percent >= 96 && percent <= 100) {// 12档
            level = 12;
        }
        return level;
    }

    /**
     * Readings from the launching intent, shown by setView before getPm25Data replaces them.
     */
    private long initPm25 = 0;
    private float initTemp = 0;
    private long initHumi = 0;

    /**
     * 开启定时器，定时刷新
     */
    private void startTimer() {
        try {
            // stopTimer nulls the timer and the task together, so normally both are null or both
            // are set. Scheduling happens only in the both-null case, so repeated calls while
            // polling is running do nothing.
            if (mTimer == null && mTimerTask == null) {
                isTimerNull = true;
            } else {
                isTimerNull = false;
            }
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                // java.util.Timer runs this on its own background thread. Each tick starts the
                // online check, which leads on to queryDevice and the handler, then sleeps for at
                // least one second before counting the tick.
                mTimerTask = new TimerTask() {

                    @Override
                    public void run() {
                        Log.i("startTimer", "count: " + String.valueOf(count));
                        getDeviceOnlineStatus();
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
                // First run after 3 s, then every 3 s. Timer.schedule measures the delay from the
                // end of the previous run, so the one-second sleep lengthens the gap.
                mTimer.schedule(mTimerTask, 3000, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭定时器和定时任务
     */
    private void stopTimer() {
        // A cancelled java.util.Timer cannot schedule again, so both the timer and its task are
        // nulled to make startTimer build new ones.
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
     * 设置listview高度
     *
     * @param listView
     * @param listItemAdapter
     */
    private void setPullLvHeight(ListView listView, ListAdapter listItemAdapter) {
        try {
            // Measuring every row lets the ListView show its full height instead of scrolling on
            // its own. For example, three rows of 120 px with a 2 px divider give 360 + 2 × 2 =
            // 364 px.
            int totalHeight = 0;
            for (int i = 0, len = listItemAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listItemAdapter.getView(i, null, listView);
                // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports
                // its natural size.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // There is one divider between each pair of rows; Math.max keeps the divider count at
            // zero for an empty list.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPowerOffState() {
        // Clears and disables every control; moving the slider to 0 fires onProgressChanged, which
        // also sets the label to 0%.
        tb_operating_status.setChecked(false);
        tb_sounds_status.setEnabled(false);
        tb_sounds_status.setChecked(false);
        tb_light_status.setChecked(false);
        tb_light_status.setEnabled(false);
        cb_automatic.setEnabled(false);
        cb_automatic.setChecked(false);
        rb_sleeping.setChecked(false);
        rb_sleeping.setEnabled(false);
        rb_meeting.setChecked(false);
        rb_meeting.setEnabled(false);
        rb_smoke.setChecked(false);
        rb_smoke.setEnabled(false);
        mSeekBarSelf.setEnabled(false);
        mSeekBarSelf.setProgress(0);
        windSpeedValueText.setText(0 + "%");
        tb_humify.setChecked(false);
        tb_humify.setEnabled(false);
        // The baby lock and the sensor readouts are cleared only when the device is offline; when
        // it is online but switched off they keep their values and the baby lock stays usable.
        if (deviceStatus == 0 || deviceStatus == 2) {
            tbBabyLock.setEnabled(false);
            tbBabyLock.setChecked(false);
            tv_filter.setText("滤芯剩余时间--");
            pb_progressbar.setProgress(0);
            processview.setDevice(50);
            processview.setProgress(50f);
            tv_temp_value.setText("--" + "℃");
            tv_hum_value.setText("--" + "%RH");
        }
        tv_water_status.setBackgroundResource(R.drawable.humi1);
        tv_water_status.clearAnimation();
        // Clearing the mode flags means the first mode tap after power-on always sends its
        // command.
        isMeetChecked = false;
        isSleepChecked = false;
        isSmokeChecked = false;
    }

    private void setPowerOnState() {
        // Only enables the controls; their checked states are set by setView or RefreshView from
        // the device data.
        tb_operating_status.setChecked(true);
        tb_sounds_status.setEnabled(true);
        tb_light_status.setEnabled(true);
        cb_automatic.setEnabled(true);
        mSeekBarSelf.setEnabled(true);
        rb_sleeping.setEnabled(true);
        rb_meeting.setEnabled(true);
        rb_smoke.setEnabled(true);
        tbBabyLock.setEnabled(true);
        tb_humify.setEnabled(true);
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar item, View view) {
        // Only the left title button is handled here; it closes the screen.
        if (item.equals(TitleBar.LEFT)) {
            finish();
        }
    }

    //获取设备属主id
    private void getAdminUserId(long deviceId) {
        try {
            // The list is replaced before the request so the unbind cleanup never sees users from
            // an earlier load; the first user with type 1 becomes the admin, and if none has that
            // type, adminId keeps its previous value.
            deviceUserList = new ArrayList<ACDeviceUser>();
            AC.bindMgr().listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
                @Override
                public void success(List<ACDeviceUser> userList) {
                    Log.i("get admin user id", "success");
                    deviceUserList = userList;
                    for (ACDeviceUser user : userList) {
                        if (user.getUserType() == 1) {
                            adminId = user.getUserId();
                            break;
                        }
                    }
                }

                @Override
                public void error(ACException exception) {
                    Log.i("get admin user id", exception.getMessage());
                }
            });
        } catch (Exception e) {
        }
    }

    //获取设备在线状态
    private void getDeviceOnlineStatus() {
        // Online sets status 3 and continues to queryDevice. Offline sets status 0 and shows the
        // power-off state without querying, so the handler is not reached. A failed check still
        // queries but leaves deviceStatus unchanged.
        AC.bindMgr().isDeviceOnline("yadu", deviceId, physicalDeviceId, new PayloadCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                if (aBoolean) {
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
        // The field is replaced with a new sender before the reset command is sent; this command
        // is not counted in controlCount and does not pause polling.
        sendToDevice = new SendToDevice();
        try {
            sendToDevice.ToDevice("RESET_FILTER_3566", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg deviceMsg) {
                    Log.i("reset filter", "success");
                    Toast.makeText(DeviceControl3566Activity.this, "滤芯重置成功", Toast.LENGTH_SHORT).show();
                    MainTabActivity.collectOperationData("app_operate", "重置滤芯");
                }

                @Override
                public void error(ACException exception) {
                    Log.i("reset filter", "error");
                    // Error code 3807 gets the offline message, the same as the control commands;
                    // any other error gets the generic reset-failed message.
                    if (exception.getErrorCode() == 3807) {
                        Toast.makeText(DeviceControl3566Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeviceControl3566Activity.this, "滤芯重置失败，请重试",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * 刷新view 改变处理
     */
    private void RefreshView() {
        try {
            // onEquals returns the names of the fields that differ between the last snapshot and
            // the new reading; only those names are applied below.
            ArrayList<String> changeItems = oldDeviceInfo.onEquals(deviceInfo);
            if (deviceStatus == 0 || deviceStatus == 2) { // 设备不在线
                setPowerOffState();
            } else {
                // A device that reports power off gets the power-off state and has refresh
                // cleared; a device that reports power on is enabled and then patched field by
                // field.
                if (deviceInfo.getRunStatus() == 0) { // 关机
                    setPowerOffState();
                    // 关机时不再刷新界面
                    refreshFlag = false;
                } else { // 开机
                    setPowerOnState();
                    refreshFlag = true;
                    for (int i = 0; i < changeItems.size(); i++) {
                        switch (changeItems.get(i)) {
                            case "indicatorLight": // 指示灯
                                if (deviceInfo.getIndicatorLight() == 1) {
                                    tb_light_status.setChecked(true);

                                } else {
                                    tb_light_status.setChecked(false);
                                }
                                break;
                            case "remainingTime": // 进度条,滤芯剩余时间
                                tv_filter.setText("滤芯剩余时间" + deviceInfo.getRemainingTime() + "%");

                                pb_progressbar.setProgress((int) (deviceInfo.getRemainingTime()));

                                break;
                            case "runModel": // 工作模式
                                if (deviceInfo.getRunModel() == 0) { // 空闲
                                    rb_sleeping.setChecked(false);
                                    rb_meeting.setChecked(false);
                                    rb_smoke.setChecked(false);
                                    cb_automatic.setChecked(false);
                                    isSleepChecked = false;
                                    isMeetChecked = false;
                                    isSmokeChecked = false;
                                } else if (deviceInfo.getRunModel() == 1) { // 全自动
                                    cb_automatic.setChecked(true);
                                    rb_sleeping.setChecked(false);
                                    rb_meeting.setChecked(false);
                                    rb_smoke.setChecked(false);
                                    isSleepChecked = false;
                                    isMeetChecked = false;
                                    isSmokeChecked = false;
                                } else if (deviceInfo.getRunModel() == 2) { // 睡眠
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(true);
                                    rb_meeting.setChecked(false);
                                    rb_smoke.setChecked(false);
                                    isSleepChecked = true;
                                    isMeetChecked = false;
                                    isSmokeChecked = false;
                                } else if (deviceInfo.getRunModel() == 3) {// 开会
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(false);
                                    rb_meeting.setChecked(true);
                                    rb_smoke.setChecked(false);
                                    isSleepChecked = false;
                                    isMeetChecked = true;
                                    isSmokeChecked = false;
                                } else if (deviceInfo.getRunModel() == 4) {// 吸烟模式
                                    cb_automatic.setChecked(false);
                                    rb_sleeping.setChecked(false);
                                    rb_meeting.setChecked(false);
                                    rb_smoke.setChecked(true);
                                    isSleepChecked = false;
                                    isMeetChecked = false;
                                    isSmokeChecked = true;
                                }
                                break;
                            case "runStatus": // 运行状态
                                if (deviceInfo.getRunStatus() == 1) { // 开机
                                    tb_operating_status.setChecked(true);

                                } else {
                                    tb_operating_status.setChecked(false);

                                }
                                break;
                            case "warningTone": // 提示音
                                if (deviceInfo.getWarningTone() == 1) {
                                    tb_sounds_status.setChecked(true);
                                } else {
                                    tb_sounds_status.setChecked(false);
                                }
                                break;
                            case "windSpeed":
                                // The slider moves only when the level differs: with 42% shown
                                // (level 5), a reported 45% (also level 5) changes nothing, while
                                // a reported 50% (level 6) sets progress 42. onProgressChanged
                                // then recomputes quantity_data, which the label shows.
                                if (getWindSpeed(quantity_data) != getWindSpeed((int) deviceInfo.getWindSpeed())) {
                                    mSeekBarSelf.setProgress((int) deviceInfo.getWindSpeed() - 8);

                                    windSpeedValueText.setText(quantity_data + "%");
                                }
                                break;
                            case "babyLock":
                                if (deviceInfo.getAirQuantity() == 1) {
                                    tbBabyLock.setChecked(true);
                                } else {
                                    tbBabyLock.setChecked(false);
                                }
                                break;
                            case "humidifyStatus":
                                if (deviceInfo.getHumidifyStatus() == 0) {
                                    tb_humify.setChecked(false);
                                } else {
                                    tb_humify.setChecked(true);
                                }
                                break;
                            case "lackingWater":
                                // A duration of 0 while humidifying shows the lack-water icon,
                                // blinking from full to no opacity over 500 ms and reversing
                                // indefinitely; any other combination restores the normal icon and
                                // stops the animation.
                                if (deviceInfo.getDuration() == 0 && deviceInfo.getHumidifyStatus() == 1) {
                                    tv_water_status.setBackgroundResource(R.drawable.lack_water);

                                    Animation anim = new AlphaAnimation(1.0f, 0f);
                                    anim.setDuration(500);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setRepeatCount(Animation.INFINITE);
                                    anim.setRepeatMode(Animation.REVERSE); // 如果不写 也会动，setRepeatMode加了一个反显的效果
                                    tv_water_status.startAnimation(anim);
                                } else {
                                    tv_water_status.setBackgroundResource(R.drawable.humi1);
                                    tv_water_status.clearAnimation();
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

}
