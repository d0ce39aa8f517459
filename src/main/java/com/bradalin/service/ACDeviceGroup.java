package com.bradalin.service;

import java.util.List;

/** A named group of device timer tasks. */
public class ACDeviceGroup extends ACTaskGroup<ACDeviceTask> {
    public ACDeviceGroup(String groupId, String groupName, List<ACDeviceTask> tasks) {
        super(groupId, groupName, tasks);
    }
}
