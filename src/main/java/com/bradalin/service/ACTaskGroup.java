package com.bradalin.service;

import java.util.List;

/** A named group of timer tasks: device tasks (ACDeviceGroup) or user tasks (ACUserGroup). */
public class ACTaskGroup<T extends ACTask> {
    private String groupId;
    private String groupName;
    private List<T> tasks;

    public ACTaskGroup(String groupId, String groupName, List<T> tasks) {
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

    public List<T> getTasks() {
        return tasks;
    }
}
