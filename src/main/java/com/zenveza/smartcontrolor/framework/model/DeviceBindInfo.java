/*
 * Groups a long sub-domain id with a device name and a physical id. All three are set together by
 * the only constructor and can be replaced through setters.
 */
package com.zenveza.smartcontrolor.framework.model;

/**
 * 绑定设备信息
 *
 */
public class DeviceBindInfo {
    private long subDomainId;
    private String deviceName;
    private String physicalId;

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

    public String getPhysicalId() {
        return physicalId;
    }

    public void setPhysicalId(String physicalId) {
        this.physicalId = physicalId;
    }

    /**
     * Being the only constructor, it requires all three values; Java supplies no no-arg
     * constructor here, so any null string must be passed explicitly.
     */
    public DeviceBindInfo(long subDomainId, String deviceName, String physicalId) {
        this.subDomainId = subDomainId;
        this.deviceName = deviceName;
        this.physicalId = physicalId;
    }
}
