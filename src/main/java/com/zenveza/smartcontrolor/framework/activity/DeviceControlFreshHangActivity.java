/*
 * Shows one bound device and lets the user control it. On each resume it checks whether the device
 * is online, queries its state, and redraws the power, mode, fan-speed, filter and PM2.5/TVOC
 * views. Cloud callbacks post handler_key messages to handler. There, either a full redraw
 * (setView) or a field-by-field update (RefreshView) runs, and a static Timer is started that
 * repeats the online check every 3 seconds. Control taps send named commands through SendToDevice;
 * while any command is pending, refreshCount is above zero, polling is stopped and view refreshes
 * are held back. Timed tasks are listed, toggled and deleted through ACTimerManager, and a pop-up
 * menu offers rename, move, share, unbind and Wi-Fi reset.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener: initView registers it on every mode, speed, power,
 * filter-reset and buy control, so all those taps arrive in onClick and are told apart by view id.
 */
public class DeviceControlFreshHangActivity extends BaseActivity implements View.OnClickListener{

    private ImageView tv_reset;
    private ImageView tv_buy;
    private TextView tv_filter;
    private ProgressBar pb_progressbar;

    private ToggleButton tb_operating_status; //开关

    private CheckBox cb_smart; //智能
    private CheckBox cb_low_speed;
    private CheckBox cb_sleep;
    private RadioButton rb_middle_speed; //中速
    private RadioButton rb_gale_wind; //高速
    private RadioButton rb_new_wind; //新风
    private RadioButton rb_air_clean; //空气净化
    private RelativeLayout rl_timer_add; // 设置定时器


    private Intent intent;
    /**
     * deviceStatus 0 or 2 is treated as unreachable throughout: a toast on create, the power-off
     * look with blanked readings, no polling timer and no sensor query. It becomes 3 after a
     * positive online check or any successful command, and 0 after a negative check or error code
     * 3807.
     */
    private long deviceId, subDomainId, deviceStatus;
    /**
     * Filled asynchronously by getAdminUserId. Until listUsers succeeds it holds its previous
     * value, which is 0 on first open, so the admin-only menu items refuse.
     */
    private long adminId;
    /**
     * Reset to an empty list before each listUsers request and replaced on success;
     * DEVICE_UNBIND_SUCCESS sends one userId entry per element.
     */
    private List<ACDeviceUser> deviceUserList;
    private int deviceModel;

    DrawPopMenu popMenu;

    private ACMsgHelper msgHelper = new ACMsgHelper();

    private ListView listview;
    private MyTimerAdapter listItemAdapter;
    private ACTimerManager timerMng;
    /**
     * deviceInfo is the latest queried state. oldDeviceInfo is the state seen at the previous
     * GETEVICEINFO_SUCCESS, which RefreshView compares against to find changed fields.
     */
    private DeviceInfo deviceInfo, oldDeviceInfo;
    private SendToDevice sendToDevice = new SendToDevice();
    View headerView;

    private TextView tv_pm25;
    private TextView tv_tvoc;
    private TextView tv_air_level;
    private LinearLayout pm25ll; // 附加一些背景图

    private TimerTask mTimerTask = null;
    /**
     * Static, so every instance of this activity shares one timer, and stopTimer or startTimer on
     * any of them affects it. A null value is also how the handler tells that no polling is
     * running yet and a full setView is due.
     */
    private static Timer mTimer;
    /**
     * Reset to empty at the start of each onClick; a branch that wants to send sets it to a
     * command name, and the send block below the switch runs only when it was set.
     */
    private String controlCommand = "";
    private String physicalDeviceId = "";

    /**
     * These flags mirror which mode and speed are selected. onClick uses them to skip sending a
     * command when the tapped option is already active, and setView and RefreshView keep them in
     * step with the device.
     */
    private boolean isAirCleanChecked = false;
    private boolean isNewWindChecked = false;
    private boolean isGaleChecked = false;
    private boolean isSleepChecked = false;
    private boolean isMiddleChecked = false;
    private boolean isLowChecked = false;
    /**
     * isOnPause stops the handler from restarting polling while the activity is in the background.
     * isTimerNull is computed by startTimer to decide whether to schedule. isPause keeps the timer
     * task sleeping while true.
     */
    private boolean isPause, isTimerNull, isOnPause = false;
    /**
     * Incremented once per finished timer run and reset by stopTimer; it is only logged.
     */
    private int count;
    /**
     * True when the latest device query may be applied to the view. Set by each successful
     * queryDevice and when all pending commands finish; cleared when a command is sent or
     * RefreshView sees the device powered off.
     */
    private boolean refreshFlag;
    private String deviceName = "";
    /**
     * Number of commands sent but not yet answered. Raised in onClick and lowered, never below 0,
     * by COMMAND_COMPLETE and COMMAND_FAILED; while it is above zero, query results do not redraw
     * the controls, so the user's tap is not overwritten.
     */
    private int refreshCount = 0;

    /**
     * Messages carry the ordinal as Message.what and handleMessage maps it back with values(), so
     * sender and receiver both depend on this declaration order.
     */
    private enum handler_key {
        GETEVICEINFO_SUCCESS,
        GETEVICEINFO_FAIL,
        COMMAND_COMPLETE,
        COMMAND_FAILED,
        DEVICE_UNBIND_SUCCESS
    }

    /**
     * Reads the device identity from the launching intent, builds the views and listeners, and
     * warns if the device is already known to be unreachable. Any exception during setup is only
     * printed, leaving later fields possibly null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_device_control_air_hang);
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);
            oldDeviceInfo = new DeviceInfo();

            // Each long or int extra falls back to 0 when missing. The string extras
            // physicalDeviceId and deviceName may come back null.
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            deviceModel = getIntent().getIntExtra("deviceModel", 0);
            // Published to ConstantCache because other screens read and update it. onResume takes
            // the title from there, so a rename made in ModifyDeviceNameActivity shows on return.
            ConstantCache.deviceName = deviceName;

            deviceInfo = new DeviceInfo();
            initView();
            initEvents();
            timerMng = new ACTimerManager();
            // Only shows a toast; the first online check in onResume decides the real state.
            if (deviceStatus == 0 || deviceStatus == 2) {
                Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view and attaches this activity as click listener. It must run before
     * initEvents, setView and every handler path, since they use these fields without null checks.
     */
    public void initView() {
        try {
            headerView = findViewById(R.id.titlebar_layout);
            pm25ll = (LinearLayout) findViewById(R.id.ll_home_bg_hang);
            // The background layout asks for focus in touch mode, so it holds focus when the
            // screen opens.
            pm25ll.setFocusable(true);
            pm25ll.setFocusableInTouchMode(true);
            pm25ll.requestFocus();
            listview = (ListView) findViewById(R.id.list_timerList);
            tv_reset = (ImageView) findViewById(R.id.tv_reset_hang);
            tv_reset.setOnClickListener(this);
            tv_buy = (ImageView) findViewById(R.id.tv_buy_hang);
            tv_buy.setOnClickListener(this);
            tv_filter = (TextView) findViewById(R.id.tv_filter);
            popMenu = new DrawPopMenu(this);

            pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
            tb_operating_status = (ToggleButton) findViewById(R.id.tb_operating_status);
            tb_operating_status.setOnClickListener(this);

            rb_air_clean = (RadioButton) findViewById(R.id.rb_air_clean);
            rb_air_clean.setOnClickListener(this);

            rb_new_wind = (RadioButton) findViewById(R.id.rb_new_wind);
            rb_new_wind.setOnClickListener(this);

            cb_smart = (CheckBox) findViewById(R.id.cb_smart);
            cb_smart.setOnClickListener(this);
            cb_low_speed = (CheckBox) findViewById(R.id.cb_low_speed);
            cb_low_speed.setOnClickListener(this);

            rb_middle_speed = (RadioButton) findViewById(R.id.rb_middle_speed);
            rb_middle_speed.setOnClickListener(this);

            rb_gale_wind = (RadioButton) findViewById(R.id.rb_gale_wind);
            rb_gale_wind.setOnClickListener(this);


            rl_timer_add = (RelativeLayout) findViewById(R.id.control_rl_timer_add);

            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            headerView.setBackgroundResource(R.color.title_bg);
            pm25ll.setBackgroundResource(R.drawable.blue_bg);
            tv_pm25 = (TextView) findViewById(R.id.tv_pm25_hang);
            tv_tvoc = (TextView) findViewById(R.id.tv_tvoc);
            tv_air_level = (TextView) findViewById(R.id.tv_air_level);

            cb_sleep = (CheckBox) findViewById(R.id.cb_sleep);
            cb_sleep.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the timer-add row and the pop-up menu. It depends on initView having created popMenu,
     * rl_timer_add and headerView.
     */
    public void initEvents() {
        try {
            cb_smart.setOnClickListener(this);

            // Opens the timed-task editor in create mode (isNew true) for this device; the list is
            // reloaded by getOrderList on the next onResume.
            rl_timer_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent si = new Intent(DeviceControlFreshHangActivity.this, AddOrderActivity.class);
                    si.putExtra("deviceId", deviceId);
                    si.putExtra("isNew", true);
                    si.putExtra("subDomainId", subDomainId);
                    startActivity(si);
                }
            });
            headerView.setBackgroundResource(R.color.title_bg);
            // Menu flags: 0 rename, 1 move to another space, 2 share, 3 unbind, and any other
            // value opens Wi-Fi reset. Flags 0 to 2 need the current user to be adminId.
            popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {
                @Override
                public void popMenuClick(int flag) {
                    Intent intent = new Intent();
                    if (flag == 0) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlFreshHangActivity.this, ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlFreshHangActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (flag == 1) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            // ChangeDeviceSpaceActivity is handed subDomainId through
                            // ConstantCache rather than as an extra.
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(DeviceControlFreshHangActivity.this, ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName", ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);

                        } else {
                            Toast.makeText(DeviceControlFreshHangActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (flag == 2) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlFreshHangActivity.this, ShareToActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlFreshHangActivity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (flag == 3) {
                        // Unbinding asks for confirmation first and is not limited to the admin;
                        // only the clean-up after success differs by role.
                        new AlertDialogUserDifine(DeviceControlFreshHangActivity.this).builder().setMsg("是否删除当前设备？")
                                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popMenu.closePopMenu();
                                    }
                                })
                                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The unbind call takes the subdomain from
                                        // SendToDevice.getSubDomain, which is given subDomainId
                                        // narrowed to int.
                                        AC.bindMgr().unbindDevice(SendToDevice.getSubDomain((int) subDomainId), deviceId, new VoidCallback() {
                                            @Override
                                            public void success() {
                                                Toast.makeText(DeviceControlFreshHangActivity.this, "设备删除成功", Toast.LENGTH_SHORT).show();
                                                // An admin goes on to DEVICE_UNBIND_SUCCESS, which
                                                // removes the stored device record for all listed
                                                // users before finishing. Any other user simply
                                                // closes the screen.
                                                if (MainApplication.mUser.getUserId() == adminId) {
                                                    handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
                                                } else {
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void error(ACException e) {
                                                Toast.makeText(DeviceControlFreshHangActivity.this, "设备删除失败，请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }).show();
                    } else {
                        // The Wi-Fi reset screen gets the key "subdomainId", in lower-case
                        // spelling, together with physicalDeviceId.
                        intent.setClass(DeviceControlFreshHangActivity.this, ResetWifiPasswordActivity.class);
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
     * Starts a fresh cycle each time the screen comes to the front. onPause has stopped the timer,
     * so mTimer is null. With refreshCount also cleared, the first GETEVICEINFO_SUCCESS after this
     * does a full setView and restarts polling.
     */
    @Override
    protected void onResume() {

        try {
            super.onResume();
            popMenu.closePopMenu();
            // queryDevice reads the device id from this field, so it must be set before
            // getDeviceOnlineStatus starts the query chain.
            intent = getIntent();
            isOnPause = false;
            // Drops any count left from commands still pending at pause, so their late replies
            // cannot keep refreshes blocked; the handler clamps the decrement at 0.
            refreshCount = 0;

            setTitle(ConstantCache.deviceName);
            // Starts the chain online check, then queryDevice, then handler, then getPm25Data. The
            // admin lookup and the task list load run alongside it, with no ordering between them.
            getDeviceOnlineStatus();
            getAdminUserId(deviceId);
            getOrderList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one timed task on the server. Only on success is the whole list reloaded through
     * getOrderList; errors are logged and the row stays.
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
     * Fetches this device's timed tasks and rebuilds the list from scratch: one map per task, a
     * new MyTimerAdapter, the list height fitted to its rows, and the delete and on/off listeners
     * attached. Errors only log, leaving the previous list on screen.
     */
    @SuppressWarnings("unchecked")
    private void getOrderList() {
        try {
            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void success(List<TimerTaskInfo> objects) {
                    Log.i("queryOrderData", "success");
                    ArrayList<HashMap<String, Object>> orderlist = new ArrayList<HashMap<String, Object>>();
                    for (TimerTaskInfo info : objects) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sw", info.getStatus());
                        map.put("txt_modle", info.getTimerName());
                        // The shown time is characters 11 to 12 of getTimePoint, then a colon,
                        // then characters 14 to 15, followed by the task description. A time point
                        // shorter than 16 characters makes substring throw.
                        String am_pm = info.getTimePoint().substring(11, 13);
                        String time = info.getTimePoint().substring(14, 16);
                        String showTime = am_pm + ":" + time;
                        map.put("txt_time", showTime + info.getDescription());

                        // A cycle of exactly "once" shows no repeat text; any other cycle string
                        // is turned into display text by StringUtils.getTimerCycleStr.
                        if (info.getTimeCycle().equals("once")) {
                            map.put("txt_repeat", "");
                        } else {
                            map.put("txt_repeat", StringUtils.getTimerCycleStr(info.getTimeCycle()));
                        }
                        // repeat_num_list, orderId and description are not in the adapter's from
                        // keys below. They ride along in each map, so the listeners can read them
                        // back by index.
                        map.put("repeat_num_list", info.getTimeCycle());
                        map.put("img_del", info.getDelImg());
                        map.put("orderId", info.getTaskId());
                        map.put("description", info.getDescription());
                        orderlist.add(map);
                    }

                    // The from keys and the to ids pair by position: sw to R.id.sw, txt_modle to
                    // R.id.txt_modle, and so on, five in all.
                    listItemAdapter = new MyTimerAdapter(getApplicationContext(), orderlist, // listItems数据源
                            R.layout.list_time_item, // ListItem的XML实现
                            // 动态数组与ImageItem对应的子项
                            new String[]{"sw", "txt_modle", "txt_time", "txt_repeat", "img_del",}, new int[]{
                            R.id.sw, R.id.txt_modle, R.id.txt_time, R.id.txt_repeat, R.id.img_del
                    }, DeviceControlFreshHangActivity.this, subDomainId);
                    // 添加并且显示
                    listview.setAdapter(listItemAdapter);
                    // Needed because the rows are built after the adapter is set; the list is
                    // sized to show every row at full height.
                    setPullLvHeight(listview, listItemAdapter);

                    // The adapter reports a delete tap with the task id; nothing is deleted until
                    // the user confirms, and cancel does nothing.
                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                        @Override
                        public void deleteOrder(final long orderId) {
                            try {
                                new AlertDialogUserDifine(DeviceControlFreshHangActivity.this)
                                        .builder().setMsg("是否删除定时？")
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                delOrderData(orderId);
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

                    // index is a position in the adapter's current list. The stored orderId object
                    // is turned into a long through its string form, and the new switch state is
                    // passed on unchanged.
                    listItemAdapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
                        @Override
                        public void controlOrder(int index, int statue) {
                            HashMap<String, Object> map = listItemAdapter.getListItems().get(index);
                            long orderId = Long.valueOf(map.get("orderId").toString());
                            updateOrderStatus(orderId, statue);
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
     * status 0 closes the task and any other value opens it. Either way the result is shown only
     * as a toast and the list is not reloaded, so the switch keeps the state the user set even if
     * the call fails.
     */
    private void updateOrderStatus(long orderId, long status) {
        try {
            if (status == 0) {
                timerMng.closeTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("close timer", "success");
                        Toast.makeText(DeviceControlFreshHangActivity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException e) {
                        Log.i("close timer", "error");
                        Toast.makeText(DeviceControlFreshHangActivity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                timerMng.openTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("open timer", "success");
                        Toast.makeText(DeviceControlFreshHangActivity.this, "定时已开启", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException e) {
                        Log.i("open timer", "error");
                        Toast.makeText(DeviceControlFreshHangActivity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the device query fails. It shows the switch off, 0 filter progress, the
     * placeholder filter text, and no mode, then applies the power-off look.
     */
    public void InitShowViews() {
        tb_operating_status.setChecked(false);
        pb_progressbar.setProgress(0);
        tv_filter.setText("滤芯剩余时间--");
        cb_smart.setChecked(false);
        rb_air_clean.setChecked(false);
        rb_new_wind.setChecked(false);
        setPowerOffState();
    }

    /**
     * Full redraw from deviceInfo, used on the first result after resume. It sets power, mode,
     * speed, the speed buttons' clickability, and the filter bar, then enables or disables all
     * controls by power and reachability.
     */
    public void setView() {
        try {
            if (deviceInfo.getRunStatus() == 1) {
                tb_operating_status.setChecked(true);

            } else {
                tb_operating_status.setChecked(false);

            }

            // runModel 2 is shown as smart, 0 as air clean, 1 as new wind, and 3 as sleep, each
            // clearing the other mode controls and flags. Any other value leaves the mode controls
            // as they were.
            if (deviceInfo.getRunModel() == 2) {
                cb_smart.setChecked(true);
                rb_air_clean.setChecked(false);
                rb_new_wind.setChecked(false);
                cb_sleep.setChecked(false);
                isAirCleanChecked = false;
                isNewWindChecked = false;
                isSleepChecked = false;

            } else if (deviceInfo.getRunModel() == 0) {
                cb_smart.setChecked(false);
                rb_air_clean.setChecked(true);
                rb_new_wind.setChecked(false);
                cb_sleep.setChecked(false);
                isAirCleanChecked = true;
                isNewWindChecked = false;
                isSleepChecked = false;

            } else if (deviceInfo.getRunModel() == 1) {
                cb_smart.setChecked(false);
                rb_air_clean.setChecked(false);
                rb_new_wind.setChecked(true);
                cb_sleep.setChecked(false);
                isAirCleanChecked = false;
                isNewWindChecked = true;
                isSleepChecked = false;

            } else if (deviceInfo.getRunModel() == 3) {
                cb_smart.setChecked(false);
                rb_air_clean.setChecked(false);
                rb_new_wind.setChecked(false);
                // Only model 3 checks cb_sleep here. Models 0–2 clear it, as RefreshView does.
                cb_sleep.setChecked(true);
                isAirCleanChecked = false;
                isNewWindChecked = false;
                isSleepChecked = true;
            }

            // windSpeed 1, 2 and 3 select low, middle and gale in turn; any other value, such as
            // 0, clears all three speed controls and flags.
            if (deviceInfo.getWindSpeed() == 1) {
                cb_low_speed.setChecked(true);
                rb_middle_speed.setChecked(false);
                rb_gale_wind.setChecked(false);
                isLowChecked = true;
                isMiddleChecked = false;
                isGaleChecked = false;

            } else if (deviceInfo.getWindSpeed() == 2) {
                cb_low_speed.setChecked(false);
                rb_middle_speed.setChecked(true);
                rb_gale_wind.setChecked(false);
                isLowChecked = false;
                isMiddleChecked = true;
                isGaleChecked = false;

            } else if (deviceInfo.getWindSpeed() == 3) {
                cb_low_speed.setChecked(false);
                rb_middle_speed.setChecked(false);
                rb_gale_wind.setChecked(true);
                isLowChecked = false;
                isMiddleChecked = false;
                isGaleChecked = true;

            } else {
                cb_low_speed.setChecked(false);
                rb_middle_speed.setChecked(false);
                rb_gale_wind.setChecked(false);
                isLowChecked = false;
                isMiddleChecked = false;
                isGaleChecked = false;
            }

            // In smart mode (runModel 2) the speed buttons stop responding to taps but stay
            // enabled-looking; every other model makes them tappable again.
            if (deviceInfo.getRunModel() == 2) {
                cb_low_speed.setClickable(false);
                rb_middle_speed.setClickable(false);
                rb_gale_wind.setClickable(false);
            } else {
                cb_low_speed.setClickable(true);
                rb_middle_speed.setClickable(true);
                rb_gale_wind.setClickable(true);
            }

            // getRemainingTime is used directly as a percentage: 37 sets the bar to 37 and the
            // text to the filter label followed by 37%.
            pb_progressbar.setProgress((int) deviceInfo.getRemainingTime());
            tv_filter.setText("滤芯剩余时间" + deviceInfo.getRemainingTime() + "%");
            // Even when the device reports running, an unreachable deviceStatus forces the
            // power-off look. setPowerOffState also unchecks every mode and speed control, so the
            // selections just set are hidden while it is off.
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
     * Handles every control tap. Mode and speed taps first update the view and flags
     * optimistically and choose a command name; the block after the switch then sends it and ties
     * the polling timer to the reply.
     */
    @Override
    public void onClick(View v) {
        controlCommand = "";
        try {
            switch (v.getId()) {
                case R.id.cb_sleep: //睡眠
                    // Sleep, and each speed and mode button below, does nothing when its flag says
                    // it is already active. So a repeated tap sends no command, and the checkbox's
                    // own toggle is left as the framework made it.
                    if (!isSleepChecked) {
                        isAirCleanChecked = false;
                        isNewWindChecked = false;
                        isSleepChecked = true;
                        rb_new_wind.setChecked(false);
                        cb_smart.setChecked(false);
                        rb_air_clean.setChecked(false);
                        controlCommand = "SLEEP_MODE_B150";
                        MainTabActivity.collectOperationData("app_operate", "睡眠");
                    }
                    break;
                case R.id.cb_low_speed: //低速
                    // Speed choices are mutually exclusive by hand: low is a CheckBox and the
                    // other two are RadioButtons, so the other two are unchecked explicitly.
                    if (!isLowChecked) {
                        isLowChecked = true;
                        isMiddleChecked = false;
                        isGaleChecked = false;
                        cb_low_speed.setChecked(true);
                        rb_middle_speed.setChecked(false);
                        rb_gale_wind.setChecked(false);
                        controlCommand = "LOW_SPEED_B150";
                        MainTabActivity.collectOperationData("app_operate", "低速");
                    }
                    break;
                case R.id.rb_middle_speed: //中速
                    if (!isMiddleChecked) {
                        isLowChecked = false;
                        isMiddleChecked = true;
                        isGaleChecked = false;
                        cb_low_speed.setChecked(false);
                        rb_middle_speed.setChecked(true);
                        rb_gale_wind.setChecked(false);
                        controlCommand = "MIDDLE_SPEED_B150";
                        MainTabActivity.collectOperationData("app_operate", "中速");
                    }
                    break;
                case R.id.rb_gale_wind: //高速
                    if (!isGaleChecked) {
                        isLowChecked = false;
                        isMiddleChecked = false;
                        isGaleChecked = true;
                        cb_low_speed.setChecked(false);
                        rb_middle_speed.setChecked(false);
                        rb_gale_wind.setChecked(true);
                        controlCommand = "HIGH_SPEED_B150";
                        MainTabActivity.collectOperationData("app_operate", "高速");
                    }
                    break;

                // The checkbox has already toggled when this runs. Checked now means the user
                // turned smart on, so the command is sent. Unchecked means they tapped an active
                // smart box, which is checked again with no command; smart is left only by
                // choosing another mode.
                case R.id.cb_smart: //智能
                    isAirCleanChecked = false;
                    isNewWindChecked = false;
                    isGaleChecked = false;
                    isSleepChecked = false;
                    if (cb_smart.isChecked()) {
                        rb_air_clean.setChecked(false);
                        rb_new_wind.setChecked(false);
                        cb_sleep.setChecked(false);
                        controlCommand = "AUTO_MODE_B150";
                        MainTabActivity.collectOperationData("app_operate", "智能");
                    } else {
                        cb_smart.setChecked(true);
                    }
                    break;

                case R.id.rb_new_wind: //新风
                    if (!isNewWindChecked) {
                        isAirCleanChecked = false;
                        isNewWindChecked = true;
                        isGaleChecked = false;
                        isSleepChecked = false;
                        rb_air_clean.setChecked(false);
                        cb_smart.setChecked(false);
                        cb_sleep.setChecked(false);
                        controlCommand = "NEW_WIND_MODE_B150";
                        MainTabActivity.collectOperationData("app_operate", "新风");
                    }

                    break;

                case R.id.rb_air_clean: //空气净化
                    if (!isAirCleanChecked) {
                        isAirCleanChecked = true;
                        isNewWindChecked = false;
                        isGaleChecked = false;
                        isSleepChecked = false;
                        rb_new_wind.setChecked(false);
                        cb_smart.setChecked(false);
                        cb_sleep.setChecked(false);
                        controlCommand = "CLEAN_MODE_B150";
                        MainTabActivity.collectOperationData("app_operate", "净化");
                    }

                    break;

                // The toggle's new state decides the command. The controls are enabled or disabled
                // at once, before the device answers.
                case R.id.tb_operating_status: // 开关
                    if (tb_operating_status.isChecked()) {
                        controlCommand = "POWER_ON_B150";
                        MainTabActivity.collectOperationData("app_operate", "开机");
                        setPowerOnState();
                    } else {
                        controlCommand = "POWER_OFF_B150";
                        MainTabActivity.collectOperationData("app_operate", "关机");
                        setPowerOffState();
                    }
                    break;

                // Filter reset needs confirmation and sends no command through controlCommand;
                // resetFilter sends its own and reports by toast.
                case R.id.tv_reset_hang: // 滤芯重置
                    new AlertDialogUserDifine(DeviceControlFreshHangActivity.this)
                            .builder().setMsg("你确定要重置滤芯吗？")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetFilter();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();

                    break;

                // Buying a filter passes the device's subdomain and model to the shop screen; no
                // command is sent.
                case R.id.tv_buy_hang: // 购买滤芯
                    Intent intent = new Intent(DeviceControlFreshHangActivity.this, BuyFilterActivity.class);
                    intent.putExtra("subDomainId", subDomainId);
                    intent.putExtra("deviceModel", deviceModel);
                    startActivity(intent);
                    break;

                default:
                    break;
            }

            if (controlCommand != "") {
                // Polling stops while a command is pending, so a poll cannot redraw the view with
                // old device state. Each reply decrements refreshCount, and only when it reaches 0
                // does the handler restart the timer.
                stopTimer();
                refreshCount++;

                refreshFlag = false;
                // Copied into a final local because the callback runs later, and controlCommand is
                // a field cleared by the next tap.
                final String sentCommand = controlCommand;
                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                    @Override
                    public void success(ACDeviceMsg obj) {
                        // Any answer from the device proves it is reachable. COMMAND_COMPLETE is
                        // posted after 100 ms instead of at once, which delays the follow-up query
                        // by that much.
                        deviceStatus = 3;
                        handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 100);
                    }

                    @Override
                    public void error(ACException e) {
                        // Error code 3807 marks the device unreachable (deviceStatus 0) with its
                        // own toast; every other error gets the generic network toast, and
                        // deviceStatus is left as it was.
                        if (e.getErrorCode() == 3807) {
                            deviceStatus = 0;
                            Toast.makeText(DeviceControlFreshHangActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtils.showToast(DeviceControlFreshHangActivity.this, "亲，当前网络不给力哦~");
                        }
                        // Only a failed smart command is rolled back on screen; other failed taps
                        // keep their optimistic checks until the next query redraws them.
                        if ("AUTO_MODE_B150".equals(sentCommand)) {
                            cb_smart.setChecked(false);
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
     * Sends SEARCH_SENSOR_B150 and shows the reply's PM2.5 and TVOC readings. It is called after
     * each successful device query while the device counts as reachable. A reply counts as proof
     * of reachability, and error 3807 marks it unreachable.
     */
    public void getPm25Data() {
        try {
            sendToDevice.ToDevice("SEARCH_SENSOR_B150", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg obj) {
                    // PM2.5 is built from payload bytes 3 and 4 and TVOC from bytes 5 and 6 by
                    // ProtocolCode.bytesToInt, so the reply content needs at least 7 bytes.
                    long value = ProtocolCode.bytesToInt(new byte[]{obj.getContent()[3], obj.getContent()[4]});//PM2.5值
                    float tvocvalue = ProtocolCode.bytesToInt(new byte[]{obj.getContent()[5], obj.getContent()[6]});//tvoc值

                    tv_pm25.setText(value + "");
                    deviceStatus = 3;
                    // Bands: up to 35 is level 1 in white, 36 to 75 level 2, 76 to 115 level 3,
                    // 116 to 150 level 4, 151 to 250 level 5, and above 250 level 6. For example
                    // 80 falls in the third branch and gets the level-3 background with yellow
                    // text.
                    if (value <= 35) {
                        tv_air_level.setBackgroundResource(R.drawable.level1_16dd);
                        tv_pm25.setTextColor(getResources().getColor(R.color.white));
                    } else if (value > 35 && value <= 75) {
                        tv_air_level.setBackgroundResource(R.drawable.level2_16dd);
                        tv_pm25.setTextColor(getResources().getColor(R.color.level2_green));
                    } else if (value > 75 && value <= 115) {
                        tv_air_level.setBackgroundResource(R.drawable.level3_16dd);
                        tv_pm25.setTextColor(getResources().getColor(R.color.level3_yellow));
                    } else if (value > 115 && value <= 150) {
                        tv_air_level.setBackgroundResource(R.drawable.level4_16dd);
                        tv_pm25.setTextColor(getResources().getColor(R.color.level4_orange));
                    } else if (value > 150 && value <= 250) {
                        tv_air_level.setBackgroundResource(R.drawable.level5_16dd);
                        tv_pm25.setTextColor(getResources().getColor(R.color.level5_orange2));
                    } else if (value > 250) {
                        tv_air_level.setBackgroundResource(R.drawable.level6_16dd);
                        tv_pm25.setTextColor(getResources().getColor(R.color.level6_red));
                    }

                    // The raw TVOC value is divided by 1000 and shown with exactly two decimals:
                    // 1234 becomes 1.234 and is shown as 1.23, while 0 is shown as 0.00.
                    DecimalFormat df = new DecimalFormat("0.00");
                    String tvoc = df.format(tvocvalue / 1000);
                    if (".00".equals(tvoc)) {
                        tv_tvoc.setText(tvoc);
                    } else {
                        tv_tvoc.setText(tvoc);
                    }
                }

                @Override
                public void error(ACException e) {
                    Log.i("getPm25Data", "error");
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
     * Asks msgHelper for this device's current state. On success it replaces deviceInfo with the
     * first entry of "airDeviceInfoList" and posts GETEVICEINFO_SUCCESS; on error it posts
     * GETEVICEINFO_FAIL, so handleMessage always does the UI work.
     */
    private void queryDevice() {
        try {
            HashMap<String, Object> deviceMap = new HashMap<String, Object>();
            ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

            // Uses the intent field set in onResume, so this must not run before the first
            // onResume.
            deviceMap.put("deviceId", intent.getLongExtra("deviceId", 0));
            list.add(deviceMap);
            // The device id goes in the third of the five list arguments; the other four are
            // empty.
            msgHelper.queryDevice(new ArrayList<>(), new ArrayList<>(), list, new ArrayList<>(), new ArrayList<>(), new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {

                @Override
                public void success(HashMap<String, List<DeviceInfo>> arg0) {
                    Log.i("queryDevice", "success");
                    // A null map, a missing key or an empty list leaves the previous deviceInfo in
                    // place. The success message is still posted and redraws from that older
                    // state.
                    if (null != arg0 && null != arg0.get("airDeviceInfoList") && arg0.get("airDeviceInfoList").size() != 0) {
                        deviceInfo = arg0.get("airDeviceInfoList").get(0);
                    }
                    // Set before posting so the handler may apply this result; onClick clears it
                    // while a command is pending.
                    refreshFlag = true;
                    handler.sendEmptyMessage(handler_key.GETEVICEINFO_SUCCESS.ordinal());
                }

                @Override
                public void error(ACException arg0) {
                    Log.i("queryDevice", "error");
                    handler.sendEmptyMessage(handler_key.GETEVICEINFO_FAIL.ordinal());
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Incremental redraw used by polling. It asks oldDeviceInfo which fields differ from
     * deviceInfo and updates only the views for the four handled names: remainingTime, runModel,
     * windSpeed and runStatus.
     */
    private void RefreshView() {
        try {
            // onEquals gives a list of field names; any name other than the four in the switch
            // below is ignored.
            ArrayList<String> fieldNames = oldDeviceInfo.onEquals(deviceInfo);
            if (deviceStatus != 0 && deviceStatus != 2) {
                // While reachable but switched off, only the power-off look is shown and the
                // changed-field list is not walked. refreshFlag is cleared here, but the next
                // successful query sets it again.
                if (deviceInfo.getRunStatus() == 0) {
                    setPowerOffState();
                    refreshFlag = false;
                } else {
                    setPowerOnState();
                    // setPowerOnState only re-enables controls; checks are restored only for
                    // fields in the changed list, so an unchanged mode stays unchecked after
                    // coming back on.
                    refreshFlag = true;

                    for (int i = 0; i < fieldNames.size(); i++) {
                        String refrashcode = fieldNames.get(i);
                        switch (refrashcode) {
                            case "remainingTime":
                                tv_filter.setText("滤芯剩余时间" + deviceInfo.getRemainingTime() + "%");
                                pb_progressbar.setProgress((int) deviceInfo.getRemainingTime());
                                break;

                            case "runModel":
                                if (deviceInfo.getRunModel() == 2) {
                                    cb_smart.setChecked(true);
                                    rb_air_clean.setChecked(false);
                                    rb_new_wind.setChecked(false);
                                    cb_sleep.setChecked(false);
                                    isSleepChecked = false;
                                    isAirCleanChecked = false;
                                    isNewWindChecked = false;
                                } else if (deviceInfo.getRunModel() == 0) {
                                    cb_smart.setChecked(false);
                                    rb_air_clean.setChecked(true);
                                    rb_new_wind.setChecked(false);
                                    cb_sleep.setChecked(false);
                                    isSleepChecked = false;
                                    isAirCleanChecked = true;
                                    isNewWindChecked = false;
                                } else if (deviceInfo.getRunModel() == 1) {
                                    cb_smart.setChecked(false);
                                    rb_air_clean.setChecked(false);
                                    rb_new_wind.setChecked(true);
                                    cb_sleep.setChecked(false);
                                    isSleepChecked = false;
                                    isAirCleanChecked = false;
                                    isNewWindChecked = true;
                                } else if (deviceInfo.getRunModel() == 3) {
                                    cb_smart.setChecked(false);
                                    rb_air_clean.setChecked(false);
                                    rb_new_wind.setChecked(false);
                                    cb_sleep.setChecked(true);
                                    isAirCleanChecked = false;
                                    isNewWindChecked = false;
                                    isSleepChecked = true;
                                }

                                if (deviceInfo.getRunModel() == 2) {
                                    cb_low_speed.setClickable(false);
                                    rb_middle_speed.setClickable(false);
                                    rb_gale_wind.setClickable(false);
                                } else {
                                    cb_low_speed.setClickable(true);
                                    rb_middle_speed.setClickable(true);
                                    rb_gale_wind.setClickable(true);
                                }

                                break;
                            case "windSpeed":
                                if (deviceInfo.getWindSpeed() == 1) {
                                    cb_low_speed.setChecked(true);
                                    rb_middle_speed.setChecked(false);
                                    rb_gale_wind.setChecked(false);
                                    isLowChecked = true;
                                    isMiddleChecked = false;
                                    isGaleChecked = false;
                                } else if (deviceInfo.getWindSpeed() == 2) {
                                    cb_low_speed.setChecked(false);
                                    rb_middle_speed.setChecked(true);
                                    rb_gale_wind.setChecked(false);
                                    isLowChecked = false;
                                    isMiddleChecked = true;
                                    isGaleChecked = false;
                                } else if (deviceInfo.getWindSpeed() == 3) {
                                    cb_low_speed.setChecked(false);
                                    rb_middle_speed.setChecked(false);
                                    rb_gale_wind.setChecked(true);
                                    isLowChecked = false;
                                    isMiddleChecked = false;
                                    isGaleChecked = true;
                                } else {
                                    cb_low_speed.setChecked(false);
                                    rb_middle_speed.setChecked(false);
                                    rb_gale_wind.setChecked(false);
                                    isLowChecked = false;
                                    isMiddleChecked = false;
                                    isGaleChecked = false;
                                }
                                break;
                            case "runStatus":
                                if (deviceInfo.getRunStatus() == 1) {
                                    tb_operating_status.setChecked(true);
                                } else {
                                    tb_operating_status.setChecked(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                setPowerOffState();
            }
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Stops polling and marks the activity paused, so late command replies do not restart the
     * timer while the screen is hidden. onResume clears the mark.
     */
    @Override
    public void onPause() {
        stopTimer();
        popMenu.closePopMenu();
        isOnPause = true;
        super.onPause();
    }

    /**
     * A result code of 200 from any launched screen closes this one as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 200:
                finish();
                break;
            case 300:
                "".equals(ConstantCache.resultPm25);
                break;
            default:
                break;
        }
    }

    /**
     * True exactly when min <= current <= max. For example current 5, min 1, max 10 gives
     * max(1,5)=5 and min(5,10)=5, so true. current 12 gives 12 versus 10, so false. If min is
     * above max the result is always false.
     */
    public static boolean rangeInDefined(int current, int min, int max) {
        return Math.max(min, current) == Math.min(current, max);
    }

    /**
     * Created on the main thread while the activity is built, so handleMessage runs there. Network
     * callbacks post here, and this is where the view and timer decisions are made.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // An out-of-range what throws on the array lookup; the outer catch absorbs it and
                // the message is dropped.
                handler_key key = handler_key.values()[msg.what];
                switch (key) {
                    case GETEVICEINFO_SUCCESS:
                        // First result after resume or after unpause: no command pending, not
                        // paused and no timer yet. Polling is started only if the device is
                        // reachable, and setView redraws everything.
                        if (refreshCount == 0 && !isOnPause && mTimer == null) {
                            if (deviceStatus != 0 && deviceStatus != 2) {
                                startTimer();
                            }
                            if (deviceInfo != null) {
                                setView();
                            }
                        } else {
                            // Later poll results are applied field by field, but only when allowed
                            // and no command is pending. Otherwise the result is dropped, apart
                            // from being kept as the comparison base below.
                            if (refreshFlag && refreshCount == 0) {
                                RefreshView();
                            }
                        }
                        // Stored even when nothing was drawn, so the next RefreshView compares
                        // against the state from this query.
                        oldDeviceInfo = deviceInfo;
                        // The sensor query is chained after every successful device query while
                        // reachable, so readings refresh at the polling rate.
                        if (deviceStatus != 0 && deviceStatus != 2) {
                            getPm25Data();
                        }
                        break;
                    // A failed query blanks the controls through InitShowViews and does not start
                    // or stop polling.
                    case GETEVICEINFO_FAIL:
                        InitShowViews();
                        break;
                    // Polling restarts and the device is re-queried only after the last pending
                    // command is answered. With two quick taps, the first reply brings the count
                    // from 2 to 1 and waits, and the second brings it to 0 and refreshes.
                    case COMMAND_COMPLETE:
                        refreshCount = Math.max(0, refreshCount - 1);
                        if (refreshCount == 0) {
                            refreshFlag = true;
                            if (!isOnPause) startTimer();
                            queryDevice();
                        }
                        break;
                    // A failure also ends the wait when it is the last reply, but no fresh query
                    // is made; the next timer tick brings the real state back.
                    case COMMAND_FAILED:
                        refreshCount = Math.max(0, refreshCount - 1);
                        if (refreshCount == 0) {
                            if (!isOnPause) startTimer();
                            refreshFlag = true;
                        }
                        break;
                    // Run only for the admin after a successful unbind. It sends every user from
                    // deviceUserList to deleteUnbindDeviceInfo and finishes on success, on error,
                    // or on any exception.
                    case DEVICE_UNBIND_SUCCESS:
                        try {
                            ArrayList<HashMap<String, Object>> userList = new ArrayList<HashMap<String, Object>>();
                            for (ACDeviceUser user : deviceUserList) {
                                HashMap<String, Object> tempMap = new HashMap<String, Object>();
                                tempMap.put("userId", user.getUserId());
                                userList.add(tempMap);
                            }
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, userList, new VoidCallback() {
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
     * Starts polling only when neither the timer nor its task exists. If just one of them exists,
     * missing parts are created but nothing new is scheduled, so a half-built state never gets a
     * second schedule on a running timer.
     */
    private void startTimer() {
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
                // Runs on the Timer's background thread. Each run starts the online check; the
                // callbacks then post to handler for all view work.
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("startTimer", "count: " + String.valueOf(count));
                        getDeviceOnlineStatus();
                        // After the check it sleeps at least one second and keeps sleeping in
                        // one-second steps while isPause is true.
                        while (true) {
                            try {
                                Log.i("startTimer", "sleep(1000)...");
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
            // The first run is 3000 ms after scheduling and then every 3000 ms; fixed-delay
            // scheduling counts each period from the end of the previous run.
            if (isTimerNull && mTimer != null && mTimerTask != null) {
                // 延时3000ms后执行，每3000ms执行一次
                mTimer.schedule(mTimerTask, 3000, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled Timer cannot be reused, so both references are nulled. This null is also what
     * startTimer and the handler's first-load check test.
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
     * Gives the ListView an exact height: the sum of every row measured unconstrained, plus one
     * divider between each pair. For example three 120 px rows with a 2 px divider give 360 + 2×2
     * = 364; an empty list gets height 0.
     */
    private void setPullLvHeight(ListView pullLv, ListAdapter adapter) {
        try {
            int totalHeight = 0;
            int adapCount = adapter.getCount();
            for (int i = 0; i < adapCount; i++) {
                View listItem = adapter.getView(i, null, pullLv);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = pullLv.getLayoutParams();
            params.height = totalHeight + (pullLv.getDividerHeight() * Math.max(0, pullLv.getCount() - 1));
            pullLv.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unchecks and disables every mode and speed control and shows the power switch off. It does
     * not change deviceInfo or send anything.
     */
    private void setPowerOffState() {

        tb_operating_status.setChecked(false);
        cb_smart.setEnabled(false);
        cb_smart.setChecked(false);
        rb_air_clean.setChecked(false);
        rb_air_clean.setEnabled(false);
        rb_new_wind.setChecked(false);
        rb_new_wind.setEnabled(false);
        cb_low_speed.setChecked(false);
        cb_low_speed.setEnabled(false);
        rb_middle_speed.setChecked(false);
        rb_middle_speed.setEnabled(false);
        rb_gale_wind.setChecked(false);
        rb_gale_wind.setEnabled(false);
        cb_sleep.setChecked(false);
        cb_sleep.setEnabled(false);

        // Only for an unreachable device are the filter and air readings also reset: a full filter
        // bar, dashes for PM2.5 and TVOC, and the level-1 background.
        if (this.deviceStatus == 0 || this.deviceStatus == 2) {
            pb_progressbar.setProgress(100);
            tv_filter.setText("滤芯剩余时间100%");
            tv_pm25.setText("--");
            tv_air_level.setBackgroundResource(R.drawable.level1_16dd);
            tv_pm25.setTextColor(getResources().getColor(R.color.white));
            tv_tvoc.setText("--");

        }

        // Only the mode flags and isGaleChecked are cleared here; isLowChecked and isMiddleChecked
        // keep their values.
        isNewWindChecked = false;
        isAirCleanChecked = false;
        isGaleChecked = false;
        isSleepChecked = false;
    }

    /**
     * Shows the switch on and enables every control, without changing which ones are checked.
     */
    private void setPowerOnState() {

        tb_operating_status.setChecked(true);
        cb_smart.setEnabled(true);
        rb_air_clean.setEnabled(true);
        rb_new_wind.setEnabled(true);
        cb_low_speed.setEnabled(true);
        rb_middle_speed.setEnabled(true);
        rb_gale_wind.setEnabled(true);
        cb_sleep.setEnabled(true);

    }

    /**
     * Only the left title button is handled here; it closes the screen.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View view) {
        if (titleBar.equals(TitleBar.LEFT)) {
            finish();
        }
    }

    /**
     * Looks up the users bound to this device and takes the first one whose user type is 1 as the
     * admin. The full list is kept for unbinding; errors are logged, and exceptions are ignored.
     */
    private void getAdminUserId(long deviceId) {
        try {
            ACBindMgr bindMgr = AC.bindMgr();
            deviceUserList = new ArrayList<ACDeviceUser>();
            bindMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
                @Override
                public void success(List<ACDeviceUser> deviceUsers) {
                    Log.i("get admin user id", "success");
                    deviceUserList = deviceUsers;
                    for (ACDeviceUser user : deviceUsers) {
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
     * Polling step and start of each refresh. A device reported online gets deviceStatus 3 and is
     * queried. One reported offline gets deviceStatus 0 and the power-off look, with no query. If
     * the check itself fails, the query still runs and the status stays as it was.
     */
    private void getDeviceOnlineStatus() {
        ACBindMgr bindMgr = AC.bindMgr();
        bindMgr.isDeviceOnline("yadu", deviceId, physicalDeviceId, new PayloadCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                if (aBoolean) {
                    deviceStatus = 3;
                } else {
                    deviceStatus = 0;
                    // Returning here means no GETEVICEINFO_SUCCESS follows, so while the device
                    // stays offline the timer keeps checking but nothing else is redrawn.
                    setPowerOffState();
                    return;
                }
                queryDevice();
            }

            @Override
            public void error(ACException e) {
                queryDevice();
            }
        });
    }

    /**
     * Sends RESET_FILTER_B150 with a fresh SendToDevice and reports the outcome by toast only. The
     * filter bar changes later, when a poll finds a new remainingTime.
     */
    private void resetFilter() {
        sendToDevice = new SendToDevice();
        try {
            sendToDevice.ToDevice("RESET_FILTER_B150", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg o) {
                    Log.i("reset filter", "success");
                    Toast.makeText(DeviceControlFreshHangActivity.this, "滤芯重置成功", Toast.LENGTH_SHORT).show();
                    MainTabActivity.collectOperationData("app_operate", "重置滤芯");
                }

                @Override
                public void error(ACException e) {
                    Log.i("reset filter", "error");
                    // Error code 3807 gets the offline toast and any other error the retry toast;
                    // deviceStatus is not changed here.
                    if (e.getErrorCode() == 3807) {
                        Toast.makeText(DeviceControlFreshHangActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeviceControlFreshHangActivity.this, "滤芯重置失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

}
