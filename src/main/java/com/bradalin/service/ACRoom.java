/*
 * Holds one room: the home it belongs to, its own id, the owner's id and its name, all set in the
 * constructor, with getters and no setters.
 */
package com.bradalin.service;

/** A room of a home. */
public class ACRoom {
    private long homeId;
    private long roomId;
    private long owner;
    private String name;

    public ACRoom(long homeId, long roomId, long owner, String name) {
        this.homeId = homeId;
        this.roomId = roomId;
        this.owner = owner;
        this.name = name;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }
}
