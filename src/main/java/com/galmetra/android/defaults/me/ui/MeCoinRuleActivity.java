/*
 * Shows the energy-coin rule page in an X5WebView. A progress bar hides at 100 percent, and the
 * header shows the loaded page's title when it has one. The URL comes from
 * GlobalH5UrlDefine.formatH5Url with the corp code, session id and app version. The back key steps
 * back through web history before closing, and onDestroy tears the web view down.
 */
package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 我的能量币详情
 */
public class MeCoinRuleActivity extends BaseAppCompatActivity {
    private X5WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView titleText;
    private String currentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_coin_detail);
        initCloseBtn();
        // initView must run before any page finishes loading, because onPageFinished writes into
        // titleText.
        initView();
        initWebView();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.me_coin_detail_title_tv);
    }

    /**
     * 初始化返回按钮
     */
    private void initCloseBtn() {
        TextView textView = (TextView) findViewById(R.id.return_btn);
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * 初始化能量币页面
     */
    private void initWebView() {
        mWebView = (X5WebView) findViewById(R.id.me_coin_detail_webView);
        mProgressBar = (ProgressBar) findViewById(R.id.me_coin_detail_progressbar);
        String url = GlobalH5UrlDefine.formatH5Url(
                GlobalH5UrlDefine.coinRuleUrl,
                false,
                MainApplication.getCorpCode(),
                MainApplication.getSessionId(),
                AppInfoUtil.getVersionName(getApplicationContext()));
        // Concatenating with "" turns a null url into the text "null" instead of passing null.
        mWebView.loadUrl("" + url);

        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        GlobalH5UrlDefine.setWebViewClient(mWebView);
        //获取页面的标题
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                currentTitle = mWebView.getTitle();
                // A null or empty page title leaves the layout's own title text in place.
                if (StringUtils.isNotEmpty(currentTitle)) {
                    titleText.setText(currentTitle);
                }
            }


        });


    }

    /**
     * 进度条WebChromeClient
     */
    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // The bar is hidden once at exactly 100, and nothing here shows it again for later
            // pages.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The null check covers the case where onCreate ended before the web view was
            // assigned.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back walks web history while there is any, then closes the screen, and it consumes
            // the key either way.
            if (mWebView.canGoBack()){
                mWebView.goBack();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
