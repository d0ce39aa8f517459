package com.zalnolio.cchelper.chat;

import android.content.Context;
import android.content.Intent;

import com.zalnolio.cchelper.plugin.db.DBManager;

/**
 * Chat side of the SDK: opens the chat history database and holds the notifier for incoming
 * messages. Until init runs the session sends no presence and opens no chat.
 */
public class CCChatManager {

	/**
	 * Supplies what the new-message notification shows.
	 */
	public interface CCNotificationInfoProvider {
		String getDisplayedText(CCChatMessage message);

		String getLatestText(CCChatMessage message, int fromUsersNum, int messageNum);

		String getTitle(CCChatMessage message);

		int getSmallIcon(CCChatMessage message);

		Intent getLaunchIntent(CCChatMessage message);
	}

	private static CCChatManager instance;
	private boolean initialized = false;
	private NotificationHelper notifier;

	public static synchronized CCChatManager getInstance() {
		if (instance == null) {
			instance = new CCChatManager();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		if (initialized) {
			return;
		}
		DBManager.getInstance().init(context);
		DBManager.getInstance().setDBConfig(CCChatMessage.class);
		notifier = new NotificationHelper().init(context);
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public NotificationHelper getNotifier() {
		return notifier;
	}
}
