/*
 * Shows the help page inside the base web-view screen. initTitleLayout builds a title bar with a
 * fixed "帮助" title and the right button hidden. initWebView keeps the web view and loads the
 * address from the "help_url" extra. The back key first steps back through web history, and
 * onDestroy tears the view down. mWebView is set only in initWebView, so back handling and cleanup
 * do nothing until that method has run.
 */
package com.galmetra.android.defaults.me.ui;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;

/**
 * 帮助页：以网页显示设置中配置的帮助地址（help_url）。返回键先在网页历史中后退。
 */
public class MeHelpWebViewActivity extends BaseWebViewActivity {

    private X5WebView mWebView;
    private TextView mTitleView;

    @Override
    protected View initTitleLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        initFinishBtn(view.findViewById(R.id.return_btn));
        View rightBtn = view.findViewById(R.id.right_btn);
        if (rightBtn != null) {
            rightBtn.setVisibility(View.GONE);
        }
        // If the layout has no title view this stays null, and showPageTitle then returns null.
        mTitleView = (TextView) view.findViewById(R.id.app_webview_title_tv);
        if (mTitleView != null) {
            mTitleView.setText("帮助");
        }
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        return mTitleView;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        // With no extra, nothing is loaded here.
        String helpUrl = getIntent().getStringExtra("help_url");
        if (helpUrl != null) {
            webView.loadUrl(helpUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the screen stays open while web history remains;
        // with no history the normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the view destroyed before super.onDestroy runs.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
