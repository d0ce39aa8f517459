package com.bradalin.service;

/** The two bytes before a TCP or AP-mode frame: a reserved byte and the security type. */
public class ACSecHead {
    private byte resver;
    private byte secType;

    public byte getResver() {
        return resver;
    }

    public void setResver(byte resver) {
        this.resver = resver;
    }

    public byte getSecType() {
        return secType;
    }

    public void setSecType(byte secType) {
        this.secType = secType;
    }
}
