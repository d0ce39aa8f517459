/*
 * Collects a Wi-Fi password, passes it with the current SSID and the intent's device id to
 * ACDeviceActivator.startAbleLink, and shows progress on the reset button. A tap starts three
 * cooperating pieces: a java.util.Timer task that raises count, a background HandlerThread looper
 * that runs oneSecondThread to compute 60 minus count, and uiHandler on the main thread, which
 * relabels the button and posts the runnable back. The shared fields count, time and
 * terminateCount tie these together, and setting terminateCount ends the loop at its next pass.
 * Success finishes the screen with result 200, while error and onStop restore the button.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.ACDeviceActivator;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACBindMgr;
import com.bradalin.service.ACDeviceBind;
import com.bradalin.service.ACException;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.utils.NetUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends Wi-Fi credentials to a device through the bradalin ACDeviceActivator. While that runs, the
 * button shows a countdown from 60 seconds.
 */
public class ResetWifiPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button connect;
    private ToggleButton button1;
    private EditText etPassword;
    private TextView wifiName;
    ACDeviceActivator deviceActivator;
    private String physicalDeviceId;
    private Handler mHandler;
    /**
     * Holds the seconds left as last computed by oneSecondThread, that is 60 minus count.
     * uiHandler only continues while this is above zero.
     */
    private int time = 60;
    private int count = 0;
	private Timer mTimer;
	private TimerTask mTimerTask = null;
    /**
     * When true, the countdown loop stops reposting itself. It is set on resume, on stop and when
     * activation ends, and cleared by a new reset tap.
     */
    private boolean terminateCount = false;
    ACBindMgr bindMgr;
    private long subdomainId;


    /**
     * Used only as a Runnable posted to mHandler, never started as a thread. It sends the seconds
     * left to uiHandler: with count 15 it sets time to 45, and the button then reads the active
     * label plus "(45S)". Once count passes 60, time is negative and nothing is sent, which ends
     * the loop.
     */
    Thread oneSecondThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                time = 60 - count;
                if (time >= 0 && terminateCount == false) {
                    Message msg = new Message();
                    msg.arg1 = 60 - count;
                    uiHandler.sendMessage(msg);
                }
            } catch (Exception e) {
            }
        }

    });

    /**
     * Created along with the activity on the main thread, so it may touch views. It reposts the
     * runnable at once with no delay, so the loop runs until time reaches 0 or terminateCount is
     * set. The number shown changes only as count grows.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (time > 0 && terminateCount == false) {
                mHandler.post(oneSecondThread);
                connect.setEnabled(false);
                connect.setBackgroundResource(R.drawable.shape_btn_gray);
                connect.setText(getResources().getString(R.string.reset_wifi_active) + "(" + msg.arg1 + "S)");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reset_wifi);
            setNavBtn(R.drawable.back, 0);
            setTitle("WiFi重置");
            time = 60;
            bindMgr = AC.bindMgr();
            initView();
        } catch (Exception e) {
        }
    }

    public void initView() {
        try{
            connect = (Button) findViewById(R.id.btn_reset);
            button1 = (ToggleButton) findViewById(R.id.show_password);
            connect.setOnClickListener(this);
            etPassword = (EditText) findViewById(R.id.et_password_reset);
            wifiName = (TextView) findViewById(R.id.wifi_name_reset);
            // Defaults to 0 when the extra is absent, which selects type 1 below.
            subdomainId = this.getIntent().getLongExtra("subdomainId", 0);
            // The intent's subdomainId selects the activator as AddDeviceActivity does: these ids
            // use type 2; anything else type 1.
            if (subdomainId == 302 || subdomainId == 448 || subdomainId == 944 || subdomainId == 945 || subdomainId == 946 || subdomainId == 947 || subdomainId == 1075 || subdomainId == 1083 || subdomainId == 5264 || subdomainId == 1286 || subdomainId == 5449) {
                deviceActivator = AC.deviceActivator(2);
            } else {
                deviceActivator = AC.deviceActivator(1);
            }
            wifiName.setText(deviceActivator.getSSID());
            physicalDeviceId = this.getIntent().getStringExtra("physicalDeviceId");
            connect.setEnabled(true);
            connect.setText(getString(R.string.title_wifi_reset));
            // Checked means the password is masked. The check is set before the listener is
            // attached, so the listener does not run for it, and the field keeps the layout's own
            // transformation until the first toggle.
            button1.setChecked(true);
            connect.setBackgroundResource(R.drawable.shape_btn_green);
            button1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                    if (button1.isChecked()) {
                        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                }
            });
            // The saved password is filled in only when the saved network name matches the SSID
            // the activator reports now.
            String wifiNamePwd = PreferencesUtils.getString(ResetWifiPasswordActivity.this, "wifiPwd");
            String wifiNameStr = PreferencesUtils.getString(ResetWifiPasswordActivity.this, "wifiName");
            if (wifiNameStr != null && wifiNamePwd != null) {
                if (wifiNameStr.equals(deviceActivator.getSSID())) {
                    etPassword.setText(wifiNamePwd);
                }

            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen stops any countdown still running; a fresh tap clears the flag
        // again.
        terminateCount = true;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_reset:
                    // Activation needs a connection that is Wi-Fi. Any other state only shows the
                    // failure toast and leaves the button as it was.
                    if (NetUtils.isConnected(ResetWifiPasswordActivity.this)) {
                        if (NetUtils.isWifi(ResetWifiPasswordActivity.this)) {
                            time = 60;
                            count = 0;
                            terminateCount = false;
                            connect.setEnabled(false);
                            connect.setText(getString(R.string.reset_wifi_active));
                            connect.setBackgroundResource(R.drawable.shape_btn_gray);
                            // Each tap starts a new HandlerThread to host the countdown runnable
                            // and quits the previous one.
                            if (mHandler != null) {
                                mHandler.getLooper().quit();
                            }
                            HandlerThread thread = new HandlerThread("count", 5);
                            thread.start();
                            mHandler = new Handler(thread.getLooper());

                            // The countdown starts before deviceActive is called, so the button
                            // shows progress while the activator runs.
                            mHandler.post(oneSecondThread);
                            startTimer();
                            deviceActive(etPassword.getText().toString());
                            // The SSID and password are saved for the next visit. The stored
                            // password is trimmed, while deviceActive gets the text as typed.
                            PreferencesUtils.putString(ResetWifiPasswordActivity.this, "wifiName", deviceActivator.getSSID());
                            PreferencesUtils.putString(ResetWifiPasswordActivity.this, "wifiPwd", etPassword.getText().toString().trim());
                        } else {
                            Toast.makeText(getApplication(),
                                    "Wifi密碼重置失敗，请重試！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplication(),
                                "Wifi密碼重置失敗，请重試！", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        } catch (Exception e) {

        }
    }

    public void deviceActive(String wifiPwd) {
        try {
            // AC.DEVICE_ACTIVATOR_DEFAULT_TIMEOUT bounds the attempt, and the outcome arrives
            // through success or error below.
            deviceActivator.startAbleLink(deviceActivator.getSSID(), wifiPwd, physicalDeviceId, AC.DEVICE_ACTIVATOR_DEFAULT_TIMEOUT, new PayloadCallback<ACDeviceBind>() {


                @Override
                public void success(final ACDeviceBind output) {
                    Toast.makeText(ResetWifiPasswordActivity.this.getApplication(),
                            "Wifi重置成功！", Toast.LENGTH_SHORT).show();
                    // Result code 200 tells the caller the reset succeeded. Setting terminateCount
                    // stops the countdown before the screen closes.
                    ResetWifiPasswordActivity.this.setResult(200);
                    terminateCount = true;
                    ResetWifiPasswordActivity.this.finish();
                }

                @Override
                public void error(ACException e) {
                    // On failure the timer is stopped and count is reset, the loop flag is set,
                    // and the button goes back to its green, enabled state for another attempt.
                    stopTimer();
                    terminateCount = true;
                    connect.setEnabled(true);
                    connect.setText(getString(R.string.title_wifi_reset));
                    connect.setBackgroundResource(R.drawable.shape_btn_green);
                    Toast.makeText(ResetWifiPasswordActivity.this.getApplication(),
                            "Wifi重置失敗，请重試！", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            Log.i("Device Bind Failed", ex.getMessage());
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        switch (bar) {
            case LEFT:
                // Unlike success, leaving here sets no result code.
                finish();
                break;
        }

    }


    /**
     * Reuses the Timer and task while they are still set; stopTimer nulls both, so the next call
     * makes new ones. After a one-second start delay, the task sleeps one second before each
     * increment, so the first increment comes about two seconds after the tap.
     */
    private void startTimer() {
        try {


        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    Log.i("startTimer", "count: " + String.valueOf(count));
                    try {
                        Log.i("startTimer", "sleep(1000)...");
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    count++;
                }
            };
        }

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 1000, 1000);
    } catch (Exception e) {

    }
    }

    private void stopTimer() {
        try {
        // count goes back to 0 first, so a later countdown starts from 60.
        count = 0;

        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        try {
            // Quitting the looper drops any runnable still queued on it.
            if (mHandler != null) {
                mHandler.getLooper().quit();
            }
            oneSecondThread.stop();

        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leaving the foreground stops the timer, so count stops rising. The repost loop keeps
        // going until terminateCount is set, which both onStop and onResume do.
        stopTimer();
        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            deviceActivator.stopAbleLink();
            // The countdown ends with it and the button is restored so the reset can be retried.
            terminateCount = true;
            connect.setEnabled(true);
            connect.setText(getString(R.string.title_wifi_reset));
            connect.setBackgroundResource(R.drawable.shape_btn_green);
        } catch (Exception e) {

        }
    }


}
