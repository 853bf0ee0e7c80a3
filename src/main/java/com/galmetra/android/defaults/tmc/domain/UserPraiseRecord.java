package com.galmetra.android.defaults.tmc.domain;

/**
 * 课程评价记录: the vote of the user on a micro course (USEFUL or USELESS, null before voting) and the vote counts.
 */
public class UserPraiseRecord {

    private String courseId;
    /**
     * Compared as a string; null means the user has not voted yet.
     */
    private String status;
    /**
     * Boxed, so null when absent; check before unboxing or adding.
     */
    private Integer praiseCount;
    private Integer unPraiseCount;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getUnPraiseCount() {
        return unPraiseCount;
    }

    public void setUnPraiseCount(Integer unPraiseCount) {
        this.unPraiseCount = unPraiseCount;
    }
}
