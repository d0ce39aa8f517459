package com.zalnolio.cchelper.plugin.db.database;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.zalnolio.cchelper.chat.CCChatManager;
import com.zalnolio.cchelper.chat.CCChatMessage;
import com.zalnolio.cchelper.plugin.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatHistoryTest {

    private static CCChatMessage message(String id, String text) {
        CCChatMessage m = new CCChatMessage();
        m.setId(id);
        m.setMessageText(text);
        m.setMessageTime(Long.parseLong(id));
        m.setMsgType(CCChatMessage.Type.TXT);
        m.setUserType(CCChatMessage.UserType.SEND);
        m.setMessageStatus(CCChatMessage.Status.CREATE);
        return m;
    }

    @Test
    public void chatMessagesAreStoredUpdatedAndReadBack() {
        CCChatManager.getInstance().init(RuntimeEnvironment.getApplication());
        CCChatMessage first = message("1000", "it's 'quoted'");
        DBManager.getInstance().getDBProxy().insert(first, false);
        DBManager.getInstance().getDBProxy().insert(message("2000", "second"), true);
        first.setMessageStatus(CCChatMessage.Status.SUCCESS);
        DBManager.getInstance().getDBProxy().update(first, false);

        DatabaseProxy db = DatabaseProxy.getInstance(CcimDatabase.getInstance());
        List<CCChatMessage> all = db.find(CCChatMessage.class, null, null, "messageTime ASC", null);
        assertEquals(2, all.size());
        assertEquals("it's 'quoted'", all.get(0).getMessageText());
        assertEquals(CCChatMessage.Status.SUCCESS, all.get(0).getMessageStatus());
        assertEquals(CCChatMessage.Type.TXT, all.get(1).getMsgType());
        assertEquals(2000L, all.get(1).getMessageTime());

        CCChatMessage found = db.find(message("1000", null));
        assertEquals("it's 'quoted'", found.getMessageText());
        assertEquals(2, db.saveAll(java.util.Arrays.<Object>asList(message("3000", "a"), message("4000", "b"))));
        assertEquals(4, db.queryDataCount(CCChatMessage.class));
    }
}
