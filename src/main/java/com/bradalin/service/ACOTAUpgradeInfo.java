/*
 * Built by one of two constructors. The two-argument one takes hasUpdate from the caller and
 * leaves the version fields and files null. The six-argument one always sets hasUpdate to true.
 * Only hasUpdate, targetVersion and files can be read back.
 */
package com.bradalin.service;

import java.util.List;

/** The OTA service's answer: no update (with a message), or the target version and its files. */
public class ACOTAUpgradeInfo {
    private boolean hasUpdate;
    private String msg;
    private String currentVersion;
    private String targetVersion;
    private int otaMode;
    private String upgradeLog;
    private int status;
    private List<ACOTAFileInfo> files;

    public ACOTAUpgradeInfo(boolean hasUpdate, String msg) {
        this.hasUpdate = hasUpdate;
        this.msg = msg;
    }

    public ACOTAUpgradeInfo(String currentVersion, String targetVersion, int otaMode, String upgradeLog, int status,
                            List<ACOTAFileInfo> files) {
        this.hasUpdate = true;
        this.currentVersion = currentVersion;
        this.targetVersion = targetVersion;
        this.otaMode = otaMode;
        this.upgradeLog = upgradeLog;
        this.status = status;
        this.files = files;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    /**
     * Null when the two-argument constructor was used; otherwise the list that was passed in.
     */
    public List<ACOTAFileInfo> getFiles() {
        return files;
    }
}
