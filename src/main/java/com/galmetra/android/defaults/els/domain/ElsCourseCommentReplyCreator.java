package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 评论人: who wrote a comment or reply.
 */
public class ElsCourseCommentReplyCreator implements Serializable {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
