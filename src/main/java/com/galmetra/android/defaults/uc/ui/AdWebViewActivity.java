/*
 * Shows the advertisement page in an X5 web view, using the title, url and navigation extras
 * passed by AdActivity. The close button opens the index screen with messageType and messageValue
 * and finishes this one. A back press does the same when the web view has no history, and
 * otherwise steps back inside the page.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.mc.character.StringUtils;

public class AdWebViewActivity extends BaseWebViewActivity {

    private String title;
    private String url;
    private String navigateType;
    private String navigateValue;
    TextView mTextView;
    X5WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate so title and url are already set if the base class
        // calls the init methods below while it is creating.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initTitleLayout() {
        //返回按钮，返回至首页
        View view = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        TextView closeBtn = (TextView) view.findViewById(R.id.return_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always goes to the index screen rather than back to the ad, since AdActivity
                // finished itself when it opened this page.
                Intent intent = new Intent();
                intent.setClass(AdWebViewActivity.this, IndexActivity.class);
                intent.putExtra("messageType", navigateType);
                intent.putExtra("messageValue", navigateValue);
                startActivity(intent);
                finish();
            }
        });

        mTextView = (TextView) view.findViewById(R.id.app_webview_title_tv);
        // An empty or missing title leaves the view's text untouched.
        if (mTextView != null&&StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        // A title from the intent was already shown by initTitleLayout, so null is returned in
        // that case; only without one is the title view handed back.
        return StringUtils.isNotEmpty(title)?null:mTextView;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        // Kept for the back-key handling and onDestroy.
        this.mWebView=webView;
        LogUtil.debug("webview.url------->" + url);
        webView.loadUrl(url);
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        navigateType=intent.getStringExtra("messageType");
        navigateValue=intent.getStringExtra("messageValue");
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        //后退按钮，返回至上个页或者跳回首页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, IndexActivity.class);
                intent.putExtra("messageType", navigateType);
                intent.putExtra("messageValue", navigateValue);
                startActivity(intent);
                finish();
            }
            return true;//返回true，onBackPressed()不执行
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Removes the web view's child views and then destroys it; skipped when initWebView never
        // stored one.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
