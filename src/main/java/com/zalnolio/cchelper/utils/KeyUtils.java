package com.zalnolio.cchelper.utils;

/**
 * The auth key the broker hands out (its "extra" field); the call server token is made from it.
 */
public class KeyUtils {
	private static String authKey;

	public static synchronized void setAuthKey(String key) {
		authKey = key;
	}

	public static synchronized String getAuthKey() {
		return authKey;
	}
}
