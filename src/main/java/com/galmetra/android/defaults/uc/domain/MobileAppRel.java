/*
 * A plain holder for one device registration: app id, user id, OS flag, device id, push token and
 * corp code, each a string with a getter and setter.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * 设备注册信息: binds this device's push token to the signed-in user.
 */
public class MobileAppRel {

    /**
     * All six fields start null, and no setter checks or trims its value, so a field that is never
     * set stays null.
     */
    private String appId;
    private String userId;
    private String osFlag;
    private String deviceId;
    private String token;
    private String corpCode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOsFlag() {
        return osFlag;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }
}
