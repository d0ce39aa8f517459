/*
 * Adapts the shared XmppManager and CCChatManager singletons for the session manager. init starts
 * chat and the XMPP core and installs one core listener, login connects with the app's UUID, and
 * each core event is forwarded to the XmppEventListener set here. connected follows the login,
 * reconnect and failure events and is cleared by stop.
 */
package com.zalnolio.smartsdk.connect.xmpp;

import android.content.Context;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol;
import com.zalnolio.cchelper.chat.CCChatManager;
import com.zalnolio.cchelper.chat.CCChatMessage;
import com.zalnolio.cchelper.utils.AppIdUtil;
import com.zalnolio.cchelper.xmpp.XmppManager;

/**
 * The session manager's XMPP connection: starts the SDK's XMPP core and chat, logs in with this
 * install's id and turns the core's events into XmppEventListener calls.
 */
public class XmppClient {
	private XmppEventListener listener;
	private volatile boolean connected;

	/**
	 * Every forward checks listener, so events that arrive before setEventListener, or while it is
	 * null, are dropped.
	 */
	private final com.zalnolio.cchelper.xmpp.XmppEventListener coreListener = new com.zalnolio.cchelper.xmpp.XmppEventListener() {
		public void onLoginSucceeded() {
			connected = true;
			if (listener != null) listener.onLoginSuccess();
		}

		// Passed through by position: extra, content and title become the session listener's
		// payloadType, callId and data.
		public void onNotificationReceived(String extra, String content, String title) {
			if (listener != null) listener.onReceiveDataByNotification(extra, content, title);
		}

		public void onConnectionFailed(int code) {
			connected = false;
			if (listener != null) listener.onError(code);
		}

		public void onDataReceived(String data) {
			if (listener != null) listener.onReceiveDataBySignaling(data);
		}

		public void onSignalingReceived(CChelperB2BProtocol.SignalProtocol signal) {
			if (listener != null) listener.onReceiveSignal(signal);
		}

		public void onReconnectSucceeded() {
			connected = true;
			if (listener != null) listener.onReconnectionSuccessful();
		}
	};

	public void init(Context context, String sdkVersion, String appKey) {
		CCChatManager.getInstance().init(context);
		XmppManager.getInstance().initialize(context, appKey, null);
		XmppManager.getInstance().setListener(coreListener);
	}

	public void setEventListener(XmppEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Connects with the UUID from AppIdUtil. connected becomes true only once the core reports a
	 * successful login.
	 */
	public void login(String appKey) {
		XmppManager.getInstance().startConnection(AppIdUtil.getAppUUID());
	}

	public boolean isConnected() {
		return connected;
	}

	public void stop() {
		connected = false;
		XmppManager.getInstance().stop();
	}

	public void sendChatMessage(CCChatMessage msg) {
		XmppManager.getInstance().sendChatMessage(msg);
	}
}
