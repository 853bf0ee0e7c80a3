/*
 * Serializable bean with plain getters and setters, reused for several kinds of records. The
 * numeric fields are boxed, so an unset value is null. getCreateTime and getCount turn that null
 * into zero, while read, needUpdateRead and showInHistory are returned as nullable Booleans.
 * toString prints only the ids, text, names, type and time. It leaves out the face, the share, the
 * message fields, the count and the query flags.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 同事圈评论 / 点赞 / 提醒消息.
 * <p>
 * The same object serves as a comment in a message's comment list, as a like entry (only the
 * nickname is used), as a reminder in the message list, as the unread count with the last face, and
 * as the query condition of the reminder list (read flags).
 */
public class ColleagueComment implements Serializable {

    /**
     * Pinned so that Java serialization does not compute a value from the class shape. Streams
     * written before compatible field changes therefore stay readable.
     */
    private static final long serialVersionUID = 1L;

    /** 评论id */
    private String commentId;
    /** 所属动态id */
    private String messageId;
    /** 评论内容 */
    private String content;
    /** 评论人昵称 */
    private String nickName;
    /** 评论人头像 */
    private String faceUrl;
    /** 被回复的评论id */
    private String originalCommentId;
    /** 被回复人的昵称 */
    private String orgNickName;
    /** 是否为自己的评论，不为null表示是自己的评论 */
    private String commentIsMy;
    /** 提醒类型：COMMENT、AGREE、REWARD */
    private String commentType;
    /** 评论时间（毫秒） */
    private Long createTime;
    /** 显示用的时间 */
    private String dateString;
    /** 动态中分享的资源 */
    private ColleagueShare imColleagueShare;
    /** 动态的文字内容 */
    private String messageContent;
    /** 动态的第一张图片 */
    private String messagePic;
    /** 未读条数 */
    private Integer count;
    /** 是否已读（查询条件） */
    private Boolean read;
    /** 查询后是否标记为已读（查询条件） */
    private Boolean needUpdateRead;
    /** 是否查询历史提醒（查询条件） */
    private Boolean showInHistory;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getOriginalCommentId() {
        return originalCommentId;
    }

    public void setOriginalCommentId(String originalCommentId) {
        this.originalCommentId = originalCommentId;
    }

    public String getOrgNickName() {
        return orgNickName;
    }

    public void setOrgNickName(String orgNickName) {
        this.orgNickName = orgNickName;
    }

    public String getCommentIsMy() {
        return commentIsMy;
    }

    public void setCommentIsMy(String commentIsMy) {
        this.commentIsMy = commentIsMy;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    /**
     * 评论时间，没有时间时为0.
     */
    public long getCreateTime() {
        // Unboxing a null Long would throw NullPointerException, so null is mapped to 0. As a
        // result, a caller cannot tell an unset time from epoch zero.
        return createTime == null ? 0L : createTime;
    }

    public void setCreateTime(long createTime) {
        // The primitive argument is boxed into the Long field, so after this setter runs the field
        // is never null.
        this.createTime = createTime;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public ColleagueShare getImColleagueShare() {
        return imColleagueShare;
    }

    public void setImColleagueShare(ColleagueShare imColleagueShare) {
        this.imColleagueShare = imColleagueShare;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessagePic() {
        return messagePic;
    }

    public void setMessagePic(String messagePic) {
        this.messagePic = messagePic;
    }

    /**
     * 未读条数，没有时为0.
     */
    public int getCount() {
        // The same null-to-zero mapping applies here: an unset count and a count of 0 both read as
        // 0.
        return count == null ? 0 : count;
    }

    /**
     * Boxing the int means the count cannot be reset to null through this setter.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returned as is, so a caller must check for null before unboxing it into a boolean.
     */
    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    /**
     * Nullable like getRead; null means the condition was never set.
     */
    public Boolean getNeedUpdateRead() {
        return needUpdateRead;
    }

    public void setNeedUpdateRead(Boolean needUpdateRead) {
        this.needUpdateRead = needUpdateRead;
    }

    /**
     * Nullable like getRead; unboxing a null result throws.
     */
    public Boolean getShowInHistory() {
        return showInHistory;
    }

    public void setShowInHistory(Boolean showInHistory) {
        this.showInHistory = showInHistory;
    }

    @Override
    public String toString() {
        // Each string value is wrapped in single quotes, so a null field prints as 'null'.
        // createTime is not quoted and prints null when unset.
        return "ColleagueComment{" +
                "commentId='" + commentId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", content='" + content + '\'' +
                ", nickName='" + nickName + '\'' +
                ", orgNickName='" + orgNickName + '\'' +
                ", commentIsMy='" + commentIsMy + '\'' +
                ", commentType='" + commentType + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
