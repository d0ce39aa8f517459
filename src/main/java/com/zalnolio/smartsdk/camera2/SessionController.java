/*
 * Holds one assistance session's state and owns its parts, all built in the constructor around the
 * same Context: local network checks, the RTC client, and the desktop and camera shares, which
 * report back through postResult. The inner helpers use the outer fields directly. SignalClient
 * forwards commands and signals to the CCHelperManager.SignalCallback and stores the agent account
 * as the call id. ActivityMonitor listens for power and Bluetooth broadcasts. The callbacks are
 * set after construction, and while one is null its results or signals are dropped.
 */
package com.zalnolio.smartsdk.camera2;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.core.content.ContextCompat;

import com.zalnolio.cchelper.rtc.RtcClient;
import com.zalnolio.cchelper.utils.CChelperToolUtil;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.smartsdk.activityManager.monitor.ActivityStateListener;
import com.zalnolio.smartsdk.camera2.event.ResultCallback;

/**
 * One assistance session: the login data, what is known of the agent, and the session's parts
 * (signal client, screen share, camera share, voice, local network checks, device monitor).
 */
public class SessionController {

	/** The user's login data and, once logged in, the call id (the agent's account). */
	public static class LoginInfo {
		private final String serverUrl;
		private final String server;
		private final int orgId;
		private final String serviceCode;
		private final String groupUuid;
		private final String workNumber;
		private final int dispatchMode;
		private final String userId;
		private final String extInfo;
		/**
		 * Null until SignalClient.onLoginSuccess stores the agent's account, and cleared again by
		 * SignalClient.reset. It is the only LoginInfo field that is not final.
		 */
		private String callId;

		public LoginInfo(String serverUrl, String server, int orgId, String serviceCode, String groupUuid,
				String workNumber, int dispatchMode, String userId, String extInfo) {
			this.serverUrl = serverUrl;
			this.server = server;
			this.orgId = orgId;
			this.serviceCode = serviceCode;
			this.groupUuid = groupUuid;
			this.workNumber = workNumber;
			this.dispatchMode = dispatchMode;
			this.userId = userId;
			this.extInfo = extInfo;
		}

		public String getServerUrl() { return serverUrl; }
		public String getServer() { return server; }
		public int getOrgId() { return orgId; }
		public String getServiceCode() { return serviceCode; }
		public String getGroupUuid() { return groupUuid; }
		public String getWorkNumber() { return workNumber; }
		public int getDispatchMode() { return dispatchMode; }
		public String getUserId() { return userId; }
		public String getExtInfo() { return extInfo; }
		public String getCallId() { return callId; }
	}

	/** The agent serving this session. */
	static class SessionInfo {
		String providerAccount;
		String providerWorkNumber;
		int providerOsType;
		String providerOsVersion;
		int clientId;

		void setProviderAccount(String account) { providerAccount = account; }
		void setProviderWorkNumber(String workNumber) { providerWorkNumber = workNumber; }
		void setProviderOsType(int osType) { providerOsType = osType; }
		void setProviderOsVersion(String osVersion) { providerOsVersion = osVersion; }
		int getClientId() { return clientId; }
	}

	/** Hands the signal handler's commands and signals to CCHelperManager. */
	class SignalClient {
		void sendRequest(int type, Object data) {
			// Dropped silently while no SignalCallback is set, as are sendSignal and the chat
			// start below.
			if (signalCallback != null) signalCallback.onCommand(type, data);
		}

		void sendSignal(String account, int type, Object data) {
			if (signalCallback != null) signalCallback.onSignal(account, type, data);
		}

		void reset() {
			loginInfo.callId = null;
		}

		/** The agent's account becomes the call id, and the chat with the agent opens. */
		void onLoginSuccess(String account, String workNumber) {
			// The call id is stored before the chat opens, so onChatInit handlers already see
			// getCallId return the agent's account.
			loginInfo.callId = account;
			if (signalCallback != null) signalCallback.onChatInit(account, workNumber);
		}
	}

	/** Power and Bluetooth state, and whether the app is in front. */
	class ActivityMonitor {
		private ActivityStateListener listener;
		private final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Read once into a local so the null check and the call below use the same
				// listener.
				ActivityStateListener l = listener;
				if (l == null) {
					return;
				}
				String action = intent.getAction();
				if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
					l.onPowerConnected();
				} else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
					l.onDisconnected();
				} else if (isBluetoothVisible()) {
					l.onBluetoothVisible();
				}
			}
		};

		void setActivityStateListener(ActivityStateListener l) {
			// Registers only when going from no listener to a listener and unregisters only on the
			// reverse. Swapping one listener for another keeps a single registration, and setting
			// null twice does not unregister twice.
			if (listener == null && l != null) {
				IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
				filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
				filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
				// Registered as not exported. The system broadcasts it filters for are still
				// delivered to it.
				ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
			} else if (listener != null && l == null) {
				context.unregisterReceiver(receiver);
			}
			listener = l;
		}

		boolean isAppVisible() {
			return CChelperToolUtil.isAppRunningForeground(context);
		}

		@SuppressWarnings("MissingPermission")
		boolean isBluetoothVisible() {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			try {
				return adapter != null && adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
			} catch (SecurityException e) {
				return false;
			}
		}

		boolean isPowerConnected() {
			// A null receiver returns the sticky battery intent without registering anything.
			// EXTRA_PLUGGED defaults to 0, meaning on battery, so any non-zero plug type counts as
			// connected.
			Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
		}
	}

	static class ErrorReporter {
		void reportRtcError(Context context, String kind, String detail) {
			Logger.e("rtc error " + kind + ": " + detail);
		}
	}

	private final Context context;
	private final LoginInfo loginInfo;
	private final SessionInfo sessionInfo = new SessionInfo();
	private final SignalClient signalClient = new SignalClient();
	private final ActivityMonitor activityMonitor = new ActivityMonitor();
	private final ErrorReporter errorReporter = new ErrorReporter();
	private final BaseConnection connection;
	private final RtcClient rtcClient;
	private final GraphicShare.DesktopShare desktopShare;
	private final GraphicShare.CameraShare camera;
	private ResultCallback resultCallback;
	private CCHelperManager.SignalCallback signalCallback;

	/**
	 * Each share gets this controller, so its results come back through postResult and its
	 * connections use this Context.
	 */
	public SessionController(Context context, LoginInfo loginInfo) {
		this.context = context;
		this.loginInfo = loginInfo;
		connection = new BaseConnection(context);
		rtcClient = new RtcClient(context);
		desktopShare = new GraphicShare.DesktopShare(this);
		camera = new GraphicShare.CameraShare(this);
	}

	Context getContext() { return context; }
	public LoginInfo getLoginInfo() { return loginInfo; }
	SessionInfo getSessionInfo() { return sessionInfo; }
	SignalClient getSignalClient() { return signalClient; }
	ActivityMonitor getActivityMonitor() { return activityMonitor; }
	ErrorReporter getErrorReporter() { return errorReporter; }
	BaseConnection getConnection() { return connection; }
	RtcClient getRtcClient() { return rtcClient; }
	GraphicShare.DesktopShare getDesktopShare() { return desktopShare; }
	GraphicShare.CameraShare getCamera() { return camera; }

	void setResultCallback(ResultCallback callback) {
		resultCallback = callback;
	}

	void setSignalCallback(CCHelperManager.SignalCallback callback) {
		signalCallback = callback;
	}

	/** A result of the screen or camera share. */
	void postResult(int type, Object val, int ret) {
		// Results are dropped, not queued, while no ResultCallback is set.
		if (resultCallback != null) resultCallback.onResult(type, val, ret);
	}

	/**
	 * The camera is released rather than stopped, so its preview surface is freed as well.
	 */
	void stopModules() {
		desktopShare.stop();
		camera.release();
		rtcClient.stop();
	}
}
