package com.bradalin.service;

import com.bradalin.cloudservice.AC;
import com.bradalin.utils.PreferencesUtils;

/**
 * Who sends a request: major and sub domain, user id, and the method version. A context made with
 * refresh = true is signed with the refresh token instead of the access token.
 */
public class ACContext {
    private String majorDomain;
    private String subDomain = "";
    private long userId;
    private int methodVersion;
    private boolean refresh;

    public ACContext(String majorDomain, boolean refresh) {
        this.majorDomain = majorDomain;
        this.refresh = refresh;
        // Anonymous account calls carry no user; a refresh needs the stored one.
        if (refresh)
            userId = PreferencesUtils.getLong(AC.context, "ablecloud_private_userId", 0);
    }

    public ACContext(String majorDomain, String subDomain, long userId) {
        this.majorDomain = majorDomain;
        this.subDomain = subDomain == null ? "" : subDomain;
        this.userId = userId;
    }

    public String getMajorDomain() {
        return majorDomain;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public long getUserId() {
        return userId;
    }

    public int getMethodVersion() {
        return methodVersion;
    }

    public void setMethodVersion(int methodVersion) {
        this.methodVersion = methodVersion;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
