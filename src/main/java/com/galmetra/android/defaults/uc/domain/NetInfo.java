package com.galmetra.android.defaults.uc.domain;

/**
 * 企业网络信息: the custom domain of a corp and the app key/secret that go with it.
 */
public class NetInfo {

    /**
     * All three values are kept exactly as given. Nothing here adds or strips a scheme or a
     * trailing slash on domainName.
     */
    private String domainName;
    private String appKey;
    private String appSecret;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
