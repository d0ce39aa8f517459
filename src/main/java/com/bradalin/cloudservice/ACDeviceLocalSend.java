/*
 * Sends one UDP message to the configured broadcast address on port 7689 and then sends it again
 * once a second while more than a second of the given timeout is left. It runs as a Runnable on a
 * socket that the caller supplies and keeps.
 */
package com.bradalin.cloudservice;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACMessage;
import com.bradalin.utils.LogUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Broadcasts a local udp message, repeating it once per second until the timeout runs out
 *
 */
public class ACDeviceLocalSend implements Runnable {
    public static final String      TAG       = "ACDeviceLocalSend";
    /**
     * The address is read from configuration when each instance is created, not each time run() is
     * called.
     */
    public final String             SERVERIP = ACConfiguration.getBroadcastAddr();
    public int                      SERVERPORT = 7689;

    private ACMessage       zMessage;
    private int TimeOut;
    DatagramSocket socket;

    public ACDeviceLocalSend(DatagramSocket socket, ACMessage message, int Time) {
        this.socket = socket;
        zMessage = message;
        this.TimeOut = Time;
    }

    public void run() {
        try {
            byte[] buf = zMessage.getUDPBytes();
            InetAddress serverAddr = InetAddress.getByName(SERVERIP);
            DatagramPacket packet = new DatagramPacket(buf, buf.length,serverAddr, SERVERPORT);
            LogUtil.d(TAG, "C: Send...");
            socket.send(packet);
            // TimeOut is counted down in place. For example, 3500 sends at 0, 1, 2 and 3 seconds
            // and stops at 500. A second run() on the same object then sends only once.
            while (TimeOut > 1000){
                Thread.sleep(1000);
                TimeOut = TimeOut - 1000;
                LogUtil.d(TAG, "C: Send...");
                socket.send(packet);
            }
        } catch (Exception e) {
            // Any failure, including an interrupted sleep, is only logged, and no further sends
            // happen.
            LogUtil.d(TAG, "C: Error:" + e.toString());
        }
    }
}
