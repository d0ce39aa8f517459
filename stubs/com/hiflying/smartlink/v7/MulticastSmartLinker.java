/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.hiflying.smartlink.v7;

import android.content.Context;

import com.bradalin.stub.ProvisioningLink;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;

public class MulticastSmartLinker implements ISmartLinker {
    private static MulticastSmartLinker instance;
    private OnSmartLinkListener listener;

    public static synchronized ISmartLinker getInstance() {
        if (instance == null)
            instance = new MulticastSmartLinker();
        return instance;
    }

    @Override
    public void start(Context context, String password, String... ssid) {
        ProvisioningLink.send(ssid[0], password);
    }

    @Override
    public void stop() {
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }
}
