/*
 * Declares cloud timer operations for devices: single ACDeviceTask entries are added, modified,
 * opened, closed, deleted and listed by a numeric task id, and ACDeviceGroup groups the same way
 * by a string id. Add and lookup calls answer with a task or group, list calls with a list, and
 * the rest report only success through a VoidCallback.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import java.util.List;

/** What ACDeviceTimerManager does. */
public interface ACDeviceTimerMgr {
    void addTask(ACDeviceTask task, PayloadCallback<ACDeviceTask> callback);
    void modifyTask(ACDeviceTask task, VoidCallback callback);
    void openTask(long taskId, VoidCallback callback);
    void closeTask(long taskId, VoidCallback callback);
    void deleteTask(long taskId, VoidCallback callback);
    void listTasks(PayloadCallback<List<ACDeviceTask>> callback);
    void addTaskGroup(ACDeviceGroup deviceGroup, PayloadCallback<ACDeviceGroup> callback);
    void modifyTaskGroup(ACDeviceGroup deviceGroup, VoidCallback callback);
    void listTaskGroups(PayloadCallback<List<ACDeviceGroup>> callback);
    void getTaskGroupInfoById(String taskGroupId, PayloadCallback<ACDeviceGroup> callback);
    void deleteTaskGroup(String taskGroupId, VoidCallback callback);
    void openTaskGroup(String taskGroupId, VoidCallback callback);
    void closeTaskGroup(String taskGroupId, VoidCallback callback);
}
