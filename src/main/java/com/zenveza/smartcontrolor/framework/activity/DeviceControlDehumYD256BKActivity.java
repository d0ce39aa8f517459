/*
 * Shows and controls one dehumidifying device through cloud SDK calls. onCreate takes the device's
 * ids and status from the launching Intent and builds the views. onResume sends a query, and the
 * main-thread handler paints its result in full with setView; a java.util.Timer then repeats the
 * query every 3 seconds, and RefreshView repaints only the fields that changed. Each query result
 * also triggers a humidity read that drives the gauge and a three-band background colour. Taps
 * become command names sent through SendToDevice, and controlCount, refreshFlag and the stopped
 * timer keep poll results from repainting until 3 seconds after the last command succeeds. Beside
 * the controls sit a list of timer tasks with delete and on/off switches, and a popup menu that
 * opens other device screens or unbinds the device.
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
import android.widget.CheckBox;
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

/**
 * Holds one device's screen: its identity from the launching Intent, the latest DeviceInfo
 * snapshot, the mode and speed flags that mirror the toggles, and the counters that decide when
 * polling runs. These fields are read and written by the main-thread handler, by SDK callbacks
 * and, through queryDevice, by the Timer thread.
 */
@SuppressWarnings("unchecked")
public class DeviceControlDehumYD256BKActivity extends BaseActivity implements
        OnClickListener {

    /**
     * The launching Intent, kept so that setView can read its "humidity" extra and queryDevice its
     * "deviceId" extra. It is assigned in onCreate, which runs before anything calls queryDevice.
     */
    private Intent intent;
    /**
     * Only forwarded to ResetWifiPasswordActivity from the popup menu's last option.
     */
    private String physicalDeviceId = "";
    private String deviceName = "";
    /**
     * Device id from the Intent, 0 when the extra is missing. It is used for every command, timer
     * call, unbind and menu screen.
     */
    private long deviceId;
    private long subDomainId;
    /**
     * Connection state as this screen sees it. Values 0 and 2 are handled as offline everywhere in
     * the class. Every successful command or humidity read sets 3, and SDK error code 3807 sets 0.
     * The starting value comes from the Intent, so a missing extra starts the screen offline.
     */
    private long deviceStatus;
    private DehumProgressView progressView;
    private AlertDialogSettingHumidify humidifySettingDialog;
    private ToggleButton tb_power;
    private ToggleButton tb_lock;
    private ToggleButton tb_manual;
    private ToggleButton tb_auto;
    private ToggleButton tb_quick;
    private ToggleButton tb_add;
    private ToggleButton tb_clean;
    private ToggleButton tb_cold;
    private CheckBox cb_high_speed;
    private CheckBox cb_low_speed;
    private CheckBox cb_swing;
    private TextView tv_water_status;
    private TextView tv_clean_frost;
    private TextView tv_water_status_image;
    private TextView tv_clean_frost_image;
    private TextView tv_setted_hum;
    private RelativeLayout rl_set_hum;
    private RelativeLayout rl_close_timer;
    private LinearLayout ll_home;
    private LinearLayout ll_home_bg;
    private ImageView iv_set_next;
    /**
     * Polling task, created together with mTimer in startTimer and cancelled and nulled in
     * stopTimer, because a cancelled TimerTask cannot be scheduled again.
     */
    private TimerTask mTimerTask = null;
    /**
     * Static, so it is shared by every instance of this activity. A null value means polling is
     * stopped, and the handler uses that to tell the first query result after a stop from the
     * periodic ones.
     */
    private static Timer mTimer = null;
    private ListView listView;
    private TextView tv_set;
    private MyTimerAdapter listItemAdapter;
    /**
     * Number of timer runs since the last stopTimer; it is only written to the log.
     */
    private int count;
    /**
     * True between onPause and onResume. While it is set, startTimer returns at once and the
     * handler skips its restart and repaint paths.
     */
    private boolean isOnPause = false;
    /**
     * Gate for RefreshView. Sending a command clears it, so a poll result cannot repaint over the
     * state the tap just showed. Each successful query, COMMAND_COMPLETE and failed command sets
     * it again.
     */
    private boolean refreshFlag;
    /**
     * Mirror which mode toggle is selected. onClick sends a mode command only when the tapped
     * mode's flag is false, so tapping the selected mode again sends nothing. setView and
     * RefreshView rewrite these flags from runModel.
     */
    private boolean isManual = false;
    private boolean isAuto = false;
    private boolean isQuick = false;
    private boolean isAdd = false;
    private boolean isClean = false;
    private boolean isCold = false;
    /**
     * Last humidity read by getHumidifyData; a failed read leaves it unchanged.
     */
    private long currentHumidify = 0;
    /**
     * Commands sent but not yet completed. It is raised before each send, lowered at once on
     * error, and lowered on success only when the delayed COMMAND_COMPLETE arrives. Polling
     * resumes and repaints run only when it is back at 0.
     */
    private int controlCount = 0;
    /**
     * Latest device snapshot, replaced by each successful query that returns at least one entry.
     * It starts as an empty DeviceInfo, so setPowerOffState and the humidity row can read it
     * before the first result.
     */
    private DeviceInfo deviceInfo;
    /**
     * Baseline that RefreshView diffs against. The handler sets it to deviceInfo after each
     * result, so each diff compares two consecutive results.
     */
    private DeviceInfo oldDeviceInfo;
    private View headerView;
    private SendToDevice sendToDevice;
    /**
     * Device command chosen by a tap; an empty string means the tap needs no command.
     */
    private String controlCommand = "";
    private ACTimerManager timerMng;
    private TextView tv_close_timer;
    private ACMsgHelper msgHelper;
    private List<ACDeviceUser> deviceUserList;
    /**
     * User id of the device's admin as found by getAdminUserId, 0 until that reply arrives. Menu
     * actions compare it with the signed-in user to allow rename, move and share, and to choose
     * what follows an unbind.
     */
    private long adminId;
    /**
     * Background bands chosen from humidity. colorType holds the current band so
     * setHumidifyBackgroundColor can switch with a margin instead of flipping back and forth at a
     * border. onResume resets it to blue, and setView reseeds it from the Intent's humidity.
     */
    private final static int COLOR_BLUE = 0;
    private final static int COLOR_GREEN = 1;
    private final static int COLOR_RED = 2;
    private int colorType = COLOR_BLUE;
    private DrawPopMenu popMenu;

    /**
     * Mirror the two speed checkboxes so that they behave as a radio pair, and a repeated tap on
     * the active speed sends nothing.
     */
    private boolean isHighSpeed = false;
    private boolean isLowSpeed = false;

    /**
     * Message kinds for the handler. Senders pass ordinal() as what, and the handler indexes
     * values() with it. Any other what value throws inside handleMessage and is swallowed by its
     * catch.
     */
    private enum handler_key {
        GETDEVICEINFO_SUCCESS, GETDEVICEINFO_FAIL, REFRESH, PROCESSCHANG, SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, DEVICE_UNBIND_SUCCESS
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper.
     * SDK callbacks post here, which keeps screen updates and counter changes in one place. An
     * exception in any case is caught and ignored, leaving the screen as it was.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                handler_key key = handler_key.values()[msg.what];
                switch (key) {
                    // Arrives 3 seconds after a successful command. Only the last outstanding
                    // command restarts polling and queries at once. With two quick taps,
                    // controlCount goes to 2; the first completion brings it to 1 and does
                    // nothing; the second brings it to 0, which starts the timer and the query.
                    case COMMAND_COMPLETE:
                        if (controlCount > 0) controlCount--;
                        if (controlCount == 0 && !isOnPause) {
                            startTimer();
                            refreshFlag = true;
                            queryDevice();
                        }
                        break;
                    // The error callback has already lowered controlCount and restarted the timer,
                    // so this case only lets the next query result repaint again.
                    case COMMAND_FAILED:
                        refreshFlag = true;
                        break;
                    case GETDEVICEINFO_SUCCESS:
                        // The first query result after onCreate or onResume arrives while no timer
                        // exists. It paints the whole screen through setView and starts polling
                        // only when the device is online, meaning deviceStatus is neither 0 nor 2.
                        // Later results arrive while the timer runs and only repaint the changed
                        // fields through RefreshView. Even that is skipped while refreshFlag is
                        // false. Neither runs while a command is in flight.
                        if (!isOnPause && mTimer == null && controlCount == 0) {
                            if (deviceStatus != 0 && deviceStatus != 2) {
                                startTimer();
                            }
                            if (deviceInfo != null)
                                setView();
                        } else {
                            if (refreshFlag && controlCount == 0) {
                                RefreshView();
                            }
                        }

                        // Records this result as the baseline for the next RefreshView diff,
                        // whether or not a repaint ran above.
                        oldDeviceInfo = deviceInfo;
                        // Every query result, whether first or periodic, is followed by a separate
                        // humidity read, so humidity refreshes at the polling rate.
                        getHumidifyData();
                        break;
                    // A failed query is painted as powered off. deviceStatus is left as it was, so
                    // an online device keeps its lock and status icons.
                    case GETDEVICEINFO_FAIL:
                        tb_power.setChecked(false);
                        setPowerOffState();
                        break;
                    // Posted only after an admin's unbind succeeds. It builds one map per bound
                    // user from deviceUserList and asks ACMsgHelper to remove the device records
                    // for them. The activity finishes whether that call succeeds, fails or throws.
                    case DEVICE_UNBIND_SUCCESS:
                        try {
                            ArrayList<HashMap<String, Object>> userlist = new ArrayList<HashMap<String, Object>>();
                            for (ACDeviceUser deviceUser : deviceUserList) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("userId", deviceUser.getUserId());
                                userlist.add(map);
                            }

                            msgHelper.deleteUnbindDeviceInfo(deviceId,
                                    adminId, deviceName, userlist,
                                    new VoidCallback() {

                                        @Override
                                        public void error(ACException error) {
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
            }
        }
    };

    /**
     * Snaps the bar to one of two ends and sends the matching speed command. Polling stops when a
     * drag starts and restarts only on a send failure or when COMMAND_COMPLETE arrives.
     */
    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                controlCommand = "";
                // A release above the midpoint snaps the bar to 100 and picks
                // LOW_WIND_DEHUMIDIFIER; any other release snaps it to 0 and picks
                // GALE_WIND_DEHUMIDIFIER. For example, 60 gives 100 and the first command, and 50
                // gives 0 and the second. While the power toggle is on, onProgressChanged runs
                // inside setProgress and clamps the value, so the bar settles at 97 or 3.
                if (seekBar.getProgress() > 50) {
                    controlCommand = "LOW_WIND_DEHUMIDIFIER";
                    seekBar.setProgress(100);
                    setWindSpeed(1);
                } else {
                    controlCommand = "GALE_WIND_DEHUMIDIFIER";
                    seekBar.setProgress(0);
                    setWindSpeed(0);
                }
                // Hides the thumb once the bar has settled; onProgressChanged shows it again when
                // the bar is moved to a value between the clamps.
                seekBar.getThumb().setAlpha(0);
                if (controlCommand != "") {
                    // Same send bookkeeping as onClick: repaints are blocked and the command is
                    // counted as in flight.
                    refreshFlag = false;
                    controlCount++;
                    sendToDevice.ToDevice(controlCommand, subDomainId, deviceId,
                            new PayloadCallback<ACDeviceMsg>() {
                                @Override
                                public void success(ACDeviceMsg output) {
                                    // Marks the device online and gives it 3 seconds to apply the
                                    // command before COMMAND_COMPLETE may restart polling.
                                    deviceStatus = 3;
                                    handler.sendEmptyMessageDelayed(
                                            handler_key.COMMAND_COMPLETE.ordinal(),
                                            3000);
                                }

                                @Override
                                public void error(ACException error) {
                                    // No COMMAND_COMPLETE follows a failure, so the count is
                                    // lowered here. Error code 3807 sets deviceStatus to 0 and
                                    // shows its own toast, and any other error shows a network
                                    // toast. The timer is then restarted directly, because the
                                    // drag stopped it.
                                    controlCount--;
                                    if (error.getErrorCode() == 3807) {
                                        deviceStatus = 0;
                                        Toast.makeText(DeviceControlDehumYD256BKActivity.this,
                                                "设备当前不在线", Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        AppUtils.showToast(DeviceControlDehumYD256BKActivity.this,
                                                "亲，当前网络不给力哦~");
                                    }
                                    startTimer();
                                    handler.sendEmptyMessage(handler_key.COMMAND_FAILED
                                            .ordinal());
                                }
                            });
                    MainTabActivity.collectOperationData("app_operate", "风速");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stops polling for the whole drag; the send callbacks restart it.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopTimer();
        }

        // While the power toggle is on, keeps the value within 3 to 97 and makes the thumb visible
        // between those limits; for example, 1 becomes 3 and 99 becomes 97. While power is off,
        // the bar is pinned at 0.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (tb_power.isChecked()) {
                    if (progress <= 3) {
                        seekBar.setProgress(3);
                    } else if (progress >= 97) {
                        seekBar.setProgress(97);
                    } else {
                        seekBar.getThumb().setAlpha(255);
                    }
                } else {
                    seekBar.setProgress(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads the device's identity and status from the Intent, builds the views and dialogs, and
     * warns when the device starts offline. No query is sent here; onResume, which always follows,
     * sends the first one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dehum_control_yd256bk);
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);

            // Both snapshots start as empty objects, so the first diff and any early read of
            // deviceInfo work on a real instance.
            oldDeviceInfo = new DeviceInfo();
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            // Stored in ConstantCache because onResume takes the title from it and the menu passes
            // it to the rename and move screens.
            ConstantCache.deviceName = deviceName;

            deviceInfo = new DeviceInfo();
            msgHelper = new ACMsgHelper();
            timerMng = new ACTimerManager();

            intent = getIntent();
            // initView must run first, because initEvents uses the headerView and popMenu created
            // there.
            this.initView();
            this.initEvents();

            // Uses the same offline rule, deviceStatus 0 or 2, as the rest of the class.
            if (deviceStatus == 0 || deviceStatus == 2) {
                Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI",
                        Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views and routes taps on the mode toggles, power, lock, speed and swing
     * checkboxes, the timer row and the arrow to onClick. The humidity row gets its own listener.
     */
    private void initView() {
        headerView = findViewById(R.id.titlebar_layout);
        ll_home_bg = (LinearLayout) findViewById(R.id.ll_home_bg);
        ll_home_bg.setFocusable(true);
        ll_home_bg.setFocusableInTouchMode(true);
        ll_home_bg.requestFocus();
        popMenu = new DrawPopMenu(this);
        progressView = (DehumProgressView) findViewById(R.id.processview);
        progressView.setDevice(52);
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
        tb_auto = (ToggleButton) findViewById(R.id.tb_auto);
        tb_auto.setOnClickListener(this);
        tb_quick = (ToggleButton) findViewById(R.id.tb_quick);
        tb_quick.setOnClickListener(this);
        tb_add = (ToggleButton) findViewById(R.id.tb_humify);
        tb_add.setOnClickListener(this);
        tb_clean = (ToggleButton) findViewById(R.id.tb_clean);
        tb_clean.setOnClickListener(this);
        tb_cold = (ToggleButton) findViewById(R.id.tb_cold);
        tb_cold.setOnClickListener(this);
        cb_high_speed = (CheckBox) findViewById(R.id.cb_high_speed);
        cb_high_speed.setOnClickListener(this);
        cb_low_speed = (CheckBox) findViewById(R.id.cb_low_speed);
        cb_low_speed.setOnClickListener(this);
        cb_swing = (CheckBox) findViewById(R.id.cb_swing);
        cb_swing.setOnClickListener(this);
        rl_set_hum = (RelativeLayout) findViewById(R.id.rl_set_hum);
        // Opens the humidity dialog only in the mode tracked by isManual, preset to the device's
        // current setting. The dialog's confirm goes to settingHumidify, which is wired in
        // initEvents.
        rl_set_hum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!isManual) {
                        ToastUtils.showToast(DeviceControlDehumYD256BKActivity.this, "只有除湿模式才能设定湿度!");
                        return;
                    }
                    humidifySettingDialog.setSettedHumidify((int) deviceInfo.getSettingHumidify());
                    humidifySettingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rl_close_timer = (RelativeLayout) findViewById(R.id.rl_close_timer);
        rl_close_timer.setOnClickListener(this);
        tv_close_timer = (TextView) findViewById(R.id.tv_close_timer);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        listView = (ListView) findViewById(R.id.lv_timer);
        tv_set = (TextView) findViewById(R.id.tv_set);
        iv_set_next = (ImageView) findViewById(R.id.iv_set_next);
        iv_set_next.setOnClickListener(this);
    }

    /**
     * Wires the popup menu and the humidity dialog. Both must exist before the user can open them,
     * so this runs from onCreate right after initView.
     */
    public void initEvents() {
        try {
            headerView.setBackgroundResource(R.color.title_bg);
            // Position 0 opens ModifyDeviceNameActivity, 1 opens ChangeDeviceSpaceActivity, 2
            // opens ShareToActivity, 3 asks before unbinding, and any other position opens
            // ResetWifiPasswordActivity. The first three require the signed-in user to match
            // adminId, which is 0 until getAdminUserId replies.
            popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {

                @Override
                public void popMenuClick(int position) {
                    Intent intent = new Intent();
                    if (position == 0) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlDehumYD256BKActivity.this,
                                    ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName",
                                    ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlDehumYD256BKActivity.this,
                                    "您不是管理员，没有修改权限",
                                    Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (position == 1) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            // Stored in ConstantCache in addition to the extras passed below.
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(DeviceControlDehumYD256BKActivity.this,
                                    ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName",
                                    ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName",
                                    ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlDehumYD256BKActivity.this,
                                    "您不是管理员，没有修改权限",
                                    Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (position == 2) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlDehumYD256BKActivity.this,
                                    ShareToActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlDehumYD256BKActivity.this,
                                    "您不是管理员，没有共享权限",
                                    Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    } else if (position == 3) {
                        new AlertDialogUserDifine(DeviceControlDehumYD256BKActivity.this)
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
                                                // Unbinds through the SDK's bind manager, using the
                                                // subdomain derived from subDomainId. On success, an
                                                // admin also clears the records of all bound users
                                                // through DEVICE_UNBIND_SUCCESS before finishing,
                                                // and any other user just finishes. A failure only
                                                // shows a toast and keeps the screen open.
                                                AC.bindMgr()
                                                        .unbindDevice(
                                                                SendToDevice.getSubDomain((int) subDomainId),
                                                                deviceId,
                                                                new VoidCallback() {

                                                                    @Override
                                                                    public void error(
                                                                            ACException error) {
                                                                        Toast.makeText(DeviceControlDehumYD256BKActivity.this,
                                                                                "设备删除失败，请重试",
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                    }

                                                                    @Override
                                                                    public void success() {
                                                                        Toast.makeText(DeviceControlDehumYD256BKActivity.this,
                                                                                "设备删除成功",
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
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
                        intent.setClass(DeviceControlDehumYD256BKActivity.this,
                                ResetWifiPasswordActivity.class);
                        intent.putExtra("subdomainId", subDomainId);
                        intent.putExtra("physicalDeviceId", physicalDeviceId);
                        startActivity(intent);
                    }
                }
            });
            // Built once here and reused; each open from the humidity row only presets its value.
            humidifySettingDialog = new AlertDialogSettingHumidify(this);
            humidifySettingDialog.builder();
            humidifySettingDialog.setConfirmListener(new AlertDialogSettingHumidify.ConfirmListener() {
                @Override
                public void ConfirmClick(int humidification) {
                    settingHumidify(humidification);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Greys out and unchecks the six mode toggles but keeps the mode flags; setPowerOffState
     * clears three of those flags itself.
     */
    private void disableMode() {
        this.tb_manual.setEnabled(false);
        this.tb_auto.setEnabled(false);
        this.tb_quick.setEnabled(false);
        this.tb_add.setEnabled(false);
        this.tb_clean.setEnabled(false);
        this.tb_cold.setEnabled(false);
        clearModeView();
    }

    /**
     * Unchecks the six mode toggles without touching their enabled state or the flags.
     */
    private void clearModeView() {
        this.tb_manual.setChecked(false);
        this.tb_auto.setChecked(false);
        this.tb_quick.setChecked(false);
        this.tb_add.setChecked(false);
        this.tb_clean.setChecked(false);
        this.tb_cold.setChecked(false);
    }

    /**
     * Clears all six mode flags and unchecks their toggles, so callers set the chosen mode's flag
     * and toggle afterwards.
     */
    private void resetMode() {
        this.isManual = false;
        this.isAuto = false;
        this.isQuick = false;
        this.isAdd = false;
        this.isClean = false;
        this.isCold = false;
        clearModeView();
    }

    /**
     * Repaints the whole screen from deviceInfo. The handler calls it for the first result after
     * polling was stopped; later results go through RefreshView, which touches only changed
     * fields.
     */
    public void setView() {
        try {
            if (deviceInfo.getRunStatus() == 1) {
                tb_power.setChecked(true);
            } else {
                tb_power.setChecked(false);
            }
            // Only the three dehumidify flags are reset before runModel is read.
            isManual = false;
            isAuto = false;
            isQuick = false;
            // runModel 0 selects the manual toggle, 2 the auto toggle and 3 the quick toggle,
            // while 4, 5 and 6 check the add, clean and cold toggles. Model 1, or any other value,
            // leaves the three dehumidify toggles unchecked.
            if (deviceInfo.getRunModel() == 0) {
                isManual = true;
                isAuto = false;
                isQuick = false;
                this.tb_manual.setChecked(true);
                this.tb_auto.setChecked(false);
                this.tb_quick.setChecked(false);
            } else if (deviceInfo.getRunModel() == 1) {
                isManual = false;
                isAuto = false;
                isQuick = false;
                this.tb_manual.setChecked(false);
                this.tb_auto.setChecked(false);
                this.tb_quick.setChecked(false);
            } else if (deviceInfo.getRunModel() == 2) {
                isManual = false;
                isAuto = true;
                isQuick = false;
                this.tb_manual.setChecked(false);
                this.tb_auto.setChecked(true);
                this.tb_quick.setChecked(false);
            } else if (deviceInfo.getRunModel() == 3) {
                isManual = false;
                isAuto = false;
                isQuick = true;
                this.tb_manual.setChecked(false);
                this.tb_auto.setChecked(false);
                this.tb_quick.setChecked(true);
            } else if (deviceInfo.getRunModel() == 4) {
                isAdd = true;
                this.tb_add.setChecked(true);
            } else if (deviceInfo.getRunModel() == 5) {
                isClean = true;
                this.tb_clean.setChecked(true);
            } else if (deviceInfo.getRunModel() == 6) {
                isCold = true;
                this.tb_cold.setChecked(true);
            }

            // Only runModel 0 lets the user open the humidity dialog.
            if (deviceInfo.getRunModel() == 0) {
                rl_set_hum.setEnabled(true);
                tv_set.setTextColor(getResources().getColor(R.color.light_black));
            } else {
                rl_set_hum.setEnabled(false);
                tv_set.setTextColor(getResources().getColor(R.color.grey));
            }

            // The first humidity shown comes from the Intent's "humidity" extra, not from the
            // device, and getHumidifyData replaces it later. Above 70 gives red, 50 to 70 gives
            // green and below 50 gives blue; for example, 65 gives green. colorType is seeded to
            // match.
            long humidity = intent.getLongExtra("humidity", 0);
            progressView.setProgress(humidity);
            if (humidity > 70) {
                ll_home.setBackgroundResource(R.drawable.control_red_bg);
                tintManager
                        .setTintColor(getResources().getColor(R.color.title_red));
                headerView.setBackgroundResource(R.color.title_red);
                colorType = COLOR_RED;
            } else if (humidity >= 50 && humidity <= 70) {
                ll_home.setBackgroundResource(R.drawable.control_green_bg);
                tintManager.setTintColor(getResources().getColor(
                        R.color.title_green));
                headerView.setBackgroundResource(R.color.title_green);
                colorType = COLOR_GREEN;
            } else {
                ll_home.setBackgroundResource(R.drawable.control_blue_bg);
                tintManager
                        .setTintColor(getResources().getColor(R.color.title_bg));
                headerView.setBackgroundResource(R.color.title_bg);
                colorType = COLOR_BLUE;
            }

            // In runModel 0 the set humidity shows as "CO" for 0 or as a percentage otherwise, so
            // 45 shows "45%". Other models show nothing.
            if (deviceInfo.getRunModel() == 0) {
                rl_set_hum.setEnabled(true);
                tv_set.setTextColor(getResources().getColor(R.color.light_black));
                if (deviceInfo.getSettingHumidify() == 0) {
                    tv_setted_hum.setText("CO");
                } else {
                    tv_setted_hum.setText(deviceInfo.getSettingHumidify() + "%");
                }
                if (deviceInfo.getWindSpeed() != 1) {
                    long windSpeed = deviceInfo.getWindSpeed();
                }
            } else {
                tv_setted_hum.setText("");
                rl_set_hum.setEnabled(false);
            }

            // A lackingWater value of 1 highlights the water status; defrost and babyLock below
            // follow the same 1-or-other rule.
            if (deviceInfo.getLackingWater() == 1) {
                tv_water_status.setTextColor(getResources().getColor(
                        R.color.color_E30A20));
                tv_water_status_image.setBackgroundResource(R.drawable.full_water);
            } else {
                tv_water_status.setTextColor(getResources().getColor(
                        R.color.water_status_grey));
                tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
            }

            if (deviceInfo.getDefrost() == 1) {
                tv_clean_frost.setTextColor(getResources().getColor(
                        R.color.color_E30A20));
                tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
            } else {
                tv_clean_frost.setTextColor(getResources().getColor(
                        R.color.water_status_grey));
                tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
            }

            if (deviceInfo.getBabyLock() == 0) {
                tb_lock.setChecked(false);
            } else {
                tb_lock.setChecked(true);
            }

            // The final state overrides the toggles painted above. When the device is powered off
            // or offline, setPowerOffState unchecks and disables every mode and clears the three
            // dehumidify flags.
            if (tb_power.isChecked() && (deviceStatus != 0 && deviceStatus != 2)) {
                setPowerOnState();
            } else {
                setPowerOffState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the device's status with SEARCH_DEHUMIDIFIER and takes the humidity from index 3 of
     * the reply payload. The gauge shows -1 when deviceInfo reports errorStatus 1, and the
     * humidity otherwise. The background band is then updated through the margins in
     * setHumidifyBackgroundColor.
     */
    public void getHumidifyData() {
        try {
            sendToDevice.ToDevice("SEARCH_DEHUMIDIFIER", subDomainId, deviceId,
                    new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg output) {
                            deviceStatus = 3;
                            long humidity = (long) output.getContent()[3];
                            currentHumidify = humidity;

                            if (deviceInfo.getErrorStatus() == 1)
                                progressView.setProgress(-1.0F);
                            else
                                progressView.setProgress(humidity);

                            setHumidifyBackgroundColor(humidity);
                        }

                        @Override
                        public void error(ACException error) {
                            Log.i("getPm25Data", "error");
                            // Error code 3807 sets deviceStatus to 0, so the next painted result
                            // shows the offline state.
                            if (error.getErrorCode() == 3807) {
                                deviceStatus = 0;
                            }
                            if (deviceInfo.getRunStatus() != 0) {
                                long humidity = currentHumidify;
                            }
                        }
                    });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Restarts the screen's cycle with a new SendToDevice, a cleared command count and the blue
     * band, then sends one query. Because onPause stopped the timer, that result repaints
     * everything through setView. The admin id and timer list are fetched again, so a task added
     * in AddOrderActivity appears on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        popMenu.closePopMenu();
        this.isOnPause = false;
        sendToDevice = new SendToDevice();
        // onPause removed any pending COMMAND_COMPLETE messages, which would otherwise have been
        // the only way to lower this count.
        this.controlCount = 0;
        this.colorType = COLOR_BLUE;
        setTitle(ConstantCache.deviceName);
        queryDevice();
        getAdminUserId(deviceId);
        getOrderList();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar title, View v) {
        switch (title) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Handles every tap routed here. Each case either sets controlCommand or does its work
     * locally, and the shared tail sends the command. Android flips a ToggleButton or CheckBox
     * before this listener runs, so isChecked() already holds the new state.
     */
    @Override
    public void onClick(View v) {
        controlCommand = "";
        try {
            switch (v.getId()) {
                case R.id.tb_power:
                    // Updates the controls right away, before the device confirms.
                    if (tb_power.isChecked()) {
                        controlCommand = "POWER_ON_DEHUMIDIFIER";
                        setPowerOnState();
                        MainTabActivity.collectOperationData("app_operate", "开机");
                    } else {
                        controlCommand = "POWER_OFF_DEHUMIDIFIER";
                        setPowerOffState();
                        MainTabActivity.collectOperationData("app_operate", "关机");
                    }
                    break;
                case R.id.tb_lock:
                    if (tb_lock.isChecked()) {
                        controlCommand = "OPEN_LOCK_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "童锁开");
                    } else {
                        controlCommand = "CLOSE_LOCK_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "童锁关");
                    }
                    break;
                case R.id.tb_manual:
                    // A tap on the mode that is already selected has just unchecked it, so it is
                    // checked again and nothing is sent.
                    if (!isManual) {
                        resetMode();
                        isManual = true;
                        tb_manual.setChecked(true);
                        rl_set_hum.setEnabled(true);
                        tv_set.setTextColor(getResources().getColor(R.color.light_black));
                        controlCommand = "MANUAL_MODE_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "除湿");
                    } else {
                        tb_manual.setChecked(true);
                    }
                    break;
                case R.id.tb_auto:
                    if (!isAuto) {
                        resetMode();
                        isAuto = true;
                        tb_auto.setChecked(true);
                        controlCommand = "SILENCE_MODE_DEHUMIDIFIER";
                        rl_set_hum.setEnabled(false);
                        tv_set.setTextColor(getResources().getColor(R.color.grey));
                        MainTabActivity.collectOperationData("app_operate", "自动除湿");
                    } else {
                        tb_auto.setChecked(true);
                    }
                    break;
                case R.id.tb_quick:
                    if (!isQuick) {
                        resetMode();
                        isQuick = true;
                        tb_quick.setChecked(true);
                        tb_auto.setChecked(false);
                        tb_manual.setChecked(false);
                        controlCommand = "QUICK_MODE_DEHUMIDIFIER";
                        rl_set_hum.setEnabled(false);
                        tv_set.setTextColor(getResources().getColor(R.color.grey));
                        MainTabActivity.collectOperationData("app_operate", "自动除湿");
                    } else {
                        tb_quick.setChecked(true);
                    }
                    break;
                // These three modes send no command. The flag set here is cleared again by
                // resetMode, and only the tapped toggle stays checked.
                case R.id.tb_humify:
                    if (!isAdd) {
                        isAdd = true;
                    }
                    resetMode();
                    tb_add.setChecked(true);
                    break;
                case R.id.tb_clean:
                    if (!isClean) {
                        isClean = true;
                    }
                    resetMode();
                    tb_clean.setChecked(true);
                    break;
                case R.id.tb_cold:
                    if (!isCold) {
                        isCold = true;
                    }
                    resetMode();
                    tb_cold.setChecked(true);
                    break;
                // Opens the screen for a new timer task; the list reloads in onResume when this
                // screen returns.
                case R.id.rl_close_timer:
                    Intent intent = new Intent(DeviceControlDehumYD256BKActivity.this,
                            AddOrderActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isNew", true);
                    intent.putExtra("subDomainId", subDomainId);
                    startActivity(intent);
                    break;
                // Choosing one speed unchecks the other, and tapping the active speed checks it
                // again without sending anything.
                case R.id.cb_high_speed:
                    if (!isHighSpeed) {
                        isHighSpeed = true;
                        isLowSpeed = false;
                        cb_low_speed.setChecked(false);
                        controlCommand = "HIGH_WIND_838";
                        MainTabActivity.collectOperationData("app_operate", "高速");
                    } else {
                        cb_high_speed.setChecked(true);
                    }
                    break;
                case R.id.cb_low_speed:
                    if (!isLowSpeed) {
                        isHighSpeed = false;
                        isLowSpeed = true;
                        cb_high_speed.setChecked(false);
                        controlCommand = "LOW_WIND_838";
                        MainTabActivity.collectOperationData("app_operate", "低速");
                        cb_low_speed.setChecked(true);
                    } else {
                        cb_low_speed.setChecked(true);
                    }
                    break;
                case R.id.cb_swing:
                    // The swing command follows the checkbox's new state.
                    if (cb_swing.isChecked()) {
                        controlCommand = "SWING_OPEN_838";
                        MainTabActivity.collectOperationData("app_operate", "摆风开");
                    } else {
                        controlCommand = "SWING_CLOSE_838";
                        MainTabActivity.collectOperationData("app_operate", "摆风关");
                    }
                    break;
                case R.id.iv_low_wind: // 低速
                    // Sends low wind only while the manual toggle is checked.
                    if (tb_manual.isChecked()) {
                        controlCommand = "LOW_WIND_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "低速");
                    }
                    break;
            }
            // Polling stops before the send, so a periodic result cannot repaint over the state
            // just set. It restarts when COMMAND_COMPLETE brings controlCount back to 0, or at
            // once on failure.
            if (controlCommand != "") {
                stopTimer();
                refreshFlag = false;
                controlCount++;
                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId,
                        new PayloadCallback<ACDeviceMsg>() {
                            @Override
                            public void success(ACDeviceMsg output) {
                                // The count stays raised for 3 more seconds. That delay before
                                // COMMAND_COMPLETE gives the device time to apply the command
                                // before the next query.
                                deviceStatus = 3;
                                handler.sendEmptyMessageDelayed(
                                        handler_key.COMMAND_COMPLETE.ordinal(),
                                        3000);
                            }

                            @Override
                            public void error(ACException error) {
                                // The count is lowered here because no COMMAND_COMPLETE follows a
                                // failure. Error code 3807 sets deviceStatus to 0.
                                controlCount--;
                                if (error.getErrorCode() == 3807) {
                                    deviceStatus = 0;
                                    Toast.makeText(DeviceControlDehumYD256BKActivity.this,
                                            "设备当前不在线", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    AppUtils.showToast(DeviceControlDehumYD256BKActivity.this,
                                            "亲，当前网络不给力哦~");
                                }
                                startTimer();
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
     * Asks ACMsgHelper about this device alone by passing four empty lists and one list holding a
     * single deviceId map. It runs on the main thread from onResume and COMMAND_COMPLETE, and on
     * the Timer thread from the polling task. Either way, the result goes through the handler.
     */
    private void queryDevice() {
        try {
            ArrayList<HashMap<String, Object>> devicelist = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> devicemap = new HashMap<String, Object>();
            devicemap.put("deviceId", intent.getLongExtra("deviceId", 0));
            devicelist.add(devicemap);

            msgHelper.queryDevice(new ArrayList<HashMap<String, Object>>(),
                    new ArrayList<HashMap<String, Object>>(), new ArrayList<HashMap<String, Object>>(),
                    new ArrayList<HashMap<String, Object>>(), devicelist,
                    new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {

                        @Override
                        public void error(ACException error) {
                            Log.i("queryDevice", "error");
                            handler.sendEmptyMessage(handler_key.GETDEVICEINFO_FAIL
                                    .ordinal());
                        }

                        @Override
                        public void success(
                                HashMap<String, List<DeviceInfo>> output) {
                            Log.i("queryDevice", "success");
                            // Takes the first entry of "defrostDeviceInfoList". When that list is
                            // missing or empty, deviceInfo keeps its previous value and success is
                            // still posted, so the next diff finds no changes.
                            if ((output != null)
                                    && (null != output
                                    .get("defrostDeviceInfoList"))
                                    && (0 != output.get("defrostDeviceInfoList").size()))
                                deviceInfo = output.get("defrostDeviceInfoList").get(0);

                            // Set before posting so that the handler's periodic path may call
                            // RefreshView.
                            refreshFlag = true;
                            handler.sendEmptyMessage(handler_key.GETDEVICEINFO_SUCCESS
                                    .ordinal());
                        }
                    });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Repaints only the fields whose names DeviceInfo.onEquals reports as changed between
     * oldDeviceInfo and deviceInfo. When the device is offline, or online but not running, this
     * shows the off state; the not-running case also clears refreshFlag until the next query sets
     * it. When running, it enables the controls and walks the change list.
     */
    private void RefreshView() {
        try {
            ArrayList<String> change = oldDeviceInfo.onEquals(deviceInfo);
            if (deviceStatus != 0 && deviceStatus != 2) {
                if (deviceInfo.getRunStatus() == 0) {
                    setPowerOffState();
                    refreshFlag = false;
                } else {
                    setPowerOnState();
                    refreshFlag = true;
                    for (int i = 0; i < change.size(); i++) {
                        switch (change.get(i)) {
                            case "runStatus":
                                if (deviceInfo.getRunStatus() == 1) {
                                    tb_power.setChecked(true);
                                } else {
                                    tb_power.setChecked(false);
                                }
                                break;
                            // Same runModel mapping as setView, except that models 4 to 6 first
                            // clear every mode through resetMode.
                            case "runModel":
                                if (deviceInfo.getRunModel() == 0) {
                                    this.tb_manual.setChecked(true);
                                    this.tb_auto.setChecked(false);
                                    this.tb_quick.setChecked(false);
                                    isManual = true;
                                    isAuto = false;
                                    isQuick = false;
                                } else if (deviceInfo.getRunModel() == 2) {
                                    this.tb_manual.setChecked(false);
                                    this.tb_auto.setChecked(true);
                                    this.tb_quick.setChecked(false);
                                    isManual = false;
                                    isAuto = true;
                                    isQuick = false;
                                } else if (deviceInfo.getRunModel() == 1) {
                                    this.tb_manual.setChecked(false);
                                    this.tb_auto.setChecked(false);
                                    this.tb_quick.setChecked(false);
                                    isManual = false;
                                    isAuto = false;
                                    isQuick = false;
                                } else if (deviceInfo.getRunModel() == 3) {
                                    this.tb_manual.setChecked(false);
                                    this.tb_auto.setChecked(false);
                                    this.tb_quick.setChecked(true);
                                    isManual = false;
                                    isAuto = false;
                                    isQuick = true;
                                } else if (deviceInfo.getRunModel() == 4) {
                                    resetMode();
                                    this.tb_add.setChecked(true);
                                    isAdd = true;
                                } else if (deviceInfo.getRunModel() == 5) {
                                    resetMode();
                                    this.tb_clean.setChecked(true);
                                    isClean = true;
                                } else if (deviceInfo.getRunModel() == 6) {
                                    resetMode();
                                    this.tb_cold.setChecked(true);
                                    isCold = true;
                                }
                                if (deviceInfo.getRunModel() == 0) {
                                    rl_set_hum.setEnabled(true);
                                    tv_set.setTextColor(getResources().getColor(R.color.light_black));
                                } else {
                                    rl_set_hum.setEnabled(false);
                                    tv_set.setTextColor(getResources().getColor(R.color.grey));
                                }
                                break;
                            // Uses the same text rule as setView: "CO" for 0, the percentage
                            // otherwise, and empty outside runModel 0.
                            case "settingHumitify":
                                if (deviceInfo.getRunModel() == 0) {
                                    if (deviceInfo.getSettingHumidify() == 0) {
                                        tv_setted_hum.setText("CO");
                                    } else {
                                        tv_setted_hum.setText(deviceInfo.getSettingHumidify() + "%");
                                    }
                                } else {
                                    tv_setted_hum.setText("");
                                }
                                break;
                            case "windSpeed":
                                if (deviceInfo.getRunModel() == 0)
                                    if (deviceInfo.getWindSpeed() != 1) {
                                        long windSpeed = deviceInfo.getWindSpeed();
                                    }
                                break;
                            case "lackingWater":
                                if (deviceInfo.getLackingWater() == 1) {
                                    tv_water_status.setTextColor(getResources().getColor(R.color.color_E30A20));
                                    tv_water_status_image.setBackgroundResource(R.drawable.full_water);
                                } else {
                                    tv_water_status.setTextColor(getResources().getColor(R.color.water_status_grey));
                                    tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
                                }
                                break;
                            case "defrost":
                                if (deviceInfo.getDefrost() == 1) {
                                    tv_clean_frost.setTextColor(getResources().getColor(R.color.color_E30A20));
                                    tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
                                } else {
                                    tv_clean_frost.setTextColor(getResources().getColor(R.color.water_status_grey));
                                    tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
                                }
                                break;
                            case "babyLock":
                                if (deviceInfo.getBabyLock() == 1) {
                                    tb_lock.setChecked(true);
                                } else {
                                    tb_lock.setChecked(false);
                                }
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
     * isTimerNull records whether startTimer found neither a timer nor a task, and only then does
     * it schedule. The polling task repeats its one-second sleep while isPause is true.
     */
    private boolean isPause;
    private boolean isTimerNull;

    /**
     * Stops polling and drops any pending COMMAND_COMPLETE before marking the screen paused, so
     * nothing can restart polling while the screen is in the background.
     */
    @Override
    public void onPause() {
        stopTimer();
        handler.removeMessages(handler_key.COMMAND_COMPLETE.ordinal());
        popMenu.closePopMenu();
        this.isOnPause = true;
        super.onPause();
    }

    /**
     * Starts polling unless the screen is paused. The task first runs 3 seconds after scheduling
     * and then every 3 seconds; it calls queryDevice on the Timer's thread and sleeps one second
     * before counting. An existing timer is left untouched, so calls from several callbacks never
     * schedule the same task twice, which Timer would reject.
     */
    private void startTimer() {
        if (isOnPause) {
            return;
        }
        try {
            if (mTimer == null && mTimerTask == null)
                isTimerNull = true;
            else
                isTimerNull = false;
            if (mTimer == null)
                mTimer = new Timer();
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("startTimer",
                                "count: " + String.valueOf(count));
                        queryDevice();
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
                mTimer.schedule(mTimerTask, 3000, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and drops both the timer and its task. A cancelled Timer cannot schedule again, so
     * startTimer always builds new ones. Because mTimer is static, this cancels the shared timer.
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

            this.count = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the device as powered off: power unchecked, modes disabled and the humidity row off.
     * The lock, defrost and water icons still follow deviceInfo. When the device is also offline
     * (deviceStatus 0 or 2), the gauge shows "--", the icons turn grey and the lock stays disabled
     * until setPowerOnState.
     */
    private void setPowerOffState() {
        tb_power.setChecked(false);
        disableMode();
        tv_setted_hum.setText("");
        rl_set_hum.setEnabled(false);
        rl_set_hum.setClickable(false);

        if (null != deviceInfo && deviceInfo.getBabyLock() == 1) {
            tb_lock.setChecked(true);
        } else {
            tb_lock.setChecked(false);
        }

        if (deviceInfo.getDefrost() == 1) {
            tv_clean_frost.setTextColor(getResources().getColor(
                    R.color.color_E30A20));
            tv_clean_frost_image
                    .setBackgroundResource(R.drawable.clean_frog);
        } else {
            tv_clean_frost.setTextColor(getResources().getColor(
                    R.color.water_status_grey));
            tv_clean_frost_image
                    .setBackgroundResource(R.drawable.not_clean_frog);
        }

        if (deviceInfo.getLackingWater() == 1) {
            tv_water_status.setTextColor(getResources().getColor(
                    R.color.color_E30A20));
            tv_water_status_image.setBackgroundResource(R.drawable.full_water);
        } else {
            tv_water_status.setTextColor(getResources().getColor(
                    R.color.water_status_grey));
            tv_water_status_image
                    .setBackgroundResource(R.drawable.not_full_water);
        }
        if (deviceStatus == 0 || deviceStatus == 2) {
            progressView.setProgress(0.0F, "--");
            tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
            tv_clean_frost.setTextColor(getResources()
                    .getColor(R.color.grey));
            tv_water_status_image
                    .setBackgroundResource(R.drawable.not_full_water);
            tv_water_status.setTextColor(getResources().getColor(
                    R.color.grey));
            tb_lock.setEnabled(false);
            tb_lock.setChecked(false);
        }
        // Cleared so that, once power returns, a tap on any dehumidify mode sends its command.
        isManual = false;
        isAuto = false;
        isQuick = false;
    }

    /**
     * Re-enables every control that setPowerOffState disabled; checked states are left to setView,
     * RefreshView or the taps.
     */
    private void setPowerOnState() {
        tb_power.setChecked(true);
        tb_lock.setEnabled(true);
        tb_manual.setEnabled(true);
        tb_auto.setEnabled(true);
        tb_quick.setEnabled(true);
        tb_add.setEnabled(true);
        tb_clean.setEnabled(true);
        tb_cold.setEnabled(true);
        rl_set_hum.setEnabled(true);
        rl_set_hum.setClickable(true);
    }

    /**
     * Lists the device's bound users through the SDK's bind manager. deviceUserList starts empty,
     * so an unbind before the reply loops over nothing. The reply replaces the list with every
     * user and sets adminId from the first user whose type is 1. Errors are only logged.
     */
    private void getAdminUserId(long deviceId) {
        try {
            ACBindMgr bindmgr = AC.bindMgr();
            deviceUserList = new ArrayList<ACDeviceUser>();
            bindmgr.listUsers("yadu", deviceId,
                    new PayloadCallback<List<ACDeviceUser>>() {

                        @Override
                        public void success(List<ACDeviceUser> output) {
                            Log.i("get admin user id", "success");
                            deviceUserList = output;
                            for (ACDeviceUser user : output) {
                                if (user.getUserType() == 1) {
                                    adminId = user.getUserId();
                                    break;
                                }
                            }
                        }

                        @Override
                        public void error(ACException error) {
                            Log.i("get admin user id", error.getMessage());
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Deletes one timer task and reloads the list on success; a failure is only logged.
     */
    private void delOrderData(long taskId) {
        timerMng.deleteTask(deviceId, taskId, new VoidCallback() {

            @Override
            public void error(ACException error) {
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
     * Loads the device's timer tasks and rebuilds the list adapter from them. Each task becomes a
     * map keyed by the names the adapter binds, in order: switch status, name, time plus
     * description, repeat text and delete image. Each map also carries orderId and the raw cycle
     * for the listeners.
     */
    private void getOrderList() {
        try {
            msgHelper = new ACMsgHelper();
            msgHelper.queryOrderDataList(deviceId,
                    new PayloadCallback<List<TimerTaskInfo>>() {
                        @Override
                        public void error(ACException error) {
                            Log.i("queryOrderData", "error");
                        }

                        @Override
                        public void success(List<TimerTaskInfo> output) {
                            Log.i("queryOrderData", "success");
                            ArrayList<HashMap<String, Object>> timerTaskList = new ArrayList<HashMap<String, Object>>();
                            for (TimerTaskInfo timerTaskInfo : output) {
                                HashMap<String, Object> taskmap = new HashMap<String, Object>();
                                taskmap.put("sw", timerTaskInfo.getStatus());
                                taskmap.put("txt_modle",
                                        timerTaskInfo.getTimerName());
                                // The time is characters 11-12 and 14-15 of timePoint joined by a
                                // colon, so timePoint must be at least 16 characters long.
                                String time = timerTaskInfo.getTimePoint().substring(11,
                                        13)
                                        + ":"
                                        + timerTaskInfo.getTimePoint()
                                        .substring(14, 16);
                                taskmap.put("txt_time", time
                                        + timerTaskInfo.getDescription());
                                // A cycle of "once" shows no repeat text;
                                // StringUtils.getTimerCycleStr turns any other cycle into text.
                                if (timerTaskInfo.getTimeCycle().equals("once"))
                                    taskmap.put("txt_repeat", "");
                                else {
                                    taskmap.put(
                                            "txt_repeat",
                                            StringUtils
                                                    .getTimerCycleStr(timerTaskInfo
                                                            .getTimeCycle()));
                                }
                                taskmap.put("repeat_num_list",
                                        timerTaskInfo.getTimeCycle());
                                taskmap.put("img_del",
                                        timerTaskInfo.getDelImg());
                                taskmap.put("orderId",
                                        timerTaskInfo.getTaskId());
                                taskmap.put("description",
                                        timerTaskInfo.getDescription());
                                timerTaskList.add(taskmap);
                            }

                            // An empty task list shows tv_close_timer in place of rows.
                            if (output.size() == 0) {
                                tv_close_timer.setVisibility(View.VISIBLE);
                            } else {
                                tv_close_timer.setVisibility(View.GONE);
                            }

                            listItemAdapter = new MyTimerAdapter(
                                    getApplicationContext(), timerTaskList,
                                    R.layout.list_time_item, new String[]{
                                    "sw", "txt_modle", "txt_time",
                                    "txt_repeat", "img_del"}, new int[]{
                                    R.id.sw, R.id.txt_modle, R.id.txt_time,
                                    R.id.txt_repeat, R.id.img_del},
                                    DeviceControlDehumYD256BKActivity.this, subDomainId);
                            listView.setAdapter(listItemAdapter);
                            // The list is sized after the adapter is set, so the list shows every
                            // row.
                            setPullLvHeight(listView, listItemAdapter);
                            listItemAdapter
                                    .setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                                        // Asks for confirmation before deleting; the delete then
                                        // reloads the list.
                                        @Override
                                        public void deleteOrder(final long taskId) {
                                            try {
                                                new AlertDialogUserDifine(
                                                        DeviceControlDehumYD256BKActivity.this)
                                                        .builder()
                                                        .setMsg("是否删除定时？")
                                                        .setPositiveButton(
                                                                "确认",
                                                                new OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            View v) {
                                                                        delOrderData(taskId);
                                                                    }
                                                                })
                                                        .setNegativeButton(
                                                                "取消",
                                                                new OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            View v) {
                                                                        return;
                                                                    }
                                                                }).show();
                                            } catch (Exception e) {
                                                Log.v("exception",
                                                        e.getMessage());
                                            }
                                        }
                                    });
                            listItemAdapter
                                    .setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
                                        // Reads the orderId stored in the row at pos and opens or
                                        // closes that task.
                                        @Override
                                        public void controlOrder(int pos,
                                                                 int checked) {
                                            updateOrderStatus(Long
                                                            .valueOf(listItemAdapter
                                                                    .getListItems()
                                                                    .get(pos)
                                                                    .get("orderId")
                                                                    .toString()),
                                                    checked);
                                        }
                                    });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 closes the task and any other value opens it. The outcome is shown only as a toast,
     * and the list is not reloaded.
     */
    private void updateOrderStatus(long orderId, long status) {
        try {
            if (status == 0) {
                timerMng.closeTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void error(ACException error) {
                        Log.i("close timer", "error");
                        Toast.makeText(DeviceControlDehumYD256BKActivity.this, "定时关闭失败，请重试",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success() {
                        Log.i("close timer", "success");
                        Toast.makeText(DeviceControlDehumYD256BKActivity.this, "定时已关闭",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                timerMng.openTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void error(ACException error) {
                        Log.i("open timer", "error");
                        Toast.makeText(DeviceControlDehumYD256BKActivity.this, "定时开启失败，请重试",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success() {
                        Log.i("open timer", "success");
                        Toast.makeText(DeviceControlDehumYD256BKActivity.this, "定时已开启",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a humidity choice to its device command. Only 0 and 30 to 80 in steps of 5 are
     * accepted: 45 sends SETTING_HUMIDIFY_45, while 47 leaves command empty and sends nothing.
     */
    private void settingHumidify(final int humidify) {
        String command = "";
        switch (humidify) {
            case 0:
                command = "SETTING_HUMIDIFY_CO";
                break;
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
        }

        // Same in-flight bookkeeping as onClick.
        if (!"".equals(command)) {
            stopTimer();
            refreshFlag = false;
            controlCount++;
            sendToDevice.ToDevice(command, subDomainId, deviceId,
                    new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg output) {
                            // Polling restarts as soon as the device accepts the command, and the
                            // later startTimer from COMMAND_COMPLETE finds a timer and schedules
                            // nothing. Repaints still wait until controlCount is back to 0.
                            startTimer();
                            deviceStatus = 3;
                            // The label is set from the requested value, not from the device's
                            // reply.
                            if (humidify == 0) {
                                tv_setted_hum.setText("CO");
                            } else {
                                tv_setted_hum.setText(humidify + "%");
                            }
                            handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                        }

                        @Override
                        public void error(ACException error) {
                            controlCount--;
                            if (error.getErrorCode() == 3807) {
                                deviceStatus = 0;
                                Toast.makeText(DeviceControlDehumYD256BKActivity.this,
                                        "设备当前不在线", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.showToast(DeviceControlDehumYD256BKActivity.this,
                                        "亲，当前网络不给力哦~");
                            }
                            startTimer();
                            handler.sendEmptyMessage(handler_key.COMMAND_FAILED
                                    .ordinal());
                        }
                    });
        }
    }

    /**
     * Sets the list's height to fit every row: the sum of each row's height, measured with an
     * unspecified spec, plus one divider between each pair of rows. Three rows of 80 px with 2 px
     * dividers give 80*3 + 2*2 = 244, and an empty adapter gives 0.
     */
    private void setPullLvHeight(ListView listView, ListAdapter adapter) {
        try {
            int totalHeight = 0;
            int maxSize = adapter.getCount();
            for (int i = 0; i < maxSize; i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (Math.max(0, listView.getCount() - 1) * listView.getDividerHeight());
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWindSpeed(long windSpeed) {
    }

    /**
     * Moves the background at most one band per call, with a 3-point margin around the 50 and 70
     * borders. Green at 72 stays green, turns red at 73, and stays red until a reading of 67. Blue
     * at 80 first turns green and needs another reading of 73 or more to turn red.
     */
    private void setHumidifyBackgroundColor(long humidify) {
        if(colorType == COLOR_BLUE && humidify >= 53) {  //变成绿色
            ll_home.setBackgroundResource(R.drawable.control_green_bg);
            tintManager
                    .setTintColor(getResources().getColor(R.color.title_green));
            headerView.setBackgroundResource(R.color.title_green);
            colorType = COLOR_GREEN;
        }else if(colorType == COLOR_GREEN && humidify <= 47){  //变成蓝色
            ll_home.setBackgroundResource(R.drawable.control_blue_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            headerView.setBackgroundResource(R.color.title_bg);
            colorType = COLOR_BLUE;
        }else if(colorType == COLOR_GREEN && humidify >= 73){  //变成红色
            ll_home.setBackgroundResource(R.drawable.control_red_bg);
            tintManager
                    .setTintColor(getResources().getColor(R.color.title_red));
            headerView.setBackgroundResource(R.color.title_red);
            colorType = COLOR_RED;
        }else if(colorType == COLOR_RED && humidify <= 67){  //变成绿色
            ll_home.setBackgroundResource(R.drawable.control_green_bg);
            tintManager.setTintColor(getResources().getColor(
                    R.color.title_green));
            headerView.setBackgroundResource(R.color.title_green);
            colorType = COLOR_GREEN;
        }
    }
}
