package com.bradalin.service;

/** A cloud timer task owned by a device. */
public class ACDeviceTask extends ACTask {
    private ACDeviceMsg deviceMsg;

    public ACDeviceTask() {
    }

    public ACDeviceMsg getDeviceMsg() {
        return deviceMsg;
    }

    public void setDeviceMsg(ACDeviceMsg deviceMsg) {
        this.deviceMsg = deviceMsg;
    }
}
