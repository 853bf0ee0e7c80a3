/*
 * Serializable record of one launched sign and, when loaded, the UserSignInfo entries under it.
 * TamSignManageService returns it from loadSignInfos and loadSignResults and takes it as the
 * argument of delaySignEffectiveTime. TamActivitySignPresenter passes it unchanged between its
 * model and view.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 发起的签到：有效时间（分钟）、起止时间、分值、是否需拍照、状态和签到结果
 */
public class LaunchSignInfo implements Serializable {

    private String signId;
    private String activityId;
    /**
     * In a request to delaySignEffectiveTime, this same field carries the minutes to add rather
     * than the full duration, so one instance is read in two ways depending on the call.
     */
    private Integer effectiveTime;
    private Integer score;
    private Boolean enablePic;
    private Long startTime;
    private Long endTime;
    /**
     * Free-form String; TamSignManageService.updateSignInfoStatus changes it on the server by
     * signId and a status string.
     */
    private String status;
    /**
     * The getter returns the stored list itself, not a copy; loadSignResults is the service call
     * whose response carries these entries.
     */
    private List<UserSignInfo> userSignList;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Integer getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(Integer effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Boolean getEnablePic() {
        return enablePic;
    }

    public void setEnablePic(Boolean enablePic) {
        this.enablePic = enablePic;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<UserSignInfo> getUserSignList() {
        return userSignList;
    }

    public void setUserSignList(List<UserSignInfo> userSignList) {
        this.userSignList = userSignList;
    }
}
