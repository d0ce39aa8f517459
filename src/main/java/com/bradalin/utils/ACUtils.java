/*
 * Network checks against the ConnectivityManager reached through AC.context, which must be set
 * before either check is called.
 */
package com.bradalin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradalin.cloudservice.AC;

public class ACUtils {
    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AC.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no service or no active network; both checks read that as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
