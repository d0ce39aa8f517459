/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.MURATA;

import android.content.Context;

import com.bradalin.stub.ProvisioningLink;

public class smartConfig {
    public static void startConfig(Context context, String ssid, String password, UdpCallBackIf callBack) {
        ProvisioningLink.send(ssid, password);
    }

    public static void stopConfig() {
    }
}
