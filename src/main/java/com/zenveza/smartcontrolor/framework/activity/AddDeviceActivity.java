/*
 * Sends the Wi-Fi SSID reported by the activator and a typed password to a device through one of
 * several provisioning paths chosen by ConstantCache.subDomainId, then opens BindDeviceActivity
 * with the found device's physical id. A click on the add button starts a countdown built from
 * three parts that share count, time and terminateCount: a Timer task that advances count, a
 * runnable on a HandlerThread that turns count into seconds left, and a main-thread Handler that
 * shows those seconds on the button and posts the runnable again. Search callbacks write
 * ConstantCache.subDomainId and ConstantCache.physicalDeviceId. The failure callbacks stop the
 * timer, set terminateCount and turn the button back into a green retry button. onPause and onStop
 * stop the search and the CaldeRio transmission.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.content.Intent;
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
import com.calderio.android.FirstTimeConfig2;
import com.calderio.android.FirstTimeConfigListener;
import com.calderio.android.utils.CaldeRioWifiManager;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.handler.getdevicesip.GetDeviceIp;
import com.zenveza.smartcontrolor.framework.handler.getdevicesip.UdpResponseHandler;
import com.zenveza.smartcontrolor.framework.model.DeviceWrapper;
import com.zenveza.smartcontrolor.framework.utils.NetUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen that sends the Wi-Fi credentials to a device and then opens BindDeviceActivity.
 * ConstantCache.subDomainId picks the path: 954 to 956 use CaldeRio plus UDP discovery, 6218 uses
 * startLinkDevice, and every other value uses deviceActive (with deviceActive1 as well for 302).
 */
public class AddDeviceActivity extends BaseActivity implements
		View.OnClickListener,FirstTimeConfigListener {
	/**
	 * Cloud bind manager taken from AC.bindMgr() in onCreate; isDeviceBound uses it to ask whether
	 * a found device already has an owner.
	 */
	ACBindMgr bindMgr;
	private Button connect;
	private ToggleButton button1;
	private EditText etPassword;
	private TextView wifiName;
	/**
	 * Handler on the "count" HandlerThread that onClick creates for each attempt; its looper is
	 * quit before a new one is made and in onDestroy, so only one countdown loop keeps posting.
	 */
	private Handler mHandler;
    /**
     * Passed as the last argument to FirstTimeConfig2 on the CaldeRio path.
     */
    public static String userInfo = "cloud.example,6555";

	private String deviceName;
	/**
	 * Seconds left, recomputed as 60 - count by oneSecondThread; uiHandler keeps the loop going
	 * only while it is above 0.
	 */
	private int time = 60;
	/**
	 * Ticks added by the timer task; onClick and stopTimer set it to 0, the task fires
	 * smartLinkTimeOut when it equals 60, and the UDP handler gives up once it is above 58.
	 */
	private int count = 0;
	private Timer mTimer;
	private TimerTask mTimerTask = null;
	/**
	 * True halts the countdown: oneSecondThread stops sending messages and uiHandler stops
	 * reposting. onClick sets it false; success, failure and lifecycle paths set it true.
	 */
	private boolean terminateCount = false;
	/**
	 * Number of search success callbacks in the current attempt, even ones with an empty list;
	 * smartLinkTimeOut resets the button only when this is above 0.
	 */
	private int deviceCount = 0;
	
	/**
	 * Set only on the CaldeRio path, so it is null on the others; each stopTransmitting call sits
	 * in a try for that reason.
	 */
	private FirstTimeConfig2 firstConfig2;
	private CaldeRioWifiManager mWifiManager = null;
    ACDeviceActivator deviceActivator;
    /**
     * Created only when subDomainId is 302, so that deviceActive1 can run a type-1 search beside
     * the type-2 one; null otherwise.
     */
    ACDeviceActivator deviceActivator1;

	private String physicalDeviceId;
	/**
	 * True once a device found to be unbound has opened the bind screen in this attempt; it blocks
	 * a second opening and ends the device loops. onResume sets it back to false.
	 */
	private boolean hasNoBound = false;
	
	private enum handler_key {
		SCAN_DEVICE_END
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_device);
            setNavBtn(R.drawable.back, 0);
            setTitle("WIFI连接");
            time = 60;
            bindMgr = AC.bindMgr();
            initView();
        } catch (Exception ex) {

        }
	}
	
	/**
	 * Finds the views, picks the activator type from ConstantCache.subDomainId, shows the
	 * activator's SSID and fills in a saved password. Called once from onCreate.
	 */
	public void initView() {
            try {
                connect = (Button) findViewById(R.id.btn_add);
                button1 = (ToggleButton) findViewById(R.id.show_password);
                connect.setOnClickListener(this);
                etPassword = (EditText) findViewById(R.id.et_password);
                wifiName = (TextView) findViewById(R.id.wifi_name);
                
                Log.i("AddDeviceActivity", "initView subdomainId=" + ConstantCache.subDomainId);

                // these sub-domains use activator type 2, all others type 1
                if (ConstantCache.subDomainId == 302L
                         || ConstantCache.subDomainId == 448L
                         || ConstantCache.subDomainId == 944L
                         || ConstantCache.subDomainId == 945L
                         || ConstantCache.subDomainId == 946L
                         || ConstantCache.subDomainId == 947L
                         || ConstantCache.subDomainId == 1075L
                         || ConstantCache.subDomainId == 1083L
                         || ConstantCache.subDomainId == 5264L
                         || ConstantCache.subDomainId == 1286L
                         || ConstantCache.subDomainId == 5449L) {
                    deviceActivator = AC.deviceActivator(2);
                } else if (ConstantCache.subDomainId == 6218L){
                    // 6218 gets type 1, the same as the fallback branch.
                    deviceActivator = AC.deviceActivator(1);
                } else {
                    deviceActivator = AC.deviceActivator(1);
                }
                
                if (ConstantCache.subDomainId == 302L) {
                    deviceActivator1 = AC.deviceActivator(1);
                }

                // getFirstTimeConfigInstance2 later reads this label back as the SSID to transmit,
                // so the label and the activator SSID stay in step.
                wifiName.setText(deviceActivator.getSSID());
                connect.setEnabled(true);
                connect.setText(getString(R.string.next));
                connect.setBackgroundResource(R.drawable.shape_btn_green);

                button1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    
                        public void onCheckedChanged(CompoundButton button,
                            boolean isChecked) {
                        // Checked masks the password, unchecked shows it in plain text.
                        if (button1.isChecked()) {
                            etPassword
                                .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                        } else {
                            etPassword
                                .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                        }
                    }
                });

                // The saved password is filled in only when the saved network name equals the
                // current SSID: saved "HomeNet" with current "Office" leaves the field empty.
                String wifi_password = PreferencesUtils.getString(this, "wifiPwd");
                String wifi_name = PreferencesUtils.getString(this, "wifiName");
                if (wifi_name != null && wifi_password != null) {
                    if (wifi_name.equals(deviceActivator.getSSID())) {
                        etPassword.setText(wifi_password);
                    }
                }
            } catch (Exception ex) {

            }
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Setting terminateCount stops any countdown still looping from before the pause, and
        // clearing hasNoBound lets a new attempt open the bind screen again.
        terminateCount = true;
        hasNoBound = false;
		connect.setEnabled(true);
        connect.setText(getString(R.string.next));
        connect.setBackgroundResource(R.drawable.shape_btn_green);
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
		// The left title-bar button closes this screen.
		switch (titleBar) {
		case LEFT:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.btn_add:
                    // The search needs both a connection and Wi-Fi; without either only a toast is
                    // shown and no countdown or search starts.
                    if (NetUtils.isConnected(this))
                    {
                        if (NetUtils.isWifi(this))
                        {
                            connect.setEnabled(false);
                            connect.setBackgroundResource(R.drawable.shape_btn_gray);
                            time = 60;
                            count = 0;
                            deviceCount = 0;
                            terminateCount = false;
                            // Quitting the previous looper ends the countdown loop of an earlier
                            // attempt before a fresh thread is started.
                            if (mHandler != null) {
                                mHandler.getLooper().quit();
                            }
                            HandlerThread myLooperThread = new HandlerThread("count", Thread.NORM_PRIORITY);
                            myLooperThread.start();
                            mHandler = new Handler(myLooperThread.getLooper());
                            // The first post starts the loop; after that uiHandler reposts
                            // oneSecondThread itself.
                            mHandler.post(oneSecondThread);
                            startTimer();
                            // Saved so that initView can fill in the password next time; the
                            // password is stored trimmed.
                            PreferencesUtils.putString(this, "wifiName", deviceActivator.getSSID());
                            PreferencesUtils.putString(this, "wifiPwd", etPassword.getText().toString().trim());
                            if (ConstantCache.subDomainId == 954L
                            || ConstantCache.subDomainId == 955L
                            || ConstantCache.subDomainId == 956L) {
                                addDevice();
                            } else if (ConstantCache.subDomainId == 6218L) {
                                startLinkDevice(etPassword.getText().toString());
                            }
                           else {
                            Log.i("AddDeviceActivity", "click add btn go else");
                            deviceActive(etPassword.getText().toString());
                                // For 302 both searches run at once, each with its own activator;
                                // whichever succeeds first stops the other.
                                if (ConstantCache.subDomainId == 302L) {
                                    deviceActive1(etPassword.getText().toString());
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplication(),"路由连接异常，请重新连接！",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplication(), "网络连接异常，请重新连接！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}

    /**
     * Search used only for subDomainId 6218. On success a non-empty list stops the link, and only
     * entries whose sub-domain is 6218 go on to isDeviceBound. An empty list only raises
     * deviceCount, so the button stays gray until smartLinkTimeOut runs at count 60.
     */
    private void startLinkDevice(String password) {
        deviceActivator.startAbleLink(deviceActivator.getSSID(), password, AC.DEVICE_ACTIVATOR_DEFAULT_TIMEOUT, new PayloadCallback<List<ACDeviceBind>>() {
            @Override
            public void error(ACException e) {
                e.printStackTrace();
                stopTimer();
                terminateCount = true;
                connect.setEnabled(true);
                connect.setText(getString(R.string.add_device_active_retry));
                connect.setBackgroundResource(R.drawable.shape_btn_green);
                ShowToast("未查找到设备，请重试");
            }
            @Override
            public void success(List<ACDeviceBind> deviceGroup) {
                if (deviceActivator != null && deviceGroup.size() > 0) {
                    deviceActivator.stopAbleLink();
                }

                deviceCount = deviceCount + 1;

                for(final ACDeviceBind db:deviceGroup) {
                    // Devices that are not 6218 are skipped.
                    if (db.getSubDomainId() != 6218L) {
                        continue;
                    }

                    ConstantCache.subDomainId = db.getSubDomainId();

                    ConstantCache.physicalDeviceId = db.getPhysicalDeviceId();
                    isDeviceBound(db);
                }
            }
        });
    }

	/**
	 * Main search for all sub-domains that are not on the CaldeRio or 6218 path. An entry is
	 * accepted if its sub-domain equals the current ConstantCache.subDomainId, is 303, or is one
	 * of 944 to 947 while the current id is 302 and deviceDefaultName matches the string resource
	 * paired with that id. For example, with current id 302 and deviceDefaultName equal to the
	 * kj588_p5 string, an entry reporting 944 is accepted.
	 */
	public void deviceActive(final String password) {
        try {
            Log.i("AddDeviceActivity", "deviceActive ConstantCache.subDomainId = " + ConstantCache.subDomainId);
            deviceActivator.startAbleLink(deviceActivator.getSSID(), password, AC.DEVICE_ACTIVATOR_DEFAULT_TIMEOUT, new PayloadCallback<List<ACDeviceBind>>() {
                @Override
                public void error(ACException e) {
                    stopTimer();
                    terminateCount = true;
                    connect.setEnabled(true);
                    connect.setText(getString(R.string.add_device_active_retry));
                    connect.setBackgroundResource(R.drawable.shape_btn_green);
                    ShowToast("未查找到设备，请重试");
                }

                @Override
                public void success(List<ACDeviceBind> deviceGroup) {
                    // This search found devices, so the second activator (present only for 302) is
                    // stopped.
                    if (deviceActivator1 != null && deviceGroup.size() > 0) {
                        deviceActivator1.stopAbleLink();
                    }

                    deviceCount = deviceCount + 1;
                    // Cleared so that a physical id from an earlier attempt is not left behind if
                    // no entry in this list is accepted.
                    ConstantCache.physicalDeviceId = "";
                    for (final ACDeviceBind db : deviceGroup) {
                        if (db.getSubDomainId() != ConstantCache.subDomainId
                                && db.getSubDomainId() != 303L
                                && !(       db.getSubDomainId() == 944L
                                && ConstantCache.subDomainId == 302L
                                && ConstantCache.deviceDefaultName.equals(getResources().getString(R.string.kj588_p5)))
                                && !(       db.getSubDomainId() == 945L
                                && ConstantCache.subDomainId == 302L
                                && ConstantCache.deviceDefaultName.equals(getResources().getString(R.string.kj500g_s5_name)))
                                && !(       db.getSubDomainId() == 946L
                                && ConstantCache.subDomainId == 302L
                                && ConstantCache.deviceDefaultName.equals(getResources().getString(R.string.kj550f_s5plus_name)))
                                && !(       db.getSubDomainId() == 947L
                                && ConstantCache.subDomainId == 302L
                                && ConstantCache.deviceDefaultName.equals(getResources().getString(R.string.kj620f_p6_name)))
                                )
                        {
                            continue;
                        } else {
                            // Reassigning the cache changes the comparison for later entries in
                            // the same list: after accepting 944 with current id 302, a following
                            // entry with 302 no longer matches and is skipped.
                            ConstantCache.subDomainId = db.getSubDomainId();
                            ConstantCache.physicalDeviceId = db.getPhysicalDeviceId();
                            isDeviceBound(db);
                            if (hasNoBound) {
                                break;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
		    Log.i("Device Bind Failed", e.getMessage());
        }

	}

    /**
     * Second search for 302 only, using deviceActivator1 and the same acceptance rule as
     * deviceActive minus the 303 case. On a non-empty result it stops the main activator.
     */
    public void deviceActive1(final String password) {
        try {
            deviceActivator1.startAbleLink(deviceActivator.getSSID(), password, AC.DEVICE_ACTIVATOR_DEFAULT_TIMEOUT, new PayloadCallback<List<ACDeviceBind>>() {
                @Override
                public void error(ACException e) {
                    stopTimer();
                    terminateCount = true;
                    connect.setEnabled(true);
                    connect.setText(getString(R.string.add_device_active_retry));
                    connect.setBackgroundResource(R.drawable.shape_btn_green);
                    ShowToast("未查找到设备，请重试");
                }

                @Override
                public void success(List<ACDeviceBind> deviceGroup) {
                    if (deviceActivator != null && deviceGroup.size() > 0) {
                        deviceActivator.stopAbleLink();
                    }

                    deviceCount = deviceCount + 1;
                    ConstantCache.physicalDeviceId = "";
                    for(final ACDeviceBind db:deviceGroup) {
                        if ((db.getSubDomainId() != ConstantCache.subDomainId)
                                && !(db.getSubDomainId() == 944L
                                && ConstantCache.subDomainId == 302L
                                && ConstantCache.deviceDefaultName.equals(getResources().getString(R.string.kj588_p5)))
                                && !(db.getSubDomainId() == 945L
                                && ConstantCache.subDomainId == 302L
                                && ConstantCache.deviceDefaultName.equals(getResources().getString(R.string.kj500g_s5_name)))
                                && !(db.getSubDomainId() == 946L
                                && ConstantCache.subDomainId == 302L
                                && ConstantCache.deviceDefaultName.equals(getResources().getString(R.string.kj550f_s5plus_name)))
                                && !(db.getSubDomainId() == 947L
                                && ConstantCache.subDomainId == 302L
                                && ConstantCache.deviceDefaultName.equals(getResources().getString(R.string.kj620f_p6_name)))
                                ) {
                            continue;
                        } else {
                            ConstantCache.subDomainId = db.getSubDomainId();
                            ConstantCache.physicalDeviceId = db.getPhysicalDeviceId();
                            isDeviceBound(db);
                            if (hasNoBound) {
                                break;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.i("Device Bind Failed", e.getMessage());
        }

    }

	/**
	 * Decides whether a found device may be bound. Sub-domain 302 skips the cloud check and opens
	 * the bind screen at once, with no hasNoBound guard. Other ids ask bindMgr, passing the name
	 * SendToDevice.getSubDomain returns for the id and the physical id.
	 */
	private void isDeviceBound(final ACDeviceBind db) {
        try {
            long subDomainId = db.getSubDomainId();

            if (subDomainId == 302L) {
                deviceActivator.stopAbleLink();
                Intent intent = new Intent();
                intent.setClass(AddDeviceActivity.this,
                        BindDeviceActivity.class);
                ConstantCache.appManager.addActivity(AddDeviceActivity.this);
                intent.putExtra("physicalDeviceId", db.getPhysicalDeviceId());
                startActivity(intent);
            } else {
                String subDomainName = SendToDevice.getSubDomain((int)subDomainId);
                bindMgr.isDeviceBound(subDomainName, db.getPhysicalDeviceId(), new PayloadCallback<Boolean>() {
                    @Override
                    public void error(ACException e) {
                        Log.i("check device is bound error", e.getMessage());

                        stopTimer();
                        terminateCount = true;
                        connect.setEnabled(true);
                        connect.setText(getString(R.string.add_device_active_retry));
                        connect.setBackgroundResource(R.drawable.shape_btn_green);
                        ShowToast("未能绑定设备，请重试" + e.getMessage());
                    }
                    @Override
                    public void success(Boolean isBind) {
                        Log.i("check device is bound success", "success");
                        // An already bound device ends the attempt with a retry button, and the
                        // user is told to unbind it first.
                        if (isBind) {
                            stopTimer();
                            ShowToast("该设备已绑定，请先解绑");
                            terminateCount = true;
                            connect.setEnabled(true);
                            connect.setText(getString(R.string.add_device_active_retry));
                            connect.setBackgroundResource(R.drawable.shape_btn_green);
                        } else if (!hasNoBound) {
                            deviceActivator.stopAbleLink();
                            hasNoBound = true;
                            Intent intent = new Intent();
                            intent.setClass(AddDeviceActivity.this,
                                    BindDeviceActivity.class);
                            ConstantCache.appManager.addActivity(AddDeviceActivity.this);
                            intent.putExtra("physicalDeviceId", db.getPhysicalDeviceId());
                            startActivity(intent);
                        }
                    }
                });
            }
        } catch (Exception e)
        {

        }
	}
	
	/**
	 * This is called from the timer thread once count reaches 60 and updates the button on the UI
	 * thread. It has no effect if no search result has arrived yet.
	 */
	public void smartLinkTimeOut() {
        runOnUiThread(new Runnable() { public void run() {
            try {
                if( deviceCount > 0 ) {
                    stopTimer();
                    terminateCount = true;
                    connect.setEnabled(true);
                    connect.setText(getString(R.string.add_device_active_retry));
                    connect.setBackgroundResource(R.drawable.shape_btn_green);
                }
            } catch (Exception ex) {

            }
        }});
	}
	
	/**
	 * The Timer and task are built only when null; stopTimer nulls both because a cancelled
	 * java.util.Timer or TimerTask cannot be scheduled again.
	 */
	private void startTimer() {
            try {
                if (mTimer == null) { mTimer = new Timer(); }

                if (mTimerTask == null) {
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Log.i("startTimer", "count: " + String.valueOf(count));
                            try {
                                Log.i("startTimer", "sleep(1000)...");
                                // Exact equality makes the timeout fire on a single run; count
                                // reaches 60 only if nothing reset it first.
                                if (count == 60) {
                                    smartLinkTimeOut();
                                }
                                // Each run sleeps about a second before count goes up, so count
                                // moves forward about once per run.
                                Thread.sleep(1000);

                            } catch (InterruptedException e) { }
                            count = count + 1;
                        }
                    };
                }
            } catch (Exception ex) {

            }

        // The first run comes one second after scheduling, then with a one-second delay between
        // runs.
        if(mTimer != null && mTimerTask != null ) { mTimer.schedule(mTimerTask, 1000, 1000); }
	}
	
	/**
	 * Sets count back to 0 and drops the Timer and task so that the next startTimer builds new
	 * ones.
	 */
	private void stopTimer(){
		count=0;
		if (mTimer != null){
			mTimer.purge();
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	 /**
	  * Used only as a Runnable posted to mHandler, so it runs on the "count" HandlerThread. With
	  * count 15, time becomes 45 and the message carries 45, which the button shows as "(45S)".
	  */
	 Thread oneSecondThread = new Thread(new Runnable() {
		   public void run() {
                    try {
                        time = 60 - count;
                        if (time >= 0 && terminateCount == false) {
                            Message msg = new Message();
                            msg.arg1 = 60 - count;
                            uiHandler.sendMessage(msg);
                        }
                  } catch (Exception e) {
			e.printStackTrace();	
		    }
		 }
	 });
	 
	/**
	 * Created while the activity is being constructed, so it handles messages on the main thread
	 * and may update the button. It posts oneSecondThread again right away, and the loop ends once
	 * time reaches 0 or terminateCount is set: with count 60, time is 0, a message is still sent,
	 * but no repost follows.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
                        try {
                            if (time > 0 && terminateCount == false) {
                                mHandler.post(oneSecondThread);
                                connect.setEnabled(false);
                                connect.setBackgroundResource(R.drawable.shape_btn_gray);
                                String countStr = String.valueOf(msg.arg1);
                                connect.setText(getResources().getString(R.string.add_device_bind) + "(" + countStr + "S)");
                            }
                        } catch (Exception ex) {

                        }
		}
	};

	/**
	 * CaldeRio needs a connected Wi-Fi. Transmitting and the UDP listener then run on two separate
	 * threads at the same time.
	 */
	private void addDevice() {       
            // Transmitting and listening are started back to back, so the listener is already
            // waiting while settings go out.
            try {
                if (!checkNetwork()) {
                    ShowToast("网络连接失败, 请重试");
                    return;
                }

                calderio();
                listenUdpReturn();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
	}

    /**
     * Runs sendPacketData2 on its own thread so the transmission stays off the main thread.
     */
    private void calderio() {
        new Thread() {
            public void run() {
                try {
                    sendPacketData2();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }
	
	/**
	 * Uses the CaldeRio Wi-Fi manager's own connection check, apart from the NetUtils checks in
	 * onClick.
	 */
	private boolean checkNetwork() {
		if (!getWiFiManagerInstance().isWifiConnected()) {
			return false;
		}
		
		return true;
	}

	/**
	 * Keeps the instance in firstConfig2 so that the UDP handler and the lifecycle methods can
	 * stop the transmission.
	 */
	private void sendPacketData2() throws Exception {
        try {
            firstConfig2 = getFirstTimeConfigInstance2(this);
            firstConfig2.transmitSettings();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	/**
	 * Created lazily and then reused, so checkNetwork and the gateway lookup share one manager.
	 */
	public CaldeRioWifiManager getWiFiManagerInstance() {
		if (mWifiManager == null) {
			mWifiManager = new CaldeRioWifiManager(this);
		}
		return mWifiManager;
	}
	
	/**
	 * Transmission events are not acted on; the result of this path comes from the UDP listener.
	 */
	@Override
	public void onFirstTimeConfigEvent(FtcEvent e, Exception exception) {

	}
	
	/**
	 * Builds the transmitter from the SSID shown in wifiName, the trimmed password, the gateway
	 * address from the Wi-Fi manager and userInfo, with null as the third argument.
	 */
	private FirstTimeConfig2 getFirstTimeConfigInstance2(FirstTimeConfigListener fc) throws Exception {

		String ssid = wifiName.getText().toString().trim();
		String pwd = etPassword.getText().toString().trim();

        return new FirstTimeConfig2(fc, pwd, null, getWiFiManagerInstance().getGatewayIpAddress(), ssid, userInfo);
	}	
	
	/**
	 * The UDP search runs on its own thread, and its results come back through udpResponseHandler.
	 */
	private void listenUdpReturn() {
        new Thread() {
			public void run() {
                try {
					GetDeviceIp getDeviceIp = new GetDeviceIp();
					// The search reports no device 20 s after its last broadcast (the receive timeout): 42
					// broadcasts 1 s apart end it at ~61 s, once count is past 58 (40 ended it at ~59 s, count 58).
					getDeviceIp.init(AddDeviceActivity.this, udpResponseHandler,  60 * 1000, 1000, 42);
					getDeviceIp.request();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

    /**
     * Receives the UDP search results. A non-empty list stops the transmission and the countdown
     * and uses only the first device's id.
     */
    private UdpResponseHandler udpResponseHandler = new UdpResponseHandler() {

        @Override
        public void getDevices(int flag, final List<DeviceWrapper> devices) {
            try {
                Log.i("findfind", "dinf");
                if (devices != null && devices.size() > 0) {
                    Log.i("android cloud find device mac", devices.get(0).getDeviceId());

                    try {
                        firstConfig2.stopTransmitting();
                    } catch (Exception e) {
                    }

                    terminateCount = true;
                    stopTimer();
                    try {
                        // The bind screen is opened from a new thread, after transmitting, the
                        // countdown and the timer have already stopped.
                        new Thread() {
                            public void run() {
                                // The id is stored in ConstantCache as well as passed to
                                // BindDeviceActivity as the physicalDeviceId extra.
                                ConstantCache.physicalDeviceId = devices.get(0).getDeviceId();
                                Intent intent = new Intent();
                                intent.setClass(AddDeviceActivity.this,
                                        BindDeviceActivity.class);
                                ConstantCache.appManager.addActivity(AddDeviceActivity.this);
                                intent.putExtra("physicalDeviceId", ConstantCache.physicalDeviceId);
                                startActivity(intent);
                            }
                        }.start();

                    } catch (Exception e) {
                        Log.i("dfsdfsda", "sdfdsfd");
                    }
                } else {
                    // Empty results before count 59 are ignored so the search keeps going: at
                    // count 40 nothing happens, and at count 59 the attempt ends with a retry
                    // button.
                    if (count > 58) {

                        ShowToast("未查找到设备，请重试");

                        try {
                            firstConfig2.stopTransmitting();
                        } catch (Exception e) {
                        }

                        terminateCount = true;
                        connect.setEnabled(true);
                        connect.setText(getString(R.string.add_device_active_retry));
                        connect.setBackgroundResource(R.drawable.shape_btn_green);
                        stopTimer();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

	@Override
	protected void onDestroy() {
        try {
            // Setting terminateCount and quitting the looper keep the countdown loop from posting
            // to the button once the screen is gone.
            terminateCount = true;
            if (mHandler != null) {
                mHandler.getLooper().quit();
            }
            oneSecondThread.stop();
        } catch (Exception e) {
        }
		super.onDestroy();
	}
	
	/**
	 * firstConfig2 is null unless the CaldeRio path ran. stopAbleLink is placed before it so that
	 * a failure on firstConfig2 cannot skip it.
	 */
	@Override
	protected void onPause() {
		// stopTimer puts count back to 0, so the countdown would run on behind the next screen;
		// onResume resets the button, as the search also stops here.
		terminateCount = true;
		stopTimer();
        Log.i("on pause execute", "on pause execute");
        try {
            deviceActivator.stopAbleLink();
            firstConfig2.stopTransmitting();
        } catch (Exception e) {
        }
        super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
        // deviceActivator1 exists only for 302, so it is checked for null before it is stopped.
        deviceActivator.stopAbleLink();
        // 302's second search ends with the screen too, whichever of the two found the device.
        if (deviceActivator1 != null) {
            deviceActivator1.stopAbleLink();
        }
        try {
            // firstConfig2 stays null off the CaldeRio path; the try absorbs the resulting
            // failure.
            firstConfig2.stopTransmitting();
        } catch (Exception e) {
        }
	}
}
