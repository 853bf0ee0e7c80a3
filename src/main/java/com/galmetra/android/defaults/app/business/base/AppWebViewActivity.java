/*
 * Shows a web page in an X5 WebView with a native title bar and a share button, and connects the
 * page to native screens. initData reads the intent extras that initTitleLayout and initWebView
 * later use, and initWebView installs a client that shows or hides the share button for each
 * finished URL. Native screens open through the static handler, keyed by the message codes below.
 * Lifecycle methods reload the page, go back or call page JavaScript, depending on the current URL
 * and webView_title. The static fields are shared by every instance, and the latest instance's
 * handler replaces earlier ones.
 */
package com.galmetra.android.defaults.app.business.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dm.ui.DmCourseDetailActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AppWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {
    /**
     * Same name as the literal passed as the second JavaScript interface name in initWebView.
     */
    public static final String JSOBJECTNAME = "mobile_android_go_tms";
    /**
     * The values 100 to 109 are Message.what codes for handler; REQUESTCODE and
     * KM_SHARE_CIRCLE_WORKMATE also serve as activity request codes.
     */
    public static final int DOWNLOAD_KNOWlEDGE = 100;
    public static final int DOWNLOAD_MESSAGEWHAT = 101;
    public static final int PLAY_MESSAGEWHAT = 102;
    public static final int REQUESTCODE = 103;
    public static final int SHARE_KNOWLEDGE = 104;
    public static final int GO_TO_TMS = 105;
    public static final int TO_DIS_WORKCIRCLE = 106;
    public static final int SHARE_CIRCLE_WORKMATE = 107;
    public static final int KM_SHARE_CIRCLE_WORKMATE = 108;
    public static final int CUT_SCREEN_EMS = 109;

    private String title;
    private String url;

    private ImageView tbcImgButton;
    /**
     * Static flag that onResume reads: when it is true, the page's share-success callback runs
     * once and the flag is reset to false.
     */
    public static boolean shareConfirm = false;
    private boolean isShowNativeHead = true;
    /**
     * When this equals "WorkCircle", onPageFinished always hides the share button.
     */
    public static String FROM;
    /**
     * URL of the last finished page. It starts empty so that the contains checks in onClick and
     * onPause work before any page has loaded.
     */
    private String detailUrl = "";
    public static String channel;//标识属于哪个渠道
    public static String channelId; // 推广员Id
    public static Handler handler;
    private String mAppcode = "";
    TextView mTextView;

    X5WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the secure window flag under a fixed code. initData may add it again for specific
        // appCodes.
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        // Runs before super.onCreate, so title, url and the header flag are already set by the
        // time the base creation work starts.
        initData();
        // json回调后的处理
        initHandler();
        super.onCreate(savedInstanceState);
    }

    private void initHandler() {
        // Bound to the looper of the thread running onCreate, so handleMessage runs there and can
        // start activities.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PLAY_MESSAGEWHAT:
                        Intent intent = new Intent();
                        // Unchecked cast: obj must be a Pair of course id and sco id, otherwise a
                        // ClassCastException is thrown.
                        Pair<String, String> pair = (Pair<String, String>) msg.obj;
                        intent.setClass(AppWebViewActivity.this, ElsScoPlayerActivity.class);
                        intent.putExtra("courseId", pair.first);
                        intent.putExtra("sco_id", pair.second);
                        // The result comes back with REQUESTCODE, which onActivityResult ignores.
                        startActivityForResult(intent, REQUESTCODE);
                        break;
                    case DOWNLOAD_MESSAGEWHAT:
                        Intent intentCourse = new Intent();
                        intentCourse.setClass(AppWebViewActivity.this, DmCourseDetailActivity.class);
                        intentCourse.putExtra("courseId", (String) msg.obj);
                        startActivity(intentCourse);
                        break;
                    case DOWNLOAD_KNOWlEDGE:
                        Intent intentDownKnowledge = new Intent();
                        intentDownKnowledge.setClass(AppWebViewActivity.this, KnowledgeDownloadActivity.class);
                        intentDownKnowledge.putExtra("knowledgeId", (String) msg.obj);
                        startActivity(intentDownKnowledge);
                        break;
                    case GO_TO_TMS:
                        Intent intentTMS = new Intent();
                        Pair<String, String> pairTMS = (Pair<String, String>) msg.obj;
                        intentTMS.setClass(AppWebViewActivity.this, QrcodeMainActivity.class);
                        intentTMS.putExtra("optType", pairTMS.first);
                        intentTMS.putExtra("signId", pairTMS.second);
                        startActivity(intentTMS);
                        break;
                    case TO_DIS_WORKCIRCLE:
                    // Both codes expect a ColleagueShare in obj, which is passed on as a
                    // Serializable extra.
                    case SHARE_CIRCLE_WORKMATE:
                        ColleagueShare colleagueKm = (ColleagueShare) msg.obj;
                        Intent intentCW = new Intent(AppWebViewActivity.this, DisColleagueSendShareActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("shareKmDetail", colleagueKm);
                        intentCW.putExtras(bundle);
                        startActivity(intentCW);
                        break;
                    case CUT_SCREEN_EMS:
                        // Relies on mWebView having been set in initWebView; the page counts one
                        // screen switch.
                        mWebView.loadUrl("javascript:cutScreen.count()");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected View initTitleLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        RelativeLayout headTitle = (RelativeLayout) view.findViewById(R.id.app_webview_title_layout);
        // isShowNativeHead defaults to true when the extra is missing.
        headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
        TextView returnBtn = (TextView) view.findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
        mTextView = (TextView) view.findViewById(R.id.app_webview_title_tv);
        if (mTextView != null && StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }
        // 利用这个按钮做share功能
        tbcImgButton = (ImageView) view.findViewById(R.id.right_btn);
        // Stays hidden until onPageFinished finds a URL that supports sharing.
        tbcImgButton.setVisibility(View.GONE);
        tbcImgButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        // Hands back the title view only when the intent gave no title; with a title it returns
        // null.
        return StringUtils.isNotEmpty(title) ? null : mTextView;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Kept for onClick and onPause, which choose their action by this URL rather than
                // the launch url.
                detailUrl = url;
                if (StringUtils.isNotBlank(FROM) && FROM.equals("WorkCircle")) {
                    tbcImgButton.setVisibility(View.GONE);
                } else {
                    // For example, ".../toKnowledgeView?id=1" shows the button, while
                    // ".../knowledgeId=5&toGrade" hides it because toGrade excludes it.
                    if (url.contains("toKnowledgeView") || (url.contains("knowledgeId") && !url.contains("toGrade"))) {
                        tbcImgButton.setVisibility(View.VISIBLE);
                    } else if (url.contains("toQuestionDetail") || url.contains("toTopic/")) {
                        tbcImgButton.setVisibility(View.VISIBLE);
                    } else {
                        tbcImgButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The same interface class is registered under two names, "mobile_android" here and
        // JSOBJECTNAME below.
        mWebView.addJavascriptInterface(new ShareJsInterface(this, mWebView), "mobile_android");
        mWebView.loadUrl(LinkUtil.getLinkUrl(url));
        mWebView.addJavascriptInterface(new ShareJsInterface(this, mWebView), "mobile_android_go_tms");
        LogUtil.debug("Url--->>>", url);
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        channel = intent.getStringExtra("channel");
        channelId = intent.getStringExtra("popularizeId");
        // Read here and applied in initTitleLayout to show or hide the native header.
        isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
        FROM = intent.getStringExtra("FROM");
        mAppcode = intent.getStringExtra("appCode");
        // 防录屏
        if ("km_user".equals(mAppcode) || "ems_my_exam".equals(mAppcode)) {
            AppCommonUtil.addWindowFlagSecure(getWindow(), mAppcode);
        }
    }


    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
        // For example, a detailUrl containing both "exam/myExamPaper" and "examId" posts
        // CUT_SCREEN_EMS, so each move to the background counts as one screen switch.
        if (StringUtils.isNotEmpty(detailUrl)) {
            if (detailUrl.contains("examId") && detailUrl.contains("exam/myExamPaper")) {
                //退后台时通知页面切屏计数
                handler.sendEmptyMessage(CUT_SCREEN_EMS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The original URL of the current entry, before any redirects, decides whether returning
        // to this screen refreshes it.
        String url = mWebView.getOriginalUrl();
        if (StringUtils.isNotBlank(url)) {
            // Pages matched here are left as they are on return: my knowledge, exam papers, exam
            // transfer, face publishing on myWb, the study point page, question detail, km view,
            // and the page titled "班级圈".
            if (!url.contains("#/myKm") && !url.contains("/myExamPaper.do") && !url.contains("/myExam/examTrans")
                    && !(url.contains("#/myWb") && url.contains("publish") && url.contains("face"))
                    && !url.contains("mto/studyPoint1707") && !url.contains("#/toQuestionDetail")
                    && !url.contains("/km/kmView.do")
                    && !"班级圈".equals(webView_title)
                    ) {
                // 面授详情只重新加载取最新数据
                if (url.contains("tmsDetail") && "我的面授".equals(webView_title)) {
                    // The return skips the goBack below, so this page refreshes in place.
                    mWebView.reload();
                    return;
                }
                // Any other page steps back one history entry, then reloads.
                mWebView.goBack();
                mWebView.reload();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            if ("课程详情".equals(webView_title)) {
                // Posted to the view's queue, so the reload runs after the current resume work.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.reload();
                    }
                });
            }
            // Runs after the optional reload has been queued, and only while mWebView exists.
            if (shareConfirm) {
                //分享成功后回调页面
                mWebView.loadUrl("javascript:studyBillShareColleagueSuccessCallback()");
                shareConfirm = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The first check uses the launch url and appCode, the second uses detailUrl. Both can
        // match, so two share calls may run on one click.
        if (url.contains("myKm") || url.contains("myTms") || "km_user".equals(mAppcode)) {
            mWebView.loadUrl("javascript:KM.share()");
        } else if (url.contains("myQa")) {
            mWebView.loadUrl("javascript:QA.share()");
        }
        if (detailUrl.contains("/toQuestionDetail/")) {
            mWebView.loadUrl("javascript:QA.share()");
        } else if (detailUrl.contains("/km/")) {
            mWebView.loadUrl("javascript:KM.share()");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The share button is hidden on any key press; the next finished page decides whether it
        // shows again.
        tbcImgButton.setVisibility(View.GONE);
        String url = mWebView.getUrl();
        // Key code 4 is KEYCODE_BACK. Only its ACTION_DOWN is handled here and consumed by
        // returning true.
        if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView.canGoBack()) {
                // These tiny exam, survey, evaluate and rank pages call finish() to close the
                // activity.
                if (url.contains("#/viewCommon/tiny_exam") || url.contains("#/viewCommon/tiny_survey")
                        || url.contains("#/viewCommon/tiny_evaluate") || url.contains("#/user_view_exam_rank")) {
                    finish();
                }
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // km推荐知识转发到职场圈成功后的任务处理
        if (requestCode == KM_SHARE_CIRCLE_WORKMATE && resultCode == RESULT_OK) {
            // 新手任务完任务更新
            NoviceTaskUtil.noviceTaskCompleted(this, "TASK_KM_SHARE", "km_user");
        }
    }
}
