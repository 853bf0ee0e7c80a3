/*
 * Holds one course resource entry as a plain bean of eight nullable fields, each with a getter and
 * setter and nothing derived or checked, so any field may be null, scoId included. ElsScoInfoDao
 * builds it two ways: through the full constructor when reading a new row, and through the setters
 * when its three-argument readEntity overwrites an existing object.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 课程资源（sco）信息, as listed by the server and cached in the ELS_SCO_INFO table.
 */
public class ElsScoInfo implements java.io.Serializable {

    /** 资源ID */
    private String scoId;
    /** 课程ID */
    private String courseId;
    /** 资源名称 */
    private String scoName;
    /** 视频地址 */
    private String videoUrl;
    /** 讲义地址 */
    private String lectureUrl;
    /** 最小学习时长 */
    private Long minStudyTime;
    /** 显示顺序 */
    private String showOrder;
    /** 是否为章节 */
    private Boolean isChapter;

    public ElsScoInfo() {
    }

    /**
     * Key-only instance; every other field stays null until set.
     */
    public ElsScoInfo(String scoId) {
        this.scoId = scoId;
    }

    /**
     * Argument order matches the column order of ELS_SCO_INFO, SCO_ID first and IS_CHAPTER last,
     * so ElsScoInfoDao.readEntity can pass cursor columns straight through.
     */
    public ElsScoInfo(String scoId, String courseId, String scoName, String videoUrl, String lectureUrl, Long minStudyTime, String showOrder, Boolean isChapter) {
        this.scoId = scoId;
        this.courseId = courseId;
        this.scoName = scoName;
        this.videoUrl = videoUrl;
        this.lectureUrl = lectureUrl;
        this.minStudyTime = minStudyTime;
        this.showOrder = showOrder;
        this.isChapter = isChapter;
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

    public String getScoName() {
        return scoName;
    }

    public void setScoName(String scoName) {
        this.scoName = scoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLectureUrl() {
        return lectureUrl;
    }

    public void setLectureUrl(String lectureUrl) {
        this.lectureUrl = lectureUrl;
    }

    public Long getMinStudyTime() {
        return minStudyTime;
    }

    public void setMinStudyTime(Long minStudyTime) {
        this.minStudyTime = minStudyTime;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public Boolean getIsChapter() {
        // Returns the boxed field itself, so callers that unbox it must check for null first.
        return isChapter;
    }

    public void setIsChapter(Boolean isChapter) {
        this.isChapter = isChapter;
    }

}
