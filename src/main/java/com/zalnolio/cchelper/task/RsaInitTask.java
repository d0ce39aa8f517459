package com.zalnolio.cchelper.task;

import android.content.Context;

import com.zalnolio.cchelper.utils.RSAUtils_php;
import com.zalnolio.cchelper.utils.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes sure the RSA public key and the TLS trust store (RSAUtils_php's file names) are in the
 * app's files directory, fetching a missing one from the broker's /files/.
 */
public class RsaInitTask extends Thread {

	public interface RsaInitCallback {
		void onSuccess();

		void onFailed();
	}

	private final Context context;
	private RsaInitCallback callback;

	public RsaInitTask(Context context) {
		this.context = context;
	}

	public RsaInitTask setCallback(RsaInitCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void run() {
		try {
			for (String name : new String[] {RSAUtils_php.rsa_cert_name, RSAUtils_php.ssl_bks_name}) {
				File file = new File(context.getFilesDir(), name);
				if (!file.exists()) {
					byte[] data = ServerConfig.brokerRequest(context, "/files/" + name, null);
					FileOutputStream out = new FileOutputStream(file);
					boolean written = false;
					try {
						out.write(data);
						out.close();
						written = true;
					} finally {
						if (!written) {
							try {
								out.close();
							} catch (Exception ignored) {
							}
							file.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onFailed();
			}
			return;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
