/*
 * Records one discovery answer, its subdomain id, IP address and physical id, with equality over
 * all three fields.
 */
package com.bradalin.service;

/** A device that answered the LAN discovery, with its address. */
public class ACDeviceFind {
    private long subDomainId;
    private String ip;
    private String physicalDeviceId;

    public ACDeviceFind(long subDomainId, String ip, String physicalDeviceId) {
        this.subDomainId = subDomainId;
        this.ip = ip;
        this.physicalDeviceId = physicalDeviceId;
    }

    public long getSubDomainId() {
        return subDomainId;
    }

    public String getIp() {
        return ip;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ACDeviceFind))
            return false;
        ACDeviceFind f = (ACDeviceFind) o;
        // Nulls pass through String.valueOf, so no NullPointerException arises.
        return subDomainId == f.subDomainId && String.valueOf(ip).equals(String.valueOf(f.ip))
                && String.valueOf(physicalDeviceId).equals(String.valueOf(f.physicalDeviceId));
    }

    @Override
    public int hashCode() {
        // Hashes on the physical id alone; entries equal on all three fields share it, and one
        // device seen at two addresses lands in one bucket but stays distinct.
        return String.valueOf(physicalDeviceId).hashCode();
    }
}
