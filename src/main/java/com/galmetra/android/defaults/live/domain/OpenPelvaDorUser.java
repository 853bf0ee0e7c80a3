package com.galmetra.android.defaults.live.domain;

import java.io.Serializable;

/**
 * 直播间用户: a host or guest of a live room (listUserByRoomId), who can be tipped.
 */
public class OpenPelvaDorUser implements Serializable {

    private String userId;//用户ID
    private String name;//用户名称
    private String head;//头像地址

    /**
     * All fields are null until set. Any field added must also be Serializable, or serializing
     * this object fails.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
