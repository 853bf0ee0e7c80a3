/*
 * Hosts a course-detail page in the app's X5 web view, titled with a title passed in the intent,
 * if one is given. Intent extras are read before the base class is created; a non-empty material
 * id is copied into the static EimPopupActUtil.finishedMaterialId. When the base class supplies
 * the web view, activity pages on the front index path get device, company and app-version
 * parameters inserted ahead of their own query, and a JavaScript bridge named "mobile_android" is
 * attached. The back key walks the web history before closing the screen.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.tam.api.TamWebViewActivityJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * 自购课详情使用的webView的页面
 */
public class TamWebViewActivity extends BaseWebViewActivity {

    private TextView mTitleTextView;
    private String home_url;
    private String scanUrl;
    private String mImmediatelyFinishedId;
    private String referenceTitle;
    X5WebView tbcWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 获取intent里传递的自购课id
        initData();
        // Extras are read before super.onCreate so referenceTitle and the material id are already
        // set if the base class calls the overridden title hooks while it is being created.
        super.onCreate(savedInstanceState);
        // 给自购课id赋值，用于完成自购课
        if (StringUtils.isNotEmpty(mImmediatelyFinishedId)) {
            EimPopupActUtil.finishedMaterialId = mImmediatelyFinishedId;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        referenceTitle = intent.getStringExtra("web_title");
        mImmediatelyFinishedId = intent.getStringExtra("IMMEDIATELY_FINISHED_MATERIAL_ID");
    }

    @Override
    protected View initTitleLayout() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.tam_webview, null);
        TextView returnBtn = (TextView) titleView.findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
        mTitleTextView = (TextView) titleView.findViewById(R.id.tam_webview_title_tv);
        // With no intent title the text view is left empty here; showPageTitle then offers it so a
        // page title can be shown instead.
        if (null != mTitleTextView && StringUtils.isNotEmpty(referenceTitle)) {
            mTitleTextView.setText(referenceTitle);
        }
        return titleView;
    }

    @Override
    protected TextView showPageTitle() {
        // Returns null when a fixed title came from the intent, and the title view otherwise, so a
        // title passed in the intent is not replaced by the page's own title.
        if (StringUtils.isNotEmpty(referenceTitle)) {
            return null;
        }
        return mTitleTextView;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        tbcWebView = webView;
        GlobalH5UrlDefine.setWebViewClient(tbcWebView);

        // Keeps everything up to and including '?', then adds the app parameters, then the
        // original query, e.g. "h/wx/html/front/index.do?tmsActivity=5" becomes
        // "h/wx/html/front/index.do?&mobileType=android&corp_code=C&cloud_version=V&tmsActivity=5".
        // Each getUrl call re-reads the intent extra.
        if (getUrl().contains("wx/html/front/index.do") && getUrl().contains("tmsActivity")) {
            int urlPosition = getUrl().indexOf("?");
            scanUrl = getUrl().substring(0, urlPosition + 1);
            StringBuilder urlBuilder = new StringBuilder(scanUrl);
            urlBuilder.append("&mobileType=android");
            urlBuilder.append("&corp_code=" + MainApplication.getCorpCode());
            urlBuilder.append("&cloud_version=" + AppInfoUtil.getVersionName(getApplicationContext()))
                    .append("&" + getUrl().substring(urlPosition + 1, getUrl().length()));
            tbcWebView.loadUrl(urlBuilder.toString());
        } else {
            webView.loadUrl(getUrl());
        }

        // Registered after loadUrl; page script reaches the bridge as window.mobile_android.
        webView.addJavascriptInterface(new TamWebViewActivityJsInterface(this, tbcWebView), "mobile_android");


    }


    private boolean isHomePage(String url) {
        // Compares with home_url, which is only set as a side effect of getUrl.
        return null != home_url && home_url.equals(url);
    }

    private String getUrl() {
        String url = getIntent().getStringExtra("web_url");
        // Every call re-reads the "web_url" extra and records it as the home page URL.
        home_url = url;
        LogUtil.debug("url------------>", url);
        return url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        // Back goes one step back in web history while there is any and closes the screen
        // otherwise; either way the event is consumed, so super never sees a back press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (tbcWebView.canGoBack()) {
                tbcWebView.goBack();
            } else {
                finish();
            }
            isConsume = true;
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

}
