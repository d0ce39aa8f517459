/*
 * Plain mutable holder for Wi-Fi details: each of the twelve private fields has one getter and one
 * setter with no checks or conversion, so a value comes back exactly as it was set. Fields never
 * set read as null for strings and 0 for ints, and callers must be ready for that.
 */
package com.zalnolio.smartsdk.wifi;

/**
 * The Wi-Fi network the device is on, as reported in the login and network info.
 */
public class WifiRouterBean {
	/**
	 * rssiValue and rssiLevel are stored separately; setting one never updates the other, so
	 * whoever fills the bean must keep them consistent.
	 */
	private int rssiValue;
	private int rssiLevel;
	private String ssidName;
	private String bssid;
	private String encryption;
	/**
	 * channel is a bare int; no range is enforced here.
	 */
	private int channel;
	private String ipAddress;
	private String network;
	private String band;
	private String gateway;
	private String dns;
	private String macAddress;

	public int getRssiValue() { return rssiValue; }
	public void setRssiValue(int rssiValue) { this.rssiValue = rssiValue; }
	public int getRssiLevel() { return rssiLevel; }
	public void setRssiLevel(int rssiLevel) { this.rssiLevel = rssiLevel; }
	public String getSsidName() { return ssidName; }
	public void setSsidName(String ssidName) { this.ssidName = ssidName; }
	public String getBssid() { return bssid; }
	public void setBssid(String bssid) { this.bssid = bssid; }
	public String getEncryption() { return encryption; }
	public void setEncryption(String encryption) { this.encryption = encryption; }
	public int getChannel() { return channel; }
	public void setChannel(int channel) { this.channel = channel; }
	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	public String getNetwork() { return network; }
	public void setNetwork(String network) { this.network = network; }
	public String getBand() { return band; }
	public void setBand(String band) { this.band = band; }
	public String getGateway() { return gateway; }
	public void setGateway(String gateway) { this.gateway = gateway; }
	public String getDns() { return dns; }
	public void setDns(String dns) { this.dns = dns; }
	public String getMacAddress() { return macAddress; }
	public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
}
