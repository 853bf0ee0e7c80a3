/*
 * Names one headline channel: HeadlineIndexActivity makes a label from channelName and compares
 * channelId to tell which channel is selected.
 */
package com.galmetra.android.defaults.headline.domain;

import java.io.Serializable;

/**
 * 头条栏目.
 */
public class HeadlineChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 栏目id，"main_news" 为本地添加的最新资讯栏目 */
    private String channelId;
    /** 栏目名称 */
    private String channelName;

    /**
     * A null id never counts as already selected, so tapping such a channel reloads its list every
     * time.
     */
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
