package com.zalnolio.cchelper.task;

import android.content.Context;
import android.net.Uri;

import com.zalnolio.cchelper.utils.KeyUtils;
import com.zalnolio.cchelper.utils.ServerConfig;

import org.json.JSONObject;

/**
 * Asks the broker's /broker which XMPP server to use. The JSON answer holds address, port, url
 * (the XMPP domain), extra (the auth key), token and, optionally, call_server (the voice call
 * server URL).
 */
public class QueryBrokerThread extends Thread {

	public interface BrokerQueryCallback {
		void onBrokerInfo(String address, int port, String url, String extra, String token);

		void onFailed();
	}

	private final Context context;
	private final String account;
	private final String appKey;
	private BrokerQueryCallback callback;

	public QueryBrokerThread(Context context, String account, String appKey) {
		this.context = context;
		this.account = account;
		this.appKey = appKey;
	}

	public Thread setCallback(BrokerQueryCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void run() {
		JSONObject json;
		try {
			byte[] answer = ServerConfig.brokerRequest(context, "/broker?account=" + Uri.encode(account)
					+ "&appkey=" + Uri.encode(appKey), null);
			json = new JSONObject(new String(answer, "UTF-8"));
			json.getString("address");
			json.getInt("port");
		} catch (Exception e) {
			callback.onFailed();
			return;
		}
		KeyUtils.setAuthKey(json.optString("extra"));
		if (json.has("call_server")) {
			ServerConfig.serverUrl = json.optString("call_server");
		}
		callback.onBrokerInfo(json.optString("address"), json.optInt("port"), json.optString("url"),
				json.optString("extra"), json.optString("token"));
	}
}
