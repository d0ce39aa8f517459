package com.zenveza.smartcontrolor.framework.model;

/**
 * One cloud timer of a device: timePoint is "yyyy-MM-dd HH:mm:ss", timeCycle "once" or "week[..]",
 * status 1 open / 0 closed, delImg the drawable of the row's delete button.
 */
public class TimerTaskInfo {
    private long taskId;
    private String description;
    private String timePoint;
    private String timeCycle;
    private int status;
    private int delImg;
    private String timerName;

    public TimerTaskInfo(long taskId, String description, String timePoint, String timeCycle, int status, int delImg, String timerName) {
        this.taskId = taskId;
        this.description = description;
        this.timePoint = timePoint;
        this.timeCycle = timeCycle;
        this.status = status;
        this.delImg = delImg;
        this.timerName = timerName;
    }

    public long getTaskId() {
        return taskId;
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

    public int getDelImg() {
        return delImg;
    }

    public String getTimerName() {
        return timerName;
    }
}
