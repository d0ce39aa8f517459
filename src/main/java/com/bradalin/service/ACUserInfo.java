/*
 * Holds a user's numeric id and name, set only in the constructor.
 */
package com.bradalin.service;

public class ACUserInfo {
    private long userId;
    private String name;

    public ACUserInfo(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
