/*
 * Serializable parameters of a reward request: giver, receiver, the message being rewarded, the
 * amount and the giver's balance. rewardAmount is a primitive, so it defaults to 0 rather than
 * null.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 打赏请求参数.
 */
public class RewardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 打赏人id */
    private String fromUserId;
    /** 被打赏人id */
    private String toUserId;
    /** 打赏的动态id */
    private String referId;
    /** 打赏光华币数 */
    private int rewardAmount;
    /** 打赏人当前可用的光华币数 */
    private Integer coinAmount;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    /**
     * 可用光华币数，没有设置时为0.
     */
    public Integer getCoinAmount() {
        // The returned Integer is never null. For example, new RewardInfo().getCoinAmount() gives
        // 0, so a missing balance looks the same as an empty one.
        return coinAmount == null ? 0 : coinAmount;
    }

    public void setCoinAmount(Integer coinAmount) {
        this.coinAmount = coinAmount;
    }
}
