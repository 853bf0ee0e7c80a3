/*
 * Serializable post on the photo wall, holding its text, images, likes and comments. Two transient
 * fields hold display state on the client only. Java serialization skips transient fields, so
 * after a round trip they come back as 0 and false while every other field survives.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 照片墙（活动风采）中的一条
 */
public class PhotoWall implements Serializable {

    private String photoWallId;
    private String activityId;
    private String content;
    private String createBy;
    private Long createTime;
    private String storeFileId;
    /**
     * The getters for this list and the two below return the stored references, so edits by a
     * caller change this entry in place.
     */
    private List<String> imagePathList;
    private List<String> praiseUserIds;
    /**
     * Holds PhotoWallComment entries, each of which also carries this post's photoWallId.
     */
    private List<PhotoWallComment> photoWallCommentList;
    /**
     * Nullable Boolean returned as is, with no null folding, unlike the flag in
     * UserSignInfo.getSignSuccess.
     */
    private Boolean hadPraise;
    /** 0: not measured yet, 1: fits in the collapsed lines, 2: longer; kept on the client only. */
    private transient int contentLineStatus;
    /** Whether long content is shown expanded; kept on the client only. */
    private transient boolean moreContent;

    public String getPhotoWallId() {
        return photoWallId;
    }

    public void setPhotoWallId(String photoWallId) {
        this.photoWallId = photoWallId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getStoreFileId() {
        return storeFileId;
    }

    public void setStoreFileId(String storeFileId) {
        this.storeFileId = storeFileId;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public void setImagePathList(List<String> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public List<String> getPraiseUserIds() {
        return praiseUserIds;
    }

    public void setPraiseUserIds(List<String> praiseUserIds) {
        this.praiseUserIds = praiseUserIds;
    }

    public List<PhotoWallComment> getPhotoWallCommentList() {
        return photoWallCommentList;
    }

    public void setPhotoWallCommentList(List<PhotoWallComment> photoWallCommentList) {
        this.photoWallCommentList = photoWallCommentList;
    }

    public Boolean getHadPraise() {
        return hadPraise;
    }

    public void setHadPraise(Boolean hadPraise) {
        this.hadPraise = hadPraise;
    }

    /**
     * Starts at 0 for every new or deserialized instance, so the text has to be measured again
     * after such a copy.
     */
    public int getContentLineStatus() {
        return contentLineStatus;
    }

    /**
     * Accepts any int; nothing here limits the value to the three documented states.
     */
    public void setContentLineStatus(int contentLineStatus) {
        this.contentLineStatus = contentLineStatus;
    }

    /**
     * False by default, so long content starts collapsed.
     */
    public boolean isMoreContent() {
        return moreContent;
    }

    public void setMoreContent(boolean moreContent) {
        this.moreContent = moreContent;
    }
}
