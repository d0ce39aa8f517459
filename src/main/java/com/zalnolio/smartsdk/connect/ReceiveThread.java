/*
 * A loop thread that calls SignalConnector.receiveCommand repeatedly until stopReceive sets the
 * volatile flag or a read throws IOException. isStopped then reports true.
 */
package com.zalnolio.smartsdk.connect;

import com.zalnolio.cchelper.utils.Logger;

import java.io.IOException;

/**
 * Reads frames off the graphic connection until stopped or the socket fails.
 */
class ReceiveThread extends Thread {
	private final SignalConnector connector;
	private volatile boolean stopped = false;

	ReceiveThread(SignalConnector connector) {
		super("graphic_receive_thread");
		this.connector = connector;
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				connector.receiveCommand();
			} catch (IOException e) {
				Logger.d("ReceiveThread end: " + e);
				break;
			}
		}
		// Also set after an IOException exit, so isStopped covers both ways the loop can end.
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void stopReceive() {
		stopped = true;
		interrupt();
	}
}
