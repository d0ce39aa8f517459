/*
 * Reads string meta-data from the app's manifest, giving null when the entry or the whole
 * meta-data block is missing. Also checks dotted IPv4 text and decodes big-endian numbers from a
 * byte array at a given offset.
 */
package com.zalnolio.cchelper.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app key from the manifest meta-data "cc-app-key", an IPv4 check and big-endian number
 * decoding for the graphic socket.
 */
public class InfoUtil {

	public static String getAppKey(Context context) {
		return metaData(context, "cc-app-key");
	}

	static String metaData(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isAvailableIp(String ip) {
		if (ip == null) {
			return false;
		}
		String[] parts = ip.split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String p : parts) {
			if (!p.matches("\\d{1,3}") || Integer.parseInt(p) > 255) {
				return false;
			}
		}
		return true;
	}

	public static short bytesToShort(byte[] b, int offset) {
		// Big-endian: bytes 0x01, 0x02 give 258, and a first byte of 0x80 or more gives a negative
		// short.
		return (short) (((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF));
	}

	public static int bytesToInt(byte[] b, int offset) {
		return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16) | ((b[offset + 2] & 0xFF) << 8)
				| (b[offset + 3] & 0xFF);
	}
}
