/*
 * Uploads a chat attachment on a background thread named chat_upload. The message's local file is
 * read fully into memory and posted to the broker under its URL-encoded file name. The broker's
 * trimmed answer becomes the message's URL before the success callback.
 */
package com.zalnolio.cchelper.utils;

import android.content.Context;
import android.net.Uri;

import com.zalnolio.cchelper.chat.CCChatMessage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads a chat attachment (the message's local file) to the broker's /upload and puts the URL
 * it answers into the message.
 */
public class ChatUploader {

	public interface UploadCallback {
		void onUploadFailed(CCChatMessage msg, String reason);

		void onUploadSuccess(CCChatMessage msg);
	}

	public static void upload(final Context context, final CCChatMessage msg, final UploadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new FileInputStream(msg.getLocalPath());
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						data.write(buf, 0, n);
					}
					in.close();
					String name = Uri.encode(new java.io.File(msg.getLocalPath()).getName());
					byte[] url = ServerConfig.brokerRequest(context, "/upload?name=" + name, data.toByteArray());
					msg.setUrl(new String(url, "UTF-8").trim());
					// Both callbacks run on the upload thread, not the main thread; a failure
					// whose exception has no message reports the text "null".
					callback.onUploadSuccess(msg);
				} catch (Exception e) {
					callback.onUploadFailed(msg, String.valueOf(e.getMessage()));
				}
			}
		}, "chat_upload").start();
	}
}
