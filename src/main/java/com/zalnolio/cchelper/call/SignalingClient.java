/*
 * Posts the token as a form field to the configured server URL on the calling thread, reads the
 * whole reply and reports the result through the listener. An empty server, a non-200 status or
 * any exception, including a reply that is not a JSON object, goes to onError. Otherwise
 * onCallInfo receives the raw body and its "initiator" flag. The finally block disconnects the
 * connection on every path once it has been opened.
 */
package com.zalnolio.cchelper.call;

import com.zalnolio.cchelper.call.model.CallInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Joins the call server: posts the token to the server URL and reads the call info it answers
 * (JSON with "initiator"; the whole answer is kept as the response).
 */
class SignalingClient {

	interface SignalingListener {
		void onCallInfo(CallInfo callInfo);

		void onError(String message);
	}

	private final String server;
	private final String token;
	private final SignalingListener listener;

	SignalingClient(String server, String token, SignalingListener listener) {
		this.server = server;
		this.token = token;
		this.listener = listener;
	}

	public void connect() {
		if (server == null || server.length() == 0) {
			listener.onError("No call server configured");
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(server).openConnection();
			// Ten seconds each for connecting and for every single read, so a stalled server ends
			// in the catch block.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			// String.valueOf turns a null token into the text "null". The value is form-encoded,
			// so "a b&c" is sent as "token=a+b%26c".
			out.write(("token=" + java.net.URLEncoder.encode(String.valueOf(token), "UTF-8")).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.onError("Call server answered " + conn.getResponseCode());
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop; a 10000-byte body takes at
			// least three passes through the 4096-byte buffer.
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			CallInfo info = new CallInfo();
			info.response = body.toString("UTF-8");
			// optBoolean yields false when "initiator" is absent or not a boolean. A body that is
			// not a JSON object makes the constructor throw, and that lands in the catch block.
			info.initiator = new JSONObject(info.response).optBoolean("initiator");
			listener.onCallInfo(info);
		} catch (Exception e) {
			listener.onError("Call server connection error: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
