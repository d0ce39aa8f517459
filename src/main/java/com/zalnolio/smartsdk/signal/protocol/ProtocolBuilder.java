package com.zalnolio.smartsdk.signal.protocol;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;

/**
 * Signals of the graphic connection: the login and heartbeat sent to the graphic server, and the
 * local status signals the connection hands its listener (types 1001-1007, never on the wire).
 */
public class ProtocolBuilder {
	public static final int VERSION = 2;
	/** Login to the graphic server; answered with 259 (login) or 371 (relogin). */
	public static final int TYPE_LOGIN = 258;
	public static final int TYPE_RELOGIN = 370;
	public static final int TYPE_HEARTBEAT = 260;
	public static final int TYPE_CONNECTED = 1001;
	public static final int TYPE_CONNECT_FAILED = 1002;
	public static final int TYPE_SOCKET_EXCEPTION = 1003;
	public static final int TYPE_CONNECT_TIMEOUT = 1004;
	public static final int TYPE_LOGIN_TIMEOUT = 1005;
	public static final int TYPE_RELOGIN_TIMEOUT = 1006;
	public static final int TYPE_RECONNECT_TIMEOUT = 1007;

	private static SignalProtocol.Builder signal(int type) {
		return SignalProtocol.newBuilder().setType(type).setVersion(VERSION);
	}

	/** loginType tells the graphic server what the session sends (screen or camera). */
	public static SignalProtocol createLogin(int loginType, String sessionId, boolean isReconnect) {
		return signal(isReconnect ? TYPE_RELOGIN : TYPE_LOGIN).setDataInt(loginType)
				.setDataString(sessionId == null ? "" : sessionId).build();
	}

	public static SignalProtocol.Builder createHeartbeatBuilder() {
		return signal(TYPE_HEARTBEAT);
	}

	/** dataInt 1 when the connection was a reconnect. */
	public static SignalProtocol createConnected(boolean reconnect) {
		return signal(TYPE_CONNECTED).setDataInt(reconnect ? 1 : 0).build();
	}

	public static SignalProtocol createConnectFailed() {
		return signal(TYPE_CONNECT_FAILED).build();
	}

	public static SignalProtocol createSocketException() {
		return signal(TYPE_SOCKET_EXCEPTION).build();
	}

	public static SignalProtocol createConnectTimeout() {
		return signal(TYPE_CONNECT_TIMEOUT).build();
	}

	public static SignalProtocol createLoginTimeout() {
		return signal(TYPE_LOGIN_TIMEOUT).build();
	}

	public static SignalProtocol createReloginTimeout() {
		return signal(TYPE_RELOGIN_TIMEOUT).build();
	}

	public static SignalProtocol createReconnectTimeout() {
		return signal(TYPE_RECONNECT_TIMEOUT).build();
	}
}
