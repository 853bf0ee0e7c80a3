/*
 * Opens the app's share dialog, routes the picked item to a LiveShare call, and defines a share
 * listener that shows a toast for each outcome. socializeShare and shareImall each build a new
 * LiveShare and ElsShareDialog over the Activity given to the constructor. Items 0 and 1 go to the
 * wx friend and circle shares. Item 2 goes to tsCircleShare only when the colleague feature is
 * enabled; otherwise a toast says it is not open. CustomShareListener receives results from the
 * Umeng social SDK and holds its Activity only weakly.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    /**
     * Hosts the dialogs and toasts, and is held strongly for as long as this object lives.
     */
    private Activity mActivity;

    public ShareUtil(Activity activity) {
        mActivity = activity;
    }

    //社区系统分享
    public void socializeShare(String title_km, String descr_km, String kmShareUrl, String
            kmShareImageUrl, String kmShareId, String kmShareType) {
        kmShareUrl = kmShareUrl + "&corpcode=" + MainApplication.getCorpCode();
        // kmShareUrl is reassigned above, so it is not effectively final and the anonymous
        // listener cannot capture it; the listener uses this final copy instead.
        final String shareUrl = kmShareUrl;
        final LiveShare liveShare = new LiveShare(mActivity);
        ElsShareDialog elsShareDialog = new ElsShareDialog(mActivity, new
                ElsShareDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(int type) {
                        // The dialog passes the position of the tapped item; any value other than
                        // 0, 1 or 2 does nothing.
                        switch (type) {
                            case 0:
                                liveShare.wxFriendShare(title_km, descr_km, kmShareImageUrl, shareUrl,
                                        kmShareType);
                                break;
                            case 1:
                                liveShare.wxCircleShare(title_km, descr_km, kmShareImageUrl,
                                        shareUrl, kmShareType);
                                break;
                            case 2:
                                // The colleague setting is read when the item is tapped, not when
                                // the dialog is built, so a change made between opening the dialog
                                // and tapping takes effect.
                                if (WelcomeLocalDataSource.getEnabledColleague()) {
                                    liveShare.tsCircleShare(kmShareId, kmShareImageUrl, title_km,
                                            shareUrl, descr_km, kmShareType);
                                } else {
                                    ActivityUtils.showCenterShortToast(mActivity,
                                            ResourcesUtils.getString(R.string
                                                    .colleague_circle_unopened));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        elsShareDialog.show();
    }

    /**
     * Follows the same dialog flow as socializeShare with three differences: the URL is used
     * unchanged, with no corp code; the wx shares use the overloads that take no type argument;
     * and only the colleague-circle share receives id and type. Unknown item positions fall
     * through the switch with no action.
     */
    public void shareImall(String id, String imgUrl, String title, String shareUrl, String titles,
                           String type) {
        final LiveShare liveShare = new LiveShare(mActivity);
        ElsShareDialog elsShareDialog = new ElsShareDialog(mActivity, new
                ElsShareDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(int selectedType) {
                        switch (selectedType) {
                            case 0:
                                liveShare.wxFriendShare(title, titles, imgUrl, shareUrl);
                                break;
                            case 1:
                                liveShare.wxCircleShare(title, titles, imgUrl, shareUrl);
                                break;
                            case 2:
                                if (WelcomeLocalDataSource.getEnabledColleague()) {
                                    liveShare.tsCircleShare(id, imgUrl, title, shareUrl, titles, type);
                                } else {
                                    ActivityUtils.showCenterShortToast(mActivity,
                                            ResourcesUtils.getString(R.string
                                                    .colleague_circle_unopened));
                                }
                                break;
                        }
                    }
                });
        elsShareDialog.show();
    }

    /**
     * 去除课程链接中的会话及客户端参数
     */
    private String setWxCourseUrl(String url) {
        String kmShareUrl = "";
        if (StringUtils.isEmpty(url)) {
            return kmShareUrl;
        }
        StringBuilder shareUrl = new StringBuilder();
        String[] splitStr = url.split("[?]");
        shareUrl.append(splitStr[0]);
        String coursePath = "";
        shareUrl.append("?");
        if (url.contains("#")) {
            coursePath = url.substring(url.indexOf("?") + 1, url.indexOf("#"));
        } else {
            coursePath = url.substring(url.indexOf("?") + 1, url.length());
        }
        // The '&' test looks at the whole URL; when there is no '&', the single query parameter is
        // copied without filtering.
        if (!url.contains("&")) {
            shareUrl.append(coursePath);
        } else {
            String[] splitParm = coursePath.split("&");
            List<String> params = new ArrayList<String>();
            for (int i = 0; i < splitParm.length; i++) {
                if (!splitParm[i].contains("mobileType=") && !splitParm[i].contains
                        ("eln_session_id=") && !splitParm[i].contains("cloud_version=")) {
                    params.add(splitParm[i]);
                }
            }
            if (ListUtil.isNotEmptyList(params)) {
                for (int i = 0; i < params.size(); i++) {
                    shareUrl.append(params.get(i));
                    if (i != params.size() - 1) {
                        shareUrl.append("&");
                    }
                }
            }
        }
        if (url.contains("#")) {
            shareUrl.append("#");
            // split("#")[1] is the text between the first and second '#', so only that segment is
            // re-attached after the '#'.
            shareUrl.append(url.split("#")[1]);
        }
        return shareUrl.toString();
    }

    /**
     * Picks a default app name by substring match on the URL. Knowledge URLs are checked first, so
     * a URL that matches both groups gets the km_user name; a URL that matches neither gives an
     * empty string.
     */
    public static String getTitle(String url) {
        String titleForApp = "";
        if (url.contains("toKnowledgeView") || url.contains("knowledgeId")) {
            titleForApp = MobileAppUtil.getAppDefaultName("km_user", null);
        } else if (url.contains("toQuestionDetail") || url.contains("toTopic/")) {
            titleForApp = MobileAppUtil.getAppDefaultName("qa_wenda", null);
        }
        return titleForApp;
    }

    /**
     * Umeng share callback that shows a success, failure or cancel toast. The Activity is held
     * through a WeakReference so that a pending share callback does not keep a finished Activity
     * alive.
     */
    public static class CustomShareListener implements UMShareListener {
        private WeakReference<Activity> mActivity;

        public CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Platforms in this list get no success toast; every other platform does.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL &&
                    platform != SHARE_MEDIA.FLICKR &&
                    platform != SHARE_MEDIA.FOURSQUARE &&
                    platform != SHARE_MEDIA.TUMBLR &&
                    platform != SHARE_MEDIA.POCKET &&
                    platform != SHARE_MEDIA.PINTEREST &&

                    platform != SHARE_MEDIA.LINKEDIN &&
                    platform != SHARE_MEDIA.INSTAGRAM &&
                    platform != SHARE_MEDIA.GOOGLEPLUS &&
                    platform != SHARE_MEDIA.YNOTE &&
                    platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult shareResult = new ShareResult();
                shareResult.setShareState("success");
                // The language configuration is reapplied before the toast string is looked up,
                // and here only for platforms that pass the filter.
                LanguageUtil.getInstance().setConfiguration();
                ActivityUtils.showShortToast(mActivity.get(), ResourcesUtils.getString(R.string
                        .live_share_success));

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Unlike onResult, this reapplies the language configuration for every platform,
            // before the filter is checked.
            LanguageUtil.getInstance().setConfiguration();
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL &&
                    platform != SHARE_MEDIA.FLICKR &&
                    platform != SHARE_MEDIA.FOURSQUARE &&
                    platform != SHARE_MEDIA.TUMBLR &&
                    platform != SHARE_MEDIA.POCKET &&
                    platform != SHARE_MEDIA.PINTEREST &&

                    platform != SHARE_MEDIA.LINKEDIN &&
                    platform != SHARE_MEDIA.INSTAGRAM &&
                    platform != SHARE_MEDIA.GOOGLEPLUS &&
                    platform != SHARE_MEDIA.YNOTE &&
                    platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult shareResult = new ShareResult();
                shareResult.setShareState("fail");
                // The platform is mapped to the app's share type through ShareMedia.mediaMap.
                shareResult.setShareType(ShareMedia.mediaMap.get(platform));
                ActivityUtils.showShortToast(mActivity.get(), ResourcesUtils.getString(R.string
                        .live_share_failed));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation is reported for every platform; there is no excluded list as in
            // onResult and onError.
            LanguageUtil.getInstance().setConfiguration();
            ShareResult shareResult = new ShareResult();
            shareResult.setShareState("cancel");
            shareResult.setShareType(ShareMedia.mediaMap.get(platform));
            ActivityUtils.showShortToast(mActivity.get(), ResourcesUtils.getString(R.string
                    .live_cancel_share));
        }
    }

}
