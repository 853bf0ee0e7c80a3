/*
 * Serializable summary of one user's score total and ranking within an activity; it holds only
 * getters and setters.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 用户在活动中的积分汇总及排名
 */
public class UserScoreInfo implements Serializable {

    private String activityId;
    private String userId;
    private String userName;
    private String faceUrl;
    /**
     * Boxed Integers that stay null until set; ranking and totalScore are stored separately, and
     * neither is computed from the other here.
     */
    private Integer ranking;
    /**
     * Integer, whereas UserScoreItem.score is a Float, so adding item scores into this total needs
     * an explicit conversion that drops any fraction.
     */
    private Integer totalScore;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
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

    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }
}
