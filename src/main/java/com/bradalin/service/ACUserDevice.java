/*
 * Device record with every field except status set in the full constructor. Status starts at 0,
 * offline, and is the only field that can change afterwards, through setStatus. The no-argument
 * constructor leaves all ids at 0 and all strings null.
 */
package com.bradalin.service;

/**
 * A device bound to the user. Status: 0 offline, 1 online in the cloud, 2 on the LAN only,
 * 3 both.
 */
public class ACUserDevice {
    private long deviceId;
    private long owner;
    private String name;
    private long subDomainId;
    private String subDomain;
    /**
     * Kept as the string that was passed in; nothing here decodes or checks it.
     */
    private String aesKey;
    private String physicalDeviceId;
    private long gatewayDeviceId;
    private long rootId;
    private int status;

    public ACUserDevice() {
    }

    public ACUserDevice(long deviceId, long owner, String name, long subDomainId, String subDomain, String aesKey,
                        String physicalDeviceId, long gatewayDeviceId, long rootId) {
        this.deviceId = deviceId;
        this.owner = owner;
        this.name = name;
        this.subDomainId = subDomainId;
        this.subDomain = subDomain;
        this.aesKey = aesKey;
        this.physicalDeviceId = physicalDeviceId;
        this.gatewayDeviceId = gatewayDeviceId;
        this.rootId = rootId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public long getSubDomainId() {
        return subDomainId;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    public long getGatewayDeviceId() {
        return gatewayDeviceId;
    }

    public long getRootId() {
        return rootId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * There is no range check: values outside 0 to 3 are stored as they are.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
