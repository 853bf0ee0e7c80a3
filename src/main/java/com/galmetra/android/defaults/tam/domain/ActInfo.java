/*
 * Serializable data holder for one activity, read and written only through plain getters and
 * setters. Every field is a String or a boxed wrapper, so any of them may be null until set. Only
 * isTopped turns a missing value into a definite answer; every other getter hands back exactly
 * what was stored.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 活动信息：活动的基本资料、阶段状态、负责人和活动群
 */
public class ActInfo implements Serializable {

    /**
     * A field with the same name, activityId, appears in ActMatRel, LaunchSignInfo, PhotoWall,
     * UserSignInfo and UserScoreInfo.
     */
    private String activityId;
    private String activityName;
    private String status;
    private String actType;
    private String coverPath;
    /**
     * Both times are boxed Long values that stay null until set, so comparing or formatting them
     * needs a null check first.
     */
    private Long startTime;
    private Long endTime;
    private String chargePersonid;
    private String groupId;
    /**
     * Nullable Boolean under the name as it stands; getMircoSet returns it unchanged, so callers
     * that unbox it must handle null themselves.
     */
    private Boolean mircoSet;
    private String materialId;
    private String actMatId;
    private String pageLink;
    /**
     * Kept as a nullable Boolean, so the stored value can still be null even though isTopped never
     * reports null.
     */
    private Boolean topped;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getChargePersonid() {
        return chargePersonid;
    }

    public void setChargePersonid(String chargePersonid) {
        this.chargePersonid = chargePersonid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Boolean getMircoSet() {
        return mircoSet;
    }

    public void setMircoSet(Boolean mircoSet) {
        this.mircoSet = mircoSet;
    }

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

    public String getPageLink() {
        return pageLink;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }

    /**
     * Operational activities marked topped are listed first; a missing flag counts as not topped.
     */
    public boolean isTopped() {
        // Short-circuit evaluation keeps a null from being unboxed. Null fails the first test and
        // gives false, Boolean.FALSE gives false, and Boolean.TRUE gives true.
        return topped != null && topped;
    }

    public void setTopped(Boolean topped) {
        this.topped = topped;
    }
}
