/*
 * Holds a mutable code, byte content and description for a device message, plus a security mode
 * that stays NO_ENCRYPTED because it has no setter.
 */
package com.bradalin.service;

/** A command to or an answer from a device: a message code and its raw bytes. */
public class ACDeviceMsg {
    private int code;
    private byte[] content;
    private String description;
    private ACDeviceSecurityMode securityMode = ACDeviceSecurityMode.NO_ENCRYPTED;

    public ACDeviceMsg() {
    }

    public ACDeviceMsg(int code, byte[] content) {
        this.code = code;
        // The array is stored as given, not copied, so later changes by the caller show through.
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ACDeviceSecurityMode getSecurityMode() {
        return securityMode;
    }
}
