/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.winnermicro.smartconfig;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.bradalin.stub.ProvisioningLink;

public class SmartConfigFactory {
    /** The library sends to the network the phone is on, so the SSID is read from Wi-Fi. */
    public ISmartConfig createSmartConfig(ConfigType type, final Context context) {
        return new ISmartConfig() {
            @Override
            public boolean startConfig(String password) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                ProvisioningLink.send(wm.getConnectionInfo().getSSID().replace("\"", ""), password);
                return true;
            }

            @Override
            public void stopConfig() {
            }
        };
    }
}
