/*
 * Sends a Wi-Fi network name and password to a device by UDP broadcast to port 6689, then waits
 * for the device's answer. run builds a 64-byte credential block, wraps it in a message with code
 * 2 and sends it. It then receives until a parsed reply with code 2 and at least 4 payload bytes
 * arrives, and posts that reply's first payload byte to the handler as what=3. A socket timeout
 * posts what=2 with TIMEOUT and any other failure posts what=2 with INTERNAL_ERROR. The exception
 * is after closeSocket, which another thread calls to end a blocked receive; it sets isClose first
 * so that ending is not reported.
 */
package com.bradalin.cloudservice;

import android.os.Handler;
import android.os.Message;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMessage;
import com.bradalin.service.ACMessageHead;
import com.bradalin.service.ACSecHead;
import com.bradalin.utils.Crc16Util;
import com.bradalin.utils.LogUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class ACDeviceApLink implements Runnable {

    private int SERVERPORT = 6689;
    private String SSID,Password;
    private int TimeOut;
    private Handler handler;
    private static final String TAG = ACDeviceApLink.class.getSimpleName();
    DatagramSocket datagramSocket = null;
    public final String SERVERIP = ACConfiguration.getBroadcastAddr();
    private boolean isClose = false;

    public ACDeviceApLink(int timeOut, String ssid, String Password, Handler handler){
        this.TimeOut = timeOut;
        this.SSID = ssid;
        this.Password = Password;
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

            // The credential block has two 32-byte slots, the name at offset 0 and the password at
            // offset 32, and unused bytes stay zero. Both strings are encoded with the platform
            // default charset. A password over 32 bytes or a name over 64 bytes makes arraycopy
            // throw, which is reported as INTERNAL_ERROR.
            byte[] ps = new byte[64];
            byte[] SSIDBytes = SSID.getBytes();
            byte[] PasswordBytes = Password.getBytes();

            System.arraycopy(SSIDBytes, 0, ps, 0, SSIDBytes.length);
            System.arraycopy(PasswordBytes, 0, ps, 32, PasswordBytes.length);

            // The CRC covers all 64 bytes, zero padding included, matching the declared payload
            // length of 64 and the message code 2 that the reply must echo.
            ACMessageHead msh = new ACMessageHead((short) 0, (short) 0, (short) 2, (short) 0, 64, Crc16Util.GetCrc16(ps, 64));
            ACMessage send = new ACMessage(hs, msh, null, ps);

            byte[] message = send.getTCPBytes();

            InetAddress serverAddr = InetAddress.getByName(SERVERIP);
            DatagramPacket datagramPacket = new DatagramPacket(message, message.length, serverAddr, SERVERPORT);
            datagramSocket.send(datagramPacket);

            ACMessage rev;


            while (true) {
                LogUtil.d(TAG, "C: Receiving...");
                // The reply is received into the same buffer the request was sent from. The length
                // is reset to the full buffer before each receive, and longer replies are cut to
                // that size.
                datagramPacket.setLength(message.length);
                datagramSocket.receive(datagramPacket);
                rev = send.getTCPZMessage(message);
                // Datagrams that do not parse are skipped. The loop ends only on a matching reply
                // or when a single receive waits longer than TimeOut, so steady unrelated traffic
                // can stretch the total wait beyond TimeOut.
                if (rev == null) {
                    continue;
                }
                ACMessageHead messageHead = rev.getMessageHead();
                LogUtil.d(TAG, "C: Received:\n" + messageHead.toString());
                if (messageHead.getPayloadLen() >= 4 && messageHead.getMsgCode() == 2) {
                    //连接状態
                    Message message1 = handler.obtainMessage();
                    message1.what = 3;
                    message1.obj = rev.getMsgPayload()[0];
                    handler.sendMessage(message1);
                    break;
                }
            }
        } catch (SocketTimeoutException e) {
            LogUtil.d(TAG, "C: Timeout");
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = new ACException(ACException.TIMEOUT,
                    "time out");
            handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.d(TAG, "C: Error:" + e.toString());
            // After closeSocket the resulting socket exception is only logged, so the caller gets
            // no error for a close it asked for.
            if(!isClose) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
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
