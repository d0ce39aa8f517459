package com.zalnolio.cchelper.utils;

import java.util.UUID;

/**
 * This install's id (XMPP user name and password), made once and kept in the SDK preferences.
 */
public class AppIdUtil {
	public static synchronized String getAppUUID() {
		String uuid = SharedPreferencesUtils.getAppUUID();
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString().replace("-", "");
			SharedPreferencesUtils.setAppUUID(uuid);
		}
		return uuid;
	}
}
