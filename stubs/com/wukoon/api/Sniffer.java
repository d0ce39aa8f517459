/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.wukoon.api;

import com.bradalin.stub.ProvisioningLink;

public class Sniffer {
    private static Sniffer instance = new Sniffer();

    public static Sniffer getInstance() {
        return instance;
    }

    public void startSniffer(String ssid, String password) {
        ProvisioningLink.send(ssid, password);
    }

    public void stopSniffer() {
    }
}
