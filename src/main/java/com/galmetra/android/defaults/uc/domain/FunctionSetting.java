package com.galmetra.android.defaults.uc.domain;

/**
 * 功能设置: switches the server sends after login.
 */
public class FunctionSetting {

    /**
     * The field defaults to false, so the rank switch is off unless it is set to true.
     */
    private boolean enableAppRank;

    public boolean isEnableAppRank() {
        return enableAppRank;
    }

    public void setEnableAppRank(boolean enableAppRank) {
        this.enableAppRank = enableAppRank;
    }
}
