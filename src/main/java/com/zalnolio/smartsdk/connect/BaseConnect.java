/*
 * Manages one SSL client socket. startConnect checks the address and runs ConnectTask on a new
 * thread. ConnectTask first releases any earlier socket through releaseAsync, then builds trust
 * managers from a BKS keystore in the app's files directory, connects within 5 seconds and starts
 * a handler thread for writes. sendBytes queues outgoing bytes to SendHandler, which writes them
 * on that thread, while each receiveCommand call reads one frame through the subclass's
 * decodeMessage. Connection outcomes leave this class only through notifyState, using the MSG_
 * codes at the end, and the shared lock makes each release finish before a new connection is
 * built.
 */
package com.zalnolio.smartsdk.connect;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalnolio.cchelper.utils.InfoUtil;
import com.zalnolio.cchelper.utils.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyStore;

import javax.net.SocketFactory;
import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

abstract class BaseConnect {
	/**
	 * Set inside ConnectTask's release callback and cleared in releaseAsync, both while holding
	 * lock; SendHandler copies it to a local before writing.
	 */
	protected Socket socket;
	protected DataOutputStream outputStream;
	protected DataInputStream inputStream;

	protected SendHandler sendHandler;
	protected HandlerThread handlerThread;

	/**
	 * True once releaseAsync has closed everything, and false again after a connection succeeds; a
	 * release that finds it already true skips the cleanup and only calls back.
	 */
	protected boolean released = false;
	/**
	 * Serializes releaseAsync's cleanup with ConnectTask, so a new socket and handler thread are
	 * created only after the old ones are gone.
	 */
	private Object lock = new Object();

	private String keyStoreType = "BKS"; // 本地准备的证书的格式
	private String password = "YOUR_KEYSTORE_PASSWORD"; // 证书密码
	/**
	 * Names handed to TrustManagerFactory and SSLContext in ConnectTask.
	 */
	private String trustAlgorithm = "X509";
	
	private String protocol = "SSL";

	public BaseConnect() {
	}

	public void log(String str) {
		Logger.d("[baseConnect]" + str);
	}

	/**
	 * An empty or invalid address is reported as a failed connection at once, without starting a
	 * thread; otherwise the connect runs on its own thread so the caller is not blocked.
	 */
	public void startConnect(String ip, int port, Context context) {
		if (TextUtils.isEmpty(ip) || !InfoUtil.isAvailableIp(ip)) {
			Logger.e("Ip address is invalid!");
			notifyState(MSG_CONNECTED_FAILED);
		} else {
			Logger.d("start connect ");
			File cacheDir = context.getFilesDir();
			File file = new File(cacheDir, "cc_ssl_bks.bks");
			String path = file.getPath();
			new Thread(new ConnectTask(ip, port, path)).start();
		}
	}

	public void release() {
		releaseAsync(null);
	}

	/**
	 * 异步释放
	 * @param mReleaseCallback 
	 */
	public void releaseAsync(final ReleaseCallback mReleaseCallback) {
		// Drops queued writes, and in SignalConnector also queued notifications, on the calling
		// thread before the asynchronous cleanup starts.
		clearMessages(); 
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					// Nothing is left to close, but the callback still runs so that a waiting
					// ConnectTask goes on to connect.
					if (released) {
						if (mReleaseCallback != null)
							mReleaseCallback.onReleased();
						return;
					}
					if (handlerThread != null) {
						handlerThread.quit();
						handlerThread = null;
					}
					// With sendHandler null, sendBytes does nothing until ConnectTask creates a
					// new handler.
					sendHandler = null;
					try {
						if (socket != null) {
							socket.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					socket = null;
					outputStream = null;
					inputStream = null;
					released = true;
					if (mReleaseCallback != null) { 
						mReleaseCallback.onReleased();
					}
					log("connect release");
				}
			}
		}).start();
	}

	public boolean isReleased() {
		return released;
	}

	/**
	 * send bytes through Socket
	 * @param data
	 */
	protected void sendBytes(byte[] data) {
		// Copied to a local because release may null the field from another thread; with no
		// handler, because there is no connection or it was released, the data is dropped.
		SendHandler handler = sendHandler;
		if (handler != null) {
			synchronized (handler) {
				Message msg = handler.obtainMessage();
				msg.obj = data;
				msg.sendToTarget();
			}
		}
	}

	public void clearMessages() {
		SendHandler handler = sendHandler;
		if (handler != null) {
			synchronized (handler) {
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * receive command
	 * @throws IOException
	 */
	public void receiveCommand() throws IOException {
		log("Thread " + Thread.currentThread().getName()
				+ " receiveCommand! mReader = " + inputStream);
		boolean success = false;
		DataInputStream in = inputStream;
		// With no stream, because there is no connection or it was released, the call returns
		// without reading; otherwise decodeMessage reads one frame.
		if (in != null) {
			try {
				success = decodeMessage(in);
			} catch (IOException e) {
				e.printStackTrace();
				Logger.e("receiveCommand exception. e = "
						+ e.toString());
				// Closing the socket on release makes the read fail, so the error is reported only
				// while the connection is not released and the stream read from is still the
				// current one; the exception is rethrown either way.
				if (!isReleased()) {
					// only report if the stream was not replaced in the meantime
					if (in == inputStream && inputStream != null) {
						notifyState(MSG_EXCEPTION);
					}
				}
				throw e;
			}
			if(!success){ 
				return;
			}
		}
	}

	/**
	 * attempt to read data
	 * @param in
	 * @param buffer
	 * @param count
	 * @return
	 * @throws IOException
	 */
	protected boolean readFully(InputStream in, byte[] buffer, int count)
			throws IOException {
		synchronized (in) {
			// The loop is needed because InputStream.read may return fewer bytes than asked. For
			// count 6 with reads of 4 and then 2, offset goes 0 to 4 and count goes 6 to 2 to 0.
			// End of stream throws, so true comes back only once all count bytes are in buffer.
			int offset = 0;
			int bytesRead = 0;
			while (count > 0) { 
				bytesRead = in.read(buffer, offset, count);
				log(Thread.currentThread().getName() + ":read byte count->"
						+ bytesRead);
				// The code reached the eof
				if (bytesRead == -1) {
					throw new IOException(
							"Socket connection is disconnected, return -1.");
				}
				count -= bytesRead;
				offset += bytesRead;
			}
			return true;
		}
	}

	/**
	 * attempt to decode instream
	 *
	 */
	abstract protected boolean decodeMessage(InputStream in) throws IOException;

	/**
	 * notify a connection state
	 *
	 */
	abstract protected void notifyState(int state);


	public interface ReleaseCallback {
		void onReleased();
	}


	/**
	 * Runs on the thread that startConnect starts. Because it holds lock while calling
	 * releaseAsync, the release thread waits until this run returns; the callback, which does the
	 * SSL setup and the connect, then runs on that release thread.
	 */
	private class ConnectTask implements Runnable {
		private final String host;
		private final int port;
		private final String keyStorePath;

		public ConnectTask(String host, int port, String keyStorePath) {
			this.host = host;
			this.port = port;
			this.keyStorePath = keyStorePath;
		}

		@Override
		public void run() {
			synchronized (lock) {
				releaseAsync(new ReleaseCallback() {
					@Override
					public void onReleased() {
						try {
							KeyStore ks = KeyStore.getInstance(keyStoreType); // clientKeyStore 
							log("path=" + keyStorePath);
							FileInputStream ksfis = new FileInputStream(
									keyStorePath);

							try {
								ks.load(ksfis, password.toCharArray());
							} finally {
								ksfis.close();
							}

							TrustManagerFactory tm = TrustManagerFactory
									.getInstance(trustAlgorithm);

							tm.init(ks);

							TrustManager tms[] = tm.getTrustManagers();
							SSLContext sslContext = SSLContext
									.getInstance(protocol);

							// Key managers and the random source are passed as null, so init uses
							// its defaults; only the trust side comes from the keystore.
							sslContext.init(null, tms, null);


							SocketFactory factory = sslContext
									.getSocketFactory();

							// The socket is created unconnected so that client mode, the handshake
							// listener and TCP options can be set before connect.
							socket = factory.createSocket();


							((SSLSocket) socket).setUseClientMode(true);
							((SSLSocket) socket)
									.addHandshakeCompletedListener(new HandshakeCompletedListener() {
										@Override
										public void handshakeCompleted(
												HandshakeCompletedEvent event) {
											log(BaseConnect.this.toString()
													+ ":handshakeCompleted "
													+ event.toString());
										}
									});

						} catch (Exception e) {
							e.printStackTrace();
							notifyState(MSG_CONNECTED_FAILED);
							return ;
						}
						InetSocketAddress address = new InetSocketAddress(host,
								port);
						// A failure to turn off Nagle's algorithm is only logged, and the connect
						// still goes ahead.
						try {
							socket.setTcpNoDelay(true);
						} catch (SocketException e1) { 
							e1.printStackTrace();
							Logger.e(""+e1.getMessage());  
						} 
						try { 
							socket.connect(address, 5000); // 5s to connect the server that whether the serverIp and port are correct
							outputStream = new DataOutputStream(socket.getOutputStream());
							inputStream = new DataInputStream(socket.getInputStream());
						} catch (Exception e) {
							e.printStackTrace();
							try {
								socket.close();
							} catch (IOException e2) {
								e2.printStackTrace();
							}
							notifyState(MSG_CONNECTED_FAILED);
							return ;
						} 
						// Marks the connection live so that SignalConnector forwards socket errors
						// again; handlerThread is null here after the release above, so a fresh
						// thread and SendHandler are created.
						released = false;
						if (handlerThread == null) {
							handlerThread = new HandlerThread("udp_send_thread");
							handlerThread.start();
							sendHandler = new SendHandler(handlerThread.getLooper());
						}
						notifyState(MSG_CONNECTED_SUCCESS);
						log(BaseConnect.this.toString() + ":connect Success!");
					}
				});
			}
		}
	}

	/**
	 * Handles queued arrays one at a time on the handler thread, in queue order, and writes each
	 * one whole. An empty array or a null socket drops the message, and a write failure is
	 * reported as MSG_EXCEPTION.
	 */
	protected class SendHandler extends Handler {
		public SendHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			synchronized (BaseConnect.this) {
				byte[] data = (byte[]) msg.obj;
				if (data == null || data.length == 0) {
					return;
				}
				Socket s = socket;
				if (s == null) {
					return;
				}
				try {
					DataOutputStream writer = new DataOutputStream(
							s.getOutputStream()); 
					log(getClass().getName() + ":sendMessageBySocket");
					writer.write(data);
					writer.flush();
				} catch (IOException e) {
					e.printStackTrace();
					Logger.e("send message exception.");
					notifyState(MSG_EXCEPTION);
				} finally {
					msg.obj = null;
				}
			}
		}
	}

	/**
	 * State codes passed to notifyState; SignalConnector also uses them as Handler message types,
	 * with MSG_RECEIVED_DATA marking a decoded frame.
	 */
	protected static final int MSG_EXCEPTION = 1;
	protected static final int MSG_CONNECTED_SUCCESS = 0;
	protected static final int MSG_CONNECTED_FAILED = 2;
	protected static final int MSG_RECEIVED_DATA = 4;
}
