/*
 * Serializable row for one user in a test ranking. The server fields have getters and setters, and
 * a transient selected flag exists only on the client. Java serialization drops that flag, so it
 * returns to false after a round trip while the other fields are kept.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 测验排名中一个用户的成绩
 */
public class TestResultInfo implements Serializable {

    private String userId;
    private String userName;
    private String faceUrl;
    /**
     * Boxed Integer; sorting rows by rank needs a rule for null.
     */
    private Integer userRank;
    /**
     * Both this and questionSum are boxed Integers. A ratio such as 8 of 10 needs both non-null
     * and questionSum non-zero, because integer division by zero throws ArithmeticException.
     */
    private Integer countCorrect;
    private Integer questionSum;
    /**
     * Both times are nullable Long values, so a duration such as endTime minus startTime needs
     * both present before unboxing.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Nullable Integer, so it stays null until set, not 0.
     */
    private Integer plusScore;
    /** Selection for adding scores, kept on the client only. */
    private transient boolean selected;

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

    public Integer getUserRank() {
        return userRank;
    }

    public void setUserRank(Integer userRank) {
        this.userRank = userRank;
    }

    public Integer getCountCorrect() {
        return countCorrect;
    }

    public void setCountCorrect(Integer countCorrect) {
        this.countCorrect = countCorrect;
    }

    public Integer getQuestionSum() {
        return questionSum;
    }

    public void setQuestionSum(Integer questionSum) {
        this.questionSum = questionSum;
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

    public Integer getPlusScore() {
        return plusScore;
    }

    public void setPlusScore(Integer plusScore) {
        this.plusScore = plusScore;
    }

    /**
     * False by default and after deserialization, so any selection is lost when the object is
     * serialized.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
