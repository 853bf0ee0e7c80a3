/*
 * Group chat message content for a launched sign, built only through obtain with a signId, a
 * source type and a duration; it has no setters.
 */
package com.galmetra.android.defaults.tam.domain;

import io.rong.imlib.model.MessageContent;

/**
 * 活动群中发起签到的消息；有效时间单位为分钟
 */
public class TamSignMessage extends MessageContent {

    private String signId;
    private String sourceType;
    private Integer effectiveTime;

    private TamSignMessage() {
    }

    /**
     * Stores the arguments as given; a null effectiveTime stays null.
     */
    public static TamSignMessage obtain(String signId, String sourceType, Integer effectiveTime) {
        TamSignMessage message = new TamSignMessage();
        message.signId = signId;
        message.sourceType = sourceType;
        message.effectiveTime = effectiveTime;
        return message;
    }

    public String getSignId() {
        return signId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public Integer getEffectiveTime() {
        return effectiveTime;
    }

    @Override
    public String getSummary() {
        // Fixed text that shows none of the fields, so every sign message has the same summary.
        return "[签到]";
    }
}
