/*
 * Holds the process-wide SDK mode, B2B by default, in a public static field and builds the
 * protobuf Rssi, Ssid and NetworkInfo messages for network reports. Nullable arguments are set
 * only when non-null, because protobuf-java setters throw NullPointerException on null. An unset
 * string field reads back as empty.
 */
package com.zalnolio.cchelper.protocol;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData;

/**
 * The SDK mode and the network report messages.
 */
public class ProtocolBuilder {

    public enum SdkMode {
        B2B, B2C
    }

    /**
     * Public, so it can be changed either through setSdkMode or by assigning it directly.
     */
    public static SdkMode sdkMode = SdkMode.B2B;

    public static void setSdkMode(SdkMode mode) {
        sdkMode = mode;
    }

    /**
     * Both values are always set, so 0 is sent as given.
     */
    public static CChelperB2BProtocolData.Rssi buildRssi(int rssiValue, int rssiLevel) {
        return CChelperB2BProtocolData.Rssi.newBuilder().setRssiValue(rssiValue).setRssiLevel(rssiLevel).build();
    }

    public static CChelperB2BProtocolData.Ssid buildSsid(String ssidName, String bssid, String encryption, int channel) {
        // The SSID name is always set, with null becoming "" through nonNull. The channel is
        // always set, while bssid and encryption are left out when null.
        CChelperB2BProtocolData.Ssid.Builder b = CChelperB2BProtocolData.Ssid.newBuilder().setSsidName(nonNull(ssidName))
                .setChannel(channel);
        if (bssid != null) {
            b.setBssid(bssid);
        }
        if (encryption != null) {
            b.setEncryption(encryption);
        }
        return b.build();
    }

    public static CChelperB2BProtocolData.NetworkInfo buildNetworkInfo(String carrier, String publicIp, String ipAddress,
            String network, String band, CChelperB2BProtocolData.Ssid ssid, CChelperB2BProtocolData.Rssi rssi,
            String gateway, String dns, String macAddress) {
        // Each null argument leaves its field unset, so passing only carrier and rssi gives a
        // message holding just those two.
        CChelperB2BProtocolData.NetworkInfo.Builder b = CChelperB2BProtocolData.NetworkInfo.newBuilder();
        if (carrier != null) b.setCarrier(carrier);
        if (publicIp != null) b.setPublicIp(publicIp);
        if (ipAddress != null) b.setIpAddress(ipAddress);
        if (network != null) b.setNetwork(network);
        if (band != null) b.setBand(band);
        if (ssid != null) b.setSsid(ssid);
        if (rssi != null) b.setRssi(rssi);
        if (gateway != null) b.setGateway(gateway);
        if (dns != null) b.setDns(dns);
        if (macAddress != null) b.setMacAddress(macAddress);
        return b.build();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
