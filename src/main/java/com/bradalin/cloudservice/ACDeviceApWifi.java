/*
 * Asks a device for the Wi-Fi networks it can see. run broadcasts a message with code 1 and no
 * payload to UDP port 6689. It then receives until a parsed reply with code 1 and a non-empty
 * payload arrives, decodes that reply into a list of ACWifiInfo, and posts the list to the handler
 * as what=1. Timeouts post what=0 with TIMEOUT and other failures post what=0 with INTERNAL_ERROR.
 * closeSocket sets isClose and closes the socket, so a blocked receive ends without an error
 * report.
 */
package com.bradalin.cloudservice;

import android.os.Handler;
import android.os.Message;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMessage;
import com.bradalin.service.ACMessageHead;
import com.bradalin.service.ACSecHead;
import com.bradalin.service.ACWifiInfo;
import com.bradalin.utils.LogUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ACDeviceApWifi implements Runnable {

    private int SERVERPORT = 6689;
    private int TimeOut;
    private Handler handler;
    private static final String TAG = ACDeviceApWifi.class.getSimpleName();
    DatagramSocket datagramSocket = null;
    public final String SERVERIP = ACConfiguration.getBroadcastAddr();
    private boolean isClose = false;

    public ACDeviceApWifi(int timeOut, Handler handler){
        this.TimeOut = timeOut;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            LogUtil.d(TAG, "C: Connecting...");
            if(datagramSocket == null) {
                datagramSocket = new DatagramSocket();
            }
            datagramSocket.setSoTimeout(TimeOut);
            ACSecHead hs = new ACSecHead();
            hs.setResver((byte) 0x00);
            hs.setSecType((byte) 0x00);

            ACMessageHead msh = new ACMessageHead((short) 0, (short) 0, (short) 1, (short) 0, 0, 0);
            ACMessage send = new ACMessage(hs, msh, null, null);

            // One 600-byte buffer serves both directions. The request is copied to its front and
            // the packet length is limited to the request size for sending, and replies longer
            // than 600 bytes are cut.
            byte[] bs = new byte[600];
            byte[] message = send.getTCPBytes();
            System.arraycopy(message, 0, bs, 0, message.length);


            InetAddress serverAddr = InetAddress.getByName(SERVERIP);
            DatagramPacket datagramPacket = new DatagramPacket(bs, 600, serverAddr, SERVERPORT);
            datagramPacket.setLength(message.length);
            datagramSocket.send(datagramPacket);

            LogUtil.d(TAG, "C: Send...");
            ACMessage rev;
            while (true) {
                // receive shrinks the packet length to the size of the last datagram, so it is
                // reset to the full buffer before every receive.
                datagramPacket.setLength(600);
                LogUtil.d(TAG, "C: Receiving...");
                datagramSocket.receive(datagramPacket);
                rev = send.getTCPZMessage(bs);
                // Datagrams that do not parse are skipped. Each receive may wait up to TimeOut, so
                // unrelated traffic can extend the total wait.
                if(rev == null){
                    continue;
                }
                ACMessageHead messageHead = rev.getMessageHead();
                LogUtil.d(TAG, "C: Received:\n" + messageHead.toString());
                if(messageHead.getPayloadLen() >= 1 && messageHead.getMsgCode() == 1){
                    //不为空
                    ByteBuffer bb = ByteBuffer.wrap(rev.getMsgPayload());
                    // Counts and lengths are signed bytes, so a count above 127 reads as negative
                    // and yields an empty list. A negative name length, or a payload shorter than
                    // its entries, throws and is reported as INTERNAL_ERROR.
                    byte len = bb.get();
                    List<ACWifiInfo> data = new ArrayList<>();
                    for(int l = 0; l < len; l++){
                        byte length1 = bb.get();
                        byte rssi = bb.get();
                        byte[] nameByte = new byte[length1];
                        bb.get(nameByte);
                        // Names are decoded with the platform default charset. trim drops leading
                        // and trailing characters up to U+0020, which includes zero padding.
                        String ssid = new String(nameByte).trim();
                        ACWifiInfo wifiInfo = new ACWifiInfo(ssid, rssi);
                        data.add(wifiInfo);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = data;
                    handler.sendMessage(msg);
                    break;
                }
            }
        } catch (SocketTimeoutException e) {
            LogUtil.d(TAG, "C: Timeout");
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = new ACException(ACException.TIMEOUT,
                    "time out");
            handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.d(TAG, "C: Error:" + e.toString());
            if(!isClose) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = new ACException(ACException.INTERNAL_ERROR,
                        e.toString());
                handler.sendMessage(msg);
            }
        }
    }

    public void closeSocket(){
        isClose = true;
        if(datagramSocket != null) {
            LogUtil.d(TAG, "C: Socket close.");
            datagramSocket.close();
        }
    }
}
