package com.zalnolio.cchelper.task;

import android.content.Context;
import android.net.Uri;

import com.zalnolio.cchelper.utils.CChelperToolUtil;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.cchelper.utils.ServerConfig;
import com.zalnolio.cchelper.utils.SharedPreferencesUtils;

/**
 * Reports the app key, account and signing fingerprint to the broker's /cert and keeps the key
 * digest it answers (SharedPreferencesUtils rsa_md5).
 */
public class RsaCertThread extends Thread {
	private final Context context;
	private final String appKey;
	private final String account;

	public RsaCertThread(Context context, String appKey, String account) {
		this.context = context;
		this.appKey = appKey;
		this.account = account;
	}

	@Override
	public void run() {
		try {
			byte[] md5 = ServerConfig.brokerRequest(context, "/cert?appkey=" + Uri.encode(appKey) + "&account="
					+ Uri.encode(account) + "&md5=" + Uri.encode(CChelperToolUtil.getMd5()), null);
			SharedPreferencesUtils.setRsaMd5(new String(md5, "UTF-8").trim());
		} catch (Exception e) {
			Logger.e("RsaCertThread " + e);
		}
	}
}
