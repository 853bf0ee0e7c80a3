/*
 * Bridges JavaScript in an app web page to native features: sharing a web page through a WeChat
 * share panel, sharing into the colleague circle, starting course and knowledge downloads, playing
 * course units, forwarding goTms sign data, and passing study results back to the calling
 * activity. Most bridge methods do no work themselves; they wrap their arguments in a Message and
 * send it to the static AppWebViewActivity.handler, where the what code (100, 101, 102, 105, 106)
 * selects the action. Share outcomes flow back the other way: CustomShareListener turns each
 * outcome into JSON and calls the page's appShareCallBack function through whichever web view this
 * instance was built with. finishCourse and cloudStudyExitH5Course share state through three
 * preference keys, so the page must call finishCourse before exiting for real values to reach the
 * caller.
 */
package com.galmetra.android.defaults.share.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pair;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.els.domain.ElsStudyDone;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.km.model.KmDownloadModel;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareParam;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.wxapi.WxPayJsInterface;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

/**
 * @Title: ShareJsInterface.java
 * @Description: 将功能封装在此类中
 */
public class ShareJsInterface extends WxPayJsInterface {

    /**
     * This is the what code that the handler built in kmDownload checks for a download-permission
     * answer. It equals the courseDownload code 101, but the two messages go to different
     * handlers, so they do not collide. The static handler below is replaced on every kmDownload
     * call, so only the latest knowledge id receives the answer.
     */
    public static final int ALLOWED_DOWNLOADKNOWlEDGE = 101;
    /**
     * 用于接收msg的handler
     */
    public static Handler handler;
    /**
     * Each constructor sets only one of webView and mX5WebView, and loadShareCallback uses
     * whichever is non-null.
     */
    private WebView webView;
    private Activity mActivity;
    private X5WebView mX5WebView;

    public ShareJsInterface(Activity activity, X5WebView mX5WebView) {
        super(activity);
        this.mActivity = activity;
        this.mX5WebView = mX5WebView;
    }

    public ShareJsInterface(Activity activity, WebView webView) {
        super(activity);
        this.mActivity = activity;
        this.webView = webView;
    }

    /**
     * 构造函数
     */
    public ShareJsInterface(Activity activity, X5WebView mX5WebView, ElsCourseInfo elsCourseInfo) {
        super(activity);
        this.mActivity = activity;
        this.mX5WebView = mX5WebView;
        this.mElsCourseInfo = elsCourseInfo;
    }


    private ElsCourseInfo mElsCourseInfo;

    /**
     * 分享网页
     *
     * @param jsonStr
     */
    @JavascriptInterface
    public void socializeShare(final String jsonStr) {
        // JavaScript bridge calls arrive on a WebView background thread, so building and opening
        // the share panel is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // jsonStr is expected to carry the web page URL, title, thumbnail image URL and
                // description used below.
                ShareParam shareParam = new Gson().fromJson(jsonStr, ShareParam.class);

                //构建监听
                UMShareListener mShareListener = new CustomShareListener(mActivity);
                //图文
                UMWeb umWeb = new UMWeb(shareParam.getWebpageUrl());
                umWeb.setTitle(shareParam.getTitle());
                umWeb.setThumb(new UMImage(mActivity, shareParam.getThumbImageUrl()));
                umWeb.setDescription(shareParam.getDescr());
                //配置
                ShareAction mShareAction = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(mShareListener);
                // open() shows the chooser restricted to WeChat chat and Moments; the chosen
                // platform's outcome reaches the CustomShareListener set above.
                mShareAction.open();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void shareToOther(final String title_km, final String descr_km, final String kmShareUrl, final String kmShareImageUrl, final String kmShareId, final String kmShareType) {

        // Delegates to ShareUtil on the UI thread, passing the six knowledge share fields
        // unchanged.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtil shareUtil = new ShareUtil(mActivity);
                shareUtil.socializeShare(title_km, descr_km, kmShareUrl, kmShareImageUrl, kmShareId, kmShareType);

            }
        });
    }

    /**
     * 分享到同事圈
     */
    @JavascriptInterface
    public void shareToDisWorkCircle(String title, String desc, String shareUrl, String shareImageUrl, String shareId, String shareType) {
        // Runs on the bridge thread and only builds the data object, handing it over with code 106
        // so that any UI work happens on AppWebViewActivity.handler's thread.
        ColleagueShare colleagueShare = new ColleagueShare();

        colleagueShare.setShareTitle(title);
        colleagueShare.setShareDescription(desc);
        colleagueShare.setShareUrl(shareUrl);
        colleagueShare.setImageUrl(shareImageUrl);
        colleagueShare.setResourceId(shareId);
        colleagueShare.setResourceType(shareType);


        Message.obtain(AppWebViewActivity.handler, 106, colleagueShare).sendToTarget();


    }

    @Override
    @JavascriptInterface
    public void kmDownload(final String KnowledgeId) {
        // Starts the permission lookup for this knowledge id; the handler that receives the answer
        // is installed right after.
        KmDownloadModel.getKmInFo(KnowledgeId);

        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ALLOWED_DOWNLOADKNOWlEDGE:
                        // msg.obj must be a Boolean. True forwards the knowledge id to
                        // AppWebViewActivity.handler with code 100, and false shows the
                        // cannot-download toast.
                        Boolean result = (Boolean) msg.obj;
                        if (result) {
                            Message.obtain(AppWebViewActivity.handler, 100, KnowledgeId).sendToTarget();
                        } else {
                            ActivityUtils.showShortToast(mActivity, R.string.can_not_download);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    @JavascriptInterface
    public void playSco(final String courseId, final String scoId) {
        Pair<String, String> pair = new Pair<>(courseId, scoId);
        // The course id and sco id travel as a Pair (first, second) under code 102.
        Message.obtain(AppWebViewActivity.handler, 102, pair).sendToTarget();
    }


    @JavascriptInterface
    public void goTms(final String tmsSign, final String signId) {
        Pair<String, String> pair = new Pair<>(tmsSign, signId);
        // Uses the same pattern as playSco, sending the sign and the sign id under code 105.
        Message.obtain(AppWebViewActivity.handler, 105, pair).sendToTarget();
    }


    /**
     * @Title: cloudStudyExitH5Course
     * @Description: 接收自定义h5页面结束学习(退出)
     */
    @JavascriptInterface
    public void cloudStudyExitH5Course() {
        Intent data = new Intent();
        // Reads the values saved by finishCourse. Each was stored as a float and is widened to
        // double here, and each defaults to 0.0 when finishCourse has not run.
        double score = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", (float) 0.0);
        double coinAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_COIN_AMOUNT", (float) 0.0);
        double transAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_TRANS_AMOUNT", (float) 0.0);
        data.putExtra("score", score);
        data.putExtra("coinAmount", coinAmount);
        data.putExtra("transAmount", transAmount);

        // Result code 511, carrying the score, coinAmount and transAmount extras, goes to the
        // activity that started this one for a result.
        mActivity.setResult(511, data);

        // The keys are cleared so that a later course exit without a finishCourse call does not
        // report these values again.
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_SCORE");
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_COIN_AMOUNT");
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_TRANS_AMOUNT");
        mActivity.finish();
    }

    @JavascriptInterface
    public void finishCourse(final String jsonStr) {
        float score = 0;
        float coinAmount = 0;
        float transAmount = 0;
        // Any of the three fields may be missing from the JSON. Each absent one stays 0 and is
        // still saved, overwriting any earlier value.
        ElsStudyDone elsStudyDone = new Gson().fromJson(jsonStr, ElsStudyDone.class);
        if (elsStudyDone.getScore() != null) {
            Double doublescore = elsStudyDone.getScore();
            // Converts through the decimal string; for example, a score of 87.5 becomes "87.5" and
            // then 87.5f.
            score = Float.parseFloat(doublescore.toString());
        }
        if (elsStudyDone.getTransAmount() != null) {
            Double doubleTransAmount = elsStudyDone.getTransAmount();
            transAmount = Float.parseFloat(doubleTransAmount.toString());
        }
        if (elsStudyDone.getCoinAmount() != null) {
            Double doubleCoinAmount = elsStudyDone.getCoinAmount();
            coinAmount = Float.parseFloat(doubleCoinAmount.toString());
        }
        // Stored as floats under the keys that cloudStudyExitH5Course reads back and then removes.
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_COIN_AMOUNT", coinAmount);
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_SCORE", score);
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_TRANS_AMOUNT", transAmount);
        LogUtil.debug("jsonStr1", "---  " + jsonStr.toString());

    }

    @Override
    @JavascriptInterface
    public void courseDownload(final String courseId) {
        // Hands the course download to AppWebViewActivity.handler with code 101.
        Message.obtain(AppWebViewActivity.handler, 101, courseId).sendToTarget();
    }

    @JavascriptInterface
    public void loadCourseStudy(final String courseId, Boolean fromWhere) {
        // The permission check and course loading are left to ElsNativeUtil, and fromWhere is
        // passed through as given.
        ElsNativeUtil.checkUserCanLoadCourse(courseId, fromWhere, mActivity);
    }

    @Override
    @JavascriptInterface
    public void accomplishNoviceTask() {
        Intent intent = new Intent(mActivity, MeMyTaskActivity.class);
        // CLEAR_TOP means that if the task activity is already in the back stack, the activities
        // above it are closed and it is brought forward instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);

    }

    @JavascriptInterface
    public void accomplishedNoviceTask(String tasktype, String activityCode) {
        NoviceTaskUtil.noviceTaskCompleted(mActivity,tasktype,activityCode);
    }

    /**
     * Runs the javascript: URL in the X5 view when one was given, otherwise in the plain web view.
     */
    private void loadShareCallback(String js) {
        if (mX5WebView != null) {
            mX5WebView.loadUrl(js);
        } else {
            webView.loadUrl(js);
        }
    }

    /**
     * Receives the outcome of the panel opened by socializeShare and reports it to the page
     * through the outer instance's web view. It holds the activity only through a weak reference.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // True for every platform except the thirteen listed here. A success is reported to
            // the page only for the other platforms.
            boolean isShow = (SHARE_MEDIA.MORE != platform) && (SHARE_MEDIA.SMS != platform) && (SHARE_MEDIA.EMAIL != platform)
                && (SHARE_MEDIA.FLICKR != platform) && (SHARE_MEDIA.FOURSQUARE != platform)
                && (SHARE_MEDIA.TUMBLR != platform) && (SHARE_MEDIA.POCKET != platform)
                && (SHARE_MEDIA.PINTEREST != platform) && (SHARE_MEDIA.LINKEDIN != platform)
                && (SHARE_MEDIA.INSTAGRAM != platform)
                && (SHARE_MEDIA.GOOGLEPLUS != platform)
                && (SHARE_MEDIA.YNOTE != platform)
                && (SHARE_MEDIA.EVERNOTE != platform);
            if (isShow) {
                ShareResult shareResult = new ShareResult();
                shareResult.setShareState("success");
                // mediaMap gives the type string for the platform. A platform missing from the map
                // yields null, which Gson leaves out of the JSON by default.
                shareResult.setShareType(ShareMedia.mediaMap.get(platform));

                //执行分享成功后的提交
                String jsonStr = new Gson().toJson(shareResult);
                // The JSON is wrapped in single quotes as a JavaScript string argument, giving
                // javascript:appShareCallBack('{...}').
                String js = "javascript:appShareCallBack('" + jsonStr + "')";
                loadShareCallback(js);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult, so failures on those platforms are neither
            // reported to the page nor logged.
            boolean isShow = (SHARE_MEDIA.MORE != platform) && (SHARE_MEDIA.SMS != platform) && (SHARE_MEDIA.EMAIL != platform)
                && (SHARE_MEDIA.FLICKR != platform) && (SHARE_MEDIA.FOURSQUARE != platform)
                && (SHARE_MEDIA.TUMBLR != platform) && (SHARE_MEDIA.POCKET != platform)
                && (SHARE_MEDIA.PINTEREST != platform) && (SHARE_MEDIA.LINKEDIN != platform)
                && (SHARE_MEDIA.INSTAGRAM != platform)
                && (SHARE_MEDIA.GOOGLEPLUS != platform)
                && (SHARE_MEDIA.YNOTE != platform)
                && (SHARE_MEDIA.EVERNOTE != platform);
            if (isShow) {
                ShareResult shareResult = new ShareResult();

                shareResult.setShareState("fail");

                shareResult.setShareType(ShareMedia.mediaMap.get(platform));
                //通知页面分享失败
                String jsonStr = new Gson().toJson(shareResult);
                String js = "javascript:appShareCallBack('" + jsonStr + "')";
                loadShareCallback(js);
                // t may be null, and only its message is logged.
                if (t != null) {
                    LogUtil.error("throw", "throw:" + t.getMessage());
                }
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike success and failure, cancellation is reported for every platform, with the
            // state "cancel".
            ShareResult shareResult = new ShareResult();

            shareResult.setShareState("cancel");


            shareResult.setShareType(ShareMedia.mediaMap.get(platform));
            //通知页面分享已取消
            String jsonStr = new Gson().toJson(shareResult);
            String js = "javascript:appShareCallBack('" + jsonStr + "')";
            loadShareCallback(js);
        }
    }
}
