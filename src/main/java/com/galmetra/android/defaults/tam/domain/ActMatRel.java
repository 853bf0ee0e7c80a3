/*
 * Serializable record that joins one activityId to one materialId under its own actMatId, with a
 * stage reference, a publish time and a join count. It holds no logic beyond getters and setters,
 * and every field may be null.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 活动与资料（微活动）的关联：已发布的测验、投票、问卷等
 */
public class ActMatRel implements Serializable {

    /**
     * Key of the link itself. ActInfo, MaterialInfo and the material, notice and vote messages
     * carry a field of the same name, and TamActionReviewManagePresenter.markImportant takes one
     * as its first argument.
     */
    private String actMatId;
    private String activityId;
    private String materialId;
    private String materialTitle;
    private String sourceType;
    private String stageId;
    private String importantType;
    /**
     * Boxed Long here and boxed Integer for joinCount: both stay null until set, so an unknown
     * count stays distinct from a count of 0.
     */
    private Long publishTime;
    private Integer joinCount;

    public String getActMatId() {
        return actMatId;
    }

    public void setActMatId(String actMatId) {
        this.actMatId = actMatId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getImportantType() {
        return importantType;
    }

    public void setImportantType(String importantType) {
        this.importantType = importantType;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public Integer getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(Integer joinCount) {
        this.joinCount = joinCount;
    }
}
