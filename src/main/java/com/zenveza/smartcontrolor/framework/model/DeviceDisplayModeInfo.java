/*
 * Carries a device id, a name and a boolean selection flag. The single constructor sets all three,
 * and each has a plain setter and getter.
 */
package com.zenveza.smartcontrolor.framework.model;

public class DeviceDisplayModeInfo
{

    public void setDeviceId(long deviceId)
    {
        this.deviceId = deviceId;
    }

    public long getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public boolean getIsSelected()
    {
        return isSelected;
    }

    /**
     * Declared after the accessors. The constructor is the only way to create an instance and
     * assigns every field, so none relies on its default value.
     */
    private long deviceId;
    private String deviceName;
    private boolean isSelected;

    public DeviceDisplayModeInfo(long deviceId, String deviceName, boolean isSelected)
    {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.isSelected = isSelected;
    }

}
