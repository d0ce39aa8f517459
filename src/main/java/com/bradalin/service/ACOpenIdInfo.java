package com.bradalin.service;

/** A third-party account bound to the user. */
public class ACOpenIdInfo {
    private ACThirdPlatform platform;
    private String openId;

    public ACOpenIdInfo(ACThirdPlatform platform, String openId) {
        this.platform = platform;
        this.openId = openId;
    }
}
