/*
 * Holds one user's link to a device, with ids, a numeric role, contact details and an ACObject
 * profile, all set in the constructor and read through getters.
 */
package com.bradalin.service;

/** A user of a device; user type 1 is the owner (admin). */
public class ACDeviceUser {
    private long userId;
    private long deviceId;
    private long userType;
    private String phone;
    private String email;
    private String nickName;
    private ACObject profile;

    public ACDeviceUser(long userId, long deviceId, long userType, String phone, String email, String nickName,
                        ACObject profile) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.userType = userType;
        this.phone = phone;
        this.email = email;
        this.nickName = nickName;
        this.profile = profile;
    }

    public long getUserId() {
        return userId;
    }

    public long getDeviceId() {
        return deviceId;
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

    /**
     * Returns the nickName field under the shorter name getName.
     */
    public String getName() {
        return nickName;
    }

    public ACObject getProfile() {
        return profile;
    }
}
