/*
 * Defines the XMPP core that XmppManager delegates to. It covers setup with app key and account,
 * connecting, sending raw signal bytes to the server or to one account, presence, chat messages
 * with their callbacks, and one event listener.
 */
package com.zalnolio.cchelper.xmpp;

import android.content.Context;

import com.zalnolio.cchelper.chat.CCChatMessage;
import com.zalnolio.cchelper.chat.CChelperChatCallbacks;

/**
 * The XMPP core behind XmppManager.
 */
interface XmppCore {
    void initialize(Context context, String appKey, String account);

    String getVersion();

    String getBrokerToken();

    void stop();

    void startConnection(String account);

    void sendData(byte[] data);

    void sendDataTo(String account, byte[] data);

    void sendPresence(String receiveAccount, String toAccount);

    void sendChatMessage(CCChatMessage msg);

    void setListener(XmppEventListener listener);

    void addChatCallbacks(CChelperChatCallbacks callbacks);

    void removeChatCallbacks(CChelperChatCallbacks callbacks);
}
