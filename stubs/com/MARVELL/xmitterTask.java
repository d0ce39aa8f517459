/* Stand-in for the vendor Wi-Fi provisioning library (not served by any registry): called members only; the credentials go through com.bradalin.stub.ProvisioningLink to the simulated device. */
package com.MARVELL;

import android.os.AsyncTask;

import com.bradalin.stub.ProvisioningLink;

public class xmitterTask extends AsyncTask<String, Void, Void> {
    public int passCRC;
    public byte[] passphrase;
    public int passLen;
    public String ssid;
    public int ssidLen;
    public int ssidCRC;
    public char[] mac;
    public char[] preamble;

    public void resetStateMachine() {
    }

    @Override
    protected Void doInBackground(String... params) {
        ProvisioningLink.send(ssid, new String(passphrase, 0, passLen));
        return null;
    }
}
