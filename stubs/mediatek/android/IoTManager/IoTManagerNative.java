/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package mediatek.android.IoTManager;

import com.bradalin.stub.ProvisioningLink;

public class IoTManagerNative {
    public int InitSmartConnection() {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String target, byte authMode) {
        ProvisioningLink.send(ssid, password);
        return 0;
    }

    public int StopSmartConnection() {
        return 0;
    }
}
