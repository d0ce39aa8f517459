/*
 * Drives a SignalConnector through four states (CONNECT_NO, CONNECTING, CONNECT_SUCC, DISCONNECT)
 * and turns its callbacks into SignalProtocol messages for one ProtocolListener. connect starts a
 * 20 second connect timer; onConnected then starts receiving, starts the heartbeat and sends a
 * login, and the login response cancels the login timer and marks the session logged in. A socket
 * error after login starts a reconnect loop: a 30 second overall limit plus a retry every 2
 * seconds that releases and reconnects the connector. The loop ends in a relogin or a reconnect
 * timeout. Every timer is a message on mHandler, and the state changes run inside synchronized
 * methods or blocks on the manager.
 */
package com.zalnolio.smartsdk.connect;

import android.content.Context;
import android.os.Handler;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.smartsdk.signal.protocol.ProtocolBuilder;

public class ConnectManager { 
	/**
	 * Message codes for mHandler; scheduleTimeout keeps at most one pending message for each code.
	 */
	private static final int MSG_CONNECT_TIMEOUT = 0;
	private static final int MSG_LOGIN_TIMEOUT = 1;
	private static final int MSG_RECONNECT_TIMEOUT = 2;
	private static final int MSG_RELOGIN_TIMEOUT = 3;
	private static final int MSG_RECONNECT = 4;
	private static final int MSG_START_RECONNECT = 5;

	/**
	 * SignalProtocol type values that onSignal treats as the first-login and relogin responses.
	 */
	private static final int LOGIN_RESPONSES = 259;
	private static final int RELOGIN_RESPONSES = 371;

	private Context mContext; 
	private SignalConnector connector; 
	
	private String sessionId;
	private int loginType;
	private int port;
	private String serverIp;
	private int heartbeatId = -1;
	
	private Object lock = new Object();
	private ConnectStatus status = ConnectStatus.CONNECT_NO;
	private ProtocolListener protocolListener;
	private ReceiveThread receiveThread;
	private HeartbeatTimer heartbeatTimer;
	
	/**
	 * reconnecting stays true for the whole retry loop after a socket error; loggedIn is set by a
	 * login response and decides whether a socket error retries or stops.
	 */
	private boolean reconnecting = false;
	private boolean loggedIn = false;
	private String name;
	
	public void setName(String name) {
		this.name = name;
	}
	
    public ConnectManager(Context context){
    	mContext = context;
    }
    
	public void setProtocolListener(ProtocolListener protocolListener) {
		synchronized (lock) {
			this.protocolListener = protocolListener;
		}
	}
	
	private void log(String str) {
		Logger.d("[Connect]" + name + "========>>>>" + str);
	}
    
    /**
     * Cancelling first makes a reschedule restart the delay instead of adding a second message:
     * two calls 1 s apart with 20000 ms fire once, 20 s after the second call.
     */
    public void scheduleTimeout(int msg, long delayMillis) {
    	cancelTimeout(msg);
    	mHandler.sendEmptyMessageDelayed(msg, delayMillis);
    }
    
    public void cancelTimeout(int msg) {
    	mHandler.removeMessages(msg);
    }
    
    public synchronized void connect(int loginType, String serverIp, int port, String sessionId) {
    	if (!isIdle()) {
    		log("Cannot connect server, because status is not CONNECT_NO.");
    		return;
    	}
    	
    	this.loginType = loginType;
    	this.sessionId = sessionId;
    	this.port = port;
    	this.serverIp = serverIp;
    	
    	// The connector is kept across stop and reused here; release drops it, so the next connect
    	// builds a new one.
    	if (connector == null) {
    		connector = new SignalConnector();
    	}
    	connector.setListener(connectorListener);
    	log("mListener==" + connectorListener);
    	log("serverIp=="+serverIp+",port=="+port+",mSessionId = " + sessionId);
		setStatus(ConnectStatus.CONNECTING);
		// If neither onConnected nor onConnectFailed cancels it within 20 s, MSG_CONNECT_TIMEOUT
		// notifies the listener.
		scheduleTimeout(MSG_CONNECT_TIMEOUT, 20000);
		connector.connect(mContext, serverIp, port);
    }
    
    private synchronized void scheduleReconnect() {
    	scheduleTimeout(MSG_RECONNECT, 2000);
    }
    
    /**
     * Runs 2 s after each MSG_START_RECONNECT. Only a disconnected, logged-in session retries. The
     * old socket is released first, and the status is checked again in the callback because stop
     * may run in between. The result comes back through onConnected or onConnectFailed with
     * reconnecting still true.
     */
    private synchronized void reconnectServer() {
    	log("reconnectServer");
		if (isDisconnected() && loggedIn) {
			if (connector == null) {
	    		connector = new SignalConnector();
	    	}
			connector.releaseAsync(new BaseConnect.ReleaseCallback() {
				@Override
				public void onReleased() {
					synchronized (ConnectManager.this) {
						if (!isDisconnected() || connector == null) {
							return;
						}
						setStatus(ConnectStatus.CONNECTING);
						connector.connect(mContext, serverIp, port);
					}
				}
			});
		} else {
			log("reconnect server return, status is not disconnected or don't already login.");
		}
	}
	
	/**
	 * Fires 30 s after the first socket error of a logged-in session. If no reconnect has moved
	 * the status out of DISCONNECT by then, the pending retry is cancelled, everything stops and
	 * the listener gets a reconnect-timeout message.
	 */
	private synchronized void onReconnectTimeout() {
		if (!isDisconnected()) {
			log("reconnect timeout return, status is not disconnected.");
			return;
		}
		cancelTimeout(MSG_RECONNECT);
		stop();
		notifyProtocol(ProtocolBuilder.createReconnectTimeout());
	}
    
    /**
     * Setting CONNECT_NO first makes later connector callbacks fail their status checks, and
     * detaching the listener before release keeps the closing socket's errors from reaching the
     * manager. clearMessages cancels every pending timer and retry; sessionId and loggedIn are
     * reset, so a later connect must be given its sessionId again.
     */
    public synchronized void stop() {
    	log("stop");
    	if (isIdle()) {
    		log("Is No connect status");
    		return;
    	}
    	setStatus(ConnectStatus.CONNECT_NO);
		stopHeartbeat();
		stopReceiving();
		if (connector != null) {
			connector.setListener(null); 
			connector.release();
		}
		clearMessages();
		reconnecting = false;
		sessionId = null; 
		loggedIn = false;
    }
    
    /**
     * Stops, then drops the connector, listener and context references.
     */
    public synchronized void release() { 
    	log("relese");
    	if (isIdle()) {
    		log("Is No connect status");
    	}
    	stop();
    	connector = null;
    	setProtocolListener(null);
    	mContext = null; 
    }
    
    /**
     * A first login clears loggedIn and allows 20 s for the response; a relogin keeps loggedIn and
     * allows 30 s. Both timeouts stop the manager.
     */
    private synchronized void login(boolean isReconnect) {
    	log("loginServer,isReconnect="+isReconnect);
		if (connector != null) {
			if (isReconnect) {
				scheduleTimeout(MSG_RELOGIN_TIMEOUT, 30000);
			} else {
				loggedIn = false;
				scheduleTimeout(MSG_LOGIN_TIMEOUT, 20000);
			}
			sendLogin(loginType, sessionId, isReconnect);
		}
	}
    
    private void sendLogin(int loginType, String sessionId, boolean isReconnect) {
		SignalProtocol msg = ProtocolBuilder.createLogin(loginType, sessionId, isReconnect);
		log("sendLoginToServer====>>>isReconnect==>>"+isReconnect+","+msg.toString());
		sendSignal(msg.toByteArray());
	}
    
    
    
	private void startReceiving() {
		// The earlier receive thread is stopped first so that only one thread is created per
		// connection.
		stopReceiving();
        if (connector != null) {
			receiveThread = new ReceiveThread(connector);
			receiveThread.start();
		}
	}
	
	private void stopReceiving() {
		if (receiveThread != null && receiveThread.isAlive() && !receiveThread.isStopped()) { 
			receiveThread.stopReceive();
		} 
		receiveThread = null; 
	}
	
	private void startHeartbeat() {
		// Created once per session and dropped by stopHeartbeat. The first tick comes 60 s after
		// start and then one every 60 s, on the timer's own thread, which is why connector is read
		// into a local.
		if (heartbeatTimer == null) { 
			heartbeatTimer = new HeartbeatTimer(60000, 60000);
			heartbeatTimer.setListener(new HeartbeatTimer.TickListener() {
				@Override
				public void onTick() {
					SignalConnector current = connector;
					if (current != null) {
						Logger.d("send heartbeat to server:"+heartbeatId);
						SignalProtocol.Builder heartbeat = ProtocolBuilder.createHeartbeatBuilder();
						current.sendSignal(heartbeat.build().toByteArray());
					}
				}
			});
		}
		if (heartbeatTimer != null) {
			heartbeatTimer.start(); 
		}
	}
	
	private void stopHeartbeat() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel(); 
			heartbeatTimer = null;
		}
	}
    
    
    private void notifyProtocol(SignalProtocol msg) {
		// The listener is called while lock is held, and from most callers also while the
		// manager's monitor is held.
		synchronized (lock) {
			if (protocolListener != null) {
				protocolListener.onProtocol(msg);
			}
		}
	}
    
    /**
     * Each callback takes the manager's monitor and checks status first, so results that arrive
     * after stop or after a newer state change are ignored.
     */
    private SignalConnector.SignalListener connectorListener = new SignalConnector.SignalListener() {
    	@Override
    	public void onConnected() {
    		synchronized (ConnectManager.this) {
        		log("onConnected");
        		// The timer that the current attempt started is cancelled before the status check,
        		// so even an ignored late success clears it.
        		cancelTimeout(MSG_RECONNECT);
        		if (reconnecting) {
            		cancelTimeout(MSG_RECONNECT_TIMEOUT);
        		} else {
            		cancelTimeout(MSG_CONNECT_TIMEOUT);
        		}
        	
        		if (!isConnecting()) {
        			log("onConnected, is not connecting status, connectStatus =="+status.toString());
        			return;
        		}
        		setStatus(ConnectStatus.CONNECT_SUCC);
        		startReceiving();
        		startHeartbeat();
        		final SignalProtocol msg = ProtocolBuilder.createConnected(reconnecting);
        		notifyProtocol(msg);
        		
        		// reconnecting is copied and cleared before login, so login(true) schedules the
        		// relogin timer and the next socket error starts a fresh 30 s window.
        		boolean isReconnect = reconnecting;
        		reconnecting = false;
        		login(isReconnect);
			}
		}
    	@Override
    	public void onConnectFailed() {
    		log("onConnectedFailed");
    		synchronized (ConnectManager.this) {
    			 // A failed first connect leaves status DISCONNECT and reports the failure. During
    			 // a reconnect it queues another retry, so attempts repeat every 2 s until one
    			 // succeeds or the reconnect timeout fires.
    			 if (!reconnecting) {
                 	cancelTimeout(MSG_CONNECT_TIMEOUT);
                 } else {
                 	cancelTimeout(MSG_RECONNECT);
                 }
                 if(!isConnecting()) {
                 	log("onConnectedFailed, is not connecting status, connectStatus =="+status.toString());
                 	return;
                 }
                 setStatus(ConnectStatus.DISCONNECT);
                 if(reconnecting){
                 	log("start reconnect");
                 	scheduleTimeout(MSG_START_RECONNECT, 0);
                 } else {
                 	final SignalProtocol msg = ProtocolBuilder.createConnectFailed();
					notifyProtocol(msg);
                 }
			}
		}
    	@Override
    	public void onSocketError() {
    		synchronized (ConnectManager.this) {
        		log("onSocketException");
            	if (!isConnecting() && !isConnected()) {
            		log("onSocketException, is not connecting and connected status. connectStatus =="+status.toString());
            		return;
            	}
        		setStatus(ConnectStatus.DISCONNECT);
        		// The first error sets reconnecting and starts the 30 s limit; errors during the
        		// loop queue another retry without extending that limit. Before login, the manager
        		// stops and reports a socket exception instead.
        		if (loggedIn) {
        			if (!reconnecting) {
        				reconnecting = true;
        				scheduleTimeout(MSG_RECONNECT_TIMEOUT, 30000);
        			}
        			log("start reconnect");
        			scheduleTimeout(MSG_START_RECONNECT, 0);
        		}else {
        			stop();
        			final SignalProtocol msg = ProtocolBuilder.createSocketException();
					notifyProtocol(msg);
				}
			}
		}
    	@Override
    	public void onSignal(SignalProtocol msg) {
    		synchronized (ConnectManager.this) {
                if (!isConnecting() && !isConnected()) {
                	log("onSignal,connectStatus =="+status.toString());
                	return;
                }
                if (msg != null) {
            		int type = msg.getType();
                    // Only these two responses cancel timers; every signal, the responses
                    // included, is passed to the listener.
                    if (type == LOGIN_RESPONSES || type == RELOGIN_RESPONSES) {
                    	if (type == LOGIN_RESPONSES) {
                    		loggedIn = true;
                    		log("remove MSG_LOGIN_TIMEOUT");
    						cancelTimeout(MSG_LOGIN_TIMEOUT);
                    	}else {
    						cancelTimeout(MSG_RELOGIN_TIMEOUT);
    					}
                    }
                    notifyProtocol(msg);
                }
			}
		}
    	 
    };

	public void sendSignal(byte[] data) {
		SignalConnector current = connector;
		if (current != null) {
			current.sendSignal(data);
		}
	}

	public void sendWrappedSignal(byte[] data) {
		connector.sendWrappedSignal(data);
	}

    
    private ConnectStatus getStatus() {
		return status;
	}
	
	private void setStatus(ConnectStatus status) {
		this.status = status;
	}
	
	private boolean isIdle() {
		return getStatus() == ConnectStatus.CONNECT_NO;
	}

	private boolean isConnected() {
		return getStatus() == ConnectStatus.CONNECT_SUCC;
	}
	
	private boolean isDisconnected() {
		return getStatus() == ConnectStatus.DISCONNECT;
	}

	private boolean isConnecting() {
		return getStatus() == ConnectStatus.CONNECTING;
	}
	
	private enum ConnectStatus {
		CONNECT_NO, // 未连接
		CONNECTING, // 连接中
		CONNECT_SUCC, // 连接成功
		DISCONNECT, // 连接断开
	} 
	
    private void clearMessages() {
    	if (mHandler !=null) { 
    		mHandler.removeCallbacksAndMessages(null);
    	}
    }
	
	/**
	 * Built without a looper argument, so it runs on the looper of the thread that constructs the
	 * manager. The connect timeout only notifies, and only while still CONNECTING; the login and
	 * relogin timeouts stop the manager before notifying.
	 */
	private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
        	switch (msg.what) {
				case MSG_CONNECT_TIMEOUT:
					log("MSG_CONNECT_TIMEOUT");
					if (isConnecting()) {
						final SignalProtocol protocol = ProtocolBuilder.createConnectTimeout();
						notifyProtocol(protocol); 
					}
					break;
				case MSG_LOGIN_TIMEOUT:
					log("MSG_LOGIN_TIMEOUT");
					stop();
					final SignalProtocol protocol_loginTimeout = ProtocolBuilder.createLoginTimeout();
					notifyProtocol(protocol_loginTimeout);
					break;
				case MSG_RELOGIN_TIMEOUT:
					log("MSG_RELOGIN_TIMEOUT");
					stop();
					final SignalProtocol protocol_reloginTimeout = ProtocolBuilder.createReloginTimeout();
					notifyProtocol(protocol_reloginTimeout);
					break;
				case MSG_RECONNECT_TIMEOUT:
					log("MSG_RECONNECT_TIMEOUT");
					onReconnectTimeout();
					break;
				case MSG_RECONNECT:
					reconnectServer();
					break;
				// Callbacks post this with no delay, and only here is the actual retry scheduled,
				// 2 s later.
				case MSG_START_RECONNECT:
					scheduleReconnect();
					break;
				}
        }
    };

	public interface ProtocolListener {
		void onProtocol(SignalProtocol msg);
	}

	/**
	 * Read by the next login or relogin; stop resets it to null.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId; 
	}
	
	
}
