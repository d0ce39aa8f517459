/*
 * Opens an XMPP connection over TLS on a background thread, then runs login and stanza sends one
 * at a time on a dedicated HandlerThread. connect starts a ConnectTask, which first releases any
 * earlier connection, builds a Smack TCP connection that checks certificates and hostnames through
 * the platform defaults, and reports the outcome through onStateChanged. Callers then queue work
 * with sendMessage, and MessageHandler runs it while holding the instance lock that release also
 * takes, so a release cannot interleave with a login or send in progress. Repeated release calls
 * do nothing until the next connect clears the released flag.
 */
package com.zalnolio.cchelper.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zalnolio.cchelper.utils.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

abstract class BaseConnection {
	
	protected AbstractXMPPConnection connection = null;
	/**
	 * Set by release and cleared by connect and after a successful connection; MessageHandler
	 * checks it to drop work queued after a release.
	 */
	protected boolean released = false;
	protected String username;
	protected String streamId;
	protected MessageHandler messageHandler;
	/**
	 * Created together with messageHandler in ConnectTask and quit by release, which also nulls
	 * both.
	 */
	protected HandlerThread sendThread;
	

    private String keyStoreType = "BKS";
    private String password = "<keystore-password>";
    private String certificateType = "X509";
    private String protocol = "TLS";
    protected String resource = "android";
    
    // state codes: 0 connected, 2 connect failed, 3 logged in
    abstract protected void onStateChanged(int state);
    // event codes: 1 login error
    abstract protected void onEvent(int what, Object object);
    
    protected class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Locks the outer instance, the same monitor release uses, so the connection cannot be
			// torn down mid-call.
			synchronized (BaseConnection.this) {
				int what = msg.what;

				// Work queued before a release, or for a dropped connection, is discarded without
				// any error callback.
				if (released) {
					Logger.d("connection is release");
					return;
				}
				if (connection == null) {
					Logger.d("connection is null");
					return;
				}

				if (!connection.isConnected()) {
					Logger.d("connection is not connect");
					return;
				}

				Logger.d(BaseConnection.class, "connector send what ="+ what);
				switch (what) {
				case 0:
					// login, the user name also serves as password
					String username = (String) msg.obj;
					Logger.d(BaseConnection.class, " username "+ username);
					try {
						// Blocks the send thread until the server answers or the 20 second reply
						// timeout set in ConnectTask runs out.
						connection.login(username, username);
						if (!released) {
							onStateChanged(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Login failures surface as event 1 carrying the exception.
						onEvent(1, e);
					}

					break;
				case 1:
					// send stanza
					try {
						// msg.obj must be a Stanza; anything else makes the cast throw, which is
						// caught and only logged like any other send failure.
						connection.sendStanza((Stanza) msg.obj);
					} catch (Exception e) {
						e.printStackTrace();
						Logger.d(BaseConnection.class, " MSG_SEND_STANZA failed");
					}
					break;
				}
			}
        }
    }

    protected void connect(final String ip, String port, String domain) {
    	released = false;
    	// The port is parsed on the caller's thread, so a non-numeric port throws
    	// NumberFormatException here before any thread starts.
    	ConnectTask task = new ConnectTask(ip, Integer.valueOf(port), domain);
    	new Thread(task).start();
    }

	private class ConnectTask implements Runnable {

		private String _host;
		private int _port;
		private String _domain;

		public ConnectTask(String server, int serverPort, String domain) {
			_host = server;
			_port = serverPort;
			_domain = domain;
		}

		@Override
		public void run() {
			// Tears down any earlier connection and its send thread before this task replaces the
			// connection field; release keeps its own reference to the old connection for the
			// disconnect.
			release();

			try {
				SslSetup.init();
				// Smack retries dropped connections automatically after a fixed 3 second delay;
				// release turns this off again.
				ReconnectionManager.setEnabledPerDefault(true);
				ReconnectionManager.setDefaultFixedDelay(3);
				SSLContext sslContext = SSLContext.getInstance(protocol);
				TrustManager[] trustManagers = new TrustManager[] { new PlatformTrustManager() };
				// Null key managers mean no client certificate is presented.
				sslContext.init(null, trustManagers, new SecureRandom());

				XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
						.setServiceName(_domain) 
						.setHost(_host)
						.setPort(_port)
						.setCustomSSLContext(sslContext)
						.setDebuggerEnabled(true)
						.setHostnameVerifier(new PlatformHostnameVerifier())
						.setResource(resource);

			connection = new XMPPTCPConnection(builder.build());
			// 20 * 1000 = 20000 ms, the time Smack waits for a reply such as the login result.
			connection.setPacketReplyTimeout(20 * 1000);
			connection.setFromMode(XMPPConnection.FromMode.USER);

			// connect
			connection.connect();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while building or connecting, including TLS setup, is reported as
				// state 2, and no send thread is left running.
				onStateChanged(2);
				return;
			}

			// Cleared again because release at the start of run set it; otherwise MessageHandler
			// would reject all work.
			released = false;

			// release nulls sendThread, so a fresh thread and handler are normally made for each
			// successful connection.
			if (sendThread == null) {
				sendThread = new HandlerThread("xmpp_send_thread");
				sendThread.start();
				messageHandler = new MessageHandler(sendThread.getLooper());
			}
			onStateChanged(0);
			com.zalnolio.cchelper.utils.Logger.d(BaseConnection.this.toString() + ":" + "connect Success!");
		}
	}

	/**
	 * Marks the instance released, turns off automatic reconnection for new connections and for
	 * the current one, and discards the send thread.
	 */
	public void release() {
		synchronized (this) {
			if (released) {
				return;
			}
			released = true;
			ReconnectionManager.setEnabledPerDefault(false);
			if (connection != null) {
				ReconnectionManager manager = ReconnectionManager.getInstanceFor(connection);
				manager.disableAutomaticReconnection();
			}
			final AbstractXMPPConnection toDisconnect = connection;
			// The disconnect runs on its own thread, so neither the caller nor the lock is held
			// during the network close.
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (toDisconnect != null && toDisconnect.isConnected()) {
						toDisconnect.disconnect();
						Logger.d(BaseConnection.class, "=======disconnect========");
					}
				}
			}).start();

			if (sendThread != null) {
				// quit drops messages still queued on the send thread, so pending logins and sends
				// are lost.
				sendThread.quit();
				sendThread = null;
			}
			messageHandler = null;
		}
	}
	
	private static class PlatformHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// Delegates to the default hostname verifier, looked up on each call, so the server
			// certificate must match the host name.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}

	private static class PlatformTrustManager implements X509TrustManager {
		private final X509TrustManager defaultManager;

		/**
		 * Initialising the factory with a null KeyStore selects the platform's default trusted
		 * CAs; the cast requires the first manager returned to be an X509TrustManager.
		 */
		PlatformTrustManager() throws GeneralSecurityException {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			defaultManager = (X509TrustManager) factory.getTrustManagers()[0];
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return defaultManager.getAcceptedIssuers();
		}
	}
	
	protected void sendMessage(int what, Object obj) {
		// Reads the field once so a concurrent release that nulls it cannot cause a
		// NullPointerException; with no handler, before connect or after release, the message is
		// silently dropped.
		MessageHandler mh = messageHandler;
		if (mh != null) {
			synchronized (mh) {
				Message msg = mh.obtainMessage(what);
				msg.obj = obj;
				msg.sendToTarget();
			}
		}
	}
}
