package com.galmetra.android.defaults.live.domain;

import java.io.Serializable;

/**
 * 创建直播的结果: the created activity together with the live service access token fetched for it.
 */
public class CreateActivityInfo implements Serializable {

    private String accessToken;//直播服务访问令牌
    private PelvaDorActivityInfo vHallActivityInfo;//创建的直播活动

    /**
     * Null until setAccessToken is called; this holder neither fetches nor checks the token.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public PelvaDorActivityInfo getvHallActivityInfo() {
        return vHallActivityInfo;
    }

    public void setvHallActivityInfo(PelvaDorActivityInfo vHallActivityInfo) {
        this.vHallActivityInfo = vHallActivityInfo;
    }
}
