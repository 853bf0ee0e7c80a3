/*
 * Serializable node of a course outline, standing for one item or chapter. It holds media and
 * launch identifiers, titles, display order, study-time and completion data, and a list of child
 * nodes of the same type, so a whole outline forms a tree. Parents are linked upward only by the
 * parentId and parentTitle strings, not by an object reference. The class holds no logic: each
 * field has a plain getter and setter, and fields are declared between the accessors, which Java
 * allows in any order.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;
import java.util.List;

public class OpenElsCourseSco implements Serializable {
    private String media;
    private String mediaFileId;
    /**
     * Boxed Long, so a duration that was never set stays null rather than 0.
     */
    private Long duration;



    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMediaFileId() {
        return mediaFileId;
    }

    public void setMediaFileId(String mediaFileId) {
        this.mediaFileId = mediaFileId;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    private String resourceTitle;

    private String resourceId;

    private String parentTitle;
    private String courseTitle;
    private String scormType;
    public String getScormType() {
        return scormType;
    }
    public void setScormType(String scormType) {
        this.scormType = scormType;
    }
    /**
     * 是否是最后阅读项
     */
    private Boolean lastItem;
    /**
     * Boxed flag, so it is null until set, not false.
     */
    public Boolean getLastItem() {
        return lastItem;
    }

    public void setLastItem(Boolean lastItem) {
        this.lastItem = lastItem;
    }
    public String getResourceId() {
        return resourceId;
    }
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
    /**
     * 课程id
     */
    protected String courseId;

    /**
     * 是否为章节
     */
    protected Boolean isChapter;
    public String getCourseId() {
        return courseId;
    }
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
    /**
     * The accessor pair for isChapter is named getChapter and setChapter, so bean-style tools that
     * derive property names from accessors see a property called chapter; the value may be null.
     */
    public Boolean getChapter() {
        return isChapter;
    }

    public void setChapter(Boolean chapter) {
        isChapter = chapter;
    }

    /**
     * 课程标识
     */
    protected String scoId;

    /**
     * 节次名称
     */
    protected String scoName;

    /**
     * 课程顺序
     */
    protected String showOrder;

    /**
     * 学习及课程路径
     */
    protected String lecture;

    /**
     * 课程视频路径
     */
    protected String videoUrl;

    /**
     * 节次随机码（验证有效学习时间）
     */
    protected String lectureUrl;

    /**
     * 学习时间及提交信息
     */
    protected Long minStudyTime;

    /**
     * 课程完成状态（P未开始、O进行中、C已完成、F未通过） CoursewareStatus
     */
    private String completedStatus;

    /**
     * 完成时间
     */
    private Long completedDate;
    /**
     * completedTime and completedDate hold the completion time separately, as a String and as a
     * Long; setting one never updates the other.
     */
    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    /**
     * 完成时间
     */
    private String completedTime;

    /** 课程备注
     **/
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    private String coverImgUrl;

    /**
     * 解锁积分值
     */
    private Double unlockCredit;

    /**
     * 子sco
     */
    List<OpenElsCourseSco> children;

    /**
     * 学习素材信息
     */
    private OpenMaterialInfo materialInfo;

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getScoName() {
        return scoName;
    }

    public void setScoName(String scoName) {
        this.scoName = scoName;
    }

    /**
     * The order is kept as text, so when compared as strings "10" comes before "9"; parse it to a
     * number before sorting numerically.
     */
    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Long getMinStudyTime() {
        return minStudyTime;
    }

    public void setMinStudyTime(Long minStudyTime) {
        this.minStudyTime = minStudyTime;
    }

    public String getCompletedStatus() {
        return completedStatus;
    }

    /**
     * Stores any string unchecked; codes other than P, O, C and F are kept exactly as given.
     */
    public void setCompletedStatus(String completedStatus) {
        this.completedStatus = completedStatus;
    }

    public Long getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(Long completedDate) {
        this.completedDate = completedDate;
    }

    public Double getUnlockCredit() {
        return unlockCredit;
    }

    public void setUnlockCredit(Double unlockCredit) {
        this.unlockCredit = unlockCredit;
    }

    public List<OpenElsCourseSco> getChildren() {
        return children;
    }

    public void setChildren(List<OpenElsCourseSco> children) {
        this.children = children;
    }

    public OpenMaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public void setMaterialInfo(OpenMaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Refers to the parent node by id only; nothing here checks that it matches the node whose
     * children list contains this one.
     */
    private String parentId;

    public String getLecture() {
        return lecture;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }

    public String getLectureUrl() {
        return lectureUrl;
    }

    public void setLectureUrl(String lectureUrl) {
        this.lectureUrl = lectureUrl;
    }

    private String itemNum;

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    private Boolean canEdit;

    public String getLaunchFileId() {
        return launchFileId;
    }

    public void setLaunchFileId(String launchFileId) {
        this.launchFileId = launchFileId;
    }

    private String launchFileId;

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

}
