/*
 * Receives the XMPP core's session events: login and reconnect success, connection failure codes,
 * notifications, raw data and decoded protocol signals.
 */
package com.zalnolio.cchelper.xmpp;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol;

/**
 * Session events of the XMPP core.
 */
public interface XmppEventListener {
    void onLoginSucceeded();

    void onNotificationReceived(String extra, String content, String title);

    void onConnectionFailed(int code);

    void onDataReceived(String data);

    void onSignalingReceived(CChelperB2BProtocol.SignalProtocol signal);

    void onReconnectSucceeded();
}
