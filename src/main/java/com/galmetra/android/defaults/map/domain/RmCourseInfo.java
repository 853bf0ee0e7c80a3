/*
 * Holds one course within a stage: its identity, credit and hours, sort order, what the user has
 * studied, and three flags. The required-course adapter reads finish and isLock, and it also
 * writes isLock while drawing each row. The lock value therefore reflects the row's most recent
 * draw rather than data from the source.
 */
package com.galmetra.android.defaults.map.domain;

public class RmCourseInfo {
    private String courseId;//课程id
    private String stageId;//阶段id
    private String courseName;//课程名称
    private double courseScore;//课程分值,学分
    private double coursePeriod;//课程学时
    private double showOrder;//排序
    private String studyType;//学习类型
    private double studyScore;//学习分数
    private double studyPeriod;//学习时间
    /**
     * Starts false; under forced order, the required-course adapter treats an unfinished course as
     * locking every course after it.
     */
    private boolean finish = false;
    /**
     * Defaults to false and needs no source value, because the required-course adapter sets it on
     * each row it binds before any click reads it.
     */
    private boolean isLock;//是否锁定(强制顺序下用到)
    /**
     * Unlike the other flags this one starts true, so a course counts as studiable unless
     * something clears it.
     */
    private boolean canStudy = true;//是否可以学习

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public double getCourseScore() {
        return courseScore;
    }

    public void setCourseScore(double courseScore) {
        this.courseScore = courseScore;
    }

    public double getCoursePeriod() {
        return coursePeriod;
    }

    public void setCoursePeriod(double coursePeriod) {
        this.coursePeriod = coursePeriod;
    }

    public double getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(double showOrder) {
        this.showOrder = showOrder;
    }

    public String getStudyType() {
        return studyType;
    }

    public void setStudyType(String studyType) {
        this.studyType = studyType;
    }

    public double getStudyScore() {
        return studyScore;
    }

    public void setStudyScore(double studyScore) {
        this.studyScore = studyScore;
    }

    public double getStudyPeriod() {
        return studyPeriod;
    }

    public void setStudyPeriod(double studyPeriod) {
        this.studyPeriod = studyPeriod;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isCanStudy() {
        return canStudy;
    }

    public void setCanStudy(boolean canStudy) {
        this.canStudy = canStudy;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }
}
