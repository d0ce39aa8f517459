/*
 * Adds framing on top of BaseConnect: each frame is a 2-byte type and a 4-byte length followed by
 * that many bytes. Type 0x00EF carries a serialized SignalProtocol, which decodeMessage parses and
 * posts to mHandler together with the connection states from notifyState. mHandler then calls the
 * SignalListener on its looper thread. sendSignal and sendWrappedSignal build the same frames for
 * queued writes.
 */
package com.zalnolio.smartsdk.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.cchelper.utils.InfoUtil;
import com.zalnolio.cchelper.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class SignalConnector extends BaseConnect {
	public SignalConnector() {
	}

	public interface SignalListener {
		void onConnected();

		void onConnectFailed();

		void onSocketError();

		void onSignal(SignalProtocol msg);
	}

	private SignalListener listener;

	public void setListener(SignalListener listener) {
		if (this.listener != listener) {
			this.listener = listener;
			log("setOnConnectorListener===>>>" + this.listener);
		}
	}
	
	

	public void connect(Context context, String serverIp, int port) {
		super.startConnect(serverIp, port, context);
	}



	@Override
	protected boolean decodeMessage(InputStream in) throws IOException {
		synchronized (in) {
			Logger.d("Thread " + Thread.currentThread().getName() + " decodeServerMessage" );

			byte length[] = new byte[2];
			if (!readFully(in, length, 2)) {
				return false;
			}
			short type = InfoUtil.bytesToShort(length, 0);
			Logger.d("VideoMessage Type is:" + type);

			if (type == 0x00EF) {// signal
				// 获取数据长度
				byte objSize[] = new byte[4];
				if (!readFully(in, objSize, 4)) {
					return false;
				}
				int objLen = InfoUtil.bytesToInt(objSize, 0);
				// A negative length ends the read with an IOException, which receiveCommand
				// reports as a socket error.
				if (objLen < 0) {
					throw new IOException("Invalid signal length: " + objLen);
				}
				byte[] data = readPayload(in, objLen);
				final SignalProtocol signalMsg = SignalProtocol.parseFrom(data);
				log("Video signal===" + signalMsg.toString());
				postMessage(MSG_RECEIVED_DATA, signalMsg);
			} else {
				// For non-signal types the length is still read so the body can be skipped and the
				// next frame starts in line.
				byte skipSize[] = new byte[4];
				if (!readFully(in, skipSize, 4)) {
					return false;
				}
				// A 0x00EE wrapper holds a whole 0x00EF frame, read by the next call; other frames are skipped.
				if (type != 0x00EE) {
					readPayload(in, InfoUtil.bytesToInt(skipSize, 0));
				}
			}
			return true;
		} 
	}

	/**
	 * Reads in steps of at most 8192 bytes, so the buffer grows with the bytes that actually
	 * arrive instead of being sized from the declared length; for len 20000 the steps are 8192,
	 * 8192 and 3616.
	 */
	private byte[] readPayload(InputStream in, int len) throws IOException {
		byte[] chunk = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, chunk.length));
		int remaining = len;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			readFully(in, chunk, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	private void postMessage(final int type, Object msg) {
		Message message = mHandler.obtainMessage(type);
		if (msg != null) {
			message.obj = msg;
		}
		message.sendToTarget();
	}

	@Override
	protected void notifyState(int state) {
		postMessage(state, null);
	}

	@Override
	public void clearMessages() {
		super.clearMessages();
		if (mHandler != null) { 
			synchronized (mHandler) {
				mHandler.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * Built without a looper argument, so listener calls run on the looper of the thread that
	 * constructs the connector; socket errors are dropped once released, since closing the socket
	 * makes reads fail.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case MSG_EXCEPTION:
				if (listener != null && !released) {
					listener.onSocketError();
				}
				break;
			case MSG_RECEIVED_DATA:
				log("mListener====>" + listener);
				if (listener != null) {
					listener.onSignal((SignalProtocol) msg.obj);
				}
				break;
			case MSG_CONNECTED_SUCCESS:
				log("MSG_CONNECTED_SUCCESS"+listener);
				if (listener != null) {
					listener.onConnected();
				}
				break;
			case MSG_CONNECTED_FAILED:
				if (listener != null) { 
					listener.onConnectFailed();
				}
				break;
			default:
				break;
			}
		}
	};
	

	public void sendSignal(byte[] data) {
		// For a 10-byte payload the frame is 00 EF, then the length 00 00 00 0A written high byte
		// first, then the payload: 16 bytes in all.
		int size = data.length;
		byte[] msg = new byte[6 + size]; // 2+4+size
		// signal message type 0x00EF
		msg[0] = 0;
		msg[1] = (byte) 0xEF;
		msg[2] = (byte) (size >> 24);
		msg[3] = (byte) (size >> 16);
		msg[4] = (byte) (size >> 8);
		msg[5] = (byte) size;
		System.arraycopy(data, 0, msg, 6, size);
		sendBytes(msg);
	}

	public void sendWrappedSignal(byte[]data) {
		// Wraps a whole signal frame in a 0x00EE frame whose length covers the inner frame: for a
		// 10-byte payload the outer length is 16 and the array is 22 bytes.
		int size = data.length;
		int size1 = 2+4+size;
		byte[] msg = new byte[12 + size]; // 2+4+2+4+size
		// wrapper message type 0x00EE
		msg[0] = 0;
		msg[1] = (byte) 0xEE;
		msg[2] = (byte) (size1 >> 24);
		msg[3] = (byte) (size1 >> 16);
		msg[4] = (byte) (size1 >> 8);
		msg[5] = (byte) size1;
		// inner signal message type 0x00EF
		msg[6] = 0;
		msg[7] = (byte) 0xEF;
		msg[8] = (byte) (size >> 24);
		msg[9] = (byte) (size >> 16);
		msg[10] = (byte) (size >> 8);
		msg[11] = (byte) size;
		System.arraycopy(data, 0, msg, 12, size);
		sendBytes(msg);
	}
	
}
