/*
 * Shows a headline detail page inside the X5 web view that BaseWebViewActivity supplies. The URL
 * and title come from the "web_url" and "web_title" Intent extras. The title is read before
 * super.onCreate, so it is already set during any base-class setup in that call. A JavaScript
 * bridge named mobile_android is added before the URL loads. The title bar's return button and the
 * Back key both step back through the web view's history. The activity finishes only when no
 * history is left.
 */
package com.galmetra.android.defaults.headline.ui;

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
import com.galmetra.android.defaults.headline.ctrl.HeadlineJsInterface;
import com.galmetra.android.mc.character.StringUtils;

/**
 * <pre>
 * Title: 头条详情页
 * </pre>
 */
public class HeadlineWebViewActivity extends BaseWebViewActivity {
    /** 首页url */
    private String home_url;

    /**
     * Assigned in initWebView; handleBack reads it to check and walk the page history.
     */
    private X5WebView tbcWebView;
    private String referenceTitle; //引用中的页面标题
    private TextView mTitleTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        referenceTitle = getIntent().getStringExtra("web_title");
    }

    @Override
    protected View initTitleLayout() {
        // Inflated with a null parent and returned to the base class as the title bar.
        View titleView = LayoutInflater.from(this).inflate(R.layout.headline_webview, null);
        TextView returnBtn = (TextView) titleView.findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        mTitleTextView = (TextView) titleView.findViewById(R.id.headline_webview_title_tv);
        // An empty or missing title keeps whatever text the layout defines.
        if(mTitleTextView!=null && StringUtils.isNotEmpty(referenceTitle)){
            mTitleTextView.setText(referenceTitle);
        }
        return titleView;
    }

    /**
     * Returns null; the title is set from the Intent in initTitleLayout instead.
     */
    @Override
    protected TextView showPageTitle() {
        return null;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        tbcWebView = webView;
        // 添加Js交互接口类
        webView.addJavascriptInterface(new HeadlineJsInterface(HeadlineWebViewActivity.this), "mobile_android");
        webView.loadUrl(getUrl());
    }


    /**
     * 加载页面url
     * @return url
     */
    private String getUrl() {
        // Also records the starting URL in home_url as a side effect; both are null when the extra
        // is absent.
        String url = getIntent().getStringExtra("web_url");
        home_url = url;
        LogUtil.debug("url------------>", url);
        return url;
    }


    /** 是否是首页 true:是 */
    private boolean isHomePage(String url) {
        // True only when url equals the URL the activity was opened with; false while home_url is
        // still null.
        return (home_url != null && home_url.equals(url));
    }

    /** 处理头条详情的返回操作 */
    private void handleBack() {
        if (tbcWebView.canGoBack()) {
            tbcWebView.goBack();
        } else {
            finish();
        }
    }

    /** 监听 back键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the Back key is consumed, so the matching up event and other keys
        // go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
