package com.bradalin.stub;

import com.bradalin.cloudservice.AC;
import com.bradalin.common.ACConfiguration;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the radio link of the vendor Wi-Fi provisioning libraries (stubs/com/hiflying,
 * com/mxchip, ...): instead of encoding the SSID and password into Wi-Fi frames, it hands them
 * to the simulated device in the cloud stand-in (CloudStandIn, POST /sim/provision), which joins
 * the network and announces itself on UDP as a real device would.
 */
public class ProvisioningLink {
    public static void send(String ssid, String password) {
        send(ssid, password, null);
    }

    /** joined, if given, runs once the device has joined the network (a library that hears the device's acknowledgement). */
    public static void send(final String ssid, final String password, final Runnable joined) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ACConfiguration.getRouterAddr() + "/sim/provision?ssid="
                            + URLEncoder.encode(ssid, "UTF-8") + "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8")
                            + "&majorDomainId=" + AC.majorDomainId);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.close();
                    boolean took = conn.getResponseCode() == 200;
                    conn.disconnect();
                    if (took && joined != null)
                        joined.run();
                } catch (Exception e) {
                    System.err.println("provisioning link: " + e);
                }
            }
        }).start();
    }
}
