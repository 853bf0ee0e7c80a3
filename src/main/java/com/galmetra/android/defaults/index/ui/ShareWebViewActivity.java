/*
 * Hosts a shared web page in an X5 web view under an optional native title bar and routes the user
 * onward: the page's share action, the knowledge download screen, or the index screen. The
 * intent's extras fill the fields first. The URL gets session parameters added before it loads. A
 * JavaScript bridge is registered as "mobile_android". The page URL and the starting URL decide
 * whether the right-hand share button shows and which script it runs. A static handler on the main
 * thread opens the download screen for a knowledge id posted to it.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.index.api.ShareKmInterface;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShareWebViewActivity extends BaseAppCompatActivity implements
        View.OnClickListener {

    private String title;
    private String url;
    private ProgressBar mProgressBar;
    private ImageView tbcImgButton;
    X5WebView mWebView;
    /**
     * Defaults to true, so the native title bar shows unless the intent sets "show_native_head" to
     * false.
     */
    private boolean isShowNativeHead = true;

    /**
     * Being public and static, it is reachable without a reference to this activity, and each
     * onCreate replaces it with a handler bound to the newest instance.
     */
    public static Handler handler;

    Activity activity;
    TextView mTextView;
    /**
     * Same value as the case label the handler switches on.
     */
    public static final int DOWNLOAD_KNOWlEDGE = 100;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the title, URL and head flag are set before any view is
        // built.
        initData();
        initHandler();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_webview);
        RelativeLayout headTitle = (RelativeLayout) findViewById(R.id.share_webview_title_layout);
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
        TextView returnBtn = (TextView) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The return button starts the index screen and does not finish this activity.
                Intent intent = new Intent(ShareWebViewActivity.this, IndexActivity.class);
                startActivity(intent);
            }
        });

        mTextView = (TextView) findViewById(R.id.share_webview_title_tv);
        // Leaves the layout's default title when the "title" extra is null or empty.
        if (mTextView != null && StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }
        tbcImgButton = (ImageView) findViewById(R.id.right_btn);
        tbcImgButton.setOnClickListener(this);
        initWebView();

    }


    private void initHandler() {
        // Built in onCreate on the main thread, so messages are handled on the UI thread.
        handler = new Handler(Looper.myLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // msg.obj must be a String knowledge id, or the cast throws
                    // ClassCastException.
                    case 100:
                        Intent intent = new Intent(ShareWebViewActivity.this, KnowledgeDownloadActivity.class);
                        intent.putExtra("knowledgeId", (String) msg.obj);
                        startActivity(intent);
                        break;


                    default:
                        break;
                }
                super.handleMessage(msg);
            }


        };
    }

    /**
     * activity初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("shareUrl");
        isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
        activity = this;
    }

    /**
     * 分享页面webview初始化
     */
    private void initWebView() {

        mWebView = (X5WebView) findViewById(R.id.share_web_webView);
        GlobalH5UrlDefine.setWebViewClient(mWebView);
        mWebView.addJavascriptInterface(new ShareKmInterface(this), "mobile_android");
        StringBuilder sb = new StringBuilder();
        // The parameters are joined with '&', so the shared URL is expected to already carry a
        // query string.
        sb.append(url);
        sb.append("&mobileType=android");
        sb.append("&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getInstance()));
        sb.append("&eln_session_id=" + MainApplication.getSessionId());

        LogUtil.debug(url);
        mWebView.loadUrl(sb.toString());
        mProgressBar = (ProgressBar) findViewById(R.id.share_web_progressbar);
        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        // Replaces any client that GlobalH5UrlDefine.setWebViewClient set above, so MyShareClient
        // handles page events.
        mWebView.setWebViewClient(new MyShareClient());


    }

    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            // Child views are removed before destroy, and the null check covers an activity torn
            // down before initWebView ran.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back steps through the page history first, and only at the first page does it start
            // the index screen.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                Intent intent = new Intent(ShareWebViewActivity.this, IndexActivity.class);
                startActivity(intent);
            }
        }

        // Also reached after starting the index screen, so the default back handling still runs
        // there.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Checks the starting URL, not the page now shown: a URL containing "knowledgeId=7" runs
        // KM.share(), one with "toTopic" runs QA.share(), and any other URL does nothing.
        if (url.contains("toKnowledgeView") || url.contains("knowledgeId")) {
            mWebView.loadUrl("javascript:KM.share()");
        } else if (url.contains("toQuestionDetail") || url.contains("toTopic")) {
            mWebView.loadUrl("javascript:QA.share()");
        }
    }

    private class MyShareClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView webView, String s) {

            super.onPageFinished(webView, s);
            // "toGrade" is tested first, so a URL holding both "toGrade" and "knowledgeId" still
            // hides the share button.
            if (s.contains("toGrade")) {
                tbcImgButton.setVisibility(View.GONE);
            } else if (s.contains("toKnowledgeView") || s.contains("knowledgeId") || s.contains("toQuestionDetail") || s.contains("toTopic/")) {
                tbcImgButton.setVisibility(View.VISIBLE);
            } else {
                tbcImgButton.setVisibility(View.GONE);
            }


        }


    }


    /**
     * 进度条显示
     */
    private class ProgressBarWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // Once progress reaches 100 the bar is hidden, and nothing here shows it again for
            // later loads.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }




}
