/*
 * Shows one course resource inside an X5 web view and reports study progress to the server.
 * onCreate reads the launch extras, builds the course URL from them and the session, and loads it.
 * Each finished page load calls saveScormCoursePercent and sets isFinish. From then on the close
 * button and the Back key ask the page to run exitH5Study instead of closing the activity. For
 * SCORM12 and SCORM14 courses a layout listener also hides a player control found by its label
 * text.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;

/**
 * The score, coin and trans amounts keep their last parsed values between saves and start at zero,
 * so a response missing a field stores the previous value again.
 */
public class ElsChapterScoWebActivity extends BaseAppCompatActivity {
    private X5WebView mWebView;
    private ProgressBar mProgressBar;
    private String currentTitle;
    private TextView titleText;
    ElsCourseVerification elsCourseVerification;
    private ElsCourseInfo elsCourseInfo;
    private String courseId = "";
    private String resourceId = "";
    private String courseStandard = "";
    private float score = 0;
    private float coinAmount = 0;
    private float transAmount = 0;
    private boolean isFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because the URL and the SCORM check read courseId,
        // resourceId and courseStandard. initCloseBtn can run first because its listener only
        // reads mWebView when clicked.
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.activity_els_chapter_sco_web);
        initData();
        initCloseBtn();
        initView();
        if ("SCORM12".equals(courseStandard) || "SCORM14".equals(courseStandard)) {
            removeTecentController();
        }
    }

    /**
     * The close button exits the same way as Back when the web view has no history left.
     */
    private void initCloseBtn() {
        TextView closeBtn = (TextView) findViewById(R.id.return_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFinish turns true after the first page load. After that, the page's own
                    // exitH5Study script is asked to leave instead of the activity closing here.
                    if (isFinish) {
                        mWebView.loadUrl("javascript:exitH5Study()");
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private void initData() {
        // Each extra replaces the field's default, so a missing string extra leaves the field null
        // rather than the empty string it started as.
        Intent intent = getIntent();
        elsCourseVerification = (ElsCourseVerification) intent.getSerializableExtra("protocol");
        elsCourseInfo = (ElsCourseInfo) intent.getSerializableExtra("ELS");
        courseId = intent.getStringExtra("courseId");
        resourceId = intent.getStringExtra("resourceId");
        currentTitle = intent.getStringExtra("scoName");
        courseStandard = intent.getStringExtra("courseStandard");
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.els_chapter_sco_web_title_tv);
        if (StringUtils.isNotEmpty(currentTitle)) {
            titleText.setText(currentTitle);
        }
        // The progress bar is hidden at 100 percent and is never shown again, even for later page
        // loads.
        mProgressBar = (ProgressBar) findViewById(R.id.els_chapter_sco_web_progressbar);
        mWebView = (X5WebView) findViewById(R.id.els_chapter_sco_web);
        // This installs the shared helper's client, which is captured below before it is replaced.
        GlobalH5UrlDefine.setWebViewClient(mWebView);
        StringBuilder builder = new StringBuilder();
        // The https scheme is used unless the corp code is "anran" or the standard is
        // CHAPTEROLINEURL. Either match switches the URL to http.
        if (MainApplication.getCorpCode().compareTo("anran") != 0 && courseStandard.compareTo("CHAPTEROLINEURL") != 0) {
            builder.append("https://");
        } else {
            builder.append("http://");
        }
        builder.append(AppEnvConstants.host);
        builder.append(GlobalH5UrlDefine.wxBaseUrl);

        builder.append("?eln_session_id=" + MainApplication.getSessionId());
        builder.append("&corp_code=" + MainApplication.getCorpCode());
        builder.append("&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getContext())); //版本号
        builder.append("&mobileType=android");

        // The hash route follows the query string. For courseId "c1" and resourceId "r1" it
        // becomes "#/myCourse/c1/COURSE_COURSE_STUDY/r1/enterByCourseInfo".
        builder.append("#/myCourse/" + courseId);
        builder.append("/COURSE_COURSE_STUDY");
        builder.append("/" + resourceId);
        builder.append("/" + "enterByCourseInfo");

        mWebView.loadUrl(builder.toString());
        // The URL carries the session id, so only the course path is logged
        LogUtil.debug("okhttp==微信端的课程", courseId + "/" + resourceId);
        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        // Pages call into the app through the name mobile_android, with the ShareJsInterface
        // holding the course info from the intent.
        mWebView.addJavascriptInterface(new ShareJsInterface(this, mWebView, elsCourseInfo), "mobile_android");
        // The shared helper's client keeps handling the page's links.
        final WebViewClient urlClient = mWebView.getWebViewClient();
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return urlClient.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                saveScormCoursePercent(courseId, resourceId);
                isFinish = true;
            }
        });
    }

    /**
     * Posts the course and resource ids to the study-record service. When the server returns a
     * record, its numeric fields are parsed and stored in preferences.
     */
    public void saveScormCoursePercent(String courseId, String scoId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<OpenPhoneCourseStudyRecord>> observable = elsService.saveScormCoursePercent(courseId, scoId);
        observable.compose(RxJavaUtil.<OpenPhoneCourseStudyRecord>applySchedulersAndHandleError())
                .subscribe(new Observer<OpenPhoneCourseStudyRecord>() {
                    // Neither completion nor failure changes anything here. A failed request
                    // leaves the fields and the stored values as they were.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(OpenPhoneCourseStudyRecord openPhoneCourseStudyRecord) {
                        // Each value is converted through toString and parseFloat, so a value such
                        // as 85 becomes 85.0f. A non-numeric string would throw
                        // NumberFormatException inside onNext.
                        if (openPhoneCourseStudyRecord != null) {
                            if (openPhoneCourseStudyRecord.getScore() != null) {
                                score = Float.parseFloat(openPhoneCourseStudyRecord.getScore().toString());
                            }
                            if (openPhoneCourseStudyRecord.getTransAmount() != null) {
                                transAmount = Float.parseFloat(openPhoneCourseStudyRecord.getTransAmount().toString());
                            }
                            if (openPhoneCourseStudyRecord.getCoinAmount() != null) {
                                coinAmount = Float.parseFloat(openPhoneCourseStudyRecord.getCoinAmount().toString());
                            }
                            // All three keys are written whenever a record arrives, even if only
                            // some of its fields were present.
                            TbcSharedpreferences.save("ELS_SHARE_INTERFACE_COIN_AMOUNT", coinAmount);
                            TbcSharedpreferences.save("ELS_SHARE_INTERFACE_SCORE", score);
                            TbcSharedpreferences.save("ELS_SHARE_INTERFACE_TRANS_AMOUNT", transAmount);
                        }
                    }
                });
    }


    /**
     * Drives the layout's progress bar from the web view's load progress.
     */
    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * The listener is attached to the decor view and never removed. Each layout pass searches the
     * window again for a view whose text matches the label.
     */
    private void removeTecentController() {
        final View decorView = getWindow().getDecorView();
        decorView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> outView = new ArrayList<View>();
                getWindow().getDecorView().findViewsWithText(outView, "小窗",
                        View.FIND_VIEWS_WITH_TEXT);
                // Only the first match is used, and its grandparent is hidden. That grandparent is
                // cast to ViewGroup, so a parent chain of a different type would throw.
                if (outView.size() > 0) {
                    View cacheView = outView.get(0);
                    ViewParent parent = cacheView.getParent();
                    if (parent != null) {
                        ViewParent grantParent = parent.getParent();
                        if (grantParent != null) {
                            ((ViewGroup) grantParent).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the key-down of Back is consumed. Other keys, and the up event of Back, go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back always returns true, so the system never closes the activity directly.
            // finishPage decides what happens.
            finishPage();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed when the activity goes away, so its page is not kept running
        // afterwards.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    private void finishPage() {
        // The web view's history is walked back first. Only at its start does Back use the same
        // exit choice as the close button.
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
}
