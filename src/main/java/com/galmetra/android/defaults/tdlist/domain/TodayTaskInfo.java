/*
 * Holds one to-do task as a plain bean with unchecked getters and setters; TaskService returns it
 * as the element type of a paged result.
 */
package com.galmetra.android.defaults.tdlist.domain;

/**
 * 今日待办任务: one task of the user's to-do list (course, micro course, exam, survey, map...).
 */
public class TodayTaskInfo {

    private String taskId;
    private String taskName;
    private String taskType;
    /**
     * Both times are primitive longs, so a missing value reads as 0 rather than null. This class
     * does not fix their unit.
     */
    private long startTime;
    private long endTime;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
