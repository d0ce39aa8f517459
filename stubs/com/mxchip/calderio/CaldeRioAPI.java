/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.mxchip.calderio;

import android.content.Context;

import com.bradalin.stub.ProvisioningLink;

public class CaldeRioAPI {
    public CaldeRioAPI(Context context) {
    }

    public void startFTC(String ssid, String password, FTCListener listener) {
        ProvisioningLink.send(ssid, password);
    }

    public void stopCaldeRio() {
    }
}
