/*
 * Serializable holder for a material's identifiers, text, cover image, creation time and published
 * flag; it has only getters and setters.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 资料（微课、微活动）信息
 */
public class MaterialInfo implements Serializable {

    private String materialId;
    /**
     * Link key shared with ActMatRel, ActInfo and TamMaterialMessage, stored apart from
     * materialId, so one material can appear with different actMatId values.
     */
    private String actMatId;
    private String materialTitle;
    private String materialDetail;
    private String sourceType;
    private String coverImageUrl;
    /**
     * Boxed Long that stays null until set.
     */
    private Long createTime;
    /**
     * Unlike ActInfo.isTopped, getPublished does not fold null into false, so unboxing it directly
     * can throw NullPointerException.
     */
    private Boolean published;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getActMatId() {
        return actMatId;
    }

    public void setActMatId(String actMatId) {
        this.actMatId = actMatId;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public String getMaterialDetail() {
        return materialDetail;
    }

    public void setMaterialDetail(String materialDetail) {
        this.materialDetail = materialDetail;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }
}
