/*
 * Holds one headline item as a plain serializable bean with a getter and setter per field, so an
 * item can be put into an Intent or Bundle. The index list treats items whose type equals
 * "ANSWER_TYPE" as not clickable, so this field decides whether a tap opens the detail page.
 */
package com.galmetra.android.defaults.headline.domain;

import java.io.Serializable;

/**
 * 每日头条（资讯）条目.
 */
public class DailyHeadline implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 内容id */
    private String contentId;
    /** 标题 */
    private String title;
    /** 条目类型，"ANSWER_TYPE" 为每日一答 */
    private String type;
    /** 优先级：2 精华，3 置顶 */
    private int priority;
    /** 栏目id */
    private String channelId;
    /** 栏目名称 */
    private String channelName;
    /** 发布时间（毫秒） */
    private Long releaseDate;
    /** 评论数 */
    private int commentCount;
    /** 浏览数 */
    private int viewCount;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stays 0 when not set, which matches neither 2 nor 3.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Boxed Long, so null means the date was not set; unboxing it into a long without a check
     * would throw.
     */
    public Long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
