/*
 * OTA calls, each tagged with the caller's requestId: asking whether a device has an update,
 * confirming the upgrade to a target version, and reporting that a media update is finished.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;

/** What ACOTAManager does. */
public interface ACOTAMgr {
    void checkUpdate(String requestId, ACOTACheckInfo checkInfo, PayloadCallback<ACOTAUpgradeInfo> callback);
    void confirmUpdate(String requestId, long deviceId, String targetVersion, int otaType, VoidCallback callback);
    void otaMediaDone(String requestId, String physicalDeviceId, String currentVersion, String targetVersion, VoidCallback callback);
}
