/*
 * Collects device-discovery replies arriving on a UDP socket that is also handed to a sending
 * thread, for TimeOut ms counted from the start of run. Each datagram is parsed, and replies with
 * code 31 yield the device's IPv4 address, physical device id and domain ids. A reply is kept when
 * its major domain is 0 or equals AC.majorDomainId, and no equal entry is listed yet. The end of
 * the window is signalled by throwing SocketTimeoutException, which posts the list as what=1. Any
 * other exception posts what=0 with INTERNAL_ERROR, and the socket is closed in finally either
 * way.
 */
package com.bradalin.cloudservice;

import android.os.Handler;
import android.os.Message;

import com.bradalin.service.ACDeviceFind;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMessage;
import com.bradalin.service.ACMessageHead;
import com.bradalin.utils.LogUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class ACDeviceLocalFind implements Runnable{

    DatagramSocket socket;
    private int TimeOut;
    Handler handler;
    List<ACDeviceFind> deviceFinds;

    public static final String TAG = "ACDeviceLocalFind";

    public ACDeviceLocalFind(DatagramSocket socket, int timeOut, Handler handler) {
        this.socket = socket;
        this.TimeOut = timeOut;
        this.handler = handler;
        deviceFinds = new ArrayList<>();
    }
    @Override
    public void run() {
        long start = System.currentTimeMillis();
        try {

            // This is an 84-byte receive buffer, so longer datagrams are cut to this size.
            byte[] message = new byte[84];
            DatagramPacket datagramPacket = new DatagramPacket(message, message.length);

            LogUtil.d(TAG, "C: Receiving Server...");
            while (true) {
                // This check runs once per loop pass. The socket's own read timeout, which the
                // manager caps at 1000 ms, makes receive return, so the check keeps running while
                // no datagrams arrive. With TimeOut 3000 the loop ends between about 3000 and 4000
                // ms.
                if(System.currentTimeMillis() - start > TimeOut){
                    throw new SocketTimeoutException();
                }
                // A per-receive timeout is swallowed, and the buffer, still holding the previous
                // datagram, is parsed again. The duplicate check keeps that from adding a second
                // entry.
                try {
                    socket.receive(datagramPacket);
                }catch (SocketTimeoutException ignored){
                }
                ACMessage recvMessage = ACMessage.getUDPZMessage(message);
                if(recvMessage == null){
                    continue;
                }
                ACMessageHead messageHead = recvMessage.getMessageHead();
                // The minimum of 20 bytes covers the 4 address bytes plus at least the domain
                // bytes and part of the id.
                if(messageHead.getMsgCode() == 31 && messageHead.getPayloadLen() >= 20){
                    byte[] payload = recvMessage.getMsgPayload();
                    // A declared payload length larger than the bytes actually present makes the
                    // datagram be skipped.
                    if(payload == null || payload.length < messageHead.getPayloadLen()){
                        continue;
                    }
                    LogUtil.d(TAG, messageHead.toString());
                    //IP
                    String ip = "";
                    for (int i = 0; i < 4; i++) {
                        // Bytes are signed, so negatives get 256 added: C0 A8 01 05 gives
                        // 192.168.1.5.
                        int i1 = payload[i];
                        if(i1<0){
                            i1 = 256 + i1;
                        }
                        if(i != 3) {
                            ip = ip + i1 + ".";
                        }else{
                            ip = ip + i1;
                        }
                    }
                    LogUtil.d(TAG, "C: ip:"+ip);
                    // In version 1 the layout is IP (4), physical id (16) and domain (8), which
                    // needs 28 bytes. Other versions put IP (4), then domain (8), then the
                    // physical id up to the declared length, so a 20-byte payload leaves an 8-byte
                    // id.
                    byte[] domainId = new byte[8];
                    String physicalDeviceId;
                    //设备信息
                    if(messageHead.getVersion() == 1){
                        if(messageHead.getPayloadLen()<28){
                            continue;
                        }
                        physicalDeviceId = new String(payload, 4, 16);
                        System.arraycopy(payload, 20, domainId, 0, 8);
                    }else {
                        System.arraycopy(payload, 4, domainId, 0, 8);
                        physicalDeviceId = new String(payload, 12, messageHead.getPayloadLen() - 12);
                    }

                    LogUtil.d(TAG, "C: physicalDeviceId:"+physicalDeviceId);
                    // The domain is big-endian: the first six bytes are the major domain and the
                    // last two the sub domain. 00 00 00 00 01 02 00 05 gives major 258, sub 5.
                    long majorDomainId = ((domainId[0] & 0XFFL) << 40) + ((domainId[1] & 0XFFL) << 32)
                            + ((domainId[2] & 0XFFL) << 24) + ((domainId[3] & 0XFFL) << 16)
                            + ((domainId[4] & 0XFFL) << 8) + ((domainId[5] & 0XFFL));

                    long subDomainId = ((domainId[6] & 0XFFL) << 8) + (domainId[7] & 0XFFL);

                    LogUtil.d(TAG, "C: majorDomainId:"+majorDomainId+ "   subDomainId:"+subDomainId);

                    //判断大域
                    if(majorDomainId == 0 || majorDomainId == AC.majorDomainId) {
                        //去重
                        ACDeviceFind deviceFind = new ACDeviceFind(subDomainId, ip, physicalDeviceId);
                        // Only entries with a major domain of 0 or the app's own reach this point.
                        // Duplicates are detected by ACDeviceFind.equals in a linear scan.
                        boolean checkFlag = true;
                        for (ACDeviceFind da : deviceFinds) {
                            if (da.equals(deviceFind)) {
                                checkFlag = false;
                                break;
                            }
                        }
                        if (checkFlag) {
                            deviceFinds.add(deviceFind);
                        }
                    }
                }
            }
        }catch (SocketTimeoutException e) {
            LogUtil.d(TAG, "C: Timeout");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = deviceFinds;
            handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.d(TAG, "C: Error:" + e.toString());
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = new ACException(ACException.INTERNAL_ERROR, e.toString());
            handler.sendMessage(msg);
        } finally {
            // Closing here also ends the socket shared with the sending thread.
            socket.close();
        }
    }
}
