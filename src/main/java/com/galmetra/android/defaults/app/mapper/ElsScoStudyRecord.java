/*
 * Holds one resource study record as a plain bean of six nullable fields, each with a getter and
 * setter. ElsScoStudyRecordDao builds it through the full constructor when reading a row and
 * through the setters when refreshing one. No method here relates currentPosition to totalTime or
 * sets studyComplete from them; each value is stored exactly as given.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 资源（sco）学习记录, kept in the ELS_SCO_STUDY_RECORD table keyed by sco id and synced
 * with the server inside ElsCourseStudyRecord.
 */
public class ElsScoStudyRecord implements java.io.Serializable {

    /** 资源ID */
    private String scoId;
    /** 课程ID */
    private String courseId;
    /** 用户ID */
    private String userId;
    /** 最后播放位置 */
    private Integer currentPosition;
    /** 总时长 */
    private Integer totalTime;
    /** 是否学习完成 */
    private Boolean studyComplete;

    public ElsScoStudyRecord() {
    }

    /**
     * Key-only record; the progress fields stay null until set.
     */
    public ElsScoStudyRecord(String scoId) {
        this.scoId = scoId;
    }

    /**
     * Arguments follow the column order of ELS_SCO_STUDY_RECORD, scoId first and studyComplete
     * last, which ElsScoStudyRecordDao.readEntity depends on.
     */
    public ElsScoStudyRecord(String scoId, String courseId, String userId, Integer currentPosition, Integer totalTime, Boolean studyComplete) {
        this.scoId = scoId;
        this.courseId = courseId;
        this.userId = userId;
        this.currentPosition = currentPosition;
        this.totalTime = totalTime;
        this.studyComplete = studyComplete;
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Integer currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Boolean getStudyComplete() {
        return studyComplete;
    }

    public void setStudyComplete(Boolean studyComplete) {
        this.studyComplete = studyComplete;
    }

}
