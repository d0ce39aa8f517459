/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package yhq.jad.easysdk;

import com.bradalin.stub.ProvisioningLink;

public class EasySdk {
    /** data is the password, a zero byte, then the SSID. */
    public int Start(byte[] data, int len) {
        int zero = 0;
        while (zero < len && data[zero] != 0)
            zero++;
        ProvisioningLink.send(new String(data, zero + 1, len - zero - 1), new String(data, 0, zero));
        return 0;
    }

    public int Stop() {
        return 0;
    }
}
