/*
 * Carries the values a device reports on activation, set once by the constructor and read back
 * through getters; ACDeviceMgr.activateDevice takes it along with a subDomain.
 */
package com.bradalin.service;

/** The facts a device reports when it is activated in the warehouse. */
public class ACDeviceActive {
    private String physicalDeviceId;
    private String deviceVersion;
    private String mac;
    private String moduleVersion;
    /**
     * Coordinates are kept as strings, so no numeric range or format is checked here.
     */
    private String latitude;
    private String longitude;

    public ACDeviceActive(String physicalDeviceId, String deviceVersion, String mac, String moduleVersion, String latitude, String longitude) {
        this.physicalDeviceId = physicalDeviceId;
        this.deviceVersion = deviceVersion;
        this.mac = mac;
        this.moduleVersion = moduleVersion;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getMac() {
        return mac;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
