/*
 * Serializable unread summary. Both fields are plain strings, so the count arrives as text and
 * must be parsed before any arithmetic or comparison.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 同事圈未读提醒：未读条数和最近一条提醒的头像.
 */
public class WorkmateCircle implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 未读条数 */
    private String count;
    /** 最近提醒人的头像，"NO_FACE_URL" 表示没有头像 */
    private String face;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
