/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package cn.com.broadlink.bleasyconfig;

import android.content.Context;

import com.bradalin.stub.ProvisioningLink;

public class BLEasyConfig {
    public void start(String ssid, String password, int timeout, Context context) {
        ProvisioningLink.send(ssid, password);
    }

    public void stop() {
    }
}
