package com.galmetra.android.defaults.share.domain;

import java.io.Serializable;

/**
 * 分享结果，转成JSON后回传给H5页面的 appShareCallBack.
 */
public class ShareResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 分享状态：success / fail / cancel */
    private String shareState;
    /** 分享平台类型 */
    private String shareType;

    public String getShareState() {
        return shareState;
    }

    public void setShareState(String shareState) {
        this.shareState = shareState;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
