/*
 * Holds one user's sign-in outcome as a plain Serializable bean, so it can be put into an Intent
 * extra. Each field has a plain getter and setter with no checks.
 */
package com.galmetra.android.defaults.tam.util;

import java.io.Serializable;

/**
 * 签到结果，作为 "UserSignResult" 传给签到结果页
 */
public class UserSignResult implements Serializable {

    private String activityId;
    private String activityName;
    /** 第几个签到 */
    private Integer signRanking;
    /** 签到所得积分 */
    private Integer signScore;
    /** 是否为拍照签到 */
    private boolean enablePic;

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

    /**
     * Returns null if never set; unboxing it into an int would then throw NullPointerException.
     */
    public Integer getSignRanking() {
        return signRanking;
    }

    public void setSignRanking(Integer signRanking) {
        this.signRanking = signRanking;
    }

    /**
     * Also null until set, for the same reason as the ranking.
     */
    public Integer getSignScore() {
        return signScore;
    }

    public void setSignScore(Integer signScore) {
        this.signScore = signScore;
    }

    /**
     * A primitive boolean, so it reads false until set.
     */
    public boolean isEnablePic() {
        return enablePic;
    }

    public void setEnablePic(boolean enablePic) {
        this.enablePic = enablePic;
    }
}
