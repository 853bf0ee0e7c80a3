package com.galmetra.android.defaults.els.domain;

/**
 * 专题: a course subject (series) with its covers and counts.
 */
public class CourseSubjectInfo {

    private String subjectId;
    private String subjectName;
    private String coverImgSmallUrl;
    private String coverImgMiddleUrl;
    private Integer courseCount;
    /** may be null; shown without decimals */
    private Double viewCount;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getCoverImgSmallUrl() {
        return coverImgSmallUrl;
    }

    public void setCoverImgSmallUrl(String coverImgSmallUrl) {
        this.coverImgSmallUrl = coverImgSmallUrl;
    }

    public String getCoverImgMiddleUrl() {
        return coverImgMiddleUrl;
    }

    public void setCoverImgMiddleUrl(String coverImgMiddleUrl) {
        this.coverImgMiddleUrl = coverImgMiddleUrl;
    }

    public Integer getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(Integer courseCount) {
        this.courseCount = courseCount;
    }

    public Double getViewCount() {
        return viewCount;
    }

    public void setViewCount(Double viewCount) {
        this.viewCount = viewCount;
    }
}
