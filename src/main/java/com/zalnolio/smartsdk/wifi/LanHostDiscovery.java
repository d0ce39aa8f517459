package com.zalnolio.smartsdk.wifi;

import android.content.Context;

import com.zalnolio.smartsdk.wifi.discovery.DiscoveryListener;

/**
 * One UDP broadcast search of the LAN for other devices running the SDK (UdpHostScanner); every
 * reply is a host of type 1.
 */
class LanHostDiscovery {
	private static final int KEY = 6969;
	private static final int PORT = 6970;
	private static final int TIMEOUT = 3000;
	private volatile boolean stopped;

	LanHostDiscovery(Context context) {
	}

	void start(final DiscoveryListener listener) {
		stopped = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onPreDiscovery();
				UdpHostScanner scanner = null;
				try {
					scanner = new UdpHostScanner(KEY, PORT);
					for (UdpHostScanner.HostResponse r : scanner.searchHosts(TIMEOUT, (byte) 0)) {
						if (stopped) {
							break;
						}
						HostBean host = new HostBean();
						host.address = r.address.getHostAddress();
						host.type = 1;
						listener.onDiscoveryHost(host);
					}
				} catch (Exception e) {
					// no hosts are reported when the port cannot be used
				} finally {
					if (scanner != null) {
						scanner.disconnect();
					}
				}
				listener.onDiscoveryFinished();
			}
		}, "lan_discovery").start();
	}

	void stop() {
		stopped = true;
	}
}
