/*
 * Mutable public fields describe where a comment goes: the message id, the list positions, the
 * type and, for replies, the comment being answered. When unset, both positions default to 0 and
 * commentType to null.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 评论框的评论目标：评论哪条动态，是直接评论还是回复某条评论.
 */
public class CommentConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 评论类型：PUBLIC 直接评论动态，REPLY 回复某条评论.
     */
    public enum Type {
        PUBLIC, REPLY
    }

    /** 动态id */
    public String messageId;
    /** 动态在列表中的位置 */
    public int circlePosition;
    /** 被回复评论在评论列表中的位置 */
    public int commentPosition;
    /** 评论类型 */
    public Type commentType;
    /** 被回复的评论 */
    public ColleagueComment replyUser;

    @Override
    public String toString() {
        // A null replyUser prints as an empty string instead of "null". Otherwise the reply's own
        // toString output is embedded.
        String replyUserStr = "";
        if (replyUser != null) {
            replyUserStr = replyUser.toString();
        }
        return "circlePosition = " + circlePosition
                + "; commentPosition = " + commentPosition
                + "; commentType = " + commentType
                + "; messageId = " + messageId
                + "; replyUser = " + replyUserStr;
    }
}
