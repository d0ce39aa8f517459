package com.zalnolio.smartsdk.signal.factory;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.smartsdk.signal.protocol.ProtocolBuilder;

/**
 * Local signals the SDK hands its own signal handler.
 */
public class SignalFactory {
	/** Type 1: XMPP is logged in, start the service login. */
	public static SignalProtocol createLoginSignal() {
		return SignalProtocol.newBuilder().setType(1).setVersion(ProtocolBuilder.VERSION).build();
	}
}
