/*
 * Holds the warehouse record of one device: its network address, device and module versions,
 * activation and last-online times kept as strings, and its location. Fields are set once in the
 * constructor and only the device version has a getter.
 */
package com.bradalin.service;

/** What the warehouse knows of a device. */
public class ACDevice {
    private String ipAddr;
    private String devVersion;
    private String modVersion;
    private String activeTime;
    private String lastOnlineTime;
    private String country;
    private String province;
    private String city;

    public ACDevice(String ipAddr, String devVersion, String modVersion, String activeTime, String lastOnlineTime, String country, String province, String city) {
        this.ipAddr = ipAddr;
        this.devVersion = devVersion;
        this.modVersion = modVersion;
        this.activeTime = activeTime;
        this.lastOnlineTime = lastOnlineTime;
        this.country = country;
        this.province = province;
        this.city = city;
    }

    public String getDevVersion() {
        return devVersion;
    }
}
