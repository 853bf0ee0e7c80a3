package com.galmetra.android.defaults.uc.domain;

/**
 * 登录结果: the session id and the secret key that sign later requests.
 */
public class LoginResult {

    private String sessionId;
    /**
     * Both values are null until set. Nothing here checks or clears them.
     */
    private String secretKey;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
