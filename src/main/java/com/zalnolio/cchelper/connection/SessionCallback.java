/*
 * Events the XMPP session reports to the SDK core: login, server notifications and error codes,
 * raw data, call signaling messages, received chat messages, the outcome of each sent chat
 * message, and a completed reconnect.
 */
package com.zalnolio.cchelper.connection;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol;
import com.zalnolio.cchelper.chat.CCChatMessage;

/**
 * What the XMPP session reports to the SDK core.
 */
public interface SessionCallback {
    void onLoginSucceeded();

    /**
     * The three strings arrive in the order extra, content, title.
     */
    void onNotificationReceived(String extra, String content, String title);

    void onServerError(int code);

    void onDataReceived(String data);

    void onSignalingReceived(CChelperB2BProtocol.SignalProtocol signal);

    void onReceiveChatData(CCChatMessage msg);

    void onSendChatMessageFailed(CCChatMessage msg);

    void onSendChatMessageSuccess(CCChatMessage msg);

    void onReconnectSucceeded();
}
