/*
 * Group chat message content for a published material, built only through obtain because the
 * constructor is private. There are no setters, so the six values fixed in obtain cannot change
 * later through this class. getSummary gives the one-line text for the message.
 */
package com.galmetra.android.defaults.tam.domain;

import io.rong.imlib.model.MessageContent;

/**
 * 活动群中发布的学习资料（微课、测验、问卷等）消息
 */
public class TamMaterialMessage extends MessageContent {

    private String materialId;
    private String actMatId;
    private String sourceType;
    private String materialTitle;
    private String materialDetail;
    private String coverUrl;

    /**
     * Private, so obtain is the only way to create an instance outside this class.
     */
    private TamMaterialMessage() {
    }

    /**
     * Copies each argument into its field unchanged, with no checks, so null or empty values pass
     * straight through.
     */
    public static TamMaterialMessage obtain(String materialId, String actMatId, String sourceType,
                                            String materialTitle, String materialDetail, String coverUrl) {
        TamMaterialMessage message = new TamMaterialMessage();
        message.materialId = materialId;
        message.actMatId = actMatId;
        message.sourceType = sourceType;
        message.materialTitle = materialTitle;
        message.materialDetail = materialDetail;
        message.coverUrl = coverUrl;
        return message;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getActMatId() {
        return actMatId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public String getMaterialDetail() {
        return materialDetail;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public String getSummary() {
        // A null title gives "[资料] " with a trailing space instead of the text "null"; a title
        // "Unit 3" gives "[资料] Unit 3".
        return "[资料] " + (materialTitle != null ? materialTitle : "");
    }
}
