/*
 * Serves as the element type of both HomeService rank responses. For the top-three call it stands
 * for the first-place user of each board. For the rank-detail call it is one listed user, with
 * rankNo and score as well. It is a plain serializable bean: rankStatus says whether a board is
 * enabled, under construction or missing, and nothing in the class checks it.
 */
package com.galmetra.android.defaults.home.domain;

import java.io.Serializable;

/**
 * 首页排行榜（每个榜单的第一名）信息.
 */
public class RankList implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 榜单id */
    private String rankId;
    /** 榜单名称 */
    private String rankName;
    /** 榜单状态：ENABLE / UNDER_CONSTRUCTION / NOT_EXIST */
    private String rankStatus;
    /** 榜单类型 */
    private String rankType;
    /** 第一名的用户id */
    private String userId;
    /** 第一名的用户名 */
    private String userName;
    /** 头像相对地址 */
    private String faceUrl;
    /** 旧头像完整地址 */
    private String oldFaceUrl;
    /** 名次（榜单明细中） */
    private Integer rankNo;
    /** 上榜的分值（学时、学币、活跃度等，榜单明细中） */
    private String score;

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getRankStatus() {
        return rankStatus;
    }

    public void setRankStatus(String rankStatus) {
        this.rankStatus = rankStatus;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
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

    public String getOldFaceUrl() {
        return oldFaceUrl;
    }

    public void setOldFaceUrl(String oldFaceUrl) {
        this.oldFaceUrl = oldFaceUrl;
    }

    /**
     * Boxed, so it is null when a response carries no rank number; unboxing it without a check
     * would throw.
     */
    public Integer getRankNo() {
        return rankNo;
    }

    public void setRankNo(Integer rankNo) {
        this.rankNo = rankNo;
    }

    /**
     * Kept as text, so any arithmetic or numeric sorting on it needs parsing first.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
