/*
 * Runs a remote-control screen for one dehumidifier. It reads the device id and status from the
 * launching intent, draws the current state, sends a command string through SendToDevice when a
 * control is tapped, and lists and edits the device's scheduled tasks. State arrives by polling: a
 * timer calls queryDevice every three seconds, and each reply is posted to the handler, which
 * either redraws the whole screen with setView or only the changed fields with RefreshView, then
 * fetches the live humidity. Sending a command stops polling and raises controlCount, and polling
 * restarts once every command has settled. onPause stops all of this and onResume starts again
 * with a fresh query.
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.zenveza.smartcontrolor.framework.view.AlertDialogSettingHumidify838a;
import com.zenveza.smartcontrolor.framework.view.AlertDialogSettingHumidify838a.ConfirmListener;
import com.zenveza.smartcontrolor.framework.view.AlertDialogUserDifine;
import com.zenveza.smartcontrolor.framework.view.DehumProgressView838a;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenu;
import com.zenveza.smartcontrolor.framework.view.DrawPopMenu.PopMenuClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 除湿机 控制类
 */
public class DeviceControlDehum838aActivity extends BaseActivity implements OnClickListener {
    /**
     * Read from the intent and passed on only to ResetWifiPasswordActivity from the pop menu.
     */
    private String physicalDeviceId = "";
    private String deviceName = "";
    /**
     * Id from the "deviceId" extra, 0 if the extra is absent; every cloud call, task operation and
     * order query in this screen is keyed by it.
     */
    private long deviceId;
    /**
     * User id of the first bound user whose userType is 1, filled in by getAdminUserId's callback.
     * It stays 0 until that reply arrives, so before then the pop menu's admin checks compare the
     * signed-in user against 0.
     */
    private long adminId;
    private long subDomainId;
    /**
     * 0 and 2 are treated as offline everywhere: the controls are disabled and progressView shows
     * "--". Any successful exchange with the device writes 3, and an error code of 3807 writes 0.
     */
    private long deviceStatus;
    /**
     * Command picked by the current tap. onClick empties it first, so a tap whose case picks
     * nothing sends nothing.
     */
    private String controlCommand = "";

    private DrawPopMenu pop;
    private Intent intent;
    private ToggleButton tb_power, tb_swing, tb_manual, tb_auto, tb_gale, tb_quick, tb_air, tb_babyLock;
    private CheckBox cb_high_speed, cb_low_speed;
    private TextView tv_water_status, tv_clean_frost, tv_water_status_image, tv_clean_frost_image, tv_setted_hum, tv_set;
    /**
     * deviceInfo holds the latest queried state, and oldDeviceInfo holds the previous one.
     * RefreshView compares the two to find which fields changed. deviceInfo starts as an empty
     * DeviceInfo, so the drawing code never sees null.
     */
    private DeviceInfo deviceInfo, oldDeviceInfo;
    private SendToDevice sendToDevice;
    private View headerView;
    private LinearLayout ll_home_bg, ll_home;
    private ListView listView;
    private ACMsgHelper msgHelper;

    private List<ACDeviceUser> deviceUserList;

    /**
     * Polling timer. It is static, so every instance of this activity shares it. The handler also
     * reads it: a non-null timer means polling is running, so a reply redraws only the fields that
     * changed.
     */
    private static Timer mTimer;
    private TimerTask mTimerTask = null;
    /**
     * Number of finished polling runs. The task logs it, and stopTimer sets it back to 0.
     */
    private int count;
    /**
     * True from onPause until onResume. While it is set, startTimer returns at once and
     * COMMAND_COMPLETE does not restart polling.
     */
    private boolean isOnPause = false;
    private boolean isPause;
    /**
     * Gates RefreshView. It is cleared when a command is sent and set again by each query reply,
     * by COMMAND_COMPLETE and by COMMAND_FAILED.
     */
    private boolean refreshFlag;
    /**
     * True only when both the timer and the task were null on entry to startTimer. It decides
     * whether a new schedule is made, so a second call while polling runs schedules nothing extra.
     */
    private boolean isTimerNull;
    /**
     * These mirror the fan speed last chosen. A second tap on the speed already chosen re-checks
     * its box and sends nothing. setView and setPowerOffState clear both, so the next speed tap
     * always sends.
     */
    private boolean isHighSpeed = false;
    private boolean isLowSpeed = false;
    /**
     * Commands sent but not yet settled. Each send adds one. An error removes it at once, while a
     * success removes it when COMMAND_COMPLETE fires three seconds later. While the count is above
     * 0, query replies leave the controls alone.
     */
    private int controlCount = 0;
    /**
     * Current colour theme of the screen: 0 is blue, 1 is green and 2 is red. setView sets it from
     * fixed thresholds. setHumidifyBackgroundColor then moves it one step at a time, with a gap
     * around each threshold.
     */
    private int colorType = 0;

    /**
     * Mode flags, of which at most one is true: isDehum for mode 0, isAutoDehum for 1, isAir for
     * 2, isGaleDehum for 3 and isQuickDehum for 4. Tapping the toggle of the mode already flagged
     * re-checks it instead of sending.
     */
    private boolean isDehum = false;
    private boolean isAutoDehum = false;
    private boolean isGaleDehum = false;
    private boolean isQuickDehum = false;
    private boolean isAir = false;

    private DehumProgressView838a progressView;
    private RelativeLayout rl_set_hum, rl_close_timer;
    private AlertDialogSettingHumidify838a humidifySettingDialog;
    private MyTimerAdapter listItemAdapter;
    private ACTimerManager timerMng;

    /**
     * Copies the intent extras into fields and builds the helpers. initView must run before
     * initEvents, because initEvents uses headerView and pop, which initView creates. For status 0
     * or 2 this only shows a toast; the controls are drawn later, from the query that onResume
     * starts. Any exception is only printed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dehum_control_838a);
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);

            oldDeviceInfo = new DeviceInfo();
            Intent intent = getIntent();
            deviceId = intent.getLongExtra("deviceId", 0);
            subDomainId = intent.getLongExtra("subDomainId", 0);
            deviceStatus = intent.getLongExtra("deviceStatus", 0);
            physicalDeviceId = intent.getStringExtra("physicalDeviceId");
            deviceName = intent.getStringExtra("deviceName");
            ConstantCache.deviceName = deviceName;
            deviceInfo = new DeviceInfo();
            msgHelper = new ACMsgHelper();
            timerMng = new ACTimerManager();

            this.intent = getIntent();
            initView();
            initEvents();
            if (deviceStatus == 0 || deviceStatus == 2)
                Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views and registers this activity as the click listener for the power, speed,
     * swing, mode, child-lock and task controls. The humidity row gets its own listener. Focus is
     * moved onto ll_home_bg.
     */
    private void initView() {
        headerView = findViewById(R.id.titlebar_layout);

        ll_home_bg = (LinearLayout) findViewById(R.id.ll_home_bg);
        ll_home_bg.setFocusable(true);
        ll_home_bg.setFocusableInTouchMode(true);
        ll_home_bg.requestFocus();
        pop = new DrawPopMenu(this);

        progressView = (DehumProgressView838a) findViewById(R.id.processview_838a);
        progressView.setDevice(52);

        tv_water_status = (TextView) findViewById(R.id.tv_water_status_838a);
        tv_clean_frost = (TextView) findViewById(R.id.tv_clean_frost_838a);
        tv_water_status_image = (TextView) findViewById(R.id.tv_water_status_image_838a);
        tv_clean_frost_image = (TextView) findViewById(R.id.tv_clean_frog_image_838a);
        tv_setted_hum = (TextView) findViewById(R.id.tv_setted_hum_838a);

        tb_power = (ToggleButton) findViewById(R.id.tb_power_838a);
        tb_power.setOnClickListener(this);

        cb_high_speed = (CheckBox) findViewById(R.id.cb_high_speed);
        cb_high_speed.setOnClickListener(this);
        cb_low_speed = (CheckBox) findViewById(R.id.cb_low_speed);
        cb_low_speed.setOnClickListener(this);

        tb_swing = (ToggleButton) findViewById(R.id.tb_swing);
        tb_swing.setOnClickListener(this);

        tb_manual = (ToggleButton) findViewById(R.id.tb_manual);
        tb_manual.setOnClickListener(this);
        tb_auto = (ToggleButton) findViewById(R.id.tb_auto);
        tb_auto.setOnClickListener(this);
        tb_gale = (ToggleButton) findViewById(R.id.tb_gale);
        tb_gale.setOnClickListener(this);
        tb_quick = (ToggleButton) findViewById(R.id.tb_quick);
        tb_quick.setOnClickListener(this);
        tb_air = (ToggleButton) findViewById(R.id.tb_air);
        tb_air.setOnClickListener(this);

        rl_set_hum = (RelativeLayout) findViewById(R.id.rl_set_hum_838a);
        // The humidity row opens the dialog only in manual dehumidify mode (isDehum). In any other
        // mode it shows a toast and returns. The dialog is preset to the device's current setting
        // cast to int. The dialog is built in initEvents, which has run by the time a tap can
        // arrive.
        rl_set_hum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!isDehum) {
                        ToastUtils.showToast(DeviceControlDehum838aActivity.this, "只有除湿模式才能设定湿度!");
                        return;
                    }
                    humidifySettingDialog.setSettedHumidify((int) deviceInfo.getSettingHumidify());
                    humidifySettingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        rl_close_timer = (RelativeLayout) findViewById(R.id.rl_close_timer_838a);
        rl_close_timer.setOnClickListener(this);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        listView = (ListView) findViewById(R.id.lv_timer_838a);

        tv_set = (TextView) findViewById(R.id.tv_set);
        tb_babyLock = (ToggleButton) findViewById(R.id.tb_lock);
        tb_babyLock.setOnClickListener(this);
    }

    /**
     * Colours the title bar, wires the pop menu, and builds the humidity dialog together with its
     * confirm listener.
     */
    public void initEvents() {
        try {
            headerView.setBackgroundResource(R.color.title_bg);
            // Position 0 opens ModifyDeviceNameActivity, 1 opens ChangeDeviceSpaceActivity, 2
            // opens ShareToActivity, 3 asks before unbinding, and any other position opens
            // ResetWifiPasswordActivity. The first three open only when the signed-in user id
            // equals adminId; otherwise they show a toast. Each closes the menu afterwards.
            pop.setPopMenuClickListener(new PopMenuClickListener() {

                @Override
                public void popMenuClick(int position) {
                    Intent intent = new Intent();
                    if (position == 0) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlDehum838aActivity.this, ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlDehum838aActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        pop.closePopMenu();
                    } else if (position == 1) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            // The sub-domain is written to the shared ConstantCache before the
                            // room screen starts. Only the space name, the device name and the
                            // device id go into the intent.
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(DeviceControlDehum838aActivity.this, ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName", ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlDehum838aActivity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }
                        pop.closePopMenu();
                    } else if (position == 2) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlDehum838aActivity.this, ShareToActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlDehum838aActivity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
                        }
                        pop.closePopMenu();
                    } else if (position == 3) {
                        AlertDialogUserDifine alertDialogUserDifine = new AlertDialogUserDifine(DeviceControlDehum838aActivity.this);
                        alertDialogUserDifine.builder().setMsg("是否删除当前设备？")
                                .setNegativeButton(getString(R.string.cancel), new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        pop.closePopMenu();
                                    }
                                }).setPositiveButton(getString(R.string.sure), new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Unbinds the device. On success, an admin goes through
                                // DEVICE_UNBIND_SUCCESS, which also deletes the stored records for
                                // every bound user before finishing; any other user simply
                                // finishes. On failure it only shows a toast, and the screen stays
                                // open.
                                ACBindMgr bindMgr = AC.bindMgr();
                                bindMgr.unbindDevice(SendToDevice.getSubDomain((int) subDomainId), deviceId, new VoidCallback() {
                                    @Override
                                    public void success() {
                                        Toast.makeText(DeviceControlDehum838aActivity.this, "设备删除成功", Toast.LENGTH_SHORT).show();
                                        if (MainApplication.mUser.getUserId() == adminId) {
                                            handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
                                        } else {
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void error(ACException e) {
                                        Toast.makeText(DeviceControlDehum838aActivity.this, "设备删除失败，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).show();
                    } else {
                        intent.setClass(DeviceControlDehum838aActivity.this, ResetWifiPasswordActivity.class);
                        intent.putExtra("subdomainId", subDomainId);
                        intent.putExtra("physicalDeviceId", physicalDeviceId);
                        startActivity(intent);
                    }
                }
            });

            humidifySettingDialog = new AlertDialogSettingHumidify838a(this);
            humidifySettingDialog.builder();
            // A dialog value of 85 is sent as 80. settingHumidify also maps 85 to the 80 command,
            // so both paths reach the device as "HUMIDIFY_80_838". Any other percentage is passed
            // on unchanged.
            humidifySettingDialog.setConfirmListener(new ConfirmListener() {

                @Override
                public void ConfirmClick(int percentage) {
                    int getValue = percentage;
                    if (getValue == 85)
                        getValue = 80;
                    settingHumidify(getValue);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the whole screen from deviceInfo. It is used for the first reply after polling was
     * stopped. Every control is set from the device fields, and the power-on or power-off state is
     * applied last, because setPowerOffState clears and disables what was just set.
     */
    public void setView() {
        try {

            if (deviceInfo.getRunStatus() == 1) {
                tb_power.setChecked(true);
            } else {
                tb_power.setChecked(false);
            }

            // Clearing both flags makes the next tap on either speed box send its command, even if
            // that box already shows as checked.
            isHighSpeed = false;
            isLowSpeed = false;

            // The humidity row is disabled here. setPowerOnState, at the end of this method,
            // enables it again when the device is running and online.
            rl_set_hum.setEnabled(false);
            tv_set.setTextColor(getResources().getColor(R.color.light_black));

            if (deviceInfo.getRunModel() == 0) {
                tb_swing.setChecked(false);
            } else {
                tb_swing.setChecked(true);
            }

            // A windSpeed of 1 checks low and 2 checks high. Any other value leaves both boxes as
            // they were.
            if (deviceInfo.getWindSpeed() == 1) {
                cb_low_speed.setChecked(true);
                cb_high_speed.setChecked(false);
            } else if (deviceInfo.getWindSpeed() == 2) {
                cb_low_speed.setChecked(false);
                cb_high_speed.setChecked(true);
            }

            // Modes 0 to 4 map to manual, auto, air, gale and quick. A mode outside 0 to 4 leaves
            // both the toggles and the flags unchanged.
            if (deviceInfo.getMode() == 0) {
                isDehum = true;
                isAutoDehum = false;
                isGaleDehum = false;
                isQuickDehum = false;
                isAir = false;
                tb_manual.setChecked(true);
                tb_auto.setChecked(false);
                tb_gale.setChecked(false);
                tb_quick.setChecked(false);
                tb_air.setChecked(false);
            } else if (deviceInfo.getMode() == 1) {
                isDehum = false;
                isAutoDehum = true;
                isGaleDehum = false;
                isQuickDehum = false;
                isAir = false;
                tb_manual.setChecked(false);
                tb_auto.setChecked(true);
                tb_gale.setChecked(false);
                tb_quick.setChecked(false);
                tb_air.setChecked(false);
            } else if (deviceInfo.getMode() == 2) {
                isDehum = false;
                isAutoDehum = false;
                isGaleDehum = false;
                isQuickDehum = false;
                isAir = true;
                tb_manual.setChecked(false);
                tb_auto.setChecked(false);
                tb_gale.setChecked(false);
                tb_quick.setChecked(false);
                tb_air.setChecked(true);
            } else if (deviceInfo.getMode() == 3) {
                isDehum = false;
                isAutoDehum = false;
                isGaleDehum = true;
                isQuickDehum = false;
                isAir = false;
                tb_manual.setChecked(false);
                tb_auto.setChecked(false);
                tb_gale.setChecked(true);
                tb_quick.setChecked(false);
                tb_air.setChecked(false);
            } else if (deviceInfo.getMode() == 4) {
                isDehum = false;
                isAutoDehum = false;
                isGaleDehum = false;
                isQuickDehum = true;
                isAir = false;
                tb_manual.setChecked(false);
                tb_auto.setChecked(false);
                tb_gale.setChecked(false);
                tb_quick.setChecked(true);
                tb_air.setChecked(false);
            }

            if (deviceInfo.getBabyLock() == 0) {
                tb_babyLock.setChecked(false);
            } else {
                tb_babyLock.setChecked(true);
            }

            // This humidity comes from the "humidity" intent extra, not from the device;
            // getHumidifyData replaces it with a live reading after each query. Above 70 is red,
            // 50 to 70 is green and below 50 is blue. colorType is set to match, so later readings
            // move from this theme. For example, 60 gives green and colorType 1.
            long humidity = getIntent().getLongExtra("humidity", 0);
            progressView.setProgress(humidity);

            if (humidity > 70) {
                ll_home.setBackgroundResource(R.drawable.control_red_bg);
                tintManager.setTintColor(getResources().getColor(R.color.title_red));
                headerView.setBackgroundResource(R.color.title_red);
                colorType = 2;
            } else if (humidity >= 50 && humidity <= 70) {
                ll_home.setBackgroundResource(R.drawable.control_green_bg);
                tintManager.setTintColor(getResources().getColor(R.color.title_green));
                headerView.setBackgroundResource(R.color.title_green);
                colorType = 1;
            } else {
                ll_home.setBackgroundResource(R.drawable.control_blue_bg);
                tintManager.setTintColor(getResources().getColor(R.color.title_bg));
                headerView.setBackgroundResource(R.color.title_bg);
                colorType = 0;
            }

            // A setting below 30 is shown as "CO" rather than a percentage. A setting of 45 shows
            // "45%".
            if (deviceInfo.getSettingHumidify() < 30) {
                tv_setted_hum.setText("CO");
            } else {
                tv_setted_hum.setText(deviceInfo.getSettingHumidify() + "%");
            }

            if (deviceInfo.getLackingWater() == 1) {
                tv_water_status.setTextColor(getResources().getColor(R.color.color_E30A20));
                tv_water_status_image.setBackgroundResource(R.drawable.full_water);
            } else {
                tv_water_status.setTextColor(getResources().getColor(R.color.water_status_grey));
                tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
            }

            if (deviceInfo.getDefrost() == 1) {
                tv_clean_frost.setTextColor(getResources().getColor(R.color.color_E30A20));
                tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
            } else {
                tv_clean_frost.setTextColor(getResources().getColor(R.color.water_status_grey));
                tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
            }
            // Off or offline wins. Even with run status 1, a device status of 0 or 2 puts the
            // screen into the power-off state.
            if (!tb_power.isChecked() || deviceStatus == 0 || deviceStatus == 2) {
                setPowerOffState();
            } else {
                setPowerOnState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the sensor block with "SEARCH_SENSOR_838" and takes element 5 of the payload as the
     * current humidity. If the last deviceInfo has errorStatus 1 or 2, progressView shows -1 or -2
     * instead, but the theme still follows the raw reading. Depends on sendToDevice, which
     * onResume creates.
     */
    public void getHumidifyData() {
        try {
            sendToDevice.ToDevice("SEARCH_SENSOR_838", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {

                @Override
                public void success(ACDeviceMsg msg) {
                    deviceStatus = 3;
                    long humidify = msg.getContent()[5];
                    if (deviceInfo.getErrorStatus() == 1) {
                        progressView.setProgress(-1.0F);
                    } else if (deviceInfo.getErrorStatus() == 2) {
                        progressView.setProgress(-2.0F);
                    } else {
                        progressView.setProgress(humidify);
                    }
                    setHumidifyBackgroundColor(humidify);
                }

                // Error code 3807 marks the device offline (status 0). Any other error changes
                // nothing, and the next poll tries again.
                @Override
                public void error(ACException exception) {
                    Log.i("getPm25Data", "error");
                    if (exception.getErrorCode() == 3807) {
                        deviceStatus = 0;
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Starts each visit from a clean state. controlCount is zeroed because onPause dropped any
     * pending COMMAND_COMPLETE messages that would have lowered it. colorType goes back to blue. A
     * new SendToDevice is made. It then queries the device, looks up the admin and reloads the
     * task list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pop.closePopMenu();
        isOnPause = false;
        controlCount = 0;
        colorType = 0;
        sendToDevice = new SendToDevice();
        setTitle(ConstantCache.deviceName);
        queryDevice();
        getAdminUserId(deviceId);
        getOrderList();
    }

    /**
     * Only the left title-bar button does anything; it closes this screen.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar titleId, View v) {
        switch (titleId) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each case either sets controlCommand or acts directly, and one call after the switch sends
     * the command; an empty command is ignored there. Checkable widgets have already flipped their
     * state when this runs, so power, swing and lock read the new state to choose between on and
     * off.
     */
    @Override
    public void onClick(View v) {
        controlCommand = "";
        try {
            switch (v.getId()) {
                case R.id.tb_power_838a:
                    if (tb_power.isChecked()) {
                        controlCommand = "POWER_ON_838";
                        setPowerOnState();
                        MainTabActivity.collectOperationData("app_operate", "开机");
                    } else {
                        controlCommand = "POWER_OFF_838";
                        setPowerOffState();
                        MainTabActivity.collectOperationData("app_operate", "关机");
                    }
                    break;
                case R.id.tb_manual:
                    cb_low_speed.setClickable(true);
                    // If manual mode is already on, this tap has just unchecked the toggle.
                    // Checking it again keeps one mode selected, and nothing is sent. The other
                    // mode cases and the speed cases follow the same pattern.
                    if (!isDehum) {
                        isAutoDehum = false;
                        isDehum = true;
                        isGaleDehum = false;
                        isQuickDehum = false;
                        isAir = false;
                        tb_auto.setChecked(false);
                        tb_gale.setChecked(false);
                        tb_quick.setChecked(false);
                        tb_air.setChecked(false);
                        controlCommand = "MANUAL_DEHUM_838";
                        MainTabActivity.collectOperationData("app_operate", "除湿");
                    } else {
                        tb_manual.setChecked(true);
                    }
                    // The label of the setting row is dark only in manual mode and grey in the
                    // other modes, matching the row's listener, which accepts taps only in manual
                    // mode.
                    tv_set.setTextColor(getResources().getColor(R.color.light_black));
                    break;
                case R.id.tb_auto:
                    cb_low_speed.setClickable(true);
                    if (!isAutoDehum) {
                        isAutoDehum = true;
                        isDehum = false;
                        isGaleDehum = false;
                        isQuickDehum = false;
                        isAir = false;
                        tb_manual.setChecked(false);
                        tb_gale.setChecked(false);
                        tb_quick.setChecked(false);
                        tb_air.setChecked(false);
                        controlCommand = "AUTO_DEHUM_838";
                        MainTabActivity.collectOperationData("app_operate", "自动除湿");
                    } else {
                        tb_auto.setChecked(true);
                    }
                    tv_set.setTextColor(getResources().getColor(R.color.grey));
                    break;
                case R.id.tb_gale:
                    if (!isGaleDehum) {
                        isAutoDehum = false;
                        isDehum = false;
                        isGaleDehum = true;
                        isQuickDehum = false;
                        isAir = false;
                        tb_manual.setChecked(false);
                        tb_auto.setChecked(false);
                        tb_quick.setChecked(false);
                        tb_air.setChecked(false);
                        // Gale mode first sends the high-wind command on its own, and its mode
                        // command goes out after the switch. controlCount therefore reaches 2, and
                        // polling waits until both have settled. Low speed becomes unclickable;
                        // the manual, auto and air cases make it clickable again.
                        sendControlCommand("HIGH_WIND_838");
                        isHighSpeed = true;
                        isLowSpeed = false;
                        cb_low_speed.setClickable(false);
                        cb_high_speed.setChecked(true);
                        cb_low_speed.setChecked(false);
                        controlCommand = "GALE_DEHUM_838";
                        MainTabActivity.collectOperationData("app_operate", "强力除湿");
                    } else {
                        tb_gale.setChecked(true);
                    }
                    tv_set.setTextColor(getResources().getColor(R.color.grey));
                    break;
                case R.id.tb_quick:
                    if (!isQuickDehum) {
                        isAutoDehum = false;
                        isDehum = false;
                        isGaleDehum = false;
                        isQuickDehum = true;
                        isAir = false;
                        tb_manual.setChecked(false);
                        tb_auto.setChecked(false);
                        tb_gale.setChecked(false);
                        tb_air.setChecked(false);
                        // Quick mode uses the same two-command sequence as gale: high wind now,
                        // then "QUICK_DRY_838" after the switch, with low speed locked out.
                        sendControlCommand("HIGH_WIND_838");
                        isHighSpeed = true;
                        isLowSpeed = false;
                        cb_low_speed.setClickable(false);
                        cb_high_speed.setChecked(true);
                        cb_low_speed.setChecked(false);
                        controlCommand = "QUICK_DRY_838";
                        MainTabActivity.collectOperationData("app_operate", "快速干衣");
                    } else {
                        tb_quick.setChecked(true);
                    }
                    tv_set.setTextColor(getResources().getColor(R.color.grey));
                    break;
                case R.id.tb_air:
                    cb_low_speed.setClickable(true);
                    if (!isAir) {
                        isAutoDehum = false;
                        isDehum = false;
                        isGaleDehum = false;
                        isQuickDehum = false;
                        isAir = true;
                        tb_manual.setChecked(false);
                        tb_auto.setChecked(false);
                        tb_gale.setChecked(false);
                        tb_quick.setChecked(false);
                        controlCommand = "AIR_838";
                        MainTabActivity.collectOperationData("app_operate", "送风");
                    } else {
                        tb_air.setChecked(true);
                    }
                    tv_set.setTextColor(getResources().getColor(R.color.grey));
                    break;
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


                case R.id.tb_swing:
                    if (tb_swing.isChecked()) {
                        controlCommand = "SWING_OPEN_838";
                        MainTabActivity.collectOperationData("app_operate", "摆风开");
                    } else {
                        controlCommand = "SWING_CLOSE_838";
                        MainTabActivity.collectOperationData("app_operate", "摆风关");
                    }
                    break;
                case R.id.tb_lock:
                    if (tb_babyLock.isChecked()) {
                        controlCommand = "BABY_LOCK_OPEN_838";
                        MainTabActivity.collectOperationData("app_operate", "童锁开");
                    } else {
                        controlCommand = "BABY_LOCK_CLOSE_838";
                        MainTabActivity.collectOperationData("app_operate", "童锁关");
                    }
                    break;
                // The task row opens AddOrderActivity with isNew set. controlCommand stays empty,
                // so no command is sent.
                case R.id.rl_close_timer_838a:
                    Intent in = new Intent(DeviceControlDehum838aActivity.this, AddOrderActivity.class);
                    in.putExtra("deviceId", deviceId);
                    in.putExtra("isNew", true);
                    in.putExtra("subDomainId", subDomainId);
                    startActivity(in);
                    break;
            }
            sendControlCommand(controlCommand);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one command string. Polling stops and refreshFlag drops, so no query reply redraws the
     * controls while the device applies the command. Success posts COMMAND_COMPLETE three seconds
     * later. Failure undoes the count and shows an offline toast (3807) or a network toast. It
     * then restarts polling and posts COMMAND_FAILED, which allows refreshes again.
     */
    private void sendControlCommand(final String cmd) {

        if (cmd == "") {
            return;
        }

        stopTimer();
        refreshFlag = false;
        controlCount++;

        sendToDevice.ToDevice(cmd, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {

            @Override
            public void success(ACDeviceMsg msg) {
                deviceStatus = 3;
                handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
            }

            @Override
            public void error(ACException exception) {
                controlCount--;
                if (exception.getErrorCode() == 3807) {
                    deviceStatus = 0;
                    Toast.makeText(DeviceControlDehum838aActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.showToast(DeviceControlDehum838aActivity.this, "亲，当前网络不给力哦~");
                }
                startTimer();
                handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
            }
        });
    }

    /**
     * Builds a one-entry request holding the intent's deviceId and passes empty lists for the
     * other four parameters. It keeps the first entry of "defrostDeviceInfoList". If the map, the
     * key or the list is missing or empty, deviceInfo keeps its previous value, but success is
     * still posted. It is called from onResume, from each timer run and from COMMAND_COMPLETE.
     */
    private void queryDevice() {
        try {
            ArrayList<java.util.HashMap<String, Object>> acDevices = new ArrayList<HashMap<String, Object>>();
            java.util.HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("deviceId", intent.getLongExtra("deviceId", 0));
            acDevices.add(map);

            msgHelper.queryDevice(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    acDevices, new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                        @Override
                        public void success(HashMap<String, List<DeviceInfo>> deviceInfos) {
                            Log.i("queryDevice", "success");
                            if (deviceInfos != null && deviceInfos.get("defrostDeviceInfoList") != null)
                                if (deviceInfos.get("defrostDeviceInfoList").size() != 0)
                                    deviceInfo = deviceInfos.get("defrostDeviceInfoList").get(0);
                            refreshFlag = true;
                            handler.sendEmptyMessage(handler_key.GETDEVICEINFO_SUCCESS.ordinal());
                        }

                        @Override
                        public void error(ACException exception) {
                            Log.i("queryDevice", "error");
                            handler.sendEmptyMessage(handler_key.GETDEVICEINFO_FAIL.ordinal());
                        }
                    });

        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Partial redraw used while polling. If the device is offline or its run status is 0, the
     * screen goes into the power-off state and the method stops. Otherwise the power-on state is
     * applied and only the fields named in the comparison list are redrawn.
     */
    private void RefreshView() {

        try {
            // The returned list is read as the names of fields that differ between the previous
            // and the current reading. Each case below runs only when its exact string is present,
            // and any other name is skipped.
            ArrayList<String> idsList = oldDeviceInfo.onEquals(deviceInfo);
            if (deviceStatus == 0 || deviceStatus == 2) {
                setPowerOffState();
                return;
            }

            if (deviceInfo.getRunStatus() == 0) {
                setPowerOffState();
                refreshFlag = false;
                return;
            } else {
                setPowerOnState();
                refreshFlag = true;
            }

            for (int i = 0; i < idsList.size(); i++) {
                switch (idsList.get(i)) {
                    // Same mode mapping as setView: 0 manual, 1 auto, 2 air, 3 gale, 4 quick. An
                    // unknown value leaves the flags and toggles alone.
                    case "mode":
                        if (deviceInfo.getMode() == 0) {
                            isDehum = true;
                            isAutoDehum = false;
                            isGaleDehum = false;
                            isQuickDehum = false;
                            isAir = false;
                            tb_manual.setChecked(true);
                            tb_auto.setChecked(false);
                            tb_gale.setChecked(false);
                            tb_quick.setChecked(false);
                            tb_air.setChecked(false);
                        } else if (deviceInfo.getMode() == 1) {
                            isDehum = false;
                            isAutoDehum = true;
                            isGaleDehum = false;
                            isQuickDehum = false;
                            isAir = false;
                            tb_manual.setChecked(false);
                            tb_auto.setChecked(true);
                            tb_gale.setChecked(false);
                            tb_quick.setChecked(false);
                            tb_air.setChecked(false);
                        } else if (deviceInfo.getMode() == 2) {
                            isDehum = false;
                            isAutoDehum = false;
                            isGaleDehum = false;
                            isQuickDehum = false;
                            isAir = true;
                            tb_manual.setChecked(false);
                            tb_auto.setChecked(false);
                            tb_gale.setChecked(false);
                            tb_quick.setChecked(false);
                            tb_air.setChecked(true);
                        } else if (deviceInfo.getMode() == 3) {
                            isDehum = false;
                            isAutoDehum = false;
                            isGaleDehum = true;
                            isQuickDehum = false;
                            isAir = false;
                            tb_manual.setChecked(false);
                            tb_auto.setChecked(false);
                            tb_gale.setChecked(true);
                            tb_quick.setChecked(false);
                            tb_air.setChecked(false);
                        } else if (deviceInfo.getMode() == 4) {
                            isDehum = false;
                            isAutoDehum = false;
                            isGaleDehum = false;
                            isQuickDehum = true;
                            isAir = false;
                            tb_manual.setChecked(false);
                            tb_auto.setChecked(false);
                            tb_gale.setChecked(false);
                            tb_quick.setChecked(true);
                            tb_air.setChecked(false);
                        }
                        break;
                    case "runStatus":
                        if (deviceInfo.getRunStatus() == 1) {
                            tb_power.setChecked(true);
                        } else {
                            tb_power.setChecked(false);
                        }
                        break;
                    // A runModel of 0 unchecks swing and 1 checks it. Unlike setView, any other
                    // value leaves the toggle as it was.
                    case "runModel":
                        if (deviceInfo.getRunModel() == 0) {
                            tb_swing.setChecked(false);
                        } else if (deviceInfo.getRunModel() == 1) {
                            tb_swing.setChecked(true);
                        }
                        break;
                    case "windSpeed":
                        if (deviceInfo.getWindSpeed() == 1) {
                            cb_low_speed.setChecked(true);
                            cb_high_speed.setChecked(false);
                        } else if (deviceInfo.getWindSpeed() == 2) {
                            cb_low_speed.setChecked(false);
                            cb_high_speed.setChecked(true);
                        }
                        break;
                    // This case fires only for the exact key "settingHumitify". Settings below 30
                    // show "CO", as in setView.
                    case "settingHumitify":
                        if (deviceInfo.getSettingHumidify() < 30) {
                            tv_setted_hum.setText("CO");
                        } else {
                            tv_setted_hum.setText(deviceInfo.getSettingHumidify() + "%");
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
                    case "lackingWater":
                        if (deviceInfo.getLackingWater() == 1) {
                            tv_water_status.setTextColor(getResources().getColor(R.color.color_E30A20));
                            tv_water_status_image.setBackgroundResource(R.drawable.full_water);
                        } else {
                            tv_water_status.setTextColor(getResources().getColor(R.color.water_status_grey));
                            tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
                        }
                        break;
                    case "babyLock":
                        if (deviceInfo.getBabyLock() == 0) {
                            tb_babyLock.setChecked(false);
                        } else {
                            tb_babyLock.setChecked(true);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Message codes for the handler. ordinal() is used as Message.what and decoded with
     * values()[what]. A what value outside the enum's range throws inside handleMessage, and the
     * outer catch swallows it.
     */
    private enum handler_key {
        GETDEVICEINFO_SUCCESS,
        GETDEVICEINFO_FAIL,
        REFRESH,
        PROCESSCHANG,
        SET_STATE_BY_POWER,
        COMMAND_COMPLETE,
        COMMAND_FAILED,
        DEVICE_UNBIND_SUCCESS
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it uses the main
     * looper. Network callbacks and the timer thread post here, and the view changes below then
     * run on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                handler_key what = handler_key.values()[msg.what];
                switch (what) {
                    // Two paths. While paused, or while polling runs, only fields that differ from
                    // the previous reading are redrawn, and only when refreshFlag allows it.
                    // Otherwise this is the first reading since the timer stopped. The whole
                    // screen is drawn with setView, and polling starts unless the device is
                    // offline. Neither runs while a command is in flight.
                    case GETDEVICEINFO_SUCCESS:
                        if (isOnPause || mTimer != null || controlCount > 0) {
                            if (refreshFlag && controlCount == 0) {
                                RefreshView();
                            }
                        } else {
                            if (deviceStatus != 0 && deviceStatus != 2) {
                                startTimer();
                            }
                            if (deviceInfo != null)
                                setView();
                        }
                        // Kept as the baseline for the next comparison in RefreshView. The live
                        // humidity is requested after every reply, on both paths.
                        oldDeviceInfo = deviceInfo;
                        getHumidifyData();
                        break;
                    // A failed query puts the screen into the power-off state.
                    case GETDEVICEINFO_FAIL:
                        tb_power.setChecked(false);
                        setPowerOffState();
                        break;
                    // Fires three seconds after each successful command. Once the last outstanding
                    // command has settled and the screen is visible, polling restarts and an
                    // immediate query redraws from the device. For example, a gale tap sends two
                    // commands: the first completion leaves the count at 1 and does nothing, and
                    // the second brings it to 0 and resumes polling.
                    case COMMAND_COMPLETE:
                        if (controlCount > 0) controlCount--;
                        if (controlCount == 0 && !isOnPause) {
                            startTimer();
                            refreshFlag = true;
                            queryDevice();
                        }
                        break;
                    // Only allows refreshes again; the error callback has already lowered
                    // controlCount and restarted polling.
                    case COMMAND_FAILED:
                        refreshFlag = true;
                        break;
                    // Builds one map per bound user from deviceUserList, which getAdminUserId
                    // loaded, and deletes the stored device records. The screen closes whether
                    // this succeeds, fails or throws.
                    case DEVICE_UNBIND_SUCCESS:
                        try {
                            ArrayList<java.util.HashMap<String, Object>> acDevices = new ArrayList<java.util.HashMap<String, Object>>();
                            for (ACDeviceUser mac : deviceUserList) {
                                java.util.HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("userId", mac.getUserId());
                                acDevices.add(map);
                            }
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, acDevices, new VoidCallback() {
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
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Stops polling and drops pending COMMAND_COMPLETE messages, so a command that settles after
     * leaving cannot restart polling. isOnPause then blocks startTimer, including calls from late
     * error callbacks.
     */
    @Override
    public void onPause() {
        stopTimer();
        handler.removeMessages(handler_key.COMMAND_COMPLETE.ordinal());
        pop.closePopMenu();
        isOnPause = true;
        super.onPause();
    }

    /**
     * Schedules the polling task only when neither the timer nor the task exists. The first run is
     * after 3000 ms, and later runs follow every 3000 ms. Each run calls queryDevice on the
     * timer's thread, then sleeps for at least one second, repeating the sleep while isPause is
     * true, and counts itself. The timer has one thread, so a run that lasts longer than the
     * period delays the next one.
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
                mTimer = new java.util.Timer();
            }

            if (mTimerTask == null) {
                mTimerTask = new java.util.TimerTask() {
                    public void run() {
                        Log.i("startTimer", "count: " + String.valueOf(count));

                        queryDevice();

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

            if (isTimerNull && mTimer != null && mTimerTask != null) {
                mTimer.schedule(mTimerTask, 3000, 3000);//3秒执行一次
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Cancels both the timer and the task and drops the references. A cancelled Timer cannot
     * schedule again, so the nulls make startTimer build new ones. count goes back to 0.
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
     * Unchecks and disables every speed, swing and mode control, clears the setting text and
     * resets all mode and speed flags, so the first tap after power-on starts with no selection.
     * The power toggle stays enabled. The defrost and water indicators still follow the device
     * flags, unless the device is offline, in which case they turn grey and progressView shows
     * "--".
     */
    private void setPowerOffState() {
        tb_power.setChecked(false);

        cb_high_speed.setChecked(false);
        cb_high_speed.setEnabled(false);
        cb_low_speed.setChecked(false);
        cb_low_speed.setEnabled(false);

        tv_setted_hum.setText("");
        rl_set_hum.setEnabled(false);
        rl_set_hum.setClickable(false);

        tb_swing.setEnabled(false);
        tb_swing.setChecked(false);
        tb_manual.setEnabled(false);
        tb_manual.setChecked(false);
        tb_auto.setEnabled(false);
        tb_auto.setChecked(false);
        tb_gale.setEnabled(false);
        tb_gale.setChecked(false);
        tb_quick.setEnabled(false);
        tb_quick.setChecked(false);
        tb_air.setEnabled(false);
        tb_air.setChecked(false);

        if (deviceInfo.getDefrost() == 1) {
            tv_clean_frost.setTextColor(getResources().getColor(R.color.color_E30A20));
            tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
        } else {
            tv_clean_frost.setTextColor(getResources().getColor(R.color.water_status_grey));
            tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
        }

        if (deviceInfo.getLackingWater() == 1) {
            tv_water_status.setTextColor(getResources().getColor(R.color.color_E30A20));
            tv_water_status_image.setBackgroundResource(R.drawable.full_water);
        } else {
            tv_water_status.setTextColor(getResources().getColor(R.color.water_status_grey));
            tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
        }
        if (deviceStatus == 0 || deviceStatus == 2) {
            progressView.setProgress(0.0F, "--");
            tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
            tv_clean_frost.setTextColor(getResources().getColor(R.color.grey));
            tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
            tv_water_status.setTextColor(getResources().getColor(R.color.grey));
        }

        isHighSpeed = false;
        isLowSpeed = false;
        isDehum = false;
        isAutoDehum = false;
        isGaleDehum = false;
        isQuickDehum = false;
        isAir = false;
    }

    /**
     * Only checks power and enables the controls. The checked state of the modes and speeds comes
     * from setView, from RefreshView or from taps.
     */
    private void setPowerOnState() {
        tb_power.setChecked(true);

        cb_high_speed.setEnabled(true);
        cb_low_speed.setEnabled(true);

        rl_set_hum.setEnabled(true);
        rl_set_hum.setClickable(true);

        tb_swing.setEnabled(true);
        tb_manual.setEnabled(true);
        tb_auto.setEnabled(true);
        tb_gale.setEnabled(true);
        tb_quick.setEnabled(true);
        tb_air.setEnabled(true);
    }

    /**
     * Lists the users bound to the device and takes the first one with userType 1 as adminId. If
     * no user has that type, adminId keeps its previous value. Failures are only logged.
     */
    private void getAdminUserId(final long deviceId) {
        try {
            ACBindMgr bindMgr = AC.bindMgr();
            // Starts as an empty list, so the unbind step can loop over it even when no reply has
            // arrived. A successful reply replaces it.
            deviceUserList = new ArrayList<ACDeviceUser>();
            bindMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {

                @Override
                public void success(List<ACDeviceUser> object) {
                    Log.i("get admin user id", "success");
                    deviceUserList = object;
                    for (ACDeviceUser mac : object) {
                        if (mac.getUserType() == 1) {
                            adminId = mac.getUserId();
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

    /**
     * Deletes one scheduled task and, on success, reloads the whole list so the deleted row
     * disappears. Errors are only logged.
     */
    private void delOrderData(long orderId) {
        timerMng.deleteTask(deviceId, orderId, new VoidCallback() {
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
     * Loads the scheduled tasks and builds a new adapter on each call. sw, txt_modle, txt_time,
     * txt_repeat and img_del are bound to the row views in that order. repeat_num_list, orderId
     * and description are extra data kept in the row map; the switch listener reads orderId back
     * from it.
     */
    private void getOrderList() {
        try {
            msgHelper = new ACMsgHelper();
            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void success(List<TimerTaskInfo> list) {
                    Log.i("queryOrderData", "success");
                    ArrayList<HashMap<String, Object>> mlist = new ArrayList<HashMap<String, Object>>();
                    for (TimerTaskInfo l : list) {

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sw", l.getStatus());
                        map.put("txt_modle", l.getTimerName());
                        // Takes characters 11–12 as the hour and 14–15 as the minute of the time
                        // point. If characters 11 to 15 read "07:30", the text is "07:30",
                        // followed directly by the description.
                        String time = l.getTimePoint().substring(11, 13) + ":" + l.getTimePoint().substring(14, 16);
                        map.put("txt_time", time + l.getDescription());
                        // A cycle of "once" leaves the repeat text empty. Any other cycle is
                        // turned into text by StringUtils.getTimerCycleStr.
                        if (l.getTimeCycle().equals("once")) {
                            map.put("txt_repeat", "");
                        } else {
                            map.put("txt_repeat", StringUtils.getTimerCycleStr(l.getTimeCycle()));
                        }
                        map.put("repeat_num_list", l.getTimeCycle());
                        map.put("img_del", l.getDelImg());
                        map.put("orderId", l.getTaskId());
                        map.put("description", l.getDescription());

                        mlist.add(map);
                    }
                    listItemAdapter = new MyTimerAdapter(DeviceControlDehum838aActivity.this
                            .getApplicationContext(), mlist, R.layout.list_time_item, new String[]
                            {"sw", "txt_modle", "txt_time", "txt_repeat", "img_del"}, new int[]
                            {R.id.sw, R.id.txt_modle, R.id.txt_time, R.id.txt_repeat, R.id.img_del}, DeviceControlDehum838aActivity.this, subDomainId);

                    listView.setAdapter(listItemAdapter);
                    // Sized right after the adapter is set, because the height is computed from
                    // the adapter's rows.
                    setPullLvHeight(listView, listItemAdapter);

                    // Deletion asks for confirmation first. Only the confirm button calls
                    // delOrderData, and cancel just closes the dialog.
                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {

                        @Override
                        public void deleteOrder(long orderId) {
                            try {
                                AlertDialogUserDifine alertDialogUserDifine = new AlertDialogUserDifine(DeviceControlDehum838aActivity.this);
                                alertDialogUserDifine.builder().setMsg("是否删除定时？")
                                        .setPositiveButton("确认", new OnClickListener() {

                                            @Override
                                            public void onClick(View view) {
                                                delOrderData(orderId);
                                            }
                                        }).setNegativeButton("取消", new OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                    }
                                }).show();
                            } catch (Exception e) {
                                Log.v("exception", e.getMessage());
                            }


                        }
                    });
                    listItemAdapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {

                        @Override
                        public void controlOrder(int index, int status) {
                            // Looks up the task id stored under "orderId" in the tapped row and
                            // passes the switch's new status on.
                            updateOrderStatus(Long.valueOf(listItemAdapter.getListItems().get(index).get("orderId").toString()), status);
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

    /**
     * A status of 0 closes the task and any other value opens it. The result is only shown as a
     * toast, and the list is not reloaded.
     */
    private void updateOrderStatus(long orderId, long status) {

        try {
            if (status == 0) {
                timerMng.closeTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("close timer", "success");
                        Toast.makeText(DeviceControlDehum838aActivity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException exception) {
                        Log.i("close timer", "error");
                        Toast.makeText(DeviceControlDehum838aActivity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                timerMng.openTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("open timer", "success");
                        Toast.makeText(DeviceControlDehum838aActivity.this, "定时已开启", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException exception) {
                        Log.i("open timer", "error");
                        Toast.makeText(DeviceControlDehum838aActivity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a humidity setting to its command. 0 maps to the "CO" command, and 30 to 90 in steps of
     * 5 each have a command, except 85, which sends the 80 command. Any other value leaves cmd
     * empty, so nothing is sent; for example, 47 sends nothing.
     */
    private void settingHumidify(final int humidify) {
        String cmd = "";

        switch (humidify) {
            case 0:
                cmd = "HUMIDIFY_CO_838";
                break;
            case 30:
                cmd = "HUMIDIFY_30_838";
                break;
            case 35:
                cmd = "HUMIDIFY_35_838";
                break;
            case 40:
                cmd = "HUMIDIFY_40_838";
                break;
            case 45:
                cmd = "HUMIDIFY_45_838";
                break;
            case 50:
                cmd = "HUMIDIFY_50_838";
                break;
            case 55:
                cmd = "HUMIDIFY_55_838";
                break;
            case 60:
                cmd = "HUMIDIFY_60_838";
                break;
            case 65:
                cmd = "HUMIDIFY_65_838";
                break;
            case 70:
                cmd = "HUMIDIFY_70_838";
                break;
            case 75:
                cmd = "HUMIDIFY_75_838";
                break;
            case 80:
                cmd = "HUMIDIFY_80_838";
                break;
            case 85:
                cmd = "HUMIDIFY_80_838";
                break;
            case 90:
                cmd = "HUMIDIFY_90_838";
                break;
        }

        if (!"".equals(cmd)) {
            stopTimer();
            refreshFlag = false;
            controlCount++;
            // Unlike sendControlCommand, success restarts polling at once and writes the label
            // locally. controlCount stays raised until COMMAND_COMPLETE three seconds later, so
            // replies in between do not redraw the controls. Failure is handled as in
            // sendControlCommand.
            sendToDevice.ToDevice(cmd, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {

                @Override
                public void success(ACDeviceMsg msg) {
                    startTimer();
                    deviceStatus = 3;
                    if (humidify < 30) {
                        tv_setted_hum.setText("CO");
                    } else {
                        tv_setted_hum.setText(humidify + "%");
                    }

                    handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                }

                @Override
                public void error(ACException exception) {
                    controlCount--;
                    if (exception.getErrorCode() == 3807) {
                        deviceStatus = 0;
                        Toast.makeText(DeviceControlDehum838aActivity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showToast(DeviceControlDehum838aActivity.this, "亲，当前网络不给力哦~");
                    }
                    startTimer();
                    handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                }
            });
        }
    }


    /**
     * Sets the list's height to the sum of the measured row heights plus the dividers, so every
     * row shows without the list scrolling itself. measure(0, 0) measures each row with no size
     * limit. For example, three rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364.
     */
    private void setPullLvHeight(ListView listView, ListAdapter listAdapter) {
        try {
            int totalHeight = 0;
            int size = listAdapter.getCount();
            for (int i = 0; i < size; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listView.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    /**
     * Hysteresis between themes. Blue turns green at 53 or more, green turns blue at 47 or less,
     * green turns red at 73 or more, and red turns green at 67 or less. Readings inside a gap keep
     * the current colour. Only one step is taken per reading, so a jump from blue to 80 gives
     * green now and red on the next reading.
     */
    private void setHumidifyBackgroundColor(long humidify) {
        if (colorType == 0 && humidify >= 53) {
            ll_home.setBackgroundResource(R.drawable.control_green_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_green));
            headerView.setBackgroundResource(R.color.title_green);
            colorType = 1;
        } else if (colorType == 1 && humidify <= 47) {
            ll_home.setBackgroundResource(R.drawable.control_blue_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            headerView.setBackgroundResource(R.color.title_bg);
            colorType = 0;
        } else if (colorType == 1 && humidify >= 73) {
            ll_home.setBackgroundResource(R.drawable.control_red_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_red));
            headerView.setBackgroundResource(R.color.title_red);
            colorType = 2;
        } else if (colorType == 2 && humidify <= 67) {
            ll_home.setBackgroundResource(R.drawable.control_green_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_green));
            headerView.setBackgroundResource(R.color.title_green);
            colorType = 1;
        }
    }

}
