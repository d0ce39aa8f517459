/*
 * Operations on a user's cloud timer tasks and on groups of them, each answering asynchronously
 * through a callback. Adding a task or group returns the created one through PayloadCallback, and
 * listing or getting returns data the same way. Modify, open, close and delete take a
 * VoidCallback. Single tasks are addressed by a long id, groups by a string id.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import java.util.List;

/** What ACUserTimerManager does. */
public interface ACUserTimerMgr {
    void addTask(ACUserTask task, PayloadCallback<ACUserTask> callback);
    void modifyTask(ACUserTask task, VoidCallback callback);
    void openTask(long taskId, VoidCallback callback);
    void closeTask(long taskId, VoidCallback callback);
    void deleteTask(long taskId, VoidCallback callback);
    void listTasks(PayloadCallback<List<ACUserTask>> callback);
    void addTaskGroup(ACUserGroup group, PayloadCallback<ACUserGroup> callback);
    void modifyTaskGroup(ACUserGroup group, VoidCallback callback);
    void listTaskGroups(PayloadCallback<List<ACUserGroup>> callback);
    void getTaskGroup(String groupId, PayloadCallback<ACUserGroup> callback);
    void deleteTaskGroup(String groupId, VoidCallback callback);
    void openTaskGroup(String groupId, VoidCallback callback);
    void closeTaskGroup(String groupId, VoidCallback callback);
}
