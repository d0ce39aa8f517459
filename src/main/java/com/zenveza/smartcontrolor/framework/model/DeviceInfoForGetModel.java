/*
 * Pairs a device id with a sub-domain id, both longs. The only constructor sets both, and plain
 * setters can replace either; values are stored as given, without validation.
 */
package com.zenveza.smartcontrolor.framework.model;

/**
 * 获取设备信息的Model
 */
public class DeviceInfoForGetModel {


    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setSubDomainId(long subDomainId) {
        this.subDomainId = subDomainId;
    }

    public long getSubDomainId() {
        return subDomainId;
    }

    private long deviceId;
    private long subDomainId;

    public DeviceInfoForGetModel(long deviceId, long subDomainId) {
        this.deviceId = deviceId;
        this.subDomainId = subDomainId;
    }

}
