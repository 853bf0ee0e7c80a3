/*
 * Describes one course in the list that ElsService.listLatestCourse returns, with its identity,
 * title and code, period, teachers, publish date, ratings, counts and cover image. Unlike the
 * other domain classes here it does not implement Serializable, so it cannot be passed through
 * Java serialization as it stands. Fields mix wrapper and primitive types: wrappers stay null when
 * unset, while primitives fall back to 0 or false. A missing value therefore looks different
 * depending on the field.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * 最新课程或课程列表
 */

public class LatestCourseInfo {

    private String id;
    private String categoryName;
    private String courseTitle;
    private String courseCode;
    private String coursePeriod;
    /**
     * score is a nullable Double, while average and avgPoint below are primitive floats that read
     * 0.0 when absent. A zero average therefore cannot be told apart from a missing one.
     */
    private Double score;
    /**
     * publishDate is a nullable Long number; it must be converted before use as a date.
     */
    private Long publishDate;
    private String teachersName;
    /**
     * Typed with the empty private inner class below, so code outside this class can only treat
     * the value as an Object.
     */
    private CourseDetail courseDetail;
    private float average;
    private float avgPoint;
    private Integer commentCount;
    /**
     * These primitive booleans default to false when unset, and learnCount defaults to 0.
     * commentCount, an Integer, stays null instead.
     */
    private boolean searchTotal;
    private boolean canReConvert;
    private int learnCount;
    private String coverImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCoursePeriod() {
        return coursePeriod;
    }

    public void setCoursePeriod(String coursePeriod) {
        this.coursePeriod = coursePeriod;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Long publishDate) {
        this.publishDate = publishDate;
    }

    public String getTeachersName() {
        return teachersName;
    }

    public void setTeachersName(String teachersName) {
        this.teachersName = teachersName;
    }

    public CourseDetail getCourseDetail() {
        return courseDetail;
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public float getAvgPoint() {
        return avgPoint;
    }

    public void setAvgPoint(float avgPoint) {
        this.avgPoint = avgPoint;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isSearchTotal() {
        return searchTotal;
    }

    public void setSearchTotal(boolean searchTotal) {
        this.searchTotal = searchTotal;
    }

    public boolean isCanReConvert() {
        return canReConvert;
    }

    public void setCanReConvert(boolean canReConvert) {
        this.canReConvert = canReConvert;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    /**
     * Declared with no members. As a private non-static inner class, it is visible only inside
     * LatestCourseInfo, and each instance holds a reference to an enclosing LatestCourseInfo.
     */
    private class CourseDetail {

    }

}
