package com.bradalin.service;

/** Third-party account providers; OTHER takes whatever provider name the server reports. */
public enum ACThirdPlatform {
    QQ("qq"), SINA("sina"), WEIXIN("weixin"), JINGDONG("jingdong"), OTHER("other");

    public String provider;

    ACThirdPlatform(String provider) {
        this.provider = provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
