package com.bradalin.service;

/** A timer task of a device as ACTimerManager lists it; status 1 is enabled, 0 disabled. */
public class ACTimerTask {
    /** Where the task runs: in the cloud. */
    public enum OP_TYPE {
        CLOUD
    }

    private long taskId;
    private String name;
    private String description;
    private String timePoint;
    private String timeCycle;
    private int status;

    public ACTimerTask(long taskId, String name, String description, String timePoint, String timeCycle, int status) {
        this.taskId = taskId;
        this.name = name;
        this.description = description;
        this.timePoint = timePoint;
        this.timeCycle = timeCycle;
        this.status = status;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public String getTimeCycle() {
        return timeCycle;
    }

    public int getStatus() {
        return status;
    }
}
