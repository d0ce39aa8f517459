/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.MURATA;

public interface UdpCallBackIf {
    void udp_appConfigAck(int countIndex);
}
