/*
 * Holds one member's link to a home: user and home ids, a numeric role and contact details, set in
 * the constructor and read through getters. Unlike ACDeviceUser it carries no profile.
 */
package com.bradalin.service;

/** A member of a home; user type 1 is the owner. */
public class ACHomeUser {
    private long userId;
    private long homeId;
    private long userType;
    private String phone;
    private String email;
    private String nickName;

    public ACHomeUser(long userId, long homeId, long userType, String phone, String email, String nickName) {
        this.userId = userId;
        this.homeId = homeId;
        this.userType = userType;
        this.phone = phone;
        this.email = email;
        this.nickName = nickName;
    }

    public long getUserId() {
        return userId;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getUserType() {
        return userType;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }
}
