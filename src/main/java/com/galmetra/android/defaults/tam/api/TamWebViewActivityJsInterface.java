/*
 * Bridges page JavaScript to the hosting Activity: each @JavascriptInterface method either writes
 * a shared static field, opens an image viewer or finishes the Activity. The two constructors pass
 * the Activity and one view type to ShareJsInterface and keep their own copies, so only one of
 * webView or mX5WebView is set on an instance.
 */
package com.galmetra.android.defaults.tam.api;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;

import java.util.ArrayList;

/**
 * 活动小程序web公共js交互类
 */
public class TamWebViewActivityJsInterface extends ShareJsInterface {
    private Activity mActivity;
    private WebView webView;
    private X5WebView mX5WebView;


    public TamWebViewActivityJsInterface(Activity activity, X5WebView mX5WebView) {
        super(activity, mX5WebView);
        this.mActivity = activity;
        this.mX5WebView = mX5WebView;
    }

    public TamWebViewActivityJsInterface(Activity activity, WebView webView) {
        super(activity, webView);
        this.mActivity = activity;
        this.webView = webView;

    }

    /**
     * js 获取作品或作业的id
     *
     * @param actMatId
     */
    @JavascriptInterface
    public void getFinishedMaterial(String actMatId) {
        // Writes a static field of EimPopupActUtil, so the id is shared across the process rather
        // than held by this instance.
        EimPopupActUtil.finishedMaterialId = actMatId;
    }

    /**
     * js 获取url  和 所有url数组，打开多图预览
     *
     * @param url
     */
    @JavascriptInterface
    public void getMicroCourseUrl(String url, String array) {
        // Expects a bracketed list of quoted items. For array ["a.jpg","b.jpg"] the outer brackets
        // are cut, the rest is split on commas, and each item loses its first and last character,
        // giving [a.jpg, b.jpg]. For url "b.jpg" the position is 1; a url not in the list gives
        // -1.
        String[] string = array.substring(1, array.length() - 1).split(",");
        ArrayList<String> urls = new ArrayList<String>();
        for (String str : string) {
            String second = str.substring(1, str.length() - 1);
            urls.add(second);
        }
        int position = urls.indexOf(url);
        Intent intent = new Intent(mActivity, CommonShowImageActivity.class);
        intent.putStringArrayListExtra("url", urls);
        intent.putExtra("save_img", true);
        intent.putExtra("position", position);
        mActivity.startActivity(intent);
    }

    /**
     * js 交互：关闭当前页面
     */
    @JavascriptInterface
    public void goToActivityListPage() {
        mActivity.finish();
    }


}
