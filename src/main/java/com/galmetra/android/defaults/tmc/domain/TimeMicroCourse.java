/*
 * Serializable holder for a micro course: its id, display fields, total period, score, the user's
 * selection flag and the ordered list of its items. The task screen reads a whole instance, items
 * included, from the "TimeMicroCourse" intent extra, and each reloaded course replaces that copy.
 */
package com.galmetra.android.defaults.tmc.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 时光微课程: a micro course made of several short courses (its items), taken as one task.
 */
public class TimeMicroCourse implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String courseTitle;
    private String coverImgUrl;
    private String courseSummary;
    private Double coursePeriod;
    private Double score;
    private boolean selected;
    /**
     * May be null; the task screen then counts zero tasks and shows 已完成 0/0.
     */
    private List<TimeMicroCourseItem> courseItems;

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

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getCourseSummary() {
        return courseSummary;
    }

    public void setCourseSummary(String courseSummary) {
        this.courseSummary = courseSummary;
    }

    public Double getCoursePeriod() {
        return coursePeriod;
    }

    public void setCoursePeriod(Double coursePeriod) {
        this.coursePeriod = coursePeriod;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<TimeMicroCourseItem> getCourseItems() {
        return courseItems;
    }

    public void setCourseItems(List<TimeMicroCourseItem> courseItems) {
        // Stores the given list itself, not a copy, so later changes made through either reference
        // are seen by both.
        this.courseItems = courseItems;
    }
}
