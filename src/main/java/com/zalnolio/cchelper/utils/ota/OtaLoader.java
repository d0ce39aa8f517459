package com.zalnolio.cchelper.utils.ota;

import android.content.Context;

import com.zalnolio.cchelper.utils.Logger;

/**
 * SDK update check of B2B mode. No update source is named anywhere in the SDK, so the check finds
 * no newer version and only logs.
 */
public class OtaLoader {
	private static final OtaLoader INSTANCE = new OtaLoader();

	public static OtaLoader getInstance() {
		return INSTANCE;
	}

	public void checkUpdate(Context context) {
		Logger.d("OtaLoader: no update source configured");
	}
}
