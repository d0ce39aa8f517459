/*
 * Static helpers shared across the SDK. They look up a resource id by name and type in the app's
 * own package, convert Base64, compute the MD5 fingerprint of a package's signing certificate and
 * tell whether this app's process is in the foreground. The fingerprint is stored separately
 * through setMd5, and getMd5 hands back whatever was last stored.
 */
package com.zalnolio.cchelper.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.List;

/**
 * Small helpers of the SDK: resources looked up by name, Base64, the app's signing fingerprint
 * and whether the app is in front.
 */
public class CChelperToolUtil {
	/**
	 * Null until setMd5 is called; getMd5 returns the last string set, whether or not it came from
	 * getMd5FingerPrint.
	 */
	private static String md5;
	private static boolean start;

	public static int getResourceIdByType(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * NO_WRAP leaves out line breaks; decoding with DEFAULT accepts text with or without them.
	 */
	public static String Base64EncodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] Base64DecodeToByte(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	/** MD5 of the package's first signing certificate, upper-case hex, or null. */
	@SuppressWarnings("deprecation")
	public static String getMd5FingerPrint(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return null;
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two upper-case hex digits per digest byte, so 0x0A becomes "0A" and the 16-byte
				// MD5 gives 32 characters.
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.e("getMd5FingerPrint " + e);
			return null;
		}
	}

	public static void setMd5(String fingerPrint) {
		md5 = fingerPrint;
	}

	public static String getMd5() {
		return md5;
	}

	public static void setStart(boolean started) {
		start = started;
	}

	public static boolean isAppRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			// Only a process named exactly after the package counts; the first match decides, and
			// no match gives false.
			if (p.processName.equals(context.getPackageName())) {
				return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
