/*
 * A background thread that snapshots the current Wi-Fi link into a WifiRouterBean and publishes it
 * to RouterHolder when done. The bean holds the SSID, BSSID, signal, IP, band and channel, the
 * matching scan entry's security, the gateway and the DNS. It is published even when a missing
 * permission stops the reads partway.
 */
package com.zalnolio.smartsdk.router;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zalnolio.smartsdk.wifi.RouterHolder;
import com.zalnolio.smartsdk.wifi.WifiRouterBean;

import java.util.List;

/**
 * Reads the current Wi-Fi connection into RouterHolder.
 */
public class WifiRouterThread extends Thread {
	private final Context context;

	public WifiRouterThread(Context context) {
		super("wifi_router_thread");
		this.context = context.getApplicationContext();
	}

	/**
	 * These addresses are ints with the first octet in the low byte, so 0x0101A8C0 becomes
	 * 192.168.1.1.
	 */
	private static String ip(int address) {
		return (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + ((address >> 16) & 0xFF) + "."
				+ ((address >> 24) & 0xFF);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		WifiRouterBean bean = new WifiRouterBean();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				bean.setSsidName(info.getSSID());
				bean.setBssid(info.getBSSID());
				bean.setRssiValue(info.getRssi());
				// Maps the RSSI to one of five levels, 0 to 4.
				bean.setRssiLevel(WifiManager.calculateSignalLevel(info.getRssi(), 5));
				bean.setIpAddress(ip(info.getIpAddress()));
				bean.setMacAddress(info.getMacAddress());
				int freq = info.getFrequency();
				bean.setBand(freq > 4900 ? "5G" : "2.4G");
				// The channel comes from the centre frequency: 2437 MHz gives (2437 - 2407) / 5 =
				// 6, and 5180 MHz gives (5180 - 5000) / 5 = 36. Anything above 4900 MHz counts as
				// 5G.
				bean.setChannel(freq > 4900 ? (freq - 5000) / 5 : (freq - 2407) / 5);
				bean.setNetwork("WIFI");
				List<ScanResult> scan = wifi.getScanResults();
				for (int i = 0; scan != null && i < scan.size(); i++) {
					if (scan.get(i).BSSID != null && scan.get(i).BSSID.equals(info.getBSSID())) {
						bean.setEncryption(scan.get(i).capabilities);
					}
				}
			}
			DhcpInfo dhcp = wifi.getDhcpInfo();
			if (dhcp != null) {
				bean.setGateway(ip(dhcp.gateway));
				bean.setDns(ip(dhcp.dns1));
			}
		} catch (SecurityException e) {
			// without the Wi-Fi permissions only what was read so far is reported
		}
		RouterHolder.getInstance().setRouterBean(bean);
	}
}
