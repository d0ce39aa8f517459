/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device, and TreadMsgHandler gets code 0 once it has joined. */
package com.realtek.simpleconfiglib;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.bradalin.stub.ProvisioningLink;

public class SCLibrary {
    public static int ProfileSendTimeMillis;
    public static int ProfileSendTimeIntervalMs;
    public static int PacketSendTimeIntervalMs;
    public static int EachPacketSendCounts;

    public Handler TreadMsgHandler;
    private WifiManager wifiManager;
    private String ssid;
    private String password;

    public void rtk_sc_init() {
    }

    public void WifiInit(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public int WifiGetIpInt() {
        return wifiManager.getConnectionInfo().getIpAddress();
    }

    public void rtk_sc_reset() {
        ssid = null;
        password = null;
    }

    public void rtk_sc_set_default_pin(String pin) {
    }

    public void rtk_sc_set_pin(String pin) {
    }

    public void rtk_sc_set_ssid(String ssid) {
        this.ssid = ssid;
    }

    public void rtk_sc_set_password(String password) {
        this.password = password;
    }

    public void rtk_sc_set_ip(int ip) {
    }

    public void rtk_sc_build_profile() {
    }

    public void rtk_sc_start() {
        // code 0 to TreadMsgHandler: the device took the profile (and joined the network)
        ProvisioningLink.send(ssid, password, new Runnable() {
            @Override
            public void run() {
                Handler h = TreadMsgHandler;
                if (h != null) {
                    h.sendEmptyMessage(0);
                }
            }
        });
    }

    public void rtk_sc_stop() {
    }

    public void rtk_sc_exit() {
    }
}
