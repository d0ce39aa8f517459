/*
 * Performs one local request-reply exchange with a device over TCP port 9689. run applies the
 * optional AES key to the prepared message, connects, and writes the message's serialised bytes.
 * It then polls for a reply and posts the parsed message to the handler as what=1. Every failure
 * posts what=0 with an ACException chosen by the failure's type: TIMEOUT for connect, read or
 * overall timeouts, INVALID_PAYLOAD for IllegalBlockSizeException, LOCAL_DEVICE_OFFLINE for
 * ConnectException, and INTERNAL_ERROR otherwise. The streams and socket are closed in finally, so
 * an instance serves a single run.
 */
package com.bradalin.cloudservice;

import android.os.Handler;
import android.os.Message;

import com.bradalin.service.ACException;
import com.bradalin.service.ACMessage;
import com.bradalin.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.crypto.IllegalBlockSizeException;

public class ACDeviceLocalControl implements Runnable {

    private String aesKey;
    private String ip;
    private ACMessage zMessage;
    private int TimeOut;
    private Handler handler;

    Socket socket = null;
    OutputStream outputStream = null;
    InputStream inputStream = null;

    public static final String TAG = "ACDeviceLocalControl";

    public ACDeviceLocalControl(String aesKey, String ip, ACMessage zMessage, int timeOut, Handler handler) {
        this.aesKey = aesKey;
        this.ip = ip;
        this.zMessage = zMessage;
        this.TimeOut = timeOut;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            long start = System.currentTimeMillis();
            // The key is set before the message is serialised, and before the reply is parsed
            // through the same message. With a null key the message is used as built.
            if (aesKey != null) {
                zMessage.setAesKey(aesKey.getBytes());
            }
            LogUtil.d(TAG, "connecting...");
            socket = new Socket();
            // TimeOut bounds the connect attempt. A connect that times out raises
            // SocketTimeoutException, and a refused one raises ConnectException, and the two get
            // different error codes below.
            socket.connect(new InetSocketAddress(ip, 9689), TimeOut);
            socket.setSoTimeout(TimeOut);

            LogUtil.d(TAG, "sending...");
            outputStream = socket.getOutputStream();
            LogUtil.d(TAG, ACMessage.byteToHexString(zMessage.getTCPBytes()));
            outputStream.write(zMessage.getTCPBytes());
            outputStream.flush();

            LogUtil.d(TAG, "receiving...");
            // available() does not block, so the socket read timeout never fires in this loop. The
            // loop spins without sleeping, and the elapsed-time check is its only limit. Because
            // start is taken before connecting, connect time counts too: with TimeOut 3000 and a
            // 1000 ms connect, about 2000 ms remain for the reply.
            while (true) {
                inputStream = socket.getInputStream();
                int available = inputStream.available();
                // Once at least 4 bytes are buffered, only the bytes present at that moment are
                // read and parsed, and anything arriving later is not read.
                if (available >= 4) {
                    LogUtil.d(TAG, "receive length:" + available);
                    byte[] read = new byte[available];
                    inputStream.read(read, 0, available);
                    LogUtil.d(TAG, ACMessage.byteToHexString(read));
                    // Parsing goes through the sent message so it sees the same key. An
                    // IllegalBlockSizeException thrown while parsing is reported as
                    // INVALID_PAYLOAD rather than INTERNAL_ERROR.
                    ACMessage recvMessage = zMessage.getTCPZMessage(read);
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = recvMessage;
                    handler.sendMessage(message);
                    break;
                } else {
                    if (System.currentTimeMillis() - start > TimeOut) {
                        throw new SocketTimeoutException();
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            LogUtil.d(TAG, "timeout:" + e.toString());
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = new ACException(ACException.TIMEOUT, "timeout");
            handler.sendMessage(message);
        } catch (IllegalBlockSizeException e) {
            LogUtil.d(TAG, "error:" + e.toString());
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = new ACException(ACException.INVALID_PAYLOAD, "decrypt exception");
            handler.sendMessage(message);
        } catch (ConnectException e) {
            LogUtil.d(TAG, "error:" + e.toString());
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = new ACException(ACException.LOCAL_DEVICE_OFFLINE, "local device offline");
            handler.sendMessage(message);
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.toString());
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = new ACException(ACException.INTERNAL_ERROR, e.toString());
            handler.sendMessage(message);
        } finally {
            // The streams are closed before the socket, and close failures are only printed, so no
            // second message reaches the handler.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
