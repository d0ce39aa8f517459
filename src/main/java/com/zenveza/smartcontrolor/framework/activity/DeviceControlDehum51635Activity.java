/*
 * Drives the control screen for one cloud-connected dehumidifier: it queries the device's state,
 * shows it, and sends named commands for power, child lock, mode and target humidity. Query
 * replies reach the handler field, which runs a full redraw (setView) for the first reply and a
 * changed-fields-only redraw (RefreshView) afterwards, then reads the live humidity. While the
 * screen is visible, a 3 s Timer repeats the query; each command stops that poll and raises
 * controlCount, and a delayed COMMAND_COMPLETE message restarts it once no command is pending. The
 * screen also manages the device's scheduled tasks and a pop-up menu for rename, move, share,
 * delete and Wi-Fi reset.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 除湿机
 */
public class DeviceControlDehum51635Activity extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * Only forwarded to the Wi-Fi reset screen from the pop-up menu; it is never parsed here.
     */
    private String physicalDeviceId = "";
    private long deviceId;
    private long subDomainId;
    /**
     * Connection state as used by this class: 0 and 2 are treated as offline everywhere, any
     * successful device reply sets it to 3, and error code 3807 resets it to 0.
     */
    private long deviceStatus;

    private LinearLayout ll_home_bg;
    private DrawPopMenu popMenu;
    private View headerView;
    private DehumProgressView progressView;
    private TextView tv_water_status;
    private TextView tv_clean_frost;
    private TextView tv_water_status_image;
    private TextView tv_clean_frost_image;
    private DeviceInfo deviceInfo;
    /**
     * Snapshot of the previous query result; RefreshView diffs deviceInfo against it, and the
     * handler replaces it after every successful query.
     */
    private DeviceInfo oldDeviceInfo;
    private TextView tv_setted_hum;
    private ToggleButton tb_power;
    private ToggleButton tb_manual;
    private ToggleButton tb_quick;
    private ToggleButton tb_silence;
    private ToggleButton tb_lock;

    private ACTimerManager timerMng;
    private RelativeLayout rl_close_timer;
    private TextView tv_close_timer;
    private RelativeLayout rl_set_hum;
    /**
     * Name of the command chosen by the last click; onClick resets it to "" first so that a click
     * that picks no command sends nothing.
     */
    private String controlCommand = "";
    private AlertDialogSettingHumidify humidifySettingDialog;

    /**
     * Set to false while a command is being sent and back to true when a query reply arrives or a
     * command fails; RefreshView only runs when it is true.
     */
    private boolean refreshFlag;
    private SendToDevice sendToDevice;
    private LinearLayout ll_home;
    /**
     * Replaced by a fresh instance on every getOrderList call, so queryDevice and the unbind
     * cleanup use whichever instance was created last.
     */
    private ACMsgHelper msgHelper;
    private Intent intent;
    /**
     * Filled by getAdminUserId; the unbind cleanup sends one userId entry per element of this
     * list.
     */
    private List<ACDeviceUser> deviceUserList;
    /**
     * User id of the first bound user whose type is 1; the pop-up menu compares the current user
     * against it before allowing rename, move or share.
     */
    private long adminId;
    private ListView listView;
    private MyTimerAdapter listItemAdapter;
    private String deviceName = "";
    private TextView tv_set;
    private ImageView iv_set_next;

    //定时
    private static Timer mTimer = null;
    /**
     * The task that goes with the static mTimer; both are nulled together by stopTimer, and
     * startTimer only schedules when both were null, so one poll runs at a time.
     */
    private TimerTask mTimerTask = null;

    /**
     * Number of poll runs since the last stopTimer; it is only logged.
     */
    private int count;
    /**
     * True between onPause and onResume; startTimer returns at once while it is set, and
     * COMMAND_COMPLETE will not restart polling.
     */
    private boolean isOnPause = false;
    private boolean isPause;
    /**
     * Set by startTimer to record whether neither timer nor task existed on entry, which is the
     * only case in which it schedules the task.
     */
    private boolean isTimerNull;


    /**
     * These three flags mirror which mode button is active. They gate the humidity dialog (manual
     * only) and make a tap on the already-active mode a no-op.
     */
    private boolean isManual = false;
    private boolean isQuick = false;
    private boolean isSilence = false;
    /**
     * Last humidity read from a device reply; it keeps its value when a read fails.
     */
    private long currentHumidify = 0;
    /**
     * Number of commands sent whose completion has not yet been handled. Query replies are ignored
     * for redraw while it is above 0, so a poll cannot overwrite a button state the user just
     * changed.
     */
    private int controlCount = 0;
    private int colorType = 0; // 0蓝色 ， 1绿色 ， 2 红色


    /**
     * The whole setup runs inside one try block, so a failure only prints a stack trace and leaves
     * the screen partly built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_dehum_control_51635);

            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);

            oldDeviceInfo = new DeviceInfo();
            // The launcher is expected to supply these extras; a missing long extra reads as 0, so
            // a missing deviceStatus counts as offline.
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            // Stored globally so that onResume can reuse it as the title and the menu can pass it
            // to the rename and move screens.
            ConstantCache.deviceName = deviceName;

            deviceInfo = new DeviceInfo();
            msgHelper = new ACMsgHelper();

            timerMng = new ACTimerManager();

            intent = getIntent();

            // initView must run first, because initEvents uses headerView and popMenu, which
            // initView assigns.
            initView();
            initEvents();

            // Only a warning; the screen still opens and the first query decides the power state.
            if (deviceStatus == 0 || deviceStatus == 2) {
                Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up every view and attaches listeners; the humidity dialog it opens is created later in
     * initEvents.
     */
    private void initView() {
        headerView = findViewById(R.id.titlebar_layout);

        ll_home_bg = (LinearLayout) findViewById(R.id.ll_home_bg);
        ll_home_bg.setFocusable(true);
        ll_home_bg.setFocusableInTouchMode(true);
        // Gives the background layout focus so that no child view takes it when the screen opens.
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
        tb_quick = (ToggleButton) findViewById(R.id.tb_quick);
        tb_quick.setOnClickListener(this);
        tb_silence = (ToggleButton) findViewById(R.id.tb_silence);
        tb_silence.setOnClickListener(this);

        rl_set_hum = (RelativeLayout) findViewById(R.id.rl_set_hum);
        rl_set_hum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only manual mode allows a target humidity; isManual is kept in step with the
                    // mode buttons by setView, RefreshView and onClick.
                    if (!isManual) {
                        ToastUtils.showToast(DeviceControlDehum51635Activity.this,"只有除湿模式才能设定湿度!");
                        return;
                    }
                    // Preselects the device's current setting in the dialog; the chosen value
                    // comes back through the dialog's confirm listener to settingHumidify.
                    humidifySettingDialog.setSettedHumidify((int) deviceInfo.getSettingHumidify());
                    humidifySettingDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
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
    }

    /**
     * Sets the title bar colour, the pop-up menu actions and the humidity dialog; the dialog must
     * exist before the first click on rl_set_hum.
     */
    public void initEvents() {
        try {
            headerView.setBackgroundResource(R.color.title_bg);

            popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {
                @Override
                public void popMenuClick(int position) {
                    Intent intent = new Intent();
                    // Positions 0 to 3 are rename, move to another space, share and delete; any
                    // other position opens the Wi-Fi reset screen.
                    if (position == 0) {
                        // adminId is filled asynchronously by getAdminUserId, so this check uses
                        // whatever value it holds when the user taps.
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlDehum51635Activity.this,
                                    ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlDehum51635Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }

                        popMenu.closePopMenu();
                    } else if (position == 1) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            // The move screen receives the sub-domain through ConstantCache rather
                            // than through the intent, so it is set before the screen starts.
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(DeviceControlDehum51635Activity.this,
                                    ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName", ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlDehum51635Activity.this, "您不是管理员，没有修改权限", Toast.LENGTH_SHORT).show();
                        }

                        popMenu.closePopMenu();
                    } else if (position == 2) {
                        if (MainApplication.mUser.getUserId() == adminId) {
                            intent.setClass(DeviceControlDehum51635Activity.this,
                                    ShareToActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DeviceControlDehum51635Activity.this, "您不是管理员，没有共享权限", Toast.LENGTH_SHORT).show();
                        }

                        popMenu.closePopMenu();
                    } else if (position == 3) {
                        new AlertDialogUserDifine(DeviceControlDehum51635Activity.this)
                                .builder().setMsg("是否删除当前设备？")
                                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popMenu.closePopMenu();
                                    }
                                })
                                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Unbinding goes through the cloud bind manager; the long
                                        // sub-domain id is cast to int before it is mapped to a
                                        // sub-domain.
                                        AC.bindMgr().unbindDevice(SendToDevice.getSubDomain((int)subDomainId),
                                                deviceId, new VoidCallback() {
                                                    @Override
                                                    public void error(ACException e) {
                                                        Toast.makeText(DeviceControlDehum51635Activity.this, "设备删除失败，请重试", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void success() {
                                                        Toast.makeText(DeviceControlDehum51635Activity.this, "设备删除成功", Toast.LENGTH_SHORT).show();
                                                        // Only the admin also removes the stored device
                                                        // records for every bound user, which the handler
                                                        // does before finishing; other users just leave the
                                                        // screen.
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
                        // Wi-Fi reset needs the sub-domain and the physical id rather than the
                        // cloud deviceId.
                        intent.setClass(DeviceControlDehum51635Activity.this,
                                ResetWifiPasswordActivity.class);
                        intent.putExtra("subdomainId", subDomainId);
                        intent.putExtra("physicalDeviceId", physicalDeviceId);
                        startActivity(intent);
                    }
                }
            });

            // Built once per activity and reused by every click on rl_set_hum.
            humidifySettingDialog = new AlertDialogSettingHumidify(DeviceControlDehum51635Activity.this);
            humidifySettingDialog.builder();
            humidifySettingDialog.setConfirmListener(new AlertDialogSettingHumidify.ConfirmListener() {
                @Override
                public void ConfirmClick(int settedHumidify) {
                    settingHumidify(settedHumidify);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Full redraw from deviceInfo, used for the first reply after the screen opens or resumes. It
     * sets every control from scratch and ends by forcing either the power-on or the power-off
     * look.
     */
    public void setView() {
        try {
            if (deviceInfo.getRunStatus() == 1) {
                tb_power.setChecked(true);
            } else {
                tb_power.setChecked(false);
            }
            // Starts from "no mode", so a runModel other than 0, 2 or 3 leaves all three flags
            // false and the set-humidity row disabled.
            isManual = false;
            isSilence = false;
            isQuick = false;
            rl_set_hum.setEnabled(false);
            tv_set.setTextColor(getResources().getColor(R.color.grey));
            // runModel 0 is the manual mode that allows a target humidity, 2 is silent and 3 is
            // quick; no other value is mapped.
            if (deviceInfo.getRunModel() == 0) {
                isManual = true;
                isSilence = false;
                isQuick = false;
                tb_manual.setChecked(true);
                tb_silence.setChecked(false);
                tb_quick.setChecked(false);
                rl_set_hum.setEnabled(true);
                tv_set.setTextColor(getResources().getColor(R.color.light_black));
            } else if (deviceInfo.getRunModel() == 2) {
                isManual = false;
                isSilence = true;
                isQuick = false;
                tb_manual.setChecked(false);
                tb_silence.setChecked(true);
                tb_quick.setChecked(false);
            } else if (deviceInfo.getRunModel() == 3) {
                isManual = false;
                isSilence = false;
                isQuick = true;
                tb_manual.setChecked(false);
                tb_silence.setChecked(false);
                tb_quick.setChecked(true);
            }

            // A setting of 0 is shown as "CO" rather than "0%"; outside manual mode the label is
            // cleared.
            if (deviceInfo.getRunModel() == 0) {
                rl_set_hum.setEnabled(true);
                tv_set.setTextColor(getResources().getColor(R.color.light_black));
                if (deviceInfo.getSettingHumidify() == 0) {
                    tv_setted_hum.setText("CO");
                } else {
                    tv_setted_hum.setText(deviceInfo.getSettingHumidify() + "%");
                }
            } else {
                rl_set_hum.setEnabled(false);
                tv_set.setTextColor(getResources().getColor(R.color.grey));
                tv_setted_hum.setText("");
            }

            // The humidity for this first redraw comes from the launching intent, not from the
            // device; getHumidifyData replaces it with a live reading right after.
            long humidity = getIntent().getLongExtra("humidity", 0);
            progressView.setProgress(humidity);
            // Sets the starting colour band: above 70 is red, 50 to 70 is green, below 50 is blue.
            // For example, 72 gives red and colorType 2, and 50 gives green.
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


            // A value of 1 turns the water and defrost indicators red with their "active" images;
            // any other value shows them grey.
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

            if (deviceInfo.getBabyLock() == 0) {
                tb_lock.setChecked(false);
            } else {
                tb_lock.setChecked(true);
            }

            // Power looks on only if the device reports running and is online; otherwise
            // setPowerOffState also disables the mode buttons and clears the mode flags.
            if (tb_power.isChecked() && (deviceStatus != 0 && deviceStatus != 2)) {
                setPowerOnState();
            } else {
                setPowerOffState();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends a read command and, on success, shows the humidity from the reply and updates the
     * colour band; it runs after every successful state query.
     */
    public void getHumidifyData() {
        try {
            sendToDevice.ToDevice("SEARCH_DEHUMIDIFIER", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg o) {
                    deviceStatus = 3;
                    byte[] content = o.getContent();
                    // Byte 3 of the reply payload is the humidity; as a Java byte it lies between
                    // -128 and 127.
                    long humidify = content[3];
                    currentHumidify = humidify;
                    // When deviceInfo reports an error status of 1, the progress view gets -1
                    // instead of the reading.
                    if (deviceInfo.getErrorStatus() == 1) {
                        progressView.setProgress(-1.0F);
                    } else {
                        progressView.setProgress(humidify);
                    }
                    // The background changes only when a band limit is crossed by a margin of 3;
                    // see setHumidifyBackgroundColor.
                    setHumidifyBackgroundColor(humidify);
                }

                @Override
                public void error(ACException e) {
                    Log.i("getPm25Data", "error");
                    // Error code 3807 is treated as offline, so later redraws use the power-off
                    // look.
                    if (e.getErrorCode() == 3807) {
                        deviceStatus = 0;
                    }
                    if (deviceInfo.getRunStatus() != 0) {
                        long humidify = currentHumidify;
                    }
                }
            });

        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Each resume starts a fresh query cycle: the first query reply goes through setView, because
     * onPause cleared the timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        popMenu.closePopMenu();
        isOnPause = false;
        // Pending COMMAND_COMPLETE messages were removed in onPause, so counts left from before
        // the pause are dropped; otherwise query replies would never redraw.
        controlCount = 0;
        // Reset so that the hysteresis in setHumidifyBackgroundColor starts from blue; setView
        // then sets the real band.
        colorType = 0;
        // A new sender is made on every resume; onClick and settingHumidify use this field, so
        // neither can be used before the first onResume.
        sendToDevice = new SendToDevice();
        setTitle(ConstantCache.deviceName);
        queryDevice();

        // The admin lookup and the task list load run in parallel with the state query; none of
        // them waits for the others.
        getAdminUserId(deviceId);

        getOrderList();
    }


    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        switch (bar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared before the switch so that taps that choose no command, such as the timer row or
        // an already-active mode, send nothing.
        controlCommand = "";
        try {
            switch (v.getId()) {
                case R.id.rl_close_timer:
                    Intent intent = new Intent(DeviceControlDehum51635Activity.this, AddOrderActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isNew", true);
                    intent.putExtra("subDomainId", subDomainId);
                    startActivity(intent);
                    break;
                case R.id.tb_power:
                    // A ToggleButton flips its checked state before onClick runs, so isChecked
                    // here is the state the user asked for; the UI is switched at once, before the
                    // device answers.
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
                    // The child lock sends a command but changes no local flag; its checked state
                    // comes from the device on the next redraw.
                    if (tb_lock.isChecked()) {
                        controlCommand = "OPEN_LOCK_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "童锁开");
                    } else {
                        controlCommand = "CLOSE_LOCK_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "童锁关");
                    }
                    break;
                case R.id.tb_manual:
                    // Choosing a new mode clears the other two mode buttons and flags and enables
                    // the humidity row only for manual mode.
                    if (!isManual) {
                        isManual = true;
                        isQuick = false;
                        isSilence = false;
                        tb_quick.setChecked(false);
                        tb_silence.setChecked(false);
                        rl_set_hum.setEnabled(true);
                        tv_set.setTextColor(getResources().getColor(R.color.light_black));
                        controlCommand = "MANUAL_MODE_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "除湿");
                    } else {
                        // The click has just unchecked the active mode button, so it is re-checked
                        // and no command is sent.
                        tb_manual.setChecked(true);
                    }
                    break;
                case R.id.tb_quick:
                    if (!isQuick) {
                        isManual = false;
                        isQuick = true;
                        isSilence = false;
                        tb_manual.setChecked(false);
                        tb_silence.setChecked(false);
                        rl_set_hum.setEnabled(false);
                        tv_set.setTextColor(getResources().getColor(R.color.grey));
                        controlCommand = "QUICK_MODE_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "干衣/强力除湿");
                    } else {
                        tb_quick.setChecked(true);
                    }
                    break;
                case R.id.tb_silence:
                    if (!isSilence) {
                        isManual = false;
                        isQuick = false;
                        isSilence = true;
                        tb_quick.setChecked(false);
                        tb_manual.setChecked(false);
                        rl_set_hum.setEnabled(false);
                        tv_set.setTextColor(getResources().getColor(R.color.grey));
                        controlCommand = "SILENCE_MODE_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "静音除湿");
                        tb_silence.setChecked(true);
                    } else {
                        tb_silence.setChecked(true);
                    }
                    break;
                default:
                    break;
            }

            // The comparison is by reference; it holds because controlCommand is reset to the
            // literal "" above and only literals are assigned in the switch. Polling is stopped
            // before sending so that a poll reply cannot undo the new button state.
            if (controlCommand != "") {
                stopTimer();
                refreshFlag = false;
                // Each send adds one; two quick taps give 2, the first COMMAND_COMPLETE brings it
                // to 1 and only the second, reaching 0, restarts polling.
                controlCount++;

                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                    @Override
                    public void success(ACDeviceMsg o) {
                        deviceStatus = 3;
                        // The 3 s delay gives the device time to apply the command before
                        // COMMAND_COMPLETE re-queries its state.
                        handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                    }

                    @Override
                    public void error(ACException e) {
                        // A failed send is subtracted here, and polling restarts at once;
                        // COMMAND_FAILED then re-enables refresh so that the next reply can
                        // restore the real state.
                        controlCount--;
                        if (e.getErrorCode() == 3807) {
                            deviceStatus = 0;
                            Toast.makeText(DeviceControlDehum51635Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtils.showToast(DeviceControlDehum51635Activity.this, "亲，当前网络不给力哦~");
                        }
                        startTimer();
                        handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the cloud for this one device's state and posts GETDEVICEINFO_SUCCESS or
     * GETDEVICEINFO_FAIL to the handler; it is called from onResume, COMMAND_COMPLETE and the poll
     * thread.
     */
    private void queryDevice() {

        try {
            ArrayList<HashMap<String, Object>> warterDeviceList = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("deviceId", intent.getLongExtra("deviceId", 0));
            warterDeviceList.add(map);

            // The device id goes in the fifth list argument and the four lists before it stay
            // empty.
            msgHelper.queryDevice(
                    new ArrayList<HashMap<String, Object>>(),
                    new ArrayList<HashMap<String, Object>>(),
                    new ArrayList<HashMap<String, Object>>(),
                    new ArrayList<HashMap<String, Object>>(),
                    warterDeviceList, new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                        @Override
                        public void success(HashMap<String, List<DeviceInfo>> output) {
                            Log.i("queryDevice", "success");
                            // The reply is read under the key "defrostDeviceInfoList"; if that
                            // list is missing or empty, deviceInfo keeps its previous value and
                            // the handler still redraws from it.
                            if (output != null && output.get("defrostDeviceInfoList") != null && output.get("defrostDeviceInfoList").size() != 0) {
                                deviceInfo = output.get("defrostDeviceInfoList").get(0);
                            }
                            // Set before posting so that the handler's refresh check passes for
                            // this reply unless a command is pending.
                            refreshFlag = true;
                            handler.sendEmptyMessage(handler_key.GETDEVICEINFO_SUCCESS.ordinal());
                        }

                        @Override
                        public void error(ACException error) {
                            Log.i("queryDevice", "error");
                            handler.sendEmptyMessage(handler_key.GETDEVICEINFO_FAIL.ordinal());
                        }
                    }
            );
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Incremental redraw used by polling: offline or a stopped device gets the power-off look; a
     * running device gets the power-on look, and then only the fields reported as changed are
     * redrawn.
     */
    private void RefreshView() {
        try {
            // onEquals returns the names of the fields that differ between the old snapshot and
            // the new reply; the case labels below must match those names exactly.
            ArrayList<String> changedData = oldDeviceInfo.onEquals(deviceInfo);
            if (deviceStatus == 0 || deviceStatus == 2) {
                setPowerOffState();
            } else {
                // A stopped device clears refreshFlag; the next successful query sets it again
                // before posting its message.
                if (deviceInfo.getRunStatus() == 0) {
                    setPowerOffState();
                    refreshFlag = false;
                } else {
                    setPowerOnState();
                    refreshFlag = true;
                    for (int i = 0; i < changedData.size(); i++) {
                        switch (changedData.get(i)) {
                            case "runStatus":
                                if (deviceInfo.getRunStatus() == 1) {
                                    tb_power.setChecked(true);
                                } else {
                                    tb_power.setChecked(false);
                                }
                                break;
                            case "runModel":
                                // Same runModel mapping as in setView: 0 manual, 2 silent, 3
                                // quick, each with its flags kept in step.
                                if (deviceInfo.getRunModel() == 0) {
                                    tb_manual.setChecked(true);
                                    tb_silence.setChecked(false);
                                    tb_quick.setChecked(false);
                                    isManual = true;
                                    isSilence = false;
                                    isQuick = false;
                                } else if (deviceInfo.getRunModel() == 2) {
                                    tb_manual.setChecked(false);
                                    tb_silence.setChecked(true);
                                    tb_quick.setChecked(false);
                                    isManual = false;
                                    isSilence = true;
                                    isQuick = false;
                                } else if (deviceInfo.getRunModel() == 3) {
                                    tb_manual.setChecked(false);
                                    tb_silence.setChecked(false);
                                    tb_quick.setChecked(true);
                                    isManual = false;
                                    isSilence = false;
                                    isQuick = true;
                                }

                                if (deviceInfo.getRunModel() == 0) {
                                    rl_set_hum.setEnabled(true);
                                    tv_set.setTextColor(getResources().getColor(R.color.light_black));
                                } else {
                                    rl_set_hum.setEnabled(false);
                                    tv_set.setTextColor(getResources().getColor(R.color.grey));
                                }
                                break;
                            // The label is spelled "settingHumitify", as it must match the field
                            // name returned by onEquals; the value is only redrawn in manual mode.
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

                                if (deviceInfo.getBabyLock() == 1) {
                                    tb_lock.setChecked(true);
                                } else {
                                    tb_lock.setChecked(false);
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

    //Handler
    Handler handler = new Handler() {
        // Runs on the main thread, because the handler was created with the default constructor
        // during activity construction; callbacks and the poll thread hand results to it by
        // message code.
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // msg.what carries the ordinal of a handler_key, so every sender must use
                // ordinal(); the outer catch swallows an unknown code along with any other error.
                handler_key what = handler_key.values()[msg.what];
                switch (what) {
                    case GETDEVICEINFO_SUCCESS:
                        // The first reply after onCreate or onResume takes the full setView path,
                        // because onPause nulls the static timer. It also starts the 3 s poll, but
                        // only if the device is online (status not 0 or 2). Every later reply
                        // arrives with the timer running and takes the RefreshView path, which
                        // redraws only the fields that changed. Neither runs while a command is in
                        // flight.
                        if (!isOnPause && mTimer == null && controlCount == 0) {
                            if (deviceStatus != 0 && deviceStatus != 2) {
                                startTimer();
                            }
                            if (deviceInfo != null) {
                                setView();
                            }
                        } else {
                            // queryDevice's success callback sets refreshFlag to true just before
                            // posting this message, so every successful reply that reaches this
                            // branch is applied once no command is in flight.
                            if (refreshFlag && controlCount == 0) {
                                RefreshView();
                            }
                        }
                        // Stored even when no redraw happened, so the next diff compares against
                        // the latest reply.
                        oldDeviceInfo = deviceInfo;
                        getHumidifyData();
                        break;
                    // A failed query shows the device as off but does not stop polling.
                    case GETDEVICEINFO_FAIL:
                        tb_power.setChecked(false);
                        setPowerOffState();
                        break;
                    case COMMAND_COMPLETE:
                        // The guard keeps the count from going below 0 if a failure already
                        // subtracted the same command.
                        if (controlCount > 0) controlCount--;
                        if (controlCount == 0 && !isOnPause) {
                            startTimer();
                            refreshFlag = true;
                            queryDevice();
                        }
                        break;
                    case COMMAND_FAILED:
                        // Clears the block set in onClick or settingHumidify, so query replies can
                        // redraw again.
                        refreshFlag = true;
                        break;
                    case REFRESH:
                        break;
                    case PROCESSCHANG:
                        break;
                    case DEVICE_UNBIND_SUCCESS:
                        try {
                            // One entry per bound user, taken from the list loaded by
                            // getAdminUserId, is passed so that the stored device records can be
                            // deleted for all of them.
                            ArrayList<HashMap<String, Object>> userList = new ArrayList<>();
                            for (ACDeviceUser user : deviceUserList) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("userId", user.getUserId());
                                userList.add(map);
                            }
                            // The screen closes whether the cleanup succeeds or fails, since the
                            // device is already unbound.
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, userList, new VoidCallback() {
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
                        } catch (Exception ex) {
                            finish();
                            Log.v("exception", ex.getMessage());
                        }
                        break;
                }
            } catch (Exception ex) {
            }
        }
    };

    @Override
    public void onPause() {
        stopTimer();
        handler.removeMessages(handler_key.COMMAND_COMPLETE.ordinal());
        popMenu.closePopMenu();
        isOnPause = true;
        super.onPause();
    }

    /**
     * Starts the 3 s poll unless the screen is paused. Calling it while a timer already exists
     * changes nothing, so repeated calls after commands do not stack pollers.
     */
    private void startTimer() {
        if (isOnPause) {
            return;
        }
        try {
            // Scheduling happens only when both were null on entry; a half-built pair is completed
            // here but left unscheduled.
            if (mTimer == null && mTimerTask == null) {
                isTimerNull = true;
            } else {
                isTimerNull = false;
            }

            if (mTimer == null) {
                // A cancelled Timer cannot schedule again, which is why stopTimer nulls it and a
                // new one is made here.
                mTimer = new Timer();
            }

            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    // Runs on the Timer's own thread, not the main thread: it starts a query, then
                    // sleeps 1 s, repeating the sleep while isPause is true.
                    public void run() {
                        Log.i("startTimer", "count: " + String.valueOf(count));
                        queryDevice();
                        do {
                            try {
                                Log.i("startTimer", "sleep(1000)...");
                                Thread.sleep(1000);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } while (isPause); //假如希望暂停过再执行就把ispause这个用一个boolean值控制一下
                        count++;
                    }
                };
            }

            if (isTimerNull) {
                if (mTimer != null && mTimerTask != null)

                    mTimer.schedule(mTimerTask, 3000, 3000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and discards both timer and task and resets the run count; because mTimer is static,
     * this stops the poll for every instance of this activity.
     */
    private void stopTimer() {
        try {
            if (mTimer != null) {
                mTimer.purge();
                mTimer.cancel();// 退出计时器
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();// 退出计时器
                mTimerTask = null;
            }
            count = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Greys out the controls for a stopped or offline device: power and all modes unchecked, modes
     * and humidity row disabled, label cleared, mode flags reset.
     */
    private void setPowerOffState() {
        tb_power.setChecked(false);
        tb_manual.setChecked(false);
        tb_manual.setEnabled(false);
        tb_quick.setEnabled(false);
        tb_quick.setChecked(false);
        tb_silence.setChecked(false);
        tb_silence.setEnabled(false);
        tv_setted_hum.setText("");

        rl_set_hum.setEnabled(false);
        rl_set_hum.setClickable(false);
        // The child lock and the water and frost indicators still show the device's values while
        // it is off.
        if (deviceInfo != null && deviceInfo.getBabyLock() == 1) {
            tb_lock.setChecked(true);
        } else {
            tb_lock.setChecked(false);
        }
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
        // When offline, the device's values are hidden as well: the gauge shows "--", both
        // indicators turn grey and the lock is disabled and unchecked.
        if (deviceStatus == 0 || deviceStatus == 2) {
            progressView.setProgress(0.0F, "--");
            tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
            tv_clean_frost.setTextColor(getResources().getColor(R.color.grey));
            tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
            tv_water_status.setTextColor(getResources().getColor(R.color.grey));
            tb_lock.setEnabled(false);
            tb_lock.setChecked(false);
        }
        // With every flag false, a later tap on the humidity row shows the manual-only toast.
        isManual = false;
        isSilence = false;
        isQuick = false;
    }

    /**
     * Enables the controls but leaves the mode buttons' checked states alone; setView or
     * RefreshView sets those.
     */
    private void setPowerOnState() {
        tb_power.setChecked(true);
        tb_lock.setEnabled(true);
        tb_manual.setEnabled(true);
        tb_quick.setEnabled(true);
        tb_silence.setEnabled(true);
        rl_set_hum.setEnabled(true);
        rl_set_hum.setClickable(true);
    }

    /**
     * Loads the device's bound users, keeps the list for the unbind cleanup, and takes the first
     * user of type 1 as admin.
     */
    private void getAdminUserId(long deviceId) {
        try {
            ACBindMgr bindMgr = AC.bindMgr();
            // Replaced by an empty list before the request, so a failed lookup leaves no users
            // from an earlier call.
            deviceUserList = new ArrayList<>();
            bindMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
                @Override
                public void success(List<ACDeviceUser> output) {
                    Log.i("get admin user id", "success");

                    deviceUserList = output;
                    for (ACDeviceUser user : output) {
                        // If no user has type 1, adminId keeps its previous value.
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
        } catch (Exception ex) {
        }

    }

    /**
     * Deletes one scheduled task and reloads the whole list on success; on failure it only logs.
     */
    private void delOrderData(long orderId) {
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
     * Loads the scheduled tasks, turns each into a row map for MyTimerAdapter, and rebuilds the
     * list and its height from scratch on every success.
     */
    private void getOrderList() {
        try {
            msgHelper = new ACMsgHelper();
            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void success(List<TimerTaskInfo> output) {
                    Log.i("queryOrderData", "success");
                    ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
                    for (TimerTaskInfo info : output) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sw", info.getStatus());
                        map.put("txt_modle", info.getTimerName());
                        // Takes characters 11–12 and 14–15 of the time point as hour and minute,
                        // so the string must be at least 16 characters with those parts at those
                        // offsets.
                        String timerTime = info.getTimePoint().substring(11, 13) + ":" + info.getTimePoint().substring(14, 16);
                        map.put("txt_time", timerTime + info.getDescription());

                        // A one-off task shows no repeat text; any other cycle is turned into text
                        // by StringUtils.
                        if (info.getTimeCycle().equals("once")) {
                            map.put("txt_repeat", "");
                        } else {
                            map.put("txt_repeat", StringUtils.getTimerCycleStr(info.getTimeCycle()));
                        }
                        map.put("repeat_num_list", info.getTimeCycle());
                        map.put("img_del", info.getDelImg());
                        map.put("orderId", info.getTaskId());
                        map.put("description", info.getDescription());
                        listItems.add(map);
                    }
                    // The empty-state row is shown only when there are no tasks.
                    if (output.size() == 0) {
                        tv_close_timer.setVisibility(View.VISIBLE);
                    } else {
                        tv_close_timer.setVisibility(View.GONE);
                    }
                    // The key array and the id array are matched by position, so "sw" fills
                    // R.id.sw, "txt_modle" fills R.id.txt_modle, and so on.
                    listItemAdapter = new MyTimerAdapter(
                            getApplicationContext(),
                            listItems,// 数据源
                            R.layout.list_time_item,
                            new String[]{"sw", "txt_modle", "txt_time", "txt_repeat", "img_del"},
                            new int[]{R.id.sw, R.id.txt_modle, R.id.txt_time, R.id.txt_repeat, R.id.img_del}, DeviceControlDehum51635Activity.this, subDomainId);
                    // 添加并且显示
                    listView.setAdapter(listItemAdapter);
                    // The list is sized to show every row at once, so it does not scroll on its
                    // own.
                    setPullLvHeight(listView, listItemAdapter);

                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                        @Override
                        public void deleteOrder(long orderId) {
                            try {
                                new AlertDialogUserDifine(
                                        DeviceControlDehum51635Activity.this)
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
                            } catch (Exception ex) {
                                Log.v("exception", ex.getMessage());
                            }

                        }
                    });
                    listItemAdapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {
                        @Override
                        public void controlOrder(int position, int status) {
                            // The row's order id is read back from its map and parsed from text,
                            // so the map must hold it under "orderId".
                            updateOrderStatus(Long.valueOf(((HashMap) listItemAdapter.getListItems().get(position)).get("orderId").toString()), status);
                        }
                    });
                }

                @Override
                public void error(ACException error) {
                    Log.i("queryOrderData", "error");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A status of 0 closes the task; any other value opens it. Both paths only report the result
     * in a toast and do not reload the list.
     */
    private void updateOrderStatus(long orderId, long status) {
        try {
            if (status == 0) {
                timerMng.closeTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void error(ACException e) {
                        Log.i("close timer", "error");
                        Toast.makeText(DeviceControlDehum51635Activity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success() {
                        Log.i("close timer", "success");
                        Toast.makeText(DeviceControlDehum51635Activity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                timerMng.openTask(deviceId, orderId, new VoidCallback() {
                    @Override
                    public void error(ACException e) {
                        Log.i("open timer", "error");
                        Toast.makeText(DeviceControlDehum51635Activity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success() {
                        Log.i("open timer", "success");
                        Toast.makeText(DeviceControlDehum51635Activity.this, "定时已开启", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the dialog's value to a named command: 0 sends SETTING_HUMIDIFY_CO and 30 to 80 in
     * steps of 5 send SETTING_HUMIDIFY_30 to SETTING_HUMIDIFY_80, so 45 becomes
     * "SETTING_HUMIDIFY_45".
     */
    private void settingHumidify(final int humidify) {
        String controlCmd = "";
        switch (humidify) {
            case 0:
                controlCmd = "SETTING_HUMIDIFY_CO";
                break;
            case 30:
                controlCmd = "SETTING_HUMIDIFY_30";
                break;
            case 35:
                controlCmd = "SETTING_HUMIDIFY_35";
                break;
            case 40:
                controlCmd = "SETTING_HUMIDIFY_40";
                break;
            case 45:
                controlCmd = "SETTING_HUMIDIFY_45";
                break;
            case 50:
                controlCmd = "SETTING_HUMIDIFY_50";
                break;
            case 55:
                controlCmd = "SETTING_HUMIDIFY_55";
                break;
            case 60:
                controlCmd = "SETTING_HUMIDIFY_60";
                break;
            case 65:
                controlCmd = "SETTING_HUMIDIFY_65";
                break;
            case 70:
                controlCmd = "SETTING_HUMIDIFY_70";
                break;
            case 75:
                controlCmd = "SETTING_HUMIDIFY_75";
                break;
            case 80:
                controlCmd = "SETTING_HUMIDIFY_80";
                break;
        }
        // Any other value, such as 33 or 85, leaves the command empty, and nothing is sent.
        if (!"".equals(controlCmd)) {
            stopTimer();
            refreshFlag = false;
            controlCount++;
            sendToDevice.ToDevice(controlCmd, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg o) {
                    // Unlike onClick, polling resumes as soon as the send succeeds, but query
                    // replies still do not redraw until COMMAND_COMPLETE brings controlCount back
                    // to 0.
                    startTimer();
                    deviceStatus = 3;
                    // The label is set from the chosen value right away, with 0 shown as "CO", as
                    // in setView.
                    if (humidify == 0) {
                        tv_setted_hum.setText("CO");
                    } else {
                        tv_setted_hum.setText(humidify + "%");
                    }
                    handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                }

                @Override
                public void error(ACException e) {
                    controlCount--;
                    if (e.getErrorCode() == 3807) {
                        deviceStatus = 0;
                        Toast.makeText(DeviceControlDehum51635Activity.this, "设备当前不在线", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showToast(DeviceControlDehum51635Activity.this, "亲，当前网络不给力哦~");
                    }
                    startTimer();
                    handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                }

            });
        }
    }

    /**
     * Adds up each row's natural height plus one divider between each pair of rows. For example, 3
     * rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364 px; an empty list gives 0.
     */
    private void setPullLvHeight(ListView mListView, ListAdapter mAdapter) {
        try {
            int totalHeight = 0;
            for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = mAdapter.getView(i, null, mListView);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = totalHeight
                    + (mListView.getDividerHeight() * Math.max(0, mListView.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            mListView.setLayoutParams(params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Moves one colour band per call, with a margin of 3 around the limits of 50 and 70. For
     * example, from blue a reading of 53 turns green, and green returns to blue only at 47 or
     * below. A jump from blue to 80 goes green on this reading and red on the next.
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

    /**
     * The ordinals are used as Message.what codes, so reordering the constants changes the codes;
     * senders and handleMessage both go through ordinal and values, so they stay in step.
     */
    private enum handler_key {
        GETDEVICEINFO_SUCCESS, GETDEVICEINFO_FAIL, REFRESH, PROCESSCHANG,
        SET_STATE_BY_POWER, COMMAND_COMPLETE, COMMAND_FAILED, DEVICE_UNBIND_SUCCESS
    }
}
