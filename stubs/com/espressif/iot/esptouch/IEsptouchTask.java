/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    List<?> executeForResults(int expectCount);

    void interrupt();
}
