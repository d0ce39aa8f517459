/*
 * Entry points for reaching devices on the local network, each reporting through a callback that
 * runs on the main thread. findDevice broadcasts a discovery request carrying the app's major
 * domain. It binds a UDP socket to port 8689 and hands the socket to an ACDeviceLocalFind thread
 * and an ACDeviceLocalSend thread. controlDevice turns an ACDeviceMsg into a local control message
 * and runs it on an ACDeviceLocalControl thread. In both, a Handler on the main looper maps worker
 * messages with what=0 to callback.error and what=1 to callback.success.
 */
package com.bradalin.cloudservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bradalin.common.ACConstant;
import com.bradalin.inspire.clientservice.Inspire;
import com.bradalin.service.ACDeviceFind;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMessage;
import com.bradalin.service.ACMessageHead;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACSecHead;
import com.bradalin.utils.ACUtils;
import com.bradalin.utils.Crc16Util;
import com.bradalin.utils.LogUtil;
import com.bradalin.utils.PreferencesUtils;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ACDeviceLocalManager {
    public static final String TAG = ACDeviceLocalManager.class.getSimpleName();

    public static void findDevice(int timeOut, final PayloadCallback<List<ACDeviceFind>> callback) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Success stores the worker's list itself in ACConstant.deviceFinds and hands the
                // same instance to the callback. A later error clears deviceFinds, and with it the
                // list a previous success returned.
                switch (msg.what) {
                    case 0:
                        //clear
                        if(ACConstant.deviceFinds != null){
                            ACConstant.deviceFinds.clear();
                        }
                        // error
                        callback.error((ACException) msg.obj);
                        break;
                    case 1:
                        //success
                        ACConstant.deviceFinds = (List<ACDeviceFind>) msg.obj;
                        callback.success((List<ACDeviceFind>) msg.obj);
                        break;
                }
            }
        };

        // Without Wi-Fi the error still goes through the handler, so the callback runs later on
        // the main thread, not inside this call.
        if(!ACUtils.isWifiConnected()){
            Message message = new Message();
            message.what = 0;
            message.obj = new ACException(ACException.NO_NETWORK_AVAILABLE, "no wifi connect");
            handler.sendMessage(message);
            return;
        }

        //获取大域
        long main = AC.majorDomainId << 16;
        byte[] mainb = new byte[8];
        mainb[7] = (byte) (main & 0XFF);
        mainb[6] = (byte) ((main >> 8) & 0XFF);
        mainb[5] = (byte) ((main >> 16) & 0XFF);
        mainb[4] = (byte) ((main >> 24) & 0XFF);
        mainb[3] = (byte) ((main >> 32) & 0XFF);
        mainb[2] = (byte) ((main >> 40) & 0XFF);
        mainb[1] = (byte) ((main >> 48) & 0XFF);
        mainb[0] = (byte) ((main >> 56) & 0XFF);

        // Discovery requests use code 30 and carry no security head. ACDeviceLocalFind keeps only
        // the code-31 replies.
        ACMessageHead msh = new ACMessageHead();
        msh.setMsgCode((short) 30);
        msh.setMsgId((short) 0x0000);
        msh.setOptNum((short) 0x0000);
        msh.setPayloadLen(8);
        msh.setTotalMsgCrc(Crc16Util.GetCrc16(mainb, 8));
        final ACMessage send = new ACMessage(msh, mainb);
        try {
            // The socket is created unbound so that address reuse can be enabled before it binds
            // to port 8689.
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(8689));
            // The per-receive timeout is capped at 1000 ms so ACDeviceLocalFind re-checks its
            // overall deadline at least once a second. A timeOut of 0 leaves receive blocking
            // without limit, and a negative one throws here and is reported as INTERNAL_ERROR.
            // Both worker threads share this socket, and ACDeviceLocalFind closes it when its
            // window ends.
            if(timeOut > 1000){
                socket.setSoTimeout(1000);
            }else {
                socket.setSoTimeout(timeOut);
            }
            //接收线程
            new Thread(new ACDeviceLocalFind(socket, timeOut, handler)).start();

            //发送线程
            new Thread(new ACDeviceLocalSend(socket, send, timeOut)).start();
        } catch (Exception e) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = new ACException(ACException.INTERNAL_ERROR,
                    e.toString());
            handler.sendMessage(msg);
        }
    }

    public static void controlDevice(final String physicalDeviceId, String aesKey, String ip, ACDeviceMsg deviceMsg,
         int timeOut, final PayloadCallback<ACDeviceMsg> callback) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // error
                        callback.error((ACException) msg.obj);
                        break;
                    case 1:
                        String operation = "operation";
                        String deviceId;
                        deviceId = physicalDeviceId;
                        try {
                            int switchStatus;

                            // The operation name for tracking comes from the request content's
                            // "switch" field. A value of 1 gives switchon and 0 gives switchoff;
                            // an absent field, any other value, or content that cannot be
                            // unmarshalled keeps operation.
                            ACObject acObject = new ACObject();
                            ACObjectMarshaller.unmarshal(acObject, deviceMsg.getContent());
                            boolean contains = acObject.contains("switch");
                            if (contains) {
                                switchStatus = acObject.getInt("switch");
                            } else {
                                switchStatus = -1;
                            }
                            switch (switchStatus) {
                                case 1:
                                    operation = "switchon";
                                    break;
                                case 0:
                                    operation = "switchoff";
                                    break;
                                default:
                                    operation = "operation";
                            }
                        } catch (Exception e) {
                            // a payload that cannot be unmarshalled keeps the generic operation
                        }
                        // The tracking event carries the device id, the stored user id and the
                        // operation. Any of the caught failures only skips tracking, so the
                        // callback below still runs.
                        try {
                            JSONObject props = new JSONObject();
                            props.put("did", deviceId);
                            props.put("uid", PreferencesUtils.getLong(AC.context, "ablecloud_private_userId"));
                            JSONObject op = new JSONObject();
                            op.put("type", "app");
                            op.put("scenario", "local");
                            op.put("cmd", operation);
                            props.put("op", op);
                            Inspire.getInstance(AC.context).track("device_operate", props);
                        } catch (NoClassDefFoundError | JSONException | NullPointerException e) {
                            // tracking is optional
                        }

                        ACMessage recvMessage = (ACMessage) msg.obj;
                        LogUtil.d(TAG, recvMessage.toString());
                        // The reply's message code and payload become the returned ACDeviceMsg.
                        callback.success(new ACDeviceMsg(recvMessage.getMessageHead().getMsgCode(), recvMessage.getMsgPayload()));
                        break;
                }
            }
        };

        byte[] payload = deviceMsg.getContent();
        // Local control messages use security type 2, where the access-point messages use 0.
        ACSecHead hs = new ACSecHead();
        hs.setResver((byte) 0x00);
        hs.setSecType((byte) 0x02);
        // Null content is sent as an empty payload of length 0, and the CRC is taken over that
        // length. The request's message code is deviceMsg.getCode() cast to short.
        int payloadLength = payload != null ? payload.length : 0;
        ACMessageHead msh = new ACMessageHead((short) 0, (short) 1, (short) deviceMsg.getCode(), (short) 0, payloadLength, Crc16Util.GetCrc16(payload, payloadLength));
        final ACMessage send = new ACMessage(hs, msh, null, payload);

        // The key and address are passed on to ACDeviceLocalControl, which sets the key on send
        // before serialising it.
        new Thread(new ACDeviceLocalControl(aesKey, ip, send, timeOut, handler)).start();
    }
}
