/*
 * Sends OTA requests to the "zc-ota" service, version 1, at the configured HTTPS router address,
 * through ACBaseManager.sendReq. Each method first checks its arguments, then the login state, and
 * on failure reports INVALID_PARAMETERS or NO_LOGIN to the callback and returns without sending.
 * Otherwise it builds an ACMsg from the requestId, names it after the operation and adds its
 * fields. checkUpdate supplies a listener that turns the response into an ACOTAUpgradeInfo, while
 * confirmUpdate and otaMediaDone hand their VoidCallback straight to sendReq.
 */
package com.bradalin.cloudservice;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACOTACheckInfo;
import com.bradalin.service.ACOTAFileInfo;
import com.bradalin.service.ACOTAMgr;
import com.bradalin.service.ACOTAUpgradeInfo;
import com.bradalin.service.ACObject;

import java.util.ArrayList;
import java.util.List;

/**
 * OTA SDK实现类
 *
 */
public class ACOTAManager extends ACBaseManager implements ACOTAMgr {

    public ACOTAManager() {
        super("zc-ota", 1, ACConfiguration.getHttpsRouterAddr());
    }

    @Override
    public void checkUpdate(final String requestId, final ACOTACheckInfo checkInfo, final PayloadCallback<ACOTAUpgradeInfo> callback) {
        // Only an empty requestId is rejected; a null one throws NullPointerException, and
        // checkInfo itself is not checked.
        if (requestId.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        final ACMsg acMsg = ACMsg.getACMsg(requestId);
        acMsg.setName("checkUpdate");
        // Optional fields are left out when unset: a deviceId of 0 and a null physicalDeviceId or
        // version are skipped. otaType, channel and batch are always sent.
        if (checkInfo.getDeviceId() != 0L) {
            acMsg.put("deviceId", checkInfo.getDeviceId());
        }
        if (checkInfo.getPhysicalDeviceId() != null) {
            acMsg.put("physicalDeviceId", checkInfo.getPhysicalDeviceId());
        }
        if (checkInfo.getVersion() != null) {
            acMsg.put("version", checkInfo.getVersion());
        }
        acMsg.put("otaType", checkInfo.getOtaType());
        acMsg.put("channel", checkInfo.getChannel());
        acMsg.put("batch", checkInfo.getBatch());
        // The listener receives the response, and the result reaches the callback only through it.
        sendReq(acMsg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg response) {
                int update = response.getInt("update");
                // An update of 0 means no upgrade is available, so the callback gets an info
                // object flagged false with a message. Any other value, for example 1, is read as
                // an available upgrade.
                if (update == 0) {
                    callback.success(new ACOTAUpgradeInfo(false, "you have not OTA update"));
                } else {
                    String currentVersion = response.getString("currentVersion");
                    String targetVersion = response.getString("targetVersion");
                    int status = response.getInt("status");
                    int otaMode = response.getInt("otaMode");
                    String upgradeLog = response.getString("upgradeLog");
                    // This is an unchecked cast. When files is absent, fileInfos stays empty, so
                    // the callback still gets a non-null list.
                    List<ACObject> objectList = (List<ACObject>) response.get("files");
                    List<ACOTAFileInfo> fileInfos = new ArrayList<ACOTAFileInfo>();
                    if (null != objectList) {
                        for (ACObject acObject : objectList) {
                            String fileName = acObject.getString("name");
                            String downloadUrl = acObject.getString("downloadUrl");
                            int type = acObject.getInt("type");
                            int checksum = acObject.getInt("checksum");
                            // Builds one ACOTAFileInfo per file entry from its name, type,
                            // checksum and downloadUrl. A response with two file objects gives a
                            // two-element list in the same order.
                            fileInfos.add(new ACOTAFileInfo(fileName, type, checksum, downloadUrl));
                        }
                    }
                    callback.success(new ACOTAUpgradeInfo(currentVersion, targetVersion, otaMode, upgradeLog, status, fileInfos));
                }
            }
        });
    }

    @Override
    public void confirmUpdate(String requestId, long deviceId, String targetVersion, int otaType, VoidCallback callback) {
        // All three values are checked before login, so bad input is reported even when logged
        // out. deviceId must be positive, so 0 or -1 fails.
        if (targetVersion.length() <= 0 || requestId.length() <= 0 || deviceId <= 0L) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg(requestId);
        acMsg.setName("confirmUpdate");
        acMsg.put("deviceId", deviceId);
        acMsg.put("targetVersion", targetVersion);
        acMsg.put("otaType", otaType);
        sendReq(acMsg, callback);
    }

    @Override
    public void otaMediaDone(String requestId, String physicalDeviceId, String currentVersion, String targetVersion, VoidCallback callback) {
        // currentVersion is not validated and is sent as given.
        if (targetVersion.length() <= 0 || requestId.length() <= 0 || physicalDeviceId.length() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg(requestId);
        acMsg.setName("otaMediaDone");
        acMsg.put("physicalDeviceId", physicalDeviceId);
        acMsg.put("currentVersion", currentVersion);
        // otaType is fixed at 1 here, while confirmUpdate takes it from its caller.
        acMsg.put("otaType", 1);
        acMsg.put("targetVersion", targetVersion);
        sendReq(acMsg, callback);
    }
}
