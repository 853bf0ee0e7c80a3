/*
 * Exposes methods that a headline page's JavaScript can call, adding to those inherited from
 * WxPayJsInterface. Each call from the page is posted to the activity's UI thread before it closes
 * the activity or opens sharing. JavaScript-bridge methods are not invoked on the main thread.
 */
package com.galmetra.android.defaults.headline.ctrl;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.wxapi.WxPayJsInterface;

/**
 * 头条详情页的JS交互接口（注册名 mobile_android）.
 */
public class HeadlineJsInterface extends WxPayJsInterface {

    /**
     * Kept here as well as passed to super, so both methods can post their work to this activity.
     */
    private Activity mActivity;

    public HeadlineJsInterface(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * 关闭头条详情页.
     */
    @JavascriptInterface
    public void closeHeadline() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    /**
     * 分享头条.
     */
    @Override
    @JavascriptInterface
    public void shareToOther(final String title, final String description, final String shareUrl,
                             final String shareImageUrl, final String shareId, final String shareType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtil shareUtil = new ShareUtil(mActivity);
                shareUtil.socializeShare(title, description, shareUrl, shareImageUrl, shareId, shareType);
            }
        });
    }
}
