/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.integrity_project.smartconfiglib;

public interface SmartConfigListener {
    enum SmtCfgEvent {
        FTC_ERROR, FTC_SUCCESS, FTC_TIMEOUT
    }

    void onSmartConfigEvent(SmtCfgEvent event, Exception e);
}
