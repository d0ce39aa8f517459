/*
 * Mutable bean with a getter and setter for every field and only the default constructor. A new
 * task therefore starts with its id and status at 0 and its strings null until they are set.
 * Nothing checks the values: timeZone, timeCycle and timePoint are kept as plain strings in
 * whatever format the caller writes. ACUserTask extends it with the command to run.
 */
package com.bradalin.service;

/** What a cloud timer task holds, whether a device (ACDeviceTask) or a user (ACUserTask) owns it. */
public class ACTask {
    private long taskId;
    private String name;
    private String description;
    private int status;
    private String timeZone;
    private String timeCycle;
    private String timePoint;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeCycle() {
        return timeCycle;
    }

    public void setTimeCycle(String timeCycle) {
        this.timeCycle = timeCycle;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }
}
