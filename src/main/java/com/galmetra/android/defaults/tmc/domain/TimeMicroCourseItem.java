/*
 * Serializable state of one task in a micro course: its title and period, whether it is complete
 * or locked, and how many credits unlocking it costs.
 */
package com.galmetra.android.defaults.tmc.domain;

import java.io.Serializable;

/**
 * 微课程任务项: one course of a micro course, with its study state and what unlocking it costs.
 */
public class TimeMicroCourseItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String courseTitle;
    private Double coursePeriod;
    /**
     * The task screen checks complete before locked, so a completed item shows 已完成 and opens its
     * course even if locked is still set.
     */
    private boolean complete;
    private boolean locked;
    /**
     * A null credit is read as 0 when the task screen compares it with the user's available score.
     */
    private Double unlockCredit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public Double getCoursePeriod() {
        return coursePeriod;
    }

    public void setCoursePeriod(Double coursePeriod) {
        this.coursePeriod = coursePeriod;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Double getUnlockCredit() {
        return unlockCredit;
    }

    public void setUnlockCredit(Double unlockCredit) {
        this.unlockCredit = unlockCredit;
    }
}
