/*
 * Keeps a device's subdomain id and physical id unchanged after construction, with equality and
 * hashing over both, so a set or map holds each found device once.
 */
package com.bradalin.service;

/** A device found by provisioning or by a gateway, not yet bound: equal when both ids are. */
public class ACDeviceBind {
    private long subDomainId;
    private String physicalDeviceId;

    public ACDeviceBind(long subDomainId, String physicalDeviceId) {
        this.subDomainId = subDomainId;
        this.physicalDeviceId = physicalDeviceId;
    }

    public long getSubDomainId() {
        return subDomainId;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ACDeviceBind))
            return false;
        ACDeviceBind b = (ACDeviceBind) o;
        // String.valueOf turns a null physical id into text, so comparing null ids raises no
        // NullPointerException.
        return subDomainId == b.subDomainId && String.valueOf(physicalDeviceId).equals(String.valueOf(b.physicalDeviceId));
    }

    @Override
    public int hashCode() {
        // The long id is cast to int, keeping its low 32 bits, before mixing; e.g. id 5 with
        // physical id "a" gives 5*31 + 97 = 252.
        return (int) subDomainId * 31 + String.valueOf(physicalDeviceId).hashCode();
    }

    @Override
    public String toString() {
        return "ACDeviceBind{subDomainId=" + subDomainId + ", physicalDeviceId=" + physicalDeviceId + "}";
    }
}
