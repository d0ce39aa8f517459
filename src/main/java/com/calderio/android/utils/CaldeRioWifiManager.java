/*
 * Reads the phone's Wi-Fi state through system services. The object holds the application context
 * rather than the caller's, so it can outlive an Activity.
 */
package com.calderio.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi state for the smart-config set-up.
 */
public class CaldeRioWifiManager {
    private final Context context;

    public CaldeRioWifiManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only for an active, connected network of Wi-Fi type; mobile data reads as false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    //网关地址，如 192.168.1.1
    public String getGatewayIpAddress() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getDhcpInfo().gateway;
        // DhcpInfo packs the address low byte first, so 0x0101A8C0 prints as 192.168.1.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
