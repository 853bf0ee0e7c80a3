/*
 * Opens a scanned link in the platform WebView with the user's session id, device type, company
 * code and app version added to the URL, showing a title and a progress bar. onCreate runs the
 * steps in a fixed order: inflate the layout, read the intent extras, store a non-empty material
 * id in the static EimPopupActUtil.finishedMaterialId, bind the title bar and progress bar, then
 * configure and load the web view. Two inner clients keep navigation inside the view, drive the
 * progress bar and record the page title. The back key and the return button both close the
 * screen.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.tam.api.TamWebViewActivityJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * 扫码后打开的微信的测试页
 */
public class TamWebViewNewActivity extends BaseAppCompatActivity {

    private TextView mTitleTextView;
    private ProgressBar mProgressBar;  //进度条
    WebView webView;
    private String home_url;
    private String titleText;
    private String referenceTitle;
    private String scanUrl;
    private String mImmediatelyFinishedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tam_web_view_new);
        initData();
        if (StringUtils.isNotEmpty(mImmediatelyFinishedId)) {
            EimPopupActUtil.finishedMaterialId = mImmediatelyFinishedId;
        }
        // initTitleLayout must run before initWebView because it binds mProgressBar, which the
        // chrome client updates as soon as loading starts.
        initTitleLayout();
        initWebView();
    }

    private void initData() {
        Intent intent = getIntent();
        referenceTitle = intent.getStringExtra("web_title");
        mImmediatelyFinishedId = intent.getStringExtra("IMMEDIATELY_FINISHED_MATERIAL_ID");
    }


    private void initWebView() {

        // 获取WebView
        webView = (WebView) findViewById(R.id.tam_new_web);
        // 得到WebView浏览器的相关设置对象
        WebSettings webSettings = webView.getSettings();
        // 开启DOM本地存储
        webSettings.setDomStorageEnabled(true);
        // 使可以运行js代码
        webSettings.setJavaScriptEnabled(true);
        // 绑定WebViewClient客户端, 以便自行处理请求响应
        webView.setWebViewClient(new MyWebClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        // A URL with a query keeps its base up to and including '?', then gets the session and app
        // parameters, then '&' plus its own query, e.g. "h/p?a=1" becomes
        // "h/p?eln_session_id=S&mobileType=android&corp_code=C&cloud_version=V&a=1".
        int urlPosition = getUrl().indexOf("?");
        if (urlPosition != -1) {
            scanUrl = getUrl().substring(0, urlPosition + 1);
            StringBuilder urlBuilder = new StringBuilder(scanUrl);
            final String sessionId = MainApplication.getSessionId();
            urlBuilder.append("eln_session_id=");
            urlBuilder.append(sessionId);
            urlBuilder.append("&mobileType=android");
            urlBuilder.append("&corp_code=" + MainApplication.getCorpCode());
            urlBuilder.append("&cloud_version=" + AppInfoUtil.getVersionName(getApplicationContext()))
                    .append("&" + getUrl().substring(urlPosition + 1, getUrl().length()));
            webView.loadUrl(urlBuilder.toString());

            LogUtil.debug("urlBuilder", "    -----------" + scanUrl);

            // The JavaScript bridge is attached only in this branch; URLs without a '?' load
            // without "mobile_android".
            webView.addJavascriptInterface(new TamWebViewActivityJsInterface(this, webView), "mobile_android");
        } else {
            // Without a query the new parameters go before any '#' fragment so the fragment stays
            // last, e.g. "h/p#/x" becomes "h/p?eln_session_id=S&...&cloud_version=V#/x"; with no
            // '#' the whole URL is the base and nothing follows the parameters.
            int sessionPosition = getUrl().indexOf("#");
            if (sessionPosition == -1) {
                sessionPosition = getUrl().length();
            }

            scanUrl = getUrl().substring(0, sessionPosition);
            StringBuilder urlBuilder = new StringBuilder(scanUrl);
            final String sessionId = MainApplication.getSessionId();
            urlBuilder.append("?");
            urlBuilder.append("eln_session_id=");
            urlBuilder.append(sessionId);
            urlBuilder.append("&mobileType=android");
            urlBuilder.append("&corp_code=" + MainApplication.getCorpCode());
            urlBuilder.append("&cloud_version=" + AppInfoUtil.getVersionName(getApplicationContext()))
                    .append(getUrl().substring(sessionPosition, getUrl().length()));
            webView.loadUrl(urlBuilder.toString());
        }
    }

    class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every link itself, so navigation stays inside
            // the screen rather than going to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        // 进度，mProgressBar及时更新加载进度值
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100; the bar is hidden at 100 and nothing in this class
            // shows it again, so later page loads show no progress.
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        // 获取H5的title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is only stored; the title text view is not updated from here.
            titleText = title;
        }
    }

    private void initTitleLayout() {
        TextView returnBtn = (TextView) findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
        mTitleTextView = (TextView) findViewById(R.id.tam_webview_title_tv);
        if (null != mTitleTextView) {
            // A title from the intent wins; otherwise titleText is used if it is non-empty at the
            // moment this runs.
            if (StringUtils.isNotEmpty(referenceTitle)){
                mTitleTextView.setText(referenceTitle);
            }else{
                if (StringUtils.isNotEmpty(titleText)) {
                    mTitleTextView.setText(titleText);
                }
            }
        }
        mProgressBar = (ProgressBar) findViewById(R.id.tam_web_new_progressbar);
    }

    private String getUrl() {
        String url = getIntent().getStringExtra("web_url");
        home_url = url;
        LogUtil.debug("url------------>", url);
        return url;
    }

    @Override
    protected void initFinishBtn(View finishBtn) {
        if (null != finishBtn) {
            finishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    private boolean isHomePage(String url) {
        return null != home_url && home_url.equals(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press closes the screen without stepping back through web history, and the event
        // is still passed to super afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
