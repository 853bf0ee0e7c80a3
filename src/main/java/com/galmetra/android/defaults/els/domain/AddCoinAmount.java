package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 积分(光币)记录: the coin rule an account earns for an action, sent to mc/updateCoinAmount.do.
 */
public class AddCoinAmount implements Serializable {

    private String accountId;
    private String appCode;
    /** id of what the coins are for (a course or a knowledge item); spelled as the server names it */
    private String referld;
    private String ruleType;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getReferld() {
        return referld;
    }

    public void setReferld(String referld) {
        this.referld = referld;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }
}
