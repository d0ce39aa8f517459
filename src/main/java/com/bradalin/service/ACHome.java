/*
 * Holds a home's id, an owner id and its name, all set once and read through getters.
 */
package com.bradalin.service;

/** A home (group of devices and users). */
public class ACHome {
    private long homeId;
    private long owner;
    private String name;

    public ACHome(long homeId, long owner, String name) {
        this.homeId = homeId;
        this.owner = owner;
        this.name = name;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }
}
