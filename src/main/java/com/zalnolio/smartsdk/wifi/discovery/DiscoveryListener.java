/*
 * Called in order: onPreDiscovery, onDiscoveryHost per found host, then onDiscoveryFinished.
 */
package com.zalnolio.smartsdk.wifi.discovery;

import com.zalnolio.smartsdk.wifi.HostBean;

public interface DiscoveryListener {
	void onPreDiscovery();

	void onDiscoveryFinished();

	void onDiscoveryHost(HostBean host);
}
