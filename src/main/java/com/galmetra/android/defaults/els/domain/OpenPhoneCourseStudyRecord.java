package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 课程学习记录: the study record the server answers after a course step is saved, with its rewards.
 */
public class OpenPhoneCourseStudyRecord implements Serializable {

    /**
     * All three amounts are boxed and may be null; unbox only after a null check.
     */
    private Double score;
    private Double transAmount;
    private Double coinAmount;

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(Double transAmount) {
        this.transAmount = transAmount;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(Double coinAmount) {
        this.coinAmount = coinAmount;
    }
}
