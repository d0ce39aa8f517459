/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.xlwtech.util;

import com.bradalin.stub.ProvisioningLink;

public class XlwDevice {
    public interface XlwDeviceListener {
        boolean onSmartFound(String mac, String ip, String ver, String cap, String ext);

        boolean onSearchFound(String mac, String ip, String ver, String cap, String ext);

        void onStatusChange(String mac, int stationIndex);

        void onReceive(String mac, byte[] data, int len);

        void onSendError(String mac, int sn, int errno);
    }

    private static XlwDevice instance = new XlwDevice();
    private XlwDeviceListener listener;

    public static XlwDevice getInstance() {
        return instance;
    }

    public void SetXlwDeviceListener(XlwDeviceListener listener) {
        this.listener = listener;
    }

    public boolean SmartConfigStart(String ssid, String password, int timeout) {
        ProvisioningLink.send(ssid, password);
        return true;
    }

    public boolean SmartConfigStop() {
        return true;
    }
}
