/*
 * Group chat message content for a notice, created only through obtain and unchangeable afterwards
 * through this class; its summary shows the notice text.
 */
package com.galmetra.android.defaults.tam.domain;

import io.rong.imlib.model.MessageContent;

/**
 * 活动群中发布公告的消息
 */
public class TamNoticeMessage extends MessageContent {

    private String noticeId;
    private String actMatId;
    private String sourceType;
    private String noticeContent;

    /**
     * Private, so obtain is the only way in.
     */
    private TamNoticeMessage() {
    }

    /**
     * Stores the four arguments as given, with no validation.
     */
    public static TamNoticeMessage obtain(String noticeId, String actMatId, String sourceType, String noticeContent) {
        TamNoticeMessage message = new TamNoticeMessage();
        message.noticeId = noticeId;
        message.actMatId = actMatId;
        message.sourceType = sourceType;
        message.noticeContent = noticeContent;
        return message;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getActMatId() {
        return actMatId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    @Override
    public String getSummary() {
        // A null notice gives "[公告] " rather than "[公告] null"; long text is included in full and
        // is not cut down here.
        return "[公告] " + (noticeContent != null ? noticeContent : "");
    }
}
