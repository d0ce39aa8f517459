/*
 * Stand-in for the vendor Wi-Fi smart-config library's FirstTimeConfig2 (not served by any
 * registry); written from its caller AddDeviceActivity. Instead of encoding the home Wi-Fi
 * settings into radio frames, transmitSettings() hands them to the simulated device through the
 * shared ProvisioningLink (cloud stand-in, stubs/com/bradalin/stub). The gateway address, key and
 * user info the real library also sends are not needed there.
 */
package com.calderio.android;

import com.bradalin.stub.ProvisioningLink;

public class FirstTimeConfig2 {
    private final String ssid;
    private final String key;

    public FirstTimeConfig2(FirstTimeConfigListener listener, String key, byte[] encryptionKey,
                            String gatewayIp, String ssid, String userInfo) throws Exception {
        if (ssid == null || ssid.length() == 0) {
            throw new IllegalArgumentException("ssid is empty");
        }
        this.ssid = ssid;
        this.key = key;
    }

    public void transmitSettings() throws Exception {
        ProvisioningLink.send(ssid, key);
    }

    public void stopTransmitting() {
    }
}
