package com.zalnolio.cchelper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Where the SDK's servers are. The broker address ("host:port") is the SDK preference
 * SharedPreferencesUtils.BROKER_IP, else the manifest meta-data "cc-broker-address"; the broker
 * names the XMPP server and the call server (serverUrl).
 */
public class ServerConfig {
	public static String serverUrl;

	public static String getBrokerAddress(Context context) {
		SharedPreferences sp = context.getSharedPreferences("xmpp_sdk_Info", Context.MODE_PRIVATE);
		String address = sp.getString(SharedPreferencesUtils.BROKER_IP, null);
		return address != null ? address : InfoUtil.metaData(context, "cc-broker-address");
	}

	/** One HTTP exchange with the broker: GET, or POST when body is given; the answer's bytes. */
	public static byte[] brokerRequest(Context context, String path, byte[] body) throws IOException {
		String address = getBrokerAddress(context);
		if (address == null) {
			throw new IOException("no broker address configured");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://" + address + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("broker answered " + conn.getResponseCode() + " for " + path);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				result.write(buf, 0, n);
			}
			in.close();
			return result.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
