/*
 * Holds one course study record: the course and user ids, progress, study durations, current step,
 * last study time, three earned amounts and an optional list of ElsScoStudyRecord.
 * ElsCourseStudyRecordDao creates instances through the ten-argument constructor and refreshes
 * them through the setters. The list is reached only through its own getter and setter.
 */
package com.galmetra.android.defaults.app.mapper;

import java.util.List;

/**
 * 课程学习记录, kept in the ELS_COURSE_STUDY_RECORD table keyed by course id;
 * scoStudyRecordList travels to and from the server only and has no column.
 */
public class ElsCourseStudyRecord implements java.io.Serializable {

    /** 课程ID */
    private String courseId;
    /** 用户ID */
    private String userId;
    /** 学习进度（0-100） */
    private Float studyRate;
    /** 已学习时长 */
    private Long studyTime;
    /** 最小学习时长 */
    private Float minStudyTime;
    /** 当前步骤 */
    private String currentStep;
    /** 最后学习时间（毫秒） */
    private Long lastStudyTime;
    /** 获得学分 */
    private Double score;
    /** 获得积分 */
    private Double transAmount;
    /** 获得金币 */
    private Double coinAmount;

    /** 资源学习记录（不保存到数据库） */
    private List<ElsScoStudyRecord> scoStudyRecordList;

    /**
     * Leaves every field null.
     */
    public ElsCourseStudyRecord() {
    }

    /**
     * Sets only the key; every other field stays null until it is set.
     */
    public ElsCourseStudyRecord(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Parameters follow the table's column order, ordinals 0 to 9, and
     * ElsCourseStudyRecordDao.readEntity passes cursor values to them by position.
     */
    public ElsCourseStudyRecord(String courseId, String userId, Float studyRate, Long studyTime, Float minStudyTime, String currentStep, Long lastStudyTime, Double score, Double transAmount, Double coinAmount) {
        this.courseId = courseId;
        this.userId = userId;
        this.studyRate = studyRate;
        this.studyTime = studyTime;
        this.minStudyTime = minStudyTime;
        this.currentStep = currentStep;
        this.lastStudyTime = lastStudyTime;
        this.score = score;
        this.transAmount = transAmount;
        this.coinAmount = coinAmount;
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

    public Float getStudyRate() {
        return studyRate;
    }

    public void setStudyRate(Float studyRate) {
        this.studyRate = studyRate;
    }

    public Long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(Long studyTime) {
        this.studyTime = studyTime;
    }

    public Float getMinStudyTime() {
        return minStudyTime;
    }

    public void setMinStudyTime(Float minStudyTime) {
        this.minStudyTime = minStudyTime;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public Long getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(Long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(Double transAmount) {
        this.transAmount = transAmount;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(Double coinAmount) {
        this.coinAmount = coinAmount;
    }

    /**
     * Primitive overload, so int and long arguments need no boxing to Long.
     */
    public void setStudyTime(long studyTime) {
        // setStudyTime(5) widens the int to long and picks this overload. An argument typed Long,
        // even one that may be null, picks setStudyTime(Long) instead.
        this.studyTime = studyTime;
    }

    public List<ElsScoStudyRecord> getScoStudyRecordList() {
        // Returns the stored list itself, not a copy.
        return scoStudyRecordList;
    }

    public void setScoStudyRecordList(List<ElsScoStudyRecord> scoStudyRecordList) {
        // Keeps the caller's list reference, so later changes to that list show through this
        // record.
        this.scoStudyRecordList = scoStudyRecordList;
    }

}
