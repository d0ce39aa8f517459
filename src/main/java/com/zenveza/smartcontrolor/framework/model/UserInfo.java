/*
 * Immutable user record of id, name and phone; there are no setters, so a changed name or phone
 * needs a new UserInfo.
 */
package com.zenveza.smartcontrolor.framework.model;

/**
 * The logged-in user (MainApplication.mUser).
 */
public class UserInfo {
    private long userId;
    private String name;
    private String phone;

    public UserInfo(long userId, String name, String phone) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
