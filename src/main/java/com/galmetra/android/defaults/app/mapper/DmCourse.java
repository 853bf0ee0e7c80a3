/*
 * Holds a downloaded course's stored details alongside two in-memory fields. DmCourseDao reads and
 * writes only the five column-backed fields, so a DmCourse built from a cursor starts with scoList
 * null and downloadTotalSize 0 until a caller sets them, and a refresh from a cursor leaves those
 * two as they were.
 */
package com.galmetra.android.defaults.app.mapper;

import java.util.List;

/**
 * 下载管理中的课程, kept in the DM_COURSE table keyed by course id.
 * scoList and downloadTotalSize are filled in memory only and have no column.
 */
public class DmCourse implements java.io.Serializable {

    /** 课程ID */
    private String courseId;
    /** 课程名称 */
    private String courseName;
    /** 课程封面 */
    private String coverImgUrl;
    /** 资源数量 */
    private Integer scoSize;
    /** 下载时间（毫秒） */
    private Long createTime;

    /** 已下载的资源（不保存到数据库） */
    private List<DmSco> scoList;

    /** 已下载的总大小，字节（不保存到数据库） */
    private long downloadTotalSize;

    public DmCourse() {
    }

    public DmCourse(String courseId) {
        this.courseId = courseId;
    }

    /**
     * The argument order matches the column order that DmCourseDao.readEntity reads in; swapping
     * the two String parameters would still compile and would silently exchange the name and the
     * cover URL.
     */
    public DmCourse(String courseId, String courseName, String coverImgUrl, Integer scoSize, Long createTime) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.coverImgUrl = coverImgUrl;
        this.scoSize = scoSize;
        this.createTime = createTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public Integer getScoSize() {
        return scoSize;
    }

    public void setScoSize(Integer scoSize) {
        this.scoSize = scoSize;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public List<DmSco> getScoList() {
        return scoList;
    }

    public void setScoList(List<DmSco> scoList) {
        this.scoList = scoList;
    }

    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    public long getDownloadTotalSize() {
        return downloadTotalSize;
    }

    public void setDownloadTotalSize(long downloadTotalSize) {
        this.downloadTotalSize = downloadTotalSize;
    }

}
