/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.espressif.iot.esptouch;

import android.content.Context;

import com.bradalin.stub.ProvisioningLink;

import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    private String ssid;
    private String password;

    public EsptouchTask(String ssid, String bssid, String password, boolean isSsidHidden, Context context) {
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public List<?> executeForResults(int expectCount) {
        ProvisioningLink.send(ssid, password);
        return new ArrayList<Object>();
    }

    @Override
    public void interrupt() {
    }
}
