/*
 * Runs the control screen for one dehumidifier. It reads the device identity from the launching
 * intent, polls device state through ACMsgHelper, and sends named commands through SendToDevice
 * when the user changes power, lock, mode, fan speed, swing or target humidity. Each query result
 * arrives as a handler message. A result that arrives while polling is stopped repaints the whole
 * screen with setView and starts a 3-second polling timer; later results repaint only changed
 * fields through RefreshView. Sending a command pauses polling and is counted in controlCount
 * until a delayed COMMAND_COMPLETE resumes it. The screen also lists the device's timers and
 * offers admin actions from an overflow menu.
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

public class DeviceControlDehumYD255BKActivity extends BaseActivity implements OnClickListener {
    private ImageView iv_set_next;
    private TextView tv_water_status,tv_clean_frost,tv_water_status_image,tv_clean_frost_image,tv_setted_hum, tv_close_timer,tv_set;
    private ToggleButton tb_power,tb_lock,tb_manual,tb_gale,tb_auto,tb_quick,tb_add,tb_clean,tb_cold,tb_sleep;
    private CheckBox cb_high_speed, cb_low_speed, cb_swing;
    private RelativeLayout rl_set_hum,rl_close_timer;
    private LinearLayout ll_home,ll_home_bg;
    /**
     * deviceInfo holds the latest polled state. oldDeviceInfo holds the previous one, and
     * RefreshView diffs the two to find which widgets need repainting.
     */
    private DeviceInfo deviceInfo,oldDeviceInfo;
    /**
     * These come from the launching intent, but callbacks rewrite deviceStatus: a successful
     * exchange sets 3, and error code 3807 sets 0. Every check in this class treats 0 or 2 as
     * offline.
     */
    private long subDomainId,deviceId, deviceStatus;
    /**
     * Users bound to the device, filled by getAdminUserId. DEVICE_UNBIND_SUCCESS reads it to build
     * the user id list passed to deleteUnbindDeviceInfo.
     */
    private List<ACDeviceUser> deviceUserList;
    private DrawPopMenu popMenu;
    private ListView listView;
    private View headerView;
    private MyTimerAdapter listItemAdapter;
    private AlertDialogSettingHumidify humidifySettingDialog;
    private ACMsgHelper msgHelper;
    /**
     * physicalDeviceId is forwarded to the Wi-Fi reset screen, and deviceName is sent with the
     * unbind cleanup. getStringExtra returns null for a missing extra, so after onCreate these
     * initial empty values can be replaced by null.
     */
    private String physicalDeviceId = "",deviceName = "";
    private SendToDevice sendToDevice;
    /**
     * Lets the handler call RefreshView. It is cleared while a command is being sent, so a poll
     * result that lands mid-command does not repaint. It is set again by a successful query, a
     * completed command or a failed command.
     */
    private boolean refreshFlag;
    /**
     * Counts timer ticks for logging only. stopTimer resets it to zero.
     */
    private int count;
    private DehumProgressView progressView;
    /**
     * Read by the polling task: while it is true, each tick keeps sleeping one second at a time
     * after its query.
     */
    private boolean isPause;
    private ACTimerManager timerMng;
    /**
     * Polling timer. It is static, so every instance of this activity in the process shares it. A
     * non-null value means polling is active, and the handler uses that to tell a first load from
     * a poll.
     */
    private static Timer mTimer = null;
    private Intent intent;
    /**
     * Set by startTimer. It is true only when both the timer and the task were null on entry, and
     * that is the only case in which the task is scheduled. Timer.schedule throws if a task is
     * already scheduled.
     */
    private boolean isTimerNull;
    private TimerTask mTimerTask = null;
    /**
     * User id of the device admin, filled asynchronously by getAdminUserId. It is 0 until that
     * call succeeds, so the admin-only menu items compare the current user against 0 before then.
     */
    private long adminId;
    /**
     * True between onPause and onResume. While it is set, startTimer returns at once and
     * COMMAND_COMPLETE does not restart polling.
     */
    private boolean isOnPause = false;
    /**
     * Name of the command chosen by onClick or the seek bar. It is reset to the empty literal
     * before each choice, and an empty value means nothing is sent.
     */
    private String controlCommand = "";
    /**
     * Mirror of the selected run mode. resetMode clears all eight before one is set, so at most
     * one is true after setView, RefreshView or a mode click.
     */
    private boolean isManual = false, isGale = false, isAuto = false, isQuick = false, isAdd = false, isClean = false, isCold = false, isSleep=false;
    /**
     * Last humidity byte read by getHumidifyData.
     */
    private long currentHumidify = 0;
    /**
     * Number of sent commands whose completion has not been handled yet. It is incremented before
     * each send and decremented on a send error or by COMMAND_COMPLETE. Polling restarts and poll
     * results repaint only when it is zero. onResume resets it to 0.
     */
    private int controlCount = 0;
    /**
     * Current background band: 0 is blue (below 50), 1 is green (50 to 70) and 2 is red (above
     * 70), as first set by setView. setHumidifyBackgroundColor then moves between bands with a
     * 3-point margin.
     */
    private int colorType =0;
    /**
     * Mirror of the two fan speed checkboxes; onClick keeps them mutually exclusive.
     */
    private boolean isHighSpeed = false, isLowSpeed = false;

    /**
     * Reads the device identity and link status from the intent, builds the helpers, binds the
     * views and wires the menu and humidity picker, then warns if the device is offline. Polling
     * is not started here; the first query runs in onResume. Any exception during setup is printed
     * and swallowed, which can leave the screen partly initialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dehum_control_yd255bk);
            setNavBtn(R.drawable.back, null, R.drawable.t_more, null);
            oldDeviceInfo = new DeviceInfo();
            // Missing extras default to 0, and that 0 then goes into every query and command.
            deviceId = getIntent().getLongExtra("deviceId", 0);
            subDomainId = getIntent().getLongExtra("subDomainId", 0);
            deviceStatus = getIntent().getLongExtra("deviceStatus", 0);
            physicalDeviceId = getIntent().getStringExtra("physicalDeviceId");
            deviceName = getIntent().getStringExtra("deviceName");
            // Shared through ConstantCache. onResume sets the title from this shared value rather
            // than from the field, and the rename and move screens receive it from there.
            ConstantCache.deviceName = deviceName;
            deviceInfo = new DeviceInfo();
            msgHelper = new ACMsgHelper();
            timerMng = new ACTimerManager();
            // Kept so queryDevice can read deviceId from the extras on every poll.
            intent = getIntent();// 用来传递设备参数
            // initView must run before initEvents, because initEvents uses headerView and popMenu,
            // which initView creates.
            initView();
            initEvents();

            // 0 and 2 are the statuses this screen treats as offline everywhere, which matches the
            // offline wording of the toast.
            if(deviceStatus == 0 || deviceStatus == 2) {
                Toast.makeText(this, "设备当前 不在线,请重新绑定或重置WIFI", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every widget and routes most clicks to this activity's onClick. The humidity row gets
     * its own listener. It also creates the overflow menu and moves focus to the background
     * layout.
     */
    private void initView() {
        headerView = findViewById(R.id.titlebar_layout);
        ll_home_bg = findViewById(R.id.ll_home_bg);
        // Focusable in touch mode and given focus at once, so the background layout holds focus
        // when the screen opens.
        ll_home_bg.setFocusable(true);
        ll_home_bg.setFocusableInTouchMode(true);
        ll_home_bg.requestFocus();
        popMenu = new DrawPopMenu(this);

        progressView = findViewById(R.id.processview);
        progressView.setDevice(52);

        tv_water_status = findViewById(R.id.tv_water_status);
        tv_clean_frost = findViewById(R.id.tv_clean_frost);
        tv_water_status_image = findViewById(R.id.tv_water_status_image);
        tv_clean_frost_image = findViewById(R.id.tv_clean_frog_image);
        tv_setted_hum= findViewById(R.id.tv_setted_hum);
        tb_power = findViewById(R.id.tb_power);
        tb_power.setOnClickListener(this);
        tb_lock =  findViewById(R.id.tb_lock);
        tb_lock.setOnClickListener(this);
        tb_manual =  findViewById(R.id.tb_manual);
        tb_manual.setOnClickListener(this);

        tb_gale =  findViewById(R.id.tb_gale);
        tb_gale.setOnClickListener(this);

        tb_auto =  findViewById(R.id.tb_auto);
        tb_auto.setOnClickListener(this);

        tb_quick =  findViewById(R.id.tb_quick);
        tb_quick.setOnClickListener(this);

        tb_add =  findViewById(R.id.tb_humify);
        tb_add.setOnClickListener(this);

        tb_clean =  findViewById(R.id.tb_clean);
        tb_clean.setOnClickListener(this);

        tb_cold =  findViewById(R.id.tb_cold);
        tb_cold.setOnClickListener(this);

        tb_sleep =  findViewById(R.id.tb_sleep);
        tb_sleep.setOnClickListener(this);

        cb_high_speed =  findViewById(R.id.cb_high_speed);
        cb_high_speed.setOnClickListener(this);

        cb_low_speed =  findViewById(R.id.cb_low_speed);
        cb_low_speed.setOnClickListener(this);

        cb_swing =  findViewById(R.id.cb_swing);
        cb_swing.setOnClickListener(this);

        rl_set_hum = (RelativeLayout)findViewById(R.id.rl_set_hum);
        // The dialog opens only in dehumidify mode (isManual), preset to the device's current
        // target. Its confirm goes through initEvents to settingHumidify. humidifySettingDialog is
        // created in initEvents, so this listener relies on that having run.
        rl_set_hum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(!isManual){
                        ToastUtils.showToast(DeviceControlDehumYD255BKActivity.this, "只有除湿模式才能设定湿度!");
                    }else{
                        // The target is read from the last polled deviceInfo and narrowed to int
                        // for the picker.
                        humidifySettingDialog.setSettedHumidify((int)deviceInfo.getSettingHumidify());
                        humidifySettingDialog.show();
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The timer row goes through onClick, which opens the add-timer screen.
        rl_close_timer=(RelativeLayout)findViewById(R.id.rl_close_timer);
        rl_close_timer.setOnClickListener(this);
        tv_close_timer=(TextView)findViewById(R.id.tv_close_timer);
        ll_home=(LinearLayout)findViewById(R.id.ll_home);
        listView = (ListView) findViewById(R.id.lv_timer);
        tv_set=(TextView)findViewById(R.id.tv_set);
        iv_set_next= (ImageView) findViewById(R.id.iv_set_next);
        iv_set_next.setOnClickListener(this);
    }
    /**
     * 初始化监听器
     */
    public void initEvents() {
        try{
            headerView.setBackgroundResource(R.color.title_bg);
            popMenu.setPopMenuClickListener(new DrawPopMenu.PopMenuClickListener() {
                @Override
                public void popMenuClick(int clickPosition) {
                    Intent intent=new Intent();
                    // Positions 0 to 2 (rename, move room, share) require the current user to
                    // equal adminId. Until getAdminUserId has answered, adminId is 0 and the check
                    // fails for any nonzero user id.
                    if(clickPosition==0){
                        if(MainApplication.mUser.getUserId()==adminId) {
                            intent.setClass(DeviceControlDehumYD255BKActivity.this, ModifyDeviceNameActivity.class);
                            intent.putExtra("currentDeviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        }else{
                            Toast.makeText(DeviceControlDehumYD255BKActivity.this, "您不是管理员，没有修改权限",Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    }else if(clickPosition==1){
                        if(MainApplication.mUser.getUserId()==adminId) {
                            // The move screen gets the subdomain through ConstantCache rather than
                            // as an intent extra.
                            ConstantCache.subDomainId = subDomainId;
                            intent.setClass(DeviceControlDehumYD255BKActivity.this, ChangeDeviceSpaceActivity.class);
                            intent.putExtra("spaceName", ConstantCache.selectedRoomName);
                            intent.putExtra("deviceName", ConstantCache.deviceName);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        }else{
                            Toast.makeText(DeviceControlDehumYD255BKActivity.this, "您不是管理员，没有修改权限",Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    }else if(clickPosition==2){
                        if(MainApplication.mUser.getUserId()==adminId) {
                            intent.setClass(DeviceControlDehumYD255BKActivity.this, ShareToActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                        }else{
                            Toast.makeText(DeviceControlDehumYD255BKActivity.this, "您不是管理员，没有共享权限",Toast.LENGTH_SHORT).show();
                        }
                        popMenu.closePopMenu();
                    }
                    else if(clickPosition==3){
                        // Delete asks for confirmation first; the negative button only closes the
                        // menu.
                        AlertDialogUserDifine dialog=new AlertDialogUserDifine(DeviceControlDehumYD255BKActivity.this).builder().setMsg("是否删除当前设备？")
                                .setNegativeButton(getString(R.string.cancel),new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        popMenu.closePopMenu();
                                    }
                                }).setPositiveButton(getString(R.string.sure), new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The subdomain id is narrowed to int and converted by
                                        // SendToDevice.getSubDomain before unbindDevice is called
                                        // with the device id.
                                        AC.bindMgr().unbindDevice(SendToDevice.getSubDomain((int)subDomainId), deviceId, new VoidCallback() {
                                            @Override
                                            public void success() {
                                                Toast.makeText(DeviceControlDehumYD255BKActivity.this, "设备删除成功", Toast.LENGTH_SHORT).show();
                                                // For the admin, the handler deletes the stored
                                                // device info for all bound users and then finishes.
                                                // Any other user just closes the screen.
                                                if (MainApplication.mUser.getUserId() == adminId) {
                                                    handler.sendEmptyMessage(handler_key.DEVICE_UNBIND_SUCCESS.ordinal());
                                                } else {
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void error(ACException e) {
                                                Toast.makeText(DeviceControlDehumYD255BKActivity.this, "设备删除失败，请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                        dialog.show();
                    }
                    else{
                        // Any position other than 0 to 3 opens Wi-Fi reset. Note the extra key
                        // subdomainId uses a lower-case d here.
                        intent.setClass(DeviceControlDehumYD255BKActivity.this, ResetWifiPasswordActivity.class);
                        intent.putExtra("subdomainId", subDomainId);
                        intent.putExtra("physicalDeviceId", physicalDeviceId);
                        startActivity(intent);
                    }
                }
            });

            // builder() has to run before the confirm listener is set and before the dialog is
            // shown; this happens once per activity.
            humidifySettingDialog= new AlertDialogSettingHumidify(this);
            humidifySettingDialog.builder();
            humidifySettingDialog.setConfirmListener(new AlertDialogSettingHumidify.ConfirmListener() {
                @Override
                public void ConfirmClick(int chooseHumidify) {
                    // The chosen value goes straight to settingHumidify, which sends nothing for
                    // values outside its list.
                    settingHumidify(chooseHumidify);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Disables and unchecks all eight mode toggles for the off or offline layout. setPowerOnState
     * enables them again.
     */
    private void disableMode() {
        tb_manual.setEnabled(false);
        tb_auto.setEnabled(false);
        tb_gale.setEnabled(false);
        tb_quick.setEnabled(false);
        tb_add.setEnabled(false);
        tb_clean.setEnabled(false);
        tb_cold.setEnabled(false);
        tb_sleep.setEnabled(false);

        clearModeView();
    }

    /**
     * Unchecks all eight mode toggles and leaves the mode flags and the enabled state unchanged.
     */
    private void clearModeView() {
        tb_manual.setChecked(false);
        tb_auto.setChecked(false);
        tb_gale.setChecked(false);
        tb_quick.setChecked(false);
        tb_add.setChecked(false);
        tb_clean.setChecked(false);
        tb_cold.setChecked(false);
        tb_sleep.setChecked(false);
    }

    /**
     * Clears every mode flag and toggle. Callers then set one mode, which makes the toggles behave
     * like radio buttons.
     */
    private void resetMode(){
        isManual = false;
        isAuto = false; //模式
        isGale = false;
        isQuick = false;
        isAdd = false;
        isClean = false;
        isCold = false;
        isSleep = false;
        clearModeView();
    }

    /**
     * Full repaint from deviceInfo: power, mode, target humidity, water and defrost warnings, lock
     * and background colour, then the powered-on or powered-off layout. The handler calls it for
     * the first poll result. The colour comes from the humidity extra of the launching intent, and
     * getHumidifyData then moves it from that starting band.
     */
    public void setView(){
        try {
            if(deviceInfo.getRunStatus() == 1)
                tb_power.setChecked(true);
            else
                tb_power.setChecked(false);

            resetMode();
            // runModel 0 to 7 maps onto the toggles in this order: manual, gale, auto, quick,
            // humidify, clean, cold, sleep. Any other value leaves all of them unchecked with
            // every flag false.
            if(deviceInfo.getRunModel() == 0) {
                isManual = true;
                tb_manual.setChecked(true);
            }
            else if(deviceInfo.getRunModel() == 1) {
                isGale = true;
                tb_gale.setChecked(true);
            }
            else if(deviceInfo.getRunModel() == 2) {
                isAuto = true;
                tb_auto.setChecked(true);
            }
            else if(deviceInfo.getRunModel() == 3){
                isQuick = true;
                tb_quick.setChecked(true);
            }
            else if(deviceInfo.getRunModel() == 4) {
                isAdd = true;
                tb_add.setChecked(true);
            }
            else if(deviceInfo.getRunModel() == 5) {
                isClean = true;
                tb_clean.setChecked(true);
            }
            else if(deviceInfo.getRunModel() == 6) {
                isCold = true;
                tb_cold.setChecked(true);
            }
            else if(deviceInfo.getRunModel() == 7) {
                isSleep = true;
                tb_sleep.setChecked(true);
            }

            // Only mode 0 allows setting a target humidity, so the row is greyed out in every
            // other mode.
            if(deviceInfo.getRunModel() == 0) {
                rl_set_hum.setEnabled(true);
                tv_set.setTextColor(getResources().getColor(R.color.light_black));
            }
            else {
                rl_set_hum.setEnabled(false);
                tv_set.setTextColor(getResources().getColor(R.color.grey));
            }

            // Uses the humidity passed in by the previous screen. A missing extra gives 0, which
            // falls in the blue band.
            long hum = getIntent().getLongExtra("humidity", 0);
            progressView.setProgress(hum);
            // Bands: above 70 is red (colorType 2), 50 to 70 inclusive is green (1), and below 50
            // is blue (0). For example, 65 gives green and 71 gives red. This seeds colorType for
            // the hysteresis in setHumidifyBackgroundColor.
            if(hum > 70){
                ll_home.setBackgroundResource(R.drawable.control_red_bg);
                tintManager.setTintColor(getResources().getColor(R.color.title_red));
                headerView.setBackgroundResource(R.color.title_red);
                colorType = 2;
            }
            else if (hum >= 50 && hum <= 70){
                ll_home.setBackgroundResource(R.drawable.control_green_bg);
                tintManager.setTintColor(getResources().getColor(R.color.title_green));
                headerView.setBackgroundResource(R.color.title_green);
                colorType = 1;
            }
            else{
                ll_home.setBackgroundResource(R.drawable.control_blue_bg);
                tintManager.setTintColor(getResources().getColor(R.color.title_bg));
                headerView.setBackgroundResource(R.color.title_bg);
                colorType = 0;
            }

            if(deviceInfo.getRunModel() == 0) {
                rl_set_hum.setEnabled(true);
                tv_set.setTextColor(getResources().getColor(R.color.light_black));
                // A target of 0 is shown as CO rather than 0%, the same as in RefreshView and
                // settingHumidify.
                if(deviceInfo.getSettingHumidify() == 0)
                    tv_setted_hum.setText("CO");
                else
                    tv_setted_hum.setText(deviceInfo.getSettingHumidify()+"%");
                if(deviceInfo.getWindSpeed() == 1){}
                else if(deviceInfo.getWindSpeed() < 2){}
                else if(deviceInfo.getWindSpeed() == 2){}
                else{}
            }
            else {
                // Outside mode 0 the target text is blanked.
                tv_setted_hum.setText("");
                rl_set_hum.setEnabled(false);

            }
            // A lackingWater value of 1 shows the water warning in red with the full_water icon;
            // any other value shows it grey.
            if(deviceInfo.getLackingWater() == 1){
                tv_water_status.setTextColor( getResources().getColor(R.color.color_E30A20));
                tv_water_status_image.setBackgroundResource(R.drawable.full_water);
            }
            else{
                tv_water_status.setTextColor( getResources().getColor(R.color.water_status_grey));
                tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
            }
            // A defrost value of 1 shows the defrost warning in red; any other value shows it
            // grey.
            if(deviceInfo.getDefrost() == 1){
                tv_clean_frost.setTextColor( getResources().getColor(R.color.color_E30A20));
                tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
            }
            else{
                tv_clean_frost.setTextColor( getResources().getColor(R.color.water_status_grey));
                tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
            }

            if(deviceInfo.getBabyLock() == 0){
                tb_lock.setChecked(false);
            }
            else{
                tb_lock.setChecked(true);
            }

            // The powered-on layout needs both the device reporting on and an online link status.
            // Otherwise the off layout applies, which also disables the mode toggles.
            if(tb_power.isChecked() && deviceStatus != 0 && deviceStatus != 2)
                setPowerOnState();
            else
                setPowerOffState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前湿度
     */
    public void getHumidifyData(){
        // Sends a status query command and takes the current humidity from byte index 3 of the
        // reply, so the reply must be at least four bytes long. The handler calls it after every
        // successful state query.
        try {
            sendToDevice.ToDevice("SEARCH_DEHUMIDIFIER", subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg output) {
                    // Any reply shows the device is reachable, so the status becomes 3.
                    deviceStatus = 3;
                    byte[] bytes = output.getContent();
                    // Java bytes are signed; readings from 0 to 127 convert to long unchanged.
                    long humidity = bytes[3]; //当前湿度
                    currentHumidify = humidity;
                    // On a sensor fault the dial gets -1 instead of the reading.
                    if(deviceInfo.getErrorStatus() == 1)//感应故障
                        progressView.setProgress(-1f);
                    else
                        progressView.setProgress(humidity);

                    // The background band is updated from the raw reading in both cases.
                    setHumidifyBackgroundColor(humidity);
                }

                @Override
                public void error(ACException e) {
                    Log.i("getPm25Data", "error");
                    // Only error code 3807 marks the device offline; other errors leave
                    // deviceStatus unchanged.
                    if(e.getErrorCode() == 3807){ //device_offline
                        deviceStatus = 0;}
                    if(deviceInfo.getRunStatus() != 0) {
                        long humidity = currentHumidify;
                    }
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * Each return to the screen resets command bookkeeping and the colour band, creates a fresh
     * SendToDevice, and starts three independent requests: device state, whose result drives the
     * first full repaint and polling; the admin id; and the timer list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        popMenu.closePopMenu();
        isOnPause = false;
        // sendToDevice is first created here, so onClick, settingHumidify, the seek bar and
        // getHumidifyData all depend on onResume having run.
        sendToDevice = new SendToDevice();
        controlCount = 0;
        colorType = 0;
        this.setTitle(ConstantCache.deviceName);
        queryDevice();
        getAdminUserId(deviceId);
        getOrderList();
    }

    /**
     * Back closes the screen. Every other title bar event is ignored here.
     */
    @Override
    protected void HandleTitleBarEvent(BaseActivity.TitleBar clickType, View v) {
        switch (clickType) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Turns a click into a command name, updates the toggles at once, and if a command was chosen
     * pauses polling and sends it. Mode buttons act as radio buttons: clicking the active mode
     * only checks it again and sends nothing. Each chosen command is also reported through
     * collectOperationData with a label.
     */
    @Override
    public void onClick(View v) {
        controlCommand = "";
        try{
            switch (v.getId()) {
                // Auto sends SILENCE_MODE_DEHUMIDIFIER and greys out the humidity row, as every
                // mode except manual does.
                case R.id.tb_auto:
                    if(!isAuto) {
                        resetMode();
                        isAuto = true;
                        tb_auto.setChecked(true);
                        controlCommand = "SILENCE_MODE_DEHUMIDIFIER";
                        rl_set_hum.setEnabled(false);
                        tv_set.setTextColor(getResources().getColor(R.color.grey));
                        MainTabActivity.collectOperationData("app_operate", "自动除湿");
                    }else
                        tb_auto.setChecked(true);
                    break;
                case R.id.tb_gale:
                    if(!isGale) {
                        resetMode();
                        isGale = true;
                        tb_gale.setChecked(true);
                        controlCommand = "GALE_MODE_DEHUMIDIFIER";
                        rl_set_hum.setEnabled(false);
                        tv_set.setTextColor(getResources().getColor(R.color.grey));
                        MainTabActivity.collectOperationData("app_operate", "强力除湿");
                    }else
                        tb_gale.setChecked(true);
                    break;
                // Humidify, clean, cold and sleep only change the toggles. controlCommand stays
                // empty, so no command reaches the device.
                case R.id.tb_humify:
                    if(!isAdd)
                        isAdd = true;
                    resetMode();
                    tb_add.setChecked(true);

                    break;
                case R.id.tb_quick:
                    if(!isQuick) {
                        resetMode();
                        isQuick = true;
                        tb_quick.setChecked(true);
                        controlCommand = "QUICK_MODE_DEHUMIDIFIER";
                        rl_set_hum.setEnabled(false);
                        tv_set.setTextColor(getResources().getColor(R.color.grey));
                        MainTabActivity.collectOperationData("app_operate", "自动除湿");
                    }else
                        tb_quick.setChecked(true);
                    break;
                case R.id.tb_clean:
                    if(!isClean)
                        isClean = true;
                    resetMode();
                    tb_clean.setChecked(true);
                    break;
                case R.id.tb_cold:
                    if(!isCold)
                        isCold = true;
                    resetMode();
                    tb_cold.setChecked(true);
                    break;
                case R.id.tb_sleep:
                    if(!isSleep)
                        isSleep = true;
                    resetMode();
                    tb_sleep.setChecked(true);
                    break;
                // The high and low speed checkboxes are kept exclusive. Clicking the active one
                // checks it again without sending a command.
                case R.id.cb_high_speed:
                    if(!isHighSpeed) {
                        isHighSpeed = true;
                        isLowSpeed = false;
                        cb_low_speed.setChecked(false);
                        controlCommand = "HIGH_WIND_838";
                        MainTabActivity.collectOperationData("app_operate", "高速");
                    }else
                        cb_high_speed.setChecked(true);
                    break;
                case R.id.cb_low_speed:
                    if(!isLowSpeed) {
                        isHighSpeed = false;
                        isLowSpeed = true;
                        cb_high_speed.setChecked(false);
                        controlCommand = "LOW_WIND_838";
                        MainTabActivity.collectOperationData("app_operate", "低速");
                        cb_low_speed.setChecked(true);
                    }else
                        cb_low_speed.setChecked(true);
                    break;
                // The checkbox has already flipped by the time onClick runs, so isChecked gives
                // the new state.
                case R.id.cb_swing:
                    if(cb_swing.isChecked()){
                        controlCommand = "SWING_OPEN_838";
                        MainTabActivity.collectOperationData("app_operate", "摆风开");
                    }else {
                        controlCommand = "SWING_CLOSE_838";
                        MainTabActivity.collectOperationData("app_operate", "摆风关");
                    }

                    break;
                case R.id.iv_low_wind:
                    if(tb_manual.isChecked()) {
                        controlCommand = "LOW_WIND_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "低速");
                    }
                    break;
                // Power also reads the already-flipped state and switches the layout immediately,
                // before the device answers.
                case R.id.tb_power:
                    if(tb_power.isChecked()) {
                        controlCommand = "POWER_ON_DEHUMIDIFIER";
                        setPowerOnState();
                        MainTabActivity.collectOperationData("app_operate", "开机");
                    } else {
                        controlCommand = "POWER_OFF_DEHUMIDIFIER";
                        setPowerOffState();
                        MainTabActivity.collectOperationData("app_operate", "关机");
                    }

                    break;
                case R.id.tb_manual:
                    if(!isManual) {
                        resetMode();
                        isManual = true;
                        tb_manual.setChecked(true);
                        rl_set_hum.setEnabled(true);
                        tv_set.setTextColor(getResources().getColor(R.color.light_black));
                        controlCommand = "MANUAL_MODE_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "除湿");
                    }else
                        tb_manual.setChecked(true);
                    break;
                // The lock command follows the new toggle state; the visible state is not rolled
                // back if the send fails.
                case R.id.tb_lock:
                    if(tb_lock.isChecked()) {
                        controlCommand = "OPEN_LOCK_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "童锁开");
                    }else {
                        controlCommand = "CLOSE_LOCK_DEHUMIDIFIER";
                        MainTabActivity.collectOperationData("app_operate", "童锁关");
                    }

                    break;
                // Opens the add-timer screen for a new timer; no device command is sent.
                case R.id.rl_close_timer:
                    Intent intent=new Intent(DeviceControlDehumYD255BKActivity.this,AddOrderActivity.class);
                    intent.putExtra("deviceId",deviceId);
                    intent.putExtra("isNew",true);
                    intent.putExtra("subDomainId",subDomainId);
                    startActivity(intent);
                    break;
            }

            // A command was chosen: polling stops, RefreshView is blocked and controlCount records
            // it as pending. On success, COMMAND_COMPLETE is posted three seconds later, and
            // polling resumes only after that. On failure, the count is undone, polling restarts
            // and refreshes are allowed again.
            if(controlCommand != ""){
                stopTimer();
                refreshFlag = false;
                controlCount++;
                sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                    @Override
                    public void success(ACDeviceMsg output) {
                        deviceStatus = 3;
                        handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                    }

                    @Override
                    public void error(ACException e) {
                        // No COMMAND_COMPLETE will follow a failed send, so the pending count is
                        // reduced here.
                        controlCount--;
                        if(e.getErrorCode() == 3807){ //device_offline
                            deviceStatus = 0;
                            Toast.makeText(DeviceControlDehumYD255BKActivity.this,"设备当前不在线",Toast.LENGTH_SHORT).show();
                        }
                        else
                            AppUtils.showToast(DeviceControlDehumYD255BKActivity.this, "亲，当前网络不给力哦~");
                        startTimer();
                        handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取设备数据列表
     */
    private void queryDevice() {
        // Requests state for this one device, using the id from the launching intent, and stores
        // the first entry of defrostDeviceInfoList in deviceInfo. An empty or missing list keeps
        // the previous deviceInfo. Both outcomes are posted to the handler, which was created with
        // the activity on the main looper, so the UI work runs there. onResume, the polling task
        // and COMMAND_COMPLETE all call it.
        try {
            ArrayList<HashMap<String, Object>> deviceWithSubdomains = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("deviceId", intent.getLongExtra("deviceId", 0));
            deviceWithSubdomains.add(map);
            msgHelper.queryDevice(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), deviceWithSubdomains, new PayloadCallback<HashMap<String, List<DeviceInfo>>>() {
                @Override
                public void success(HashMap<String, List<DeviceInfo>> output) {
                    Log.i("queryDevice", "success");
                    // Only the defrostDeviceInfoList key of the result is read.
                    if(output != null && output.get("defrostDeviceInfoList") != null && output.get("defrostDeviceInfoList").size() != 0)
                        deviceInfo = output.get("defrostDeviceInfoList").get(0);
                    // Set before posting so the handler may repaint from this result.
                    refreshFlag = true;
                    handler.sendEmptyMessage(handler_key.GETDEVICEINFO_SUCCESS.ordinal());
                }

                @Override
                public void error(ACException e) {
                    Log.i("queryDevice", "error");
                    handler.sendEmptyMessage(handler_key.GETDEVICEINFO_FAIL.ordinal());
                }
            });
        } catch (Exception e) {
            Log.v("exception", e.getMessage());
        }
    }

    /**
     * 只更新状态发生变化的组件
     */
    private void RefreshView() {
        // onEquals returns the names of the fields that differ between the previous and the latest
        // state. Offline status or a device that is off forces the powered-off layout and skips
        // the field loop. Otherwise each changed key repaints only its own widgets.
        try {
            ArrayList<String> keyList = oldDeviceInfo.onEquals(deviceInfo);
            if(deviceStatus == 0 || deviceStatus == 2){
                setPowerOffState();
            }
            else {
                if(deviceInfo.getRunStatus() == 0) {
                    setPowerOffState();
                    // With the device off, refreshFlag is cleared; the next successful query sets
                    // it again before posting.
                    refreshFlag = false;
                }
                else{
                    setPowerOnState();
                    refreshFlag = true;
                    for(int i=0; i<keyList.size(); i++){
                        // Keys must match the strings onEquals returns exactly, including
                        // settingHumitify as spelled. A key without a case is ignored.
                        switch(keyList.get(i)){
                            case "runStatus":
                                if(deviceInfo.getRunStatus() == 1){
                                    tb_power.setChecked(true);
                                }else{
                                    tb_power.setChecked(false);
                                }
                                break;
                            // Same mode mapping as setView, with the branches ordered 0, 2, 1 and
                            // so on; each value still checks exactly one toggle.
                            case "runModel":
                                if(deviceInfo.getRunModel() == 0){
                                    resetMode();
                                    tb_manual.setChecked(true);
                                    isManual = true;
                                }
                                else if(deviceInfo.getRunModel() == 2){
                                    resetMode();
                                    tb_auto.setChecked(true);
                                    isAuto = true;
                                }
                                else if(deviceInfo.getRunModel() == 1){
                                    resetMode();
                                    tb_gale.setChecked(true);
                                    isGale = true;
                                }
                                else if(deviceInfo.getRunModel() == 3){
                                    resetMode();
                                    tb_quick.setChecked(true);
                                    isQuick = true;
                                }
                                else if(deviceInfo.getRunModel() == 4){
                                    resetMode();
                                    tb_add.setChecked(true);
                                    isAdd = true;
                                }
                                else if(deviceInfo.getRunModel() == 5){
                                    resetMode();
                                    tb_clean.setChecked(true);
                                    isClean = true;
                                }
                                else if(deviceInfo.getRunModel() == 6){
                                    resetMode();
                                    tb_cold.setChecked(true);
                                    isCold = true;
                                }
                                else if(deviceInfo.getRunModel() == 7){
                                    resetMode();
                                    tb_sleep.setChecked(true);
                                    isSleep = true;
                                }
                                if(deviceInfo.getRunModel() == 0) {
                                    rl_set_hum.setEnabled(true);
                                    tv_set.setTextColor(getResources().getColor(R.color.light_black));
                                }
                                else {
                                    rl_set_hum.setEnabled(false);
                                    tv_set.setTextColor(getResources().getColor(R.color.grey));
                                }
                                break;
                            case "windSpeed":
                                if(deviceInfo.getRunModel() == 0) {
                                    if(deviceInfo.getWindSpeed() == 1){}
                                    else if(deviceInfo.getWindSpeed() < 2){}
                                    else if(deviceInfo.getWindSpeed() == 2){}
                                    else{}
                                }
                                break;
                            // The target text is shown only in mode 0, with 0 shown as CO.
                            case "settingHumitify":
                                if(deviceInfo.getRunModel() == 0) {
                                    if(deviceInfo.getSettingHumidify() == 0)
                                        tv_setted_hum.setText("CO");
                                    else
                                        tv_setted_hum.setText(deviceInfo.getSettingHumidify()+"%");
                                } else
                                    tv_setted_hum.setText("");
                                break;
                            case "lackingWater":
                                if(deviceInfo.getLackingWater() == 1){
                                    tv_water_status.setTextColor( getResources().getColor(R.color.color_E30A20));
                                    tv_water_status_image.setBackgroundResource(R.drawable.full_water);
                                }
                                else{
                                    tv_water_status.setTextColor( getResources().getColor(R.color.water_status_grey));
                                    tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
                                }
                                break;
                            case "defrost":
                                if(deviceInfo.getDefrost() == 1){
                                    tv_clean_frost.setTextColor( getResources().getColor(R.color.color_E30A20));
                                    tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
                                }
                                else{
                                    tv_clean_frost.setTextColor( getResources().getColor(R.color.water_status_grey));
                                    tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
                                }
                                break;
                            case "babyLock":
                                if(deviceInfo.getBabyLock() == 1){
                                    tb_lock.setChecked(true);
                                }
                                else{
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

    /**
     * Stops polling and drops any pending COMMAND_COMPLETE, so polling is not restarted in the
     * background. It then sets isOnPause so startTimer and the completion path stay idle. A
     * dropped completion is not subtracted from controlCount; onResume resets it to 0.
     */
    @Override
    public void onPause() {
        stopTimer();
        handler.removeMessages(handler_key.COMMAND_COMPLETE.ordinal());
        popMenu.closePopMenu();
        isOnPause = true;
        super.onPause();
    }

    /**
     * 开始定时器
     */
    private void startTimer() {
        // Does nothing while paused. Otherwise it creates the timer and task if they are missing,
        // and schedules the task to run every 3 seconds after a 3-second delay, but only when both
        // were missing on entry.
        if (isOnPause) {
            return;
        }
        try {
            if (mTimer == null && mTimerTask == null)
                isTimerNull = true;
            else
                isTimerNull =  false;
            if(mTimer == null){
                mTimer	= new Timer();		//timer用来实现设备轮询
            }
            if (mTimerTask == null) {		//timertask用来不断执行任务
                // Each tick queries the device from the timer thread, and the result reaches the
                // UI through the handler. The loop then sleeps at least one second per tick, and
                // longer while isPause is true.
                mTimerTask = new TimerTask(){
                    @Override
                    public void run() {
                        Log.i("startTimer", "count: "+String.valueOf(count));
                        queryDevice();  //获取设备信息
                        do{
                            try {
                                Log.i("startTimer", "sleep(1000)...");
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }while(isPause );
                        count++;
                    }
                };
            }
            // For example, a second startTimer call while polling runs finds both objects
            // non-null, so isTimerNull is false and nothing is rescheduled.
            if(isTimerNull && mTimer != null && mTimerTask != null){
                mTimer.schedule(mTimerTask, 3000,3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the timer and the task and sets both to null, because a cancelled Timer cannot be
     * scheduled again and the next startTimer must create fresh ones. When both are already null,
     * it only resets count.
     */
    private void stopTimer(){
        try {
            if (mTimer != null){
                mTimer.purge();
                mTimer.cancel();//将原任务从队列中移除
                mTimer = null;
            }

            if(mTimerTask != null){
                mTimerTask.cancel();  //将原任务从队列中移除
                mTimerTask = null;
            }
            count = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关机或离线状态下的页面
     */
    private void setPowerOffState() {
        // Powered-off or offline layout. It disables and clears the mode toggles, blanks the
        // humidity target and row, and shows the lock, defrost and water flags from deviceInfo.
        // When offline, it also greys those flags out and shows -- on the dial.
        disableMode();
        tb_power.setChecked(false);
        tv_setted_hum.setText("");

        rl_set_hum.setEnabled(false);
        rl_set_hum.setClickable(false);

        if(deviceInfo != null && deviceInfo.getBabyLock() == 1) {
            tb_lock.setChecked(true);
        }
        else
            tb_lock.setChecked(false);

        if(deviceInfo.getDefrost() == 1){
            tv_clean_frost.setTextColor( getResources().getColor(R.color.color_E30A20));
            tv_clean_frost_image.setBackgroundResource(R.drawable.clean_frog);
        }
        else{
            tv_clean_frost.setTextColor( getResources().getColor(R.color.water_status_grey));
            tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
        }
        if(deviceInfo.getLackingWater() == 1){
            tv_water_status.setTextColor( getResources().getColor(R.color.color_E30A20));
            tv_water_status_image.setBackgroundResource(R.drawable.full_water);
        }
        else{
            tv_water_status.setTextColor( getResources().getColor(R.color.water_status_grey));
            tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
        }
        // The offline case overrides the flags just drawn: the warnings go grey, the lock is
        // disabled and unchecked, and the dial shows -- at zero progress.
        if(deviceStatus == 0 || deviceStatus == 2){
            progressView.setProgress(0f,"--");
            tv_clean_frost_image.setBackgroundResource(R.drawable.not_clean_frog);
            tv_clean_frost.setTextColor(getResources().getColor(R.color.grey));
            tv_water_status_image.setBackgroundResource(R.drawable.not_full_water);
            tv_water_status.setTextColor(getResources().getColor(R.color.grey));
            tb_lock.setEnabled(false);
            tb_lock.setChecked(false);
        }

        isManual = false;
        isAuto = false; //模式
        isGale = false;
        isQuick = false;
    }

    /**
     * 开机状态下的页面
     */
    private void setPowerOnState(){
        // Enables every control that setPowerOffState disabled, including the lock. No mode is
        // checked here; setView or RefreshView does that.
        tb_power.setChecked(true);
        tb_lock.setEnabled(true);
        tb_manual.setEnabled(true);
        tb_gale.setEnabled(true);
        tb_auto.setEnabled(true);
        tb_quick.setEnabled(true);
        tb_add.setEnabled(true);
        tb_clean.setEnabled(true);
        tb_cold.setEnabled(true);
        tb_sleep.setEnabled(true);
        rl_set_hum.setEnabled(true);
        rl_set_hum.setClickable(true);

    }

    /**
     * 获取管理员user id
     */
    private void getAdminUserId(long deviceId){
        // Lists the users bound to the device and stores the first one whose user type is 1 as
        // adminId, which the menu compares with the current user. If no user has type 1, adminId
        // keeps its previous value. Errors are logged, and exceptions thrown while starting the
        // request are ignored.
        try {
            ACBindMgr bindMgr = AC.bindMgr();
            // Reset to an empty list before the request, so an unbind before the answer arrives
            // sends an empty user list.
            deviceUserList = new ArrayList<ACDeviceUser>();
            bindMgr.listUsers("yadu", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
                @Override
                public void success(List<ACDeviceUser> output) {
                    Log.i("get admin user id", "success");
                    deviceUserList = output;
                    for (ACDeviceUser deviceUser : output) {
                        if(deviceUser.getUserType() == 1){
                            adminId = deviceUser.getUserId();
                            break;
                        }
                    }
                }

                @Override
                public void error(ACException e) {
                    Log.i("get admin user id", e.getMessage());
                }
            });
        }	 catch (Exception e) {

        }
    }

    /**
     * 删除定时
     */
    private void delOrderData(long orderId) {
        // Deletes the timer task by id and, on success, reloads the whole list so the rows match
        // the server. On error the list is left as it is.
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
     * 获取定时列表
     */
    private void getOrderList() {
        // Fetches the device's timer tasks and turns each one into a row map for MyTimerAdapter.
        // It then replaces the adapter, resizes the list to fit, and wires the delete and on/off
        // callbacks. A new ACMsgHelper replaces the shared msgHelper first.
        try {
            msgHelper = new ACMsgHelper();
            msgHelper.queryOrderDataList(deviceId, new PayloadCallback<List<TimerTaskInfo>>() {
                @Override
                public void success(List<TimerTaskInfo> objects) {
                    Log.i("queryOrderData", "success");
                    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    for (TimerTaskInfo timerTaskInfo : objects){
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sw", timerTaskInfo.getStatus());
                        map.put("txt_modle", timerTaskInfo.getTimerName());
                        String power ="";
                        // timePoint is cut by position: characters 11 to 12 give the hour and 14
                        // to 15 the minute, so it must be at least 16 characters long. For
                        // example, a 10-character date followed by " 07:30:00" gives 07:30.
                        power=timerTaskInfo.getTimePoint().substring(11, 13)+":"+timerTaskInfo.getTimePoint().substring(14, 16);
                        // The description is appended directly after the time text.
                        map.put("txt_time",power+timerTaskInfo.getDescription() );
                        // A once-only timer shows no repeat text; other cycles are formatted by
                        // StringUtils.getTimerCycleStr.
                        if(timerTaskInfo.getTimeCycle().equals("once")){
                            map.put("txt_repeat", "");
                        }else{
                            map.put("txt_repeat",StringUtils.getTimerCycleStr(timerTaskInfo.getTimeCycle()));
                        }
                        map.put("repeat_num_list", timerTaskInfo.getTimeCycle());
                        map.put("img_del", timerTaskInfo.getDelImg());
                        // orderId is the value the on/off callback reads back by row position.
                        map.put("orderId", timerTaskInfo.getTaskId());
                        map.put("description", timerTaskInfo.getDescription());
                        list.add(map);
                    }
                    // The empty-timer hint is shown only when there are no tasks.
                    if(objects.size() == 0)
                        tv_close_timer.setVisibility(View.VISIBLE);
                    else
                        tv_close_timer.setVisibility(View.GONE);

                    // The from and to arrays pair keys with row view ids by position.
                    // repeat_num_list, orderId and description travel in the map without being
                    // bound to a view.
                    listItemAdapter = new MyTimerAdapter(getApplicationContext(), list,R.layout.list_time_item,
                            new String[] { "sw","txt_modle", "txt_time","txt_repeat","img_del" },
                            new int[] { R.id.sw,R.id.txt_modle,R.id.txt_time,R.id.txt_repeat,R.id.img_del},DeviceControlDehumYD255BKActivity.this,subDomainId);
                    listView.setAdapter(listItemAdapter);
                    // Called after setAdapter so the height is computed from the new rows.
                    setPullLvHeight(listView,listItemAdapter);
                    listItemAdapter.setDeleteOrderListener(new MyTimerAdapter.DeleteOrderListener() {
                        @Override
                        public void deleteOrder(long orderId) {
                            try {
                                AlertDialogUserDifine alertDialog = new AlertDialogUserDifine(DeviceControlDehumYD255BKActivity.this).builder().setMsg("是否删除定时？")
                                        .setPositiveButton("确认",new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                delOrderData(orderId);
                                            }
                                        }).setNegativeButton("取消", new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                alertDialog.show();
                            }catch (Exception e){
                                Log.v("exception", e.getMessage());
                            }
                        }

                    });
                    listItemAdapter.setControlOrderListener(new MyTimerAdapter.ControlOrderListener() {

                        @Override
                        public void controlOrder(int position, int text) {
                            // Takes the task id from the row map at the clicked position. text is
                            // the new switch state, and 0 means close.
                            long id = Long.valueOf(((HashMap) listItemAdapter.getListItems().get(position)).get("orderId").toString());
                            updateOrderStatus(id, text);
                        }
                    });
                }

                @Override
                public void error(ACException e) {
                    Log.i("queryOrderData", "error");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新定时状态
     */
    private void updateOrderStatus(long id, long status) {
        // Status 0 closes the timer task on the server and any other value opens it. Each outcome
        // shows a toast, and the list is not reloaded afterwards.
        try {
            if(status == 0){
                timerMng.closeTask(deviceId, id, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("close timer", "success");
                        Toast.makeText(DeviceControlDehumYD255BKActivity.this, "定时已关闭", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException e) {
                        Log.i("close timer", "error");
                        Toast.makeText(DeviceControlDehumYD255BKActivity.this, "定时关闭失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                timerMng.openTask(deviceId, id, new VoidCallback() {
                    @Override
                    public void success() {
                        Log.i("open timer", "success");
                        Toast.makeText(DeviceControlDehumYD255BKActivity.this, "定时已开启", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(ACException e) {
                        Log.i("open timer", "error");
                        Toast.makeText(DeviceControlDehumYD255BKActivity.this, "定时开启失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWindSpeed(long windSpeed){
    }

    //可设定湿度：30~80（每档5），0为超强除湿（CO）
    private void settingHumidify(int chooseHumidify) {
        // Maps the chosen value to a command name by exact match. Any value not on the list leaves
        // btnName empty, and nothing is sent. For example, 45 sends SETTING_HUMIDIFY_45, while 47
        // sends nothing.
        String btnName="";
        switch (chooseHumidify){
            case 0:
                btnName="SETTING_HUMIDIFY_CO";
                break;
            case 30:
                btnName="SETTING_HUMIDIFY_30";
                break;
            case 35:
                btnName="SETTING_HUMIDIFY_35";
                break;
            case 40:
                btnName="SETTING_HUMIDIFY_40";
                break;
            case 45:
                btnName="SETTING_HUMIDIFY_45";
                break;
            case 50:
                btnName="SETTING_HUMIDIFY_50";
                break;
            case 55:
                btnName="SETTING_HUMIDIFY_55";
                break;
            case 60:
                btnName="SETTING_HUMIDIFY_60";
                break;
            case 65:
                btnName="SETTING_HUMIDIFY_65";
                break;
            case 70:
                btnName="SETTING_HUMIDIFY_70";
                break;
            case 75:
                btnName="SETTING_HUMIDIFY_75";
                break;
            case 80:
                btnName="SETTING_HUMIDIFY_80";
                break;
        }

        // Same pending-command bookkeeping as onClick: polling stops, refreshes are blocked and
        // controlCount goes up.
        if(!"".equals(btnName)) {
            stopTimer();
            refreshFlag = false;
            controlCount++;
            sendToDevice.ToDevice(btnName , subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                @Override
                public void success(ACDeviceMsg output) {
                    // Unlike onClick, success restarts polling at once and shows the new target
                    // before the device reports it. COMMAND_COMPLETE three seconds later still
                    // decrements controlCount and, at zero, queries again.
                    startTimer();
                    deviceStatus = 3;
                    if(chooseHumidify == 0)
                        tv_setted_hum.setText("CO");
                    else
                        tv_setted_hum.setText(chooseHumidify + "%");
                    handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                }

                @Override
                public void error(ACException e) {
                    controlCount--;
                    if(e.getErrorCode() == 3807){ //device_offline
                        deviceStatus = 0;
                        Toast.makeText(DeviceControlDehumYD255BKActivity.this,"设备当前不在线",Toast.LENGTH_SHORT).show();
                    }
                    else
                        AppUtils.showToast(DeviceControlDehumYD255BKActivity.this, "亲，当前网络不给力哦~");
                    startTimer();
                    handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                }
            });
        }
    }

    /**
     * 由于ListView在ScrollView中，导致只显示第一行，所以要重新计算listview的高度
     */
    private void setPullLvHeight(ListView view,ListAdapter adapter){
        // Sums the measured height of every row, each measured with unspecified width and height,
        // adds one divider between each pair of rows, and sets that as the list height. For
        // example, three rows of 120 px with 2 px dividers give 360 + 4 = 364 px. An empty adapter
        // gives 0.
        try {
            int listViewHeight=0;
            int adaptW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            for(int i=0,len=adapter.getCount();i<len;i++){
                View temp=adapter.getView(i, null, view);
                temp.measure(adaptW, 0);
                listViewHeight+=temp.getMeasuredHeight();
            }
            // 获取listview的布局参数
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = listViewHeight+(view.getDividerHeight()*Math.max(view.getCount()-1, 0));
            // 设置listview的布局参数
            view.setLayoutParams(params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves the background one band per call, with a 3-point margin around the 50 and 70
     * boundaries, so a reading that hovers at a boundary does not flicker. Blue turns green at 53
     * or more; green turns blue at 47 or less and red at 73 or more; red turns green at 67 or
     * less. For example, a reading of 80 from blue gives only green, and red needs the next
     * reading.
     */
    private void setHumidifyBackgroundColor(long humidify){
        if(colorType == 0 && humidify >= 50 + 3){
            ll_home.setBackgroundResource(R.drawable.control_green_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_green));
            headerView.setBackgroundResource(R.color.title_green);
            colorType = 1;
        }
        else if(colorType == 1 && humidify <= 50 - 3){
            ll_home.setBackgroundResource(R.drawable.control_blue_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
            headerView.setBackgroundResource(R.color.title_bg);
            colorType = 0;
        }
        else if(colorType == 1 && humidify >= 70 + 3){
            ll_home.setBackgroundResource(R.drawable.control_red_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_red));
            headerView.setBackgroundResource(R.color.title_red);
            colorType = 2;
        }
        else if(colorType == 2 && humidify <= 70 - 3){
            ll_home.setBackgroundResource(R.drawable.control_green_bg);
            tintManager.setTintColor(getResources().getColor(R.color.title_green));
            headerView.setBackgroundResource(R.color.title_green);
            colorType = 1;
        }
    }

    /**
     * Handle processing class
     */
    Handler handler = new Handler(){
        // Runs on the main thread and maps msg.what back to handler_key by ordinal, so every
        // message sent here must carry an ordinal of that enum. Any exception thrown here is
        // swallowed.
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                int messageId = msg.what;
                switch (handler_key.values()[messageId]) {
                    case GETDEVICEINFO_SUCCESS:
                        // A full setView redraw happens only when polling is stopped, no command
                        // is pending and the screen is visible, which is the first load after
                        // onResume; it starts polling for an online device. While the timer is
                        // running, results repaint the changed fields unless a command is in flight.
                        if (isOnPause || mTimer != null || controlCount > 0){
                            if (refreshFlag && controlCount == 0) RefreshView();
                        }
                        else{
                            if (deviceStatus != 0 && deviceStatus != 2) startTimer();
                            if(deviceInfo != null)
                                setView();
                        }
                        // The latest state becomes the baseline for the next RefreshView
                        // comparison, whichever branch ran.
                        oldDeviceInfo = deviceInfo;
                        // Every successful state query is followed by a humidity read, so the dial
                        // and the background colour update at the polling rate.
                        getHumidifyData();
                        break;
                    case COMMAND_COMPLETE:
                        // Guarded so the count never goes below zero.
                        if (controlCount > 0) controlCount--;
                        // Only the last outstanding command restarts polling and triggers an
                        // immediate query, so several quick clicks produce a single refresh after
                        // the last one completes.
                        if(controlCount == 0 && !isOnPause){
                            startTimer();
                            refreshFlag = true;
                            queryDevice();
                        }
                        break;
                    // The sender's error callback has already restarted polling; this only allows
                    // refreshes again.
                    case COMMAND_FAILED:
                        refreshFlag = true;
                        break;
                    // A failed state query shows the powered-off layout using the flags of the
                    // last deviceInfo.
                    case GETDEVICEINFO_FAIL:
                        tb_power.setChecked(false);
                        setPowerOffState();
                        break;
                    case DEVICE_UNBIND_SUCCESS:
                        try {
                            // Builds user id maps from the bound users fetched earlier. The local
                            // name hides the field of the same name, which is read through the
                            // outer this.
                            ArrayList<HashMap<String, Object>> deviceUserList = new ArrayList<HashMap<String, Object>>();
                            for (ACDeviceUser deviceUser : DeviceControlDehumYD255BKActivity.this.deviceUserList){
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("userId", deviceUser.getUserId());
                                deviceUserList.add(map);
                            }
                            // The screen closes whether this cleanup succeeds or fails.
                            msgHelper.deleteUnbindDeviceInfo(deviceId, adminId, deviceName, deviceUserList, new VoidCallback() {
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
                        }catch (Exception e){
                            finish();
                            Log.v("exception", e.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * SeekBar 事件
     */
    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // On release, snaps the bar to one end. Above 50 goes to 100 and sends
        // LOW_WIND_DEHUMIDIFIER; otherwise it goes to 0 and sends GALE_WIND_DEHUMIDIFIER. It then
        // hides the thumb and sends with the same bookkeeping as onClick. With power on,
        // onProgressChanged pulls the snapped value back to 97 or 3, so releasing at 62 ends at
        // 97.
        public void onStopTrackingTouch(SeekBar seekBar) {
            try{
                controlCommand = "";
                if(seekBar.getProgress() > 50){
                    controlCommand = "LOW_WIND_DEHUMIDIFIER";
                    seekBar.setProgress(100);
                    setWindSpeed(1);
                }
                else{
                    controlCommand = "GALE_WIND_DEHUMIDIFIER";
                    seekBar.setProgress(0);
                    setWindSpeed(0);
                }

                seekBar.getThumb().setAlpha(0);    // 隐藏滑块
                if(controlCommand != ""){
                    // Polling was already stopped in onStartTrackingTouch, so only the refresh
                    // flag and pending count change here.
                    refreshFlag = false;
                    controlCount++;
                    sendToDevice.ToDevice(controlCommand, subDomainId, deviceId, new PayloadCallback<ACDeviceMsg>() {
                        @Override
                        public void success(ACDeviceMsg output) {
                            deviceStatus = 3;
                            handler.sendEmptyMessageDelayed(handler_key.COMMAND_COMPLETE.ordinal(), 3000);
                        }

                        @Override
                        public void error(ACException e) {
                            controlCount--;
                            if(e.getErrorCode() == 3807){ //device_offline
                                deviceStatus = 0;
                                Toast.makeText(DeviceControlDehumYD255BKActivity.this,"设备当前不在线",Toast.LENGTH_SHORT).show();
                            }
                            else
                                AppUtils.showToast(DeviceControlDehumYD255BKActivity.this, "亲，当前网络不给力哦~");
                            startTimer();
                            handler.sendEmptyMessage(handler_key.COMMAND_FAILED.ordinal());
                        }
                    });
                    MainTabActivity.collectOperationData("app_operate","风速");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Polling stops as soon as the user touches the bar. It resumes through the command's
        // completion or failure after release.
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopTimer();
        }

        // With power on, keeps the bar between 3 and 97 and shows the thumb in between. With power
        // off, it pins the bar to 0. Each setProgress call here re-enters this method, which stops
        // once the value is inside the range.
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                if(tb_power.isChecked()){
                    if(progress <= 3) {
                        seekBar.setProgress(3);
                    }else if(progress >= 97){
                        seekBar.setProgress(97);
                    }else{
                        seekBar.getThumb().setAlpha(255);
                    }
                }else{
                    seekBar.setProgress(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handler消息类型
     */
    private enum handler_key {
        /**
         * Handler messages carry ordinal(), and handleMessage maps them back with values()[what].
         * Reordering these constants changes every message id, and an id outside the enum throws
         * inside handleMessage, where the exception is swallowed.
         */
        GETDEVICEINFO_SUCCESS,
        GETDEVICEINFO_FAIL,
        REFRESH,
        PROCESSCHANG,
        SET_STATE_BY_POWER,
        COMMAND_COMPLETE,
        COMMAND_FAILED,
        DEVICE_UNBIND_SUCCESS
    }
}
