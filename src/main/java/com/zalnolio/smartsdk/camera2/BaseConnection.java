package com.zalnolio.smartsdk.camera2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalnolio.smartsdk.wifi.UdpPortDetector;
import com.zalnolio.smartsdk.wifi.WifiDiscoveryManager;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The session's local network checks for the agent: which ports can be used, how many SDK hosts
 * are on the LAN, and text the agent sends for the user to input.
 */
class BaseConnection {

	interface UdpPoetCallBack {
		void onPortsReady(ArrayList<Integer> tcp, ArrayList<Integer> udp);
	}

	private final Context context;

	BaseConnection(Context context) {
		this.context = context;
	}

	/** tcp: ports a listener can be bound to here; udp: ports where another SDK host answers. */
	void requestUdpPorts(final List<Integer> ports, final UdpPoetCallBack callback) {
		final ArrayList<Integer> tcp = new ArrayList<Integer>();
		final ArrayList<Integer> udp = new ArrayList<Integer>();
		if (ports.isEmpty()) {
			callback.onPortsReady(tcp, udp);
			return;
		}
		for (Integer port : ports) {
			try {
				new ServerSocket(port).close();
				tcp.add(port);
			} catch (Exception e) {
				// in use or not allowed
			}
		}
		final int[] pending = {ports.size()};
		UdpPortDetector detector = new UdpPortDetector(new UdpPortDetector.PortDetectionListener() {
			public void onPortOpen(int port) {
				synchronized (pending) {
					udp.add(port);
					done();
				}
			}

			public void onPortClosed(int port) {
				synchronized (pending) {
					done();
				}
			}

			public void onDetectionError(int port) {
				synchronized (pending) {
					done();
				}
			}

			private void done() {
				if (--pending[0] == 0) {
					callback.onPortsReady(tcp, udp);
				}
			}
		});
		for (Integer port : ports) {
			detector.startDetection(port);
		}
	}

	/** Puts the agent's text on the clipboard for the user to paste, when remote input is allowed. */
	void handleInputMessage(String message, boolean remoteImEnabled) {
		if (!remoteImEnabled || message == null) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("cc_input", message));
	}

	void countHosts(WifiDiscoveryManager.DiscoveryCallback callback) {
		new WifiDiscoveryManager(callback).startDiscovery(context);
	}
}
