/*
 * Serializable record of one user's result for one sign, carrying the user's identity, an optional
 * picture reference, a time, a success flag, a rank and a score. getSignSuccess is the only getter
 * that changes what it returns. TamSignManageService.updateSignResults sends lists of these
 * records under the "userSigns" key.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 一个用户的签到记录
 */
public class UserSignInfo implements Serializable {

    private String signId;
    private String userId;
    private String userName;
    private String faceUrl;
    private String activityId;
    /**
     * Nullable reference to a stored picture; nothing here requires it to be set.
     */
    private String picStorefileid;
    private Long createTime;
    private Boolean signSuccess;
    /**
     * Boxed Integers that stay null until set, so a missing rank or score stays distinct from 0.
     */
    private Integer userSignRank;
    private Integer score;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getPicStorefileid() {
        return picStorefileid;
    }

    public void setPicStorefileid(String picStorefileid) {
        this.picStorefileid = picStorefileid;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Never null: a record without the flag counts as not signed.
     */
    public Boolean getSignSuccess() {
        // Because null becomes Boolean.FALSE, code such as if (info.getSignSuccess()) cannot throw
        // on unboxing. The field itself still holds null, and it keeps holding null if the object
        // is serialized.
        return signSuccess != null ? signSuccess : Boolean.FALSE;
    }

    public void setSignSuccess(Boolean signSuccess) {
        // Stores null as given; only the getter maps it to false.
        this.signSuccess = signSuccess;
    }

    public Integer getUserSignRank() {
        return userSignRank;
    }

    public void setUserSignRank(Integer userSignRank) {
        this.userSignRank = userSignRank;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
