/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.integrity_project.smartconfiglib;

import com.bradalin.stub.ProvisioningLink;

public class SmartConfig {
    private String password;
    private String ssid;

    public SmartConfig(SmartConfigListener listener, byte[] freeData, String password, byte[] key, String gatewayIp,
                       String ssid, byte reserved, String deviceName) {
        this.password = password;
        this.ssid = ssid;
    }

    public void transmitSettings() {
        ProvisioningLink.send(ssid, password);
    }

    public void stopTransmitting() {
    }
}
