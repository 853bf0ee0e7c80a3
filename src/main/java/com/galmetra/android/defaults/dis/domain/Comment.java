/*
 * Serializable pair made of a draft text and the CommentConfig it targets. Either part may be
 * null.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 评论框草稿：某条动态/评论对应的未发送文字.
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 草稿内容 */
    private String comment;
    /** 评论目标 */
    private CommentConfig commentConfig;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    /**
     * The config is stored by reference, not copied, so later changes to it show through this
     * draft.
     */
    public void setCommentConfig(CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
    }
}
