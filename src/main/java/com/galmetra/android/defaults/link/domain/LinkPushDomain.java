package com.galmetra.android.defaults.link.domain;

import java.io.Serializable;

/**
 * 易见推送: a link push as it is broadcast to the call screen under the extra "linkPush", e.g.
 * when the invited user is busy. It names who started the call.
 */
public class LinkPushDomain implements Serializable {

    private String initiatorName;//发起人名称

    public String getInitiatorName() {
        return initiatorName;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }
}
