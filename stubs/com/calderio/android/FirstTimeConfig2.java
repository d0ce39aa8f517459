/*
 * Stand-in for the vendor Wi-Fi smart-config library's FirstTimeConfig2 (not served by any
 * registry); written from its caller AddDeviceActivity. It hands the home Wi-Fi settings to a
 * device waiting to be set up: it sends them, once a second, as one UDP datagram
 * "ssid\nkey\nuserInfo" (UTF-8) to the gateway address on port CONFIG_PORT, until
 * stopTransmitting() or TIMEOUT_MS (then FTC_TIMEOUT). A send failure ends with FTC_ERROR.
 */
package com.calderio.android;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class FirstTimeConfig2 {
    public static final int CONFIG_PORT = 8091;
    private static final long TIMEOUT_MS = 60 * 1000;
    private final FirstTimeConfigListener listener;
    private final byte[] payload;
    private final InetAddress gateway;
    private volatile boolean transmitting;

    public FirstTimeConfig2(FirstTimeConfigListener listener, String key, byte[] encryptionKey,
                            String gatewayIp, String ssid, String userInfo) throws Exception {
        if (ssid == null || ssid.length() == 0) {
            throw new IllegalArgumentException("ssid is empty");
        }
        this.listener = listener;
        this.gateway = InetAddress.getByName(gatewayIp);
        String text = ssid + "\n" + (key == null ? "" : key) + "\n" + (userInfo == null ? "" : userInfo);
        this.payload = text.getBytes("UTF-8");
    }

    public void transmitSettings() throws Exception {
        transmitting = true;
        DatagramSocket socket = new DatagramSocket();
        try {
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (transmitting && System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(payload, payload.length, gateway, CONFIG_PORT));
                Thread.sleep(1000);
            }
            if (transmitting) {
                transmitting = false;
                listener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_TIMEOUT, new Exception("timeout"));
            }
        } catch (Exception e) {
            transmitting = false;
            listener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_ERROR, e);
            throw e;
        } finally {
            socket.close();
        }
    }

    public void stopTransmitting() {
        transmitting = false;
    }
}
