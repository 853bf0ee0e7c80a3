/*
 * Holds the client's identity as plain String fields, each with a getter and setter. No
 * constructor sets values and no setter checks, trims or converts its input, so any field not set
 * reads as null. Callers must fill every field a request needs before sending it, and the object
 * does not check this.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * 客户端信息: the identity of this client that goes with login and course requests.
 */
public class AppClientInfo {

    /**
     * Every field starts null and keeps whatever string was last set, including an empty one.
     */
    private String appId;
    private String deviceId;
    private String osVersion;
    private String deviceInfo;
    private String osFlag;
    private String terminal;
    private String clientVersion;
    private String accessLoginId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getOsFlag() {
        return osFlag;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getAccessLoginId() {
        return accessLoginId;
    }

    public void setAccessLoginId(String accessLoginId) {
        this.accessLoginId = accessLoginId;
    }
}
