/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void start(Context context, String password, String... ssid) throws Exception;

    void stop();

    void setOnSmartLinkListener(OnSmartLinkListener listener);
}
