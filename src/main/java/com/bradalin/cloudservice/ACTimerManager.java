package com.bradalin.cloudservice;

import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACDeviceTask;
import com.bradalin.service.ACException;
import com.bradalin.service.ACTimerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud timer tasks of a device, named by device id on each call; runs through
 * ACDeviceTimerManager.
 */
public class ACTimerManager {
    public void addTask(ACTimerTask.OP_TYPE opType, long deviceId, String name, String timePoint, String timeCycle,
                        ACDeviceMsg msg, final PayloadCallback<ACTimerTask> callback) {
        new ACDeviceTimerManager(deviceId).addTask(toTask(0, name, timePoint, timeCycle, msg),
                new PayloadCallback<ACDeviceTask>() {
                    @Override
                    public void success(ACDeviceTask task) {
                        callback.success(toTimerTask(task));
                    }

                    @Override
                    public void error(ACException e) {
                        callback.error(e);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }

    public void modifyTask(long deviceId, long taskId, String name, String timePoint, String timeCycle,
                           ACDeviceMsg msg, VoidCallback callback) {
        new ACDeviceTimerManager(deviceId).modifyTask(toTask(taskId, name, timePoint, timeCycle, msg), callback);
    }

    public void openTask(long deviceId, long taskId, VoidCallback callback) {
        new ACDeviceTimerManager(deviceId).openTask(taskId, callback);
    }

    public void closeTask(long deviceId, long taskId, VoidCallback callback) {
        new ACDeviceTimerManager(deviceId).closeTask(taskId, callback);
    }

    public void deleteTask(long deviceId, long taskId, VoidCallback callback) {
        new ACDeviceTimerManager(deviceId).deleteTask(taskId, callback);
    }

    public void listTasks(long deviceId, final PayloadCallback<List<ACTimerTask>> callback) {
        new ACDeviceTimerManager(deviceId).listTasks(new PayloadCallback<List<ACDeviceTask>>() {
            @Override
            public void success(List<ACDeviceTask> tasks) {
                List<ACTimerTask> list = new ArrayList<ACTimerTask>();
                for (ACDeviceTask task : tasks)
                    list.add(toTimerTask(task));
                callback.success(list);
            }

            @Override
            public void error(ACException e) {
                callback.error(e);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    private static ACDeviceTask toTask(long taskId, String name, String timePoint, String timeCycle, ACDeviceMsg msg) {
        ACDeviceTask task = new ACDeviceTask();
        task.setTaskId(taskId);
        task.setName(name);
        task.setDescription(msg.getDescription());
        task.setTimePoint(timePoint);
        task.setTimeCycle(timeCycle);
        task.setDeviceMsg(msg);
        return task;
    }

    private static ACTimerTask toTimerTask(ACDeviceTask task) {
        return new ACTimerTask(task.getTaskId(), task.getName(), task.getDescription(), task.getTimePoint(),
                task.getTimeCycle(), task.getStatus());
    }
}
