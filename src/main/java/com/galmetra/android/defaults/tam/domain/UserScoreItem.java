/*
 * Serializable single score entry with an id, a time, a fractional score and a remark; it has no
 * logic.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 一条积分明细：加分时间、分值和原因
 */
public class UserScoreItem implements Serializable {

    private String scoreItemId;
    /**
     * Boxed Long that stays null until set.
     */
    private Long scoreTime;
    /**
     * Float, so a value such as 0.5 is kept, unlike the Integer totals in UserScoreInfo.
     */
    private Float score;
    private String remark;

    public String getScoreItemId() {
        return scoreItemId;
    }

    public void setScoreItemId(String scoreItemId) {
        this.scoreItemId = scoreItemId;
    }

    public Long getScoreTime() {
        return scoreTime;
    }

    public void setScoreTime(Long scoreTime) {
        this.scoreTime = scoreTime;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
