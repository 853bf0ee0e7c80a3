/*
 * Serializable comment record tied to a post through photoWallId; it has only getters and setters.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 照片墙的一条评论；回复时parentId为被回复人的用户id
 */
public class PhotoWallComment implements Serializable {

    private String commentId;
    /**
     * Matches PhotoWall.photoWallId of the post whose photoWallCommentList holds this comment.
     */
    private String photoWallId;
    /**
     * Stored as given; nothing here checks whether it is set, so a reader has to test it for null
     * or empty before treating the comment as a reply.
     */
    private String parentId;
    private String createBy;
    private String content;
    /**
     * Boxed Long that stays null until set.
     */
    private Long createTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPhotoWallId() {
        return photoWallId;
    }

    public void setPhotoWallId(String photoWallId) {
        this.photoWallId = photoWallId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
