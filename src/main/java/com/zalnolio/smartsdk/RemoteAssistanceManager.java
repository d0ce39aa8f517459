/*
 * Owns the app-facing lifecycle of an assistance session. init stores the application context,
 * hooks activity tracking and optionally sets the LAN broadcast host. startConnectDirectMode then
 * builds a SessionController from manifest meta-data, prepares UIManager and CCHelperManager and
 * sends the first message, while stop releases both. Session events from CCHelperManager arrive at
 * serviceCallback, which fans them out to the registered ControlledCallbacks and
 * StatusControlledCallbacks and ends the session on errors, stops and provider disconnects. The
 * started flag keeps a second start from building another session.
 */
package com.zalnolio.smartsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnolio.smartsdk.activityManager.CCHelperActivityManager;
import com.zalnolio.smartsdk.camera2.CCHelperManager;
import com.zalnolio.smartsdk.camera2.SessionController;
import com.zalnolio.smartsdk.camera2.UIManager;
import com.zalnolio.smartsdk.camera2.call.CallController;
import com.zalnolio.smartsdk.wifi.UdpHostScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's entry to remote assistance. The app hands its context to init once; a session then
 * starts with startConnectDirectMode. The service is named by the manifest meta-data
 * "cc-server-url", "cc-server", "cc-org-id", "cc-service-code", "cc-group-uuid", "cc-work-number"
 * and "cc-dispatch-mode"; the broker address is ServerConfig's setting; the LAN searches go to
 * "broadcast-address".
 */
public class RemoteAssistanceManager {
	private static RemoteAssistanceManager instance;
	private Context context;
	/**
	 * Copied into UIManager only when a session starts, so it must be set before
	 * startConnectDirectMode to take effect.
	 */
	private boolean customMode;
	private boolean started;
	private final List<ControlledCallbacks> controlled = new ArrayList<ControlledCallbacks>();
	private final List<StatusControlledCallbacks> status = new ArrayList<StatusControlledCallbacks>();

	public static synchronized RemoteAssistanceManager getInstance() {
		if (instance == null) {
			instance = new RemoteAssistanceManager();
		}
		return instance;
	}

	public static void init(Context context) {
		// Must run before startConnectDirectMode or any meta-data read, since both use this
		// context.
		getInstance().context = context.getApplicationContext();
		// From the app's start on, so a shared screen shows the activity in front.
		CCHelperActivityManager.init((Application) context.getApplicationContext());
		String lan = getInstance().metaData().getString("broadcast-address");
		if (lan != null) {
			UdpHostScanner.broadcastHost = lan;
		}
	}

	public void setCustomMode(boolean mode) {
		customMode = mode;
	}

	public synchronized void registerControlledCallbacks(ControlledCallbacks cb) {
		// Adding a callback already in the list is ignored, so each one is called once per event.
		if (!controlled.contains(cb)) controlled.add(cb);
	}

	public synchronized void unRegisterControlledCallbacks(ControlledCallbacks cb) {
		controlled.remove(cb);
	}

	public synchronized void registerStatusControlledCallbacks(StatusControlledCallbacks cb) {
		if (!status.contains(cb)) status.add(cb);
	}

	public synchronized void unregisterStatusControlledCallbacks(StatusControlledCallbacks cb) {
		status.remove(cb);
	}

	public boolean isStart() {
		return started;
	}

	/**
	 * Returns a copy taken under the lock, so callbacks may register or unregister while a
	 * dispatch loop runs without disturbing the list.
	 */
	private synchronized ControlledCallbacks[] controlled() {
		return controlled.toArray(new ControlledCallbacks[controlled.size()]);
	}

	private synchronized StatusControlledCallbacks[] status() {
		return status.toArray(new StatusControlledCallbacks[status.size()]);
	}

	public void startConnectDirectMode(String userId, String extInfo) {
		if (started) {
			for (ControlledCallbacks cb : controlled()) cb.onAlreadyStart();
			return;
		}
		// An absent key reads as null for strings and 0 for cc-org-id and cc-dispatch-mode, since
		// metaData falls back to an empty Bundle.
		Bundle meta = metaData();
		SessionController session = new SessionController(context, new SessionController.LoginInfo(
				meta.getString("cc-server-url"), meta.getString("cc-server"), meta.getInt("cc-org-id"),
				meta.getString("cc-service-code"), meta.getString("cc-group-uuid"),
				meta.getString("cc-work-number"), meta.getInt("cc-dispatch-mode"), userId, extInfo));
		UIManager ui = UIManager.getInstance();
		ui.setContext(context);
		ui.setCustomMode(customMode);
		ui.setController(new CallController());
		ui.init();
		CCHelperManager.getInstance().initialize(context, session);
		CCHelperManager.getInstance().setCallback(serviceCallback);
		// Set before the first message is handled; from here on a repeated start only reports
		// onAlreadyStart until stop clears it.
		started = true;
		Message msg = Message.obtain();
		msg.arg1 = 0;
		CCHelperManager.getInstance().handleMessage(msg);
	}

	public void stop() {
		if (!started) {
			return;
		}
		// Cleared first, so a second stop, such as one posted by stopLater after the app already
		// stopped, returns at once.
		started = false;
		CCHelperManager.getInstance().release();
		UIManager.getInstance().stop();
		UIManager.getInstance().release();
		for (ControlledCallbacks cb : controlled()) cb.onStopConnect();
	}

	/** Ends the session once the SDK's signal handling that reported the end has returned. */
	private void stopLater() {
		// Posting to the main looper also makes stop run on the main thread, whichever thread
		// reported the end.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				stop();
			}
		});
	}

	private Bundle metaData() {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return ai.metaData != null ? ai.metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	/**
	 * Receives CCHelperManager's session events. Server-error, stop and provider-disconnect events
	 * end the session, while the rest only notify listeners.
	 */
	private final ServiceCallback serviceCallback = new ServiceCallback() {
		public void onServerError(int code) {
			for (ControlledCallbacks cb : controlled()) cb.onServerError(code);
			stopLater();
		}

		public void onStop() {
			stopLater();
		}

		public void onRespondTimeout(int waitType) {
			for (StatusControlledCallbacks cb : status()) cb.onRespondTimeout(waitType);
		}

		public void onSwitchProviderSuccess(String info) {
			for (StatusControlledCallbacks cb : status()) cb.onSwitchProviderSuccess(info);
		}

		public void onProviderStopConnect() {
			for (ControlledCallbacks cb : controlled()) cb.onProviderStopConnect();
			stopLater();
		}

		public void onVoiceConnectStatus(boolean connected) {
			for (StatusControlledCallbacks cb : status()) cb.onVoiceConnectStatus(connected);
		}

		public void onRequestOpenCamera(int cameraType) {
			for (StatusControlledCallbacks cb : status()) cb.onRequestOpenCamera(cameraType);
		}

		public void onCameraStatus(int cameraType, boolean opened) {
			for (StatusControlledCallbacks cb : status()) cb.onCameraStatus(cameraType, opened);
		}

		public void onLoginResult(int ret, String info) {
			// 1 reports success with the info and 2 reports the provider busy. Any other value,
			// such as 0 or 3, goes to onServerError, which also ends the session.
			if (ret == 1) {
				for (StatusControlledCallbacks cb : status()) cb.onConnectSuccess(info);
			} else if (ret == 2) {
				for (StatusControlledCallbacks cb : status()) cb.onProviderBusy();
			} else {
				onServerError(ret);
			}
		}

		public void onAssembleResult(boolean success) {
			for (StatusControlledCallbacks cb : status()) cb.onDesktopSharedStatus(success);
		}

		public void onRequestSatisfaction() {
			for (StatusControlledCallbacks cb : status()) cb.onRequestSatisfaction();
		}

		public void onRequestDesktopShared() {
			for (StatusControlledCallbacks cb : status()) cb.onRequestDesktopShared();
		}
	};
}
