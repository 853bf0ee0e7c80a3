/*
 * Models one comment or reply on a resource, as ElsService returns it from loadDiscuss pages,
 * commentCourse and replyCourse. Replies nest as a list of the same type, so a single node can
 * carry a whole thread of any depth. Besides the text and creator, it tracks counters, flags, the
 * owning object, an id path and three spare string slots. Default Java serialization writes the
 * nested list recursively, so one node serialized means its whole subtree is serialized too.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 资源评论回复
 */
public class ElsCourseCommentReply implements Serializable {

    private String discussId;
    private String discussName;
    /**
     * All counters are Integer wrappers, so null means the response carried no value rather than
     * zero. Unbox them with a null check.
     */
    private Integer peakCount;
    /**
     * The getters for these two Boolean flags are named getIsTopic and getIsTop, matching the
     * field names rather than the usual isX form.
     */
    private Boolean isTopic;
    private Boolean isTop;
    private Integer replyCount;
    private Integer treadCount;
    /**
     * Time values use two different types: lastReplyTime is a java.util.Date, while createTime is
     * a raw Long. Code that compares or formats the two must convert one of them first.
     */
    private Date lastReplyTime;
    private String faceUrl;
    private Long createTime;
    private String content;
    private Integer recommendCount;
    private Integer floorToPost;
    private Integer floorToResource;
    private String objectId;
    private String lastReplyPerson;
    private String objectType;
    private String appCode;
    /**
     * Child comments use the same class, which is what makes the thread recursive. The list is
     * null when no replies were loaded, so walking the tree needs a null check at every level.
     */
    private List<ElsCourseCommentReply> discussList;
    /**
     * The creator is a separate object. Any code reading the author's details must handle a null
     * creator when the response omits it.
     */
    private ElsCourseCommentReplyCreator creator;
    private String idPath;
    /**
     * Three free-form string slots with no meaning assigned in this class. Whatever they hold is
     * decided by the server and its callers.
     */
    private String backupAttribute1;
    private String backupAttribute2;
    private String backupAttribute3;


    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussName() {
        return discussName;
    }

    public void setDiscussName(String discussName) {
        this.discussName = discussName;
    }

    public Integer getPeakCount() {
        return peakCount;
    }

    public void setPeakCount(Integer peakCount) {
        this.peakCount = peakCount;
    }

    public Integer getTreadCount() {
        return treadCount;
    }

    public void setTreadCount(Integer treadCount) {
        this.treadCount = treadCount;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public Integer getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(Integer recommendCount) {
        this.recommendCount = recommendCount;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getIdPath() {
        return idPath;
    }

    public void setIdPath(String idPath) {
        this.idPath = idPath;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public Integer getFloorToResource() {
        return floorToResource;
    }

    public void setFloorToResource(Integer floorToResource) {
        this.floorToResource = floorToResource;
    }

    public Integer getFloorToPost() {
        return floorToPost;
    }

    public void setFloorToPost(Integer floorToPost) {
        this.floorToPost = floorToPost;
    }

    public String getLastReplyPerson() {
        return lastReplyPerson;
    }

    public void setLastReplyPerson(String lastReplyPerson) {
        this.lastReplyPerson = lastReplyPerson;
    }

    public Date getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(Date lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public ElsCourseCommentReplyCreator getCreator() {
        return creator;
    }

    public void setCreator(ElsCourseCommentReplyCreator creator) {
        this.creator = creator;
    }

    public Boolean getIsTopic() {
        return isTopic;
    }

    public void setIsTopic(Boolean isTopic) {
        this.isTopic = isTopic;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this comment's
     * replies.
     */
    public List<ElsCourseCommentReply> getDiscussList() {
        return discussList;
    }

    public void setDiscussList(List<ElsCourseCommentReply> discussList) {
        this.discussList = discussList;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getBackupAttribute1() {
        return backupAttribute1;
    }

    public void setBackupAttribute1(String backupAttribute1) {
        this.backupAttribute1 = backupAttribute1;
    }

    public String getBackupAttribute2() {
        return backupAttribute2;
    }

    public void setBackupAttribute2(String backupAttribute2) {
        this.backupAttribute2 = backupAttribute2;
    }

    public String getBackupAttribute3() {
        return backupAttribute3;
    }

    public void setBackupAttribute3(String backupAttribute3) {
        this.backupAttribute3 = backupAttribute3;
    }
}
