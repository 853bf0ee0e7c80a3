/*
 * Shows one micro-course resource in an X5 web page that is locked to portrait and protected from
 * screenshots, and routes the back and close presses through that page. onCreate reads the course
 * fields from the launching Intent in initData. initView then maps the resource type to a route
 * segment, builds the page URL from those fields plus the session, corp code and app version, and
 * loads it. The isFinish flag stays false until the web client's first onPageFinished, and it
 * decides whether leaving asks the page to run exitH5Study() or just finishes the activity. A
 * nested chrome client drives the progress bar.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ElsMicroActivity extends BaseAppCompatActivity {
    /**
     * Route values are filled from Intent extras in initData, and each one becomes a URL path
     * segment. A missing extra comes back null from getStringExtra, and string concatenation turns
     * it into the text null.
     */
    private String courseId = "";
    private String scoId = "";
    private String createCorpCode = "";
    private String resourceType = "";
    private String microType = "";
    private String resourceTitle = "";
    private String launchFileId = "";
    private X5WebView mWebView;

    private ProgressBar mProgressBar;
    /**
     * Becomes true once the web page has finished loading. While it is false, the close button and
     * the back key leave the activity directly instead of calling into the page.
     */
    private boolean isFinish;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //禁止截屏
        AppCommonUtil.addWindowFlagSecure(this.getWindow(), "up_my_course");
        // The layout must be set before initCloseBtn looks up its view. initData must run before
        // initView, because the title, the type and the URL segments come from the Intent fields
        // it reads.
        setContentView(R.layout.activity_els_micro);
        initCloseBtn();
        initData();
        initView();

    }

    private void initCloseBtn() {
        TextView closeBtn = (TextView) findViewById(R.id.return_btn);
        // If the layout has no return_btn view, no close listener is attached and nothing else
        // happens.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the page has loaded, closing is handed to the page's exitH5Study
                    // function and the activity stays open. Before that, the activity finishes at
                    // once. Unlike the back key, this path never walks the web history.
                    if (isFinish) {
                        mWebView.loadUrl("javascript:exitH5Study()");
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private void initView() {
        isFinish = false;
        //标题
        titleText = (TextView) findViewById(R.id.els_micro_web_title_tv);
        // An empty or missing title keeps the layout's default text.
        if (StringUtils.isNotEmpty(resourceTitle)) {
            titleText.setText(resourceTitle);
        }
        //加载进度条
        mProgressBar = (ProgressBar) findViewById(R.id.els_micro_web_progressbar);
        //微课h5页面
        mWebView = (X5WebView) findViewById(R.id.els_micro_web);
        WebSettings webSettings = mWebView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //支持广泛视图，自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //获取微课类型
        microType = getType(resourceType);
        //拼接微课h5页面地址
        StringBuilder builder = new StringBuilder();
        // The query carries the session id, corp code, app version name, platform and courseId,
        // and the hash part is the page's route. For example, resourceType MICRO_COURSE, courseId
        // c1, scoId s1, launchFileId f1 and createCorpCode k give the fragment
        // #mobileMicroCourse/content/c1/s1/f1/k.
        builder.append("http://").append(AppEnvConstants.host).append(GlobalH5UrlDefine.microUrl)
                .append("?eln_session_id=" + MainApplication.getSessionId())
                .append("&corp_code=" + MainApplication.getCorpCode())
                .append("&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getContext()))
                .append("&mobileType=android")
                .append( "&courseId=" + courseId)
                .append("#mobileMicroCourse").append("/" + microType).append("/" + courseId).append("/" + scoId).append("/" + launchFileId).append("/" + createCorpCode);
        //打开webView页面
        mWebView.loadUrl(builder.toString());

        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        // Page script reaches ShareJsInterface under the name mobile_android.
        mWebView.addJavascriptInterface(new ShareJsInterface(this, mWebView), "mobile_android");
        mWebView.setWebViewClient(new WebViewClient(){
                                      @Override
                                      public void onPageFinished(WebView webView, String s) {
                                          super.onPageFinished(webView, s);
                                          // This is set on every finished page, including later
                                          // navigations, and is never reset to false afterwards.
                                          isFinish = true;
                                      }
                                  }
        );
    }

    private void initData() {
        // Any extra missing from the Intent leaves its field null, not the empty string the
        // declarations start with.
        Intent intent = getIntent();
        courseId = intent.getStringExtra(ElsDetailChapterFragment.COURSE_ID);
        scoId = intent.getStringExtra(ElsDetailChapterFragment.SCO_ID);
        createCorpCode = intent.getStringExtra(ElsDetailChapterFragment.CREATE_CORPCODE);
        resourceType = intent.getStringExtra(ElsDetailChapterFragment.RESOURCE_TYPE);
        resourceTitle = intent.getStringExtra(ElsDetailChapterFragment.RESOURCE_TITLE);
        launchFileId = intent.getStringExtra(ElsDetailChapterFragment.LAUNCHFILE_ID);
    }

    /**
     * Maps the known resource types to page routes, for example EXAM to answerIndex/tiny_exam. Any
     * other value falls through the switch and is returned unchanged as its own segment.
     */
    private String getType(String type) {
        switch (type) {
            case "MICRO_COURSE":
                type = "content";
                break;
            case "QUESTIONNAIRE":
                type = "answerIndex/tiny_survey";
                break;
            case "EVALUATION":
                type = "answerIndex/tiny_evaluate";
                break;
            case "EXAM":
                type = "answerIndex/tiny_exam";
                break;
            case "MICRO_WEBSITE":
                type = "microWebsite/micro_website";
                break;
        }
        return type;
    }

    @Override
    protected void onResume() {
        // The web view is resumed before the base activity. The null check covers a resume that
        // comes before initView has assigned the view.
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only a back key press-down is consumed, and returning true keeps the system from also
        // closing the activity. All other keys get the default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishPage();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    /**
     * Back steps through the web history first. Only at the first page does it fall back to the
     * same loaded-or-not choice the close button makes.
     */
    private void finishPage() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (isFinish) {
                mWebView.loadUrl("javascript:exitH5Study()");
            } else {
                finish();
            }
        }
    }

    /**
     * 根据加载进度更新进度条
     */
    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden once progress reaches 100 and is never made visible again, so
            // later loads in the same view show no progress.
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
