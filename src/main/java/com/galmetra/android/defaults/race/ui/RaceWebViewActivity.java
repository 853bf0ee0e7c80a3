/*
 * Hosts a race web page in an X5WebView with an optional native title bar, configured from Intent
 * extras. initWebView registers RaceJsInterface as mobile_android and loads the url. The share
 * button is shown only on race detail pages, and clicking it runs the page's Race.share(). Both
 * the back key and the return button first ask the page, via RaceBack.imRacing(), whether it is
 * racing. If it is, the page shows its own exit hints; otherwise the screen navigates back or
 * finishes.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.race.ctrl.RaceJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class RaceWebViewActivity extends BaseWebViewActivity {

    X5WebView mWebView;
    ImageView shareBtn;
    TextView mTextView;
    private String url;
    private String title;
    /**
     * Defaults to true; initData overwrites it from the show_native_head extra, which also
     * defaults to true.
     */
    private boolean isShowNativeHead = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, so that title, url and isShowNativeHead are set before
        // anything in the base onCreate can read them.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initTitleLayout() {

        View view = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        RelativeLayout headTitle = (RelativeLayout) view.findViewById(R.id.app_webview_title_layout);
        // Only the header is hidden; the inflated view is still returned, so shareBtn and
        // mTextView are found either way.
        headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
        TextView returnBtn = (TextView) view.findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true, so the return button closes the screen instead of stepping back
                // through web history, unless the page reports it is racing.
                handleRacingBack(true);
            }
        });
        shareBtn = (ImageView)view.findViewById(R.id.right_btn);
        mTextView = (TextView) view.findViewById(R.id.app_webview_title_tv);
        if (null != mTextView && StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        // Returns null when the title extra was set, and returns mTextView only when that extra is
        // empty or absent.
        return StringUtils.isNotEmpty(title) ? null : mTextView;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        // The listener receives a hide flag and passes its inverse to setShareBtnVisible; the null
        // check covers a shareBtn that was not found.
        RaceJsInterface raceJsInterface = new RaceJsInterface(this);
        raceJsInterface.setCheckHideShareListener(new RaceJsInterface.CheckHideShareListener() {
            @Override
            public void checkIfHideShare(boolean isHide) {
                if(shareBtn != null){
                    setShareBtnVisible(!isHide);
                }
            }
        });
        // Page scripts reach the bridge as window.mobile_android.
        mWebView.addJavascriptInterface(raceJsInterface, "mobile_android");
        LogUtil.debug("webview.url------->", url);
        webView.loadUrl(url);
        // shareBtn is used here without a null check, so initTitleLayout must have set it before
        // initWebView runs.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The native button only runs the page's Race.share() function.
                mWebView.loadUrl("javascript:Race.share()");
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Visibility is decided each time a page finishes loading. For example, a URL
                // containing /race-mobile/ and raceDetail.do shows the button, and any other URL
                // hides it. This overrides bridge calls made before the load finished.
                if (StringUtils.isNotEmpty(s) &&
                        s.contains("/race-mobile/") && s.contains("raceDetail.do")) {
                    shareBtn.setVisibility(View.VISIBLE);
                } else {
                    shareBtn.setVisibility(View.GONE);
                }
            }

        });


    }


    /**
     * Posted to the UI thread because the JavaScript bridge also calls it.
     */
    public void setShareBtnVisible(final boolean b) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareBtn.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
    }


    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed here, with isClose false so web history is
        // tried first.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleRacingBack(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void handleRacingBack(final boolean isClose) {

        // evaluateJavascript is asynchronous, so the navigation decision is made in the callback.
        mWebView.evaluateJavascript("RaceBack.imRacing()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if(StringUtils.isNotEmpty(s)) {
                            // The callback string is the script result as JSON. Gson maps "true"
                            // to true, while "null" yields null and falls into the back-or-finish
                            // branch.
                            Boolean isRacingPage = new Gson().fromJson(s, Boolean.class);
                            if (isRacingPage != null && isRacingPage) {
                                // While racing, the page shows its own exit hints and no native
                                // navigation happens.
                                mWebView.loadUrl("javascript:RaceBack.backHints()");
                            } else {
                                // The back key with history goes back one page; the return button,
                                // or an empty history, finishes the screen.
                                if (!isClose && mWebView.canGoBack()) {
                                    mWebView.goBack();
                                } else {
                                    finish();
                                }
                            }
                        }else{
                            // An empty result gets the same back-or-finish handling as a
                            // non-racing answer.
                            if (!isClose && mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy; mWebView is null if initWebView never ran.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }


}
