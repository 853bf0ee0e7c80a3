package com.galmetra.android.defaults.live.domain;

import java.io.Serializable;

/**
 * 直播用户: the signed-in user as sent to the live service (updateUser) so the service knows the
 * user's avatar.
 */
public class PelvaDorUser implements Serializable {

    private String userId;//用户ID
    private String head;//头像地址

    /**
     * Both fields stay null until set; nothing here checks that they are present.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
