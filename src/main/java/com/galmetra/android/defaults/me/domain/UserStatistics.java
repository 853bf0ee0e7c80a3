package com.galmetra.android.defaults.me.domain;

/**
 * 用户学习统计：学习积分、完成学时、光币数、学习时长、可用学分、总学分与等级。
 * Every value is boxed: a null one is not shown.
 */
public class UserStatistics {

    /** 学习积分 */
    private Double studyScore;
    /** 完成学时 */
    private Double finishPeriod;
    /** 光币数量 */
    private Integer coinAmount;
    /** 学习时长 */
    private Double learnTime;
    /** 可用学分 */
    private Double creditCanUse;
    /** 总学分 */
    private Double creditTotal;
    /** 等级，-1 表示没有等级 */
    private Integer levelNumber;

    public Double getStudyScore() {
        return studyScore;
    }

    public void setStudyScore(Double studyScore) {
        this.studyScore = studyScore;
    }

    public Double getFinishPeriod() {
        return finishPeriod;
    }

    public void setFinishPeriod(Double finishPeriod) {
        this.finishPeriod = finishPeriod;
    }

    public Integer getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(Integer coinAmount) {
        this.coinAmount = coinAmount;
    }

    public Double getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(Double learnTime) {
        this.learnTime = learnTime;
    }

    public Double getCreditCanUse() {
        return creditCanUse;
    }

    public void setCreditCanUse(Double creditCanUse) {
        this.creditCanUse = creditCanUse;
    }

    public Double getCreditTotal() {
        return creditTotal;
    }

    public void setCreditTotal(Double creditTotal) {
        this.creditTotal = creditTotal;
    }

    public Integer getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(Integer levelNumber) {
        this.levelNumber = levelNumber;
    }
}
