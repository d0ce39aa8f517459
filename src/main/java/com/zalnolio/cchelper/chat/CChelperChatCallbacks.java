package com.zalnolio.cchelper.chat;

/**
 * Chat events of the XMPP session.
 */
public interface CChelperChatCallbacks {
	void onReceiveChatData(CCChatMessage msg);

	void onSendChatMessageFailed(CCChatMessage msg);

	void onSendChatMessageSuccess(CCChatMessage msg);
}
