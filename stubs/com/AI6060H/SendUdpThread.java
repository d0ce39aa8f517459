/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.AI6060H;

import com.bradalin.stub.ProvisioningLink;

public class SendUdpThread extends Thread {
    private String ssid;
    private String password;

    public SendUdpThread(String ssid, String password, int ip) {
        this.ssid = ssid;
        this.password = password;
    }

    public void setExitProcess(boolean exit) {
    }

    @Override
    public void run() {
        ProvisioningLink.send(ssid, password);
    }
}
