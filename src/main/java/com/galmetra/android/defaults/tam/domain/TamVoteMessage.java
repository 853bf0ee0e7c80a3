/*
 * Group chat message content for a quick vote, built only through obtain and read through getters;
 * it offers no way to change it afterwards.
 */
package com.galmetra.android.defaults.tam.domain;

import io.rong.imlib.model.MessageContent;

/**
 * 活动群中发起快速投票的消息；voteType如 TRUE_OR_FALSE、SINGLE_3_SELECT_1
 */
public class TamVoteMessage extends MessageContent {

    private String voteId;
    private String actMatId;
    private String sourceType;
    private String voteType;

    private TamVoteMessage() {
    }

    /**
     * Copies the four arguments unchanged; voteType is not checked against any set of values.
     */
    public static TamVoteMessage obtain(String voteId, String actMatId, String sourceType, String voteType) {
        TamVoteMessage message = new TamVoteMessage();
        message.voteId = voteId;
        message.actMatId = actMatId;
        message.sourceType = sourceType;
        message.voteType = voteType;
        return message;
    }

    public String getVoteId() {
        return voteId;
    }

    public String getActMatId() {
        return actMatId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getVoteType() {
        return voteType;
    }

    @Override
    public String getSummary() {
        // Fixed text that shows none of the fields, so every vote message has the same summary
        // whatever its voteType.
        return "[投票]";
    }
}
