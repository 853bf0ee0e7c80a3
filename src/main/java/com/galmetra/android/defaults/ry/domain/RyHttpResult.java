/*
 * A serializable pair of two strings, token and appKey, with plain accessors; both stay null until
 * set, and the setters apply no checks.
 */
package com.galmetra.android.defaults.ry.domain;

import java.io.Serializable;

/**
 * 融云token接口的返回：当前用户的token和融云appKey
 */
public class RyHttpResult implements Serializable {

    private String token;
    private String appKey;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
