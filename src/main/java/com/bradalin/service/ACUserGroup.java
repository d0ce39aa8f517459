package com.bradalin.service;

import java.util.List;

/** A named group of user timer tasks. */
public class ACUserGroup extends ACTaskGroup<ACUserTask> {
    public ACUserGroup(String groupId, String groupName, List<ACUserTask> tasks) {
        super(groupId, groupName, tasks);
    }
}
