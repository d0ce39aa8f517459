package com.zalnolio.cchelper.plugin.db.database;

import com.zalnolio.cchelper.chat.CCChatMessage;

import java.util.List;

/** For tests elsewhere: the chat history as the SDK's own database layer (package-private) reads it back. */
public class ChatHistory {
    public static List<CCChatMessage> all() {
        return DatabaseProxy.getInstance(CcimDatabase.getInstance()).find(CCChatMessage.class, null, null, "messageTime ASC", null);
    }
}
