/*
 * Holds a display name together with either a sub-domain id and model number, or a device id and
 * sub-domain id, depending on the constructor used.
 */
package com.zenveza.smartcontrolor.framework.model;

public class DeviceModelInfo {

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
	
	public long getSubDomainId() {
		return subDomainId;
	}

	public void setSubDomainId(long subDomainId) {
		this.subDomainId = subDomainId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public int getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(int deviceModel) {
		this.deviceModel = deviceModel;
	}	

	private long subDomainId;
	private long deviceId;
	private String deviceName;	
	private int deviceModel;

	/**
	 * Chosen when the second argument is an int. (5L, 3, "x") sets subDomainId 5 and deviceModel 3
	 * and leaves deviceId 0. (5L, 3L, "x") picks the next overload instead and sets deviceId 5 and
	 * subDomainId 3.
	 */
	public DeviceModelInfo(long subDomainId, int deviceModel, String deviceName) {
		this.subDomainId = subDomainId;
		this.deviceModel = deviceModel;
		this.deviceName = deviceName;
	}
	
	public DeviceModelInfo(long deviceId, long subDomainId, String deviceName) {
		this.deviceId = deviceId;
		this.subDomainId = subDomainId;
		this.deviceName = deviceName;
	}
}
