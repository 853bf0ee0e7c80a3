/*
 * Serializable bean for one reward record: who gave it, the giver's name and face, the coin amount
 * and the time in milliseconds. The amount and the time are boxed and returned as is. An unset
 * value therefore comes back as null, and callers must check before unboxing.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 打赏明细.
 */
public class RewardDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 打赏人id */
    private String userId;
    /** 打赏人昵称 */
    private String nickName;
    /** 打赏人头像 */
    private String faceUrl;
    /** 打赏光华币数 */
    private Integer coinAmount;
    /** 打赏时间（毫秒） */
    private Long createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public Integer getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(Integer coinAmount) {
        this.coinAmount = coinAmount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
