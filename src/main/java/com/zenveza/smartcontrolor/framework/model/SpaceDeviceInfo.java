/*
 * Immutable pair of a device id and a sub-domain id; both are set once in the constructor and are
 * only read after that.
 */
package com.zenveza.smartcontrolor.framework.model;

/**
 * A device found in a space (room).
 */
public class SpaceDeviceInfo {
    private long deviceId;
    private long subDomainId;

    public SpaceDeviceInfo(long deviceId, long subDomainId) {
        this.deviceId = deviceId;
        this.subDomainId = subDomainId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getSubDomainId() {
        return subDomainId;
    }
}
