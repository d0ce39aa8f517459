/*
 * Reads app and device facts from Android system services and turns absent values, plus the
 * failures it catches, into "", 0 or -1 instead of exceptions. The version getters share
 * packageInfo, which looks up the running app's own package. The two network getters share
 * activeNetwork, which reads the connectivity service's active network. The telephony, Wi-Fi and
 * connectivity lookups catch RuntimeException, so a SecurityException from a missing permission
 * comes back as an empty result. No state is kept, so calls need no order.
 */
package com.bradalin.inspire.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Facts about the phone and the app; anything the app may not read comes back empty. */
public class DeviceUtils {
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // A package can be found while its versionName is null, so both nulls map to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 here means the package lookup itself failed.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        // loadLabel gives a CharSequence, possibly styled; String.valueOf keeps only its text.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPhoneId(Context context) {
        // A null answer becomes "" so callers never see null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; without it the SecurityException is
            // caught below and "" is returned, as it is when no telephony service exists.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same rules as getImei, here for the subscriber id.
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // Taken from the application context so the Wi-Fi manager does not hold on to an
            // activity context.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getConnectionInfo is dereferenced directly; a NullPointerException there is a
            // RuntimeException too and also yields "".
            String mac = wm == null ? null : wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The active network's type (ConnectivityManager.TYPE_*), -1 with none. */
    public static int getCurrentNetType(Context context) {
        // Through activeNetwork, a missing service, a caught failure and no connection all give
        // -1.
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // getTypeName gives a readable name such as "WIFI" or "MOBILE"; "" with no active network.
        return info == null ? "" : info.getTypeName();
    }

    /**
     * Null with no connectivity service, no active network, or a caught RuntimeException such as a
     * missing network-state permission.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Flags 0 asks for the base PackageInfo only; NameNotFoundException becomes null so the
     * callers can fall back.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
