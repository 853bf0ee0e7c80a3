/*
 * Shows an award ranking web page in an X5 web view. onCreate reads the rank type from the intent,
 * wires the close button, loads the ranking URL with that type appended, and then sets
 * mixed-content handling. A progress bar follows page loading and is hidden when loading reaches
 * 100 percent.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class AwardRankActivity extends BaseAppCompatActivity{
    private X5WebView mWebView;
    private ProgressBar mProgressBar;
    String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_rank);
        // initData must run before initComponents because initWebView appends type to the URL.
        initData();
        initComponents();
        setWebSetting();
    }

    private void setWebSetting(){
        // 2 is MIXED_CONTENT_COMPATIBILITY_MODE, so an https page may still show http images but
        // does not run http scripts.
        mWebView.getSettings().setMixedContentMode(2);
    }

    private void initData(){
        // If the extra is missing, type becomes null and the URL ends with "&rankType=null".
        type = getIntent().getStringExtra("type");
    }

    private void initComponents(){
        initCloseBtn();
        initWebView();
    }

    private void initWebView() {
        mWebView = (X5WebView) findViewById(R.id.award_rank_list_webView);
        // The base address is built from the corp code, session id and app version. The rank type
        // is then added after it as a further query parameter.
        String resultUrl = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.awardRankUrl,false, MainApplication.getCorpCode(), MainApplication.getSessionId(), AppInfoUtil.getVersionName(getApplicationContext()));
        String s = "&rankType=" + type;
        mWebView.loadUrl(resultUrl + s);
        // The bar is looked up before the chrome client is set, so progress callbacks always find
        // it assigned.
        mProgressBar= (ProgressBar)findViewById(R.id.award_rank_list_progressbar);
        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        GlobalH5UrlDefine.setWebViewClient(mWebView);
    }

    private void initCloseBtn() {
        TextView closeBtn = (TextView) findViewById(R.id.return_btn);
        // A layout without this button simply gets no close action.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the web view is destroyed before super.onDestroy. The null
        // check covers a destroy that happens before initWebView ran.
        if(mWebView!=null){
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            AwardRankActivity. this.mProgressBar.setProgress(newProgress);
            // The bar is hidden once and never made visible again, so later page loads in the same
            // screen show no progress.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
