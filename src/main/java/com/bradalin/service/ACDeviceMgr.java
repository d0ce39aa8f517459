/*
 * Declares device activation with an ACDeviceActive report and lookup of an ACDevice record by
 * physical id, both through callbacks.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;

/** What ACDeviceManager does. */
public interface ACDeviceMgr {
    void activateDevice(String subDomain, ACDeviceActive deviceActive, VoidCallback callback);
    void getDeviceInfo(String subDomain, String physicalDeviceId, PayloadCallback<ACDevice> callback);
}
