package com.galmetra.android.defaults.share.constants;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享平台与H5回调中分享类型名称的对应关系.
 */
public class ShareMedia {

    /** 微信好友 */
    public static final String WEIXIN = "WEIXIN";
    /** 微信朋友圈 */
    public static final String WEIXIN_CIRCLE = "WEIXIN_CIRCLE";

    /**
     * Platform to share type name; a platform that the app does not offer has no entry.
     */
    public static final Map<SHARE_MEDIA, String> mediaMap = new HashMap<SHARE_MEDIA, String>();

    static {
        mediaMap.put(SHARE_MEDIA.WEIXIN, WEIXIN);
        mediaMap.put(SHARE_MEDIA.WEIXIN_CIRCLE, WEIXIN_CIRCLE);
    }

    private ShareMedia() {
    }
}
