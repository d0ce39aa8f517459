/*
 * Room name paired with a selection flag; the name is fixed, and only the flag can change
 * afterwards, through setIsSelected.
 */
package com.zenveza.smartcontrolor.framework.model;

public class RoomNameInfo {
    private String roomName;
    private boolean isSelected;

    public RoomNameInfo(String roomName, boolean isSelected) {
        this.roomName = roomName;
        this.isSelected = isSelected;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
