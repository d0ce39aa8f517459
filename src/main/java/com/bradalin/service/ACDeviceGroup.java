package com.bradalin.service;

import java.util.List;

/** A named group of device timer tasks. */
public class ACDeviceGroup {
    private String groupId;
    private String groupName;
    private List<ACDeviceTask> tasks;

    public ACDeviceGroup(String groupId, String groupName, List<ACDeviceTask> tasks) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.tasks = tasks;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<ACDeviceTask> getTasks() {
        return tasks;
    }
}
