package com.zalnolio.smartsdk.wifi;

/**
 * A host found on the LAN; type 1 is another device running the SDK.
 */
public class HostBean {
	public String address;
	public int type;
}
