/*
 * Holds six fields that are set only in the constructor, with a getter for each and no setters, so
 * a check stays as it was built. Nothing is validated: null strings and any otaType are kept as
 * given.
 */
package com.bradalin.service;

/** What a device runs, to ask the OTA service for an update. */
public class ACOTACheckInfo {
    private long deviceId;
    private String physicalDeviceId;
    private String version;
    private int otaType;
    private String channel;
    private String batch;

    public ACOTACheckInfo(long deviceId, String physicalDeviceId, String version, int otaType, String channel, String batch) {
        this.deviceId = deviceId;
        this.physicalDeviceId = physicalDeviceId;
        this.version = version;
        this.otaType = otaType;
        this.channel = channel;
        this.batch = batch;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    public String getVersion() {
        return version;
    }

    public int getOtaType() {
        return otaType;
    }

    public String getChannel() {
        return channel;
    }

    public String getBatch() {
        return batch;
    }
}
