package com.zalnolio.smartsdk.connect.xmpp;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol;

/**
 * XMPP events as the session manager takes them, handed on by XmppClient.
 */
public interface XmppEventListener {
	void onReceiveDataByNotification(String payloadType, String callId, String data);

	void onReceiveSignal(CChelperB2BProtocol.SignalProtocol sp);

	void onError(int code);

	void onLoginSuccess();

	void onReconnectionSuccessful();

	void onReceiveDataBySignaling(String data);
}
