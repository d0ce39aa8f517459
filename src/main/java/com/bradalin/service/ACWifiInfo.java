package com.bradalin.service;

/** A Wi-Fi network seen by a device in AP mode. */
public class ACWifiInfo {
    private String ssid;
    private byte rssi;

    public ACWifiInfo(String ssid, byte rssi) {
        this.ssid = ssid;
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public byte getRssi() {
        return rssi;
    }
}
