/*
 * Routes taps on app-square entries to the right screen, and builds the web links, icons and
 * display names those entries use. openApp dispatches on the entry's appType to a handler for that
 * type. The handlers start a native activity, open or offer to download an installed package,
 * resolve a light-app URL, or open a material page in AppWebViewActivity. Module links are built
 * as a protocol plus AppEnvConstants.host plus a per-code path, then passed through
 * LinkUtil.getFormatLink with the caller's source tag. The class declares no fields; session id,
 * corp code and host are read from MainApplication and AppEnvConstants on every call.
 */
package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.erm.ui.ErmWebViewActivity;
import com.galmetra.android.defaults.link.ui.LinkActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.map.ui.MapIndexActivity;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.qtk.ui.QtkIndexActivity;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tmc.ui.TmcMainActivity;
import com.galmetra.android.defaults.vip.VipCourseListActivity;
import com.galmetra.android.defaults.vm.ui.VmActivity;
import com.galmetra.android.defaults.wb.ui.WbMainWebViewActivity;
import com.galmetra.android.defaults.xmall.ui.StudyMallWebActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 常用应用Util
 *
 */
public class MobileAppUtil {
    
    /**
     * Entry point for a tapped app tile; mobileApp must be non-null because its type is read
     * immediately, and from is a source tag forwarded into the formatted web links of default
     * apps.
     */
    public static void openApp(final Activity activity, final MobileApp mobileApp, String from) {
        String appType = mobileApp.getAppType();
        
        // The type match is exact and case-sensitive, so a null or unrecognised appType falls
        // through every branch and the tap does nothing.
        if ("DEFAULT".equals(appType)) {// 系统默认
            // The title passed on comes from getAppDefaultName, so a server name that differs from
            // the built-in Chinese default wins over the localized string.
            openDefaultApp(activity, mobileApp.getAppCode(), getAppDefaultName(mobileApp.getAppCode(), mobileApp.getAppName()), from);
        } else if ("OTHER".equals(appType)) {// 第三方应用
            openOtherApp(activity, mobileApp);
        } else if ("LIGHT_APP".equals(appType)) { // 轻应用
            openLightApp(activity, mobileApp);
        } else if ("MATERIAL".equals(appType)) { // 素材推荐
            openMaterialApp(activity, mobileApp);
        } else if ("ALL".equals(appType)) { // 所有应用
            // "ALL" is the "all apps" tile, which opens the square screen itself rather than a
            // module.
            openAppSquareActivity(activity);
        }
    }
    
    /**
     * Opens a built-in module by its code, either natively or as a web page; appName becomes the
     * page title and from is mixed into the URL by LinkUtil.getFormatLink.
     */
    public static void openDefaultApp(Activity activity, String appCode, String appName, String from) {
        // The module-entry event is pushed before any branching, so it is recorded even when the
        // link_link guards below return early without opening anything.
        CkEventColectionUtil ck = new CkEventColectionUtil();
        ck.pushModuleEnterData(appCode, appName);
        // One intent is filled by whichever branch matches and started once at the end; only the
        // chat branch bypasses it.
        Intent intent = new Intent();
        
        // Chat is reached through EimUtil's own navigation, so the shared intent below is never
        // started for this code.
        if ("im_information_manager".equalsIgnoreCase(appCode)) {
            // 沟通
            EimUtil.navigateToChatListActivity(activity);
        } else {
            if ("tam_activity_manage".equalsIgnoreCase(appCode)) {
                // 线下活动
                intent.setClass(activity, TamMainFragment.class);
            } else if ("els_course_center".equalsIgnoreCase(appCode)) {
                // 微课
                intent.setClass(activity, TmcMainActivity.class);
            } else if ("els_study_subject".equalsIgnoreCase(appCode) || "els_subject_manage".equalsIgnoreCase(appCode)) {
                // 学习专题
                intent.setClass(activity, ElsMainActivity.class);
                // Web-backed native screens read their page from the "title" and "url" extras, so
                // these keys must match what the target activity reads.
                intent.putExtra("title", appName);
                String modelLink = LinkUtil.getFormatLink(getModelLink(appCode), from);
                intent.putExtra("url", modelLink);
            } else if ("els_my_road_map".equalsIgnoreCase(appCode)) {
                // 学习地图
                intent.setClass(activity, MapIndexActivity.class);
            } else if ("up_my_course".equalsIgnoreCase(appCode)) {
                // 课程中心
                intent.setClass(activity, ElsIndexActivity.class);
            } else if ("ems_race_manage".equalsIgnoreCase(appCode)) {
                //竞赛
                intent.setClass(activity, RaceWebViewActivity.class);
                intent.putExtra("title", appName);
                // Unlike the other web modules, the race URL is keyed by the app name rather than
                // the code, so a renamed tile changes the requested page.
                String url = LinkUtil.getFormatLink(getRaceModelLink(appName), from);
                intent.putExtra("url", url);
            } else if ("vm_user".equalsIgnoreCase(appCode)) {
                // 视频直播
                intent.setClass(activity, VmActivity.class);
            } else if ("wb_user".equalsIgnoreCase(appCode)) {
                // 微博
                intent.setClass(activity, WbMainWebViewActivity.class);
                intent.putExtra("title", appName);
                String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
                intent.putExtra("url", url);
            } else if ("live_user".equalsIgnoreCase(appCode)) {
                // 多媒体直播
                intent.setClass(activity, LiveMainActivity.class);
            } else if ("els_mobile_my_course".equalsIgnoreCase(appCode)) {
                // 我的课程
                intent.setClass(activity, MeMyCourseActivity.class);
            } else if ("erm_my_erm".equalsIgnoreCase(appCode)) {
                // 报名中心
                intent.setClass(activity, ErmWebViewActivity.class);
                intent.putExtra("title", appName);
                String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
                intent.putExtra("url", url);
            } else if ("els_vip_course".equalsIgnoreCase(appCode)) {
                // vip课程（新课速递）
                intent.setClass(activity, VipCourseListActivity.class);
            } else if ("els_study_mall".equalsIgnoreCase(appCode)) {
                // 学习商城
                intent.setClass(activity, StudyMallWebActivity.class);
                intent.putExtra("title", appName);
                String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
                intent.putExtra("url", url);
            } else if ("link_link".equals(appCode)) {
                // Unlike the other codes this one is matched case-sensitively, and it has two
                // guards that show a toast and return before the shared startActivity.
                if (!MainApplication.isIsShowLink()) {
                    ActivityUtils.showCenterShortToast(activity, "请在pc端激活时光易见");
                    return;
                }
                // Devices below API 21 (Lollipop) are turned away here with a toast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ActivityUtils.showShortToast(activity, R.string.elink_not_support_5);
                    return;
                }
                // 易见
                intent.setClass(activity, LinkActivity.class);
            } else if ("qtk".equals(appCode)) {
                //时光轻听
                intent.setClass(activity, QtkIndexActivity.class);
            } else {
                // 其他模块以网页打开
                intent.setClass(activity, AppWebViewActivity.class);
                // Any code without a native screen lands here; getModelLink returns only protocol
                // plus host for codes it does not know, so the web view then opens the site root.
                intent.putExtra("title", appName);
                // appCode is passed as an extra only in this fallback branch.
                intent.putExtra("appCode", appCode);
                String url = LinkUtil.getFormatLink(getModelLink(appCode), from);
                intent.putExtra("url", url);
            }
            
            // Reached by every branch except the chat branch and the two early returns for
            // link_link.
            activity.startActivity(intent);
        }
    }
    
    /**
     * Sends a broadcast with action "tabBroadcastReceiver" and the code under "tabCode", so a
     * registered receiver can switch the main screen's tab.
     */
    private static void openTabApp(Activity activity, String appCode) {
        // tab下
        Intent broadcastIntent = new Intent("tabBroadcastReceiver");
        broadcastIntent.putExtra("tabCode", appCode);
        activity.sendBroadcast(broadcastIntent);
    }
    
    /**
     * Launches a third-party app by its package id when installed, otherwise asks whether to
     * download its APK.
     */
    private static void openOtherApp(final Activity activity, final MobileApp mobileApp) {
        // 跳转其他应用
        boolean isExist = ApplicationUtil.isExistApp(mobileApp.getApkId(), activity);
        
        if (isExist) {// 已安装
            ApplicationUtil.openApp(mobileApp.getApkId(), activity);
        } else {
            // The button array puts cancel at index 0 and OK at index 1; the listener below relies
            // on that order.
            TbcDialog alertDialog = new TbcDialog.Builder().context(activity).setTitle("提示").setContent("您还没有安装该应用，是否下载？")
                .setBtnList(new int[] { R.string.app_cancel, R.string.app_ok }).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int index, Dialog alertDialog) {
                        // Only the OK button (index 1) starts the download from the entry's
                        // download URL; both buttons close the dialog.
                        if (index == 1) {
                            ActivityUtils.downloadFile(activity, mobileApp.getApkDownloadUrl());
                        }
                        alertDialog.dismiss();
                    }
                }).setShadow(true).build();
            
            alertDialog.show();
        }
    }
    
    /**
     * Opens a light app in the shared web view once its URL is known, which may be immediately or
     * after a network call.
     */
    private static void openLightApp(final Activity activity, final MobileApp mobileApp) {
        // 打开轻应用
        getLigthUrl(mobileApp, new GetUrlComplete() {
            @Override
            public void onComplete(String url) {
                // An empty or null URL opens nothing, so the tap has no visible effect in that
                // case.
                if (StringUtils.isNotEmpty(url)) {
                    Intent intent = new Intent(activity, AppWebViewActivity.class);
                    // Light apps always use the fixed source tag "SQUARE", regardless of where the
                    // tap came from.
                    intent.putExtra("url", LinkUtil.getFormatLink(url, "SQUARE"));
                    intent.putExtra("title", mobileApp.getAppName());
                    activity.startActivity(intent);
                }
            }
        });
    }
    
    /**
     * Callback used by getLigthUrl to hand back a URL, whether it is read directly or fetched
     * asynchronously.
     */
    static public interface GetUrlComplete {
        void onComplete(String url);
    }
    
    /**
     * Resolves the page URL for a light app and always delivers it through the callback, never as
     * a return value.
     */
    private static void getLigthUrl(final MobileApp mobileApp, final GetUrlComplete getUrlComplete) {
        // Without single sign-on the entry's apkDownloadUrl field is used as the page address, and
        // the callback runs synchronously on the caller's thread.
        if (!mobileApp.getSingleSignOn()) {//不需要单点登录，直接返回URL
            getUrlComplete.onComplete(mobileApp.getApkDownloadUrl());
        } else {
            SquareService squareService = ServiceManager.getService(SquareService.class);
            // With single sign-on, a signed URL is requested from the server for the entry's
            // appId.
            Observable<ResponseModel<String>> observable = squareService.singleSignUrl(mobileApp.getAppId());
            // The composed transformer applies the threading and error handling and unwraps the
            // ResponseModel, so the observer receives the plain URL string.
            observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onCompleted() {
                    }

                    // Errors produce no callback, so onComplete is never invoked and the light app
                    // is not opened when the request fails.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String url) {
                        // Each emitted URL is forwarded to the callback, which then decides
                        // whether to open the page.
                        getUrlComplete.onComplete(url);
                    }
                });
        }
    }
    
    /**
     * Opens a recommended material item as a web page built by TamUtil from its source type and
     * material id.
     */
    private static void openMaterialApp(Activity activity, MobileApp mobileApp) {
        // 微活动
        String microType = mobileApp.getSourceType();
        String materialId = mobileApp.getMaterialId();
        // Top-level sourceType and materialId take priority; the nested MaterialInfo only fills in
        // whichever of them is empty.
        MaterialInfo materialInfo = mobileApp.getMaterialInfo();
        
        if (materialInfo != null) {
            if (StringUtils.isEmpty(microType)) {
                microType = materialInfo.getSourceType();
            }
            if (StringUtils.isEmpty(materialId)) {
                materialId = materialInfo.getMaterialId();
            }
        }
        // The two null arguments are passed through to TamUtil as they stand; only the type and id
        // vary per entry.
        String url = TamUtil.getMircoActivityLink(microType, null, materialId, null);
        String title = mobileApp.getAppName();
        
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
    
    /**
     * Opens the screen that lists all apps; it carries no extras.
     */
    private static void openAppSquareActivity(Activity activity) {
        // 应用广场
        Intent intent = new Intent();
        intent.setClass(activity, AppSquareActivity.class);
        activity.startActivity(intent);
    }
    
    /**
     * 打开个人中心-常用功能页面
     * 
     * @param key
     */
    public static void openUserCenterModule(String key, String from, Activity activity) {
        // Opens a personal-center function page in the web view, with the link from
        // getUserCenterModuleLink and the title from getMeFunctionTitle.
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        String url = LinkUtil.getFormatLink(getUserCenterModuleLink(key), from);
        // The two lookups accept different key sets. For "mobileCards", for example, a URL path is
        // built but the title comes back empty.
        String title = getMeFunctionTitle(key);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
    
    /**
     * Maps a module code to its built-in drawable with case-insensitive matching. Any unknown or
     * null code yields app_default_normal, because equalsIgnoreCase(null) is false for every
     * literal.
     */
    public static int getAppDefaultIcon(String appCode) {
        return "up_my_course".equalsIgnoreCase(appCode) ? R.drawable.new_course_center :
                "ems_my_exam".equalsIgnoreCase(appCode) ? R.drawable.app_ems_normal : 
                "qsm_user".equalsIgnoreCase(appCode) ? R.drawable.app_qsm_normal :
                "wb_user".equalsIgnoreCase(appCode) ? R.drawable.app_wb_normal :
                "qa_wenda".equalsIgnoreCase(appCode) ? R.drawable.app_qa_normal :
                "im_information_center".equalsIgnoreCase(appCode) ? R.drawable.app_nc_normal :
                "uc_personal_manage".equalsIgnoreCase(appCode) ? R.drawable.app_shp_normal :
                "km_user".equalsIgnoreCase(appCode) ? R.drawable.app_km_normal :
                "els_subject_manage".equalsIgnoreCase(appCode) ? R.drawable.app_els_subject_normal :
                "ems_race_manage".equalsIgnoreCase(appCode) ? R.drawable.app_ems_race_normal :
                "im_information_manager".equalsIgnoreCase(appCode) ? R.drawable.app_im_manager_normal :
                "tam_activity_manage".equalsIgnoreCase(appCode) ? R.drawable.app_tam_activity_normal :
                "els_course_center".equalsIgnoreCase(appCode) ? R.drawable.app_micro_course_center_normal :
                "wp_oa".equalsIgnoreCase(appCode) ? R.drawable.app_oa_normal :
                "els_my_road_map".equalsIgnoreCase(appCode) ? R.drawable.app_map_normal :
                "oem_user".equalsIgnoreCase(appCode) ? R.drawable.app_oem_normal :
                "cmsinner_user".equalsIgnoreCase(appCode) ? R.drawable.app_cms_normal :
                "ems_marking_center".equalsIgnoreCase(appCode) ? R.drawable.app_ems_judge_normal :
                "af_my_approveflow".equalsIgnoreCase(appCode) ? R.drawable.app_af_normal :
                "is_store_user".equalsIgnoreCase(appCode) ? R.drawable.app_is_normal :
                "vm_user".equalsIgnoreCase(appCode) ? R.drawable.app_vm_normal :
                "ALL".equalsIgnoreCase(appCode) ? R.drawable.app_square_normal :
                "live_user".equalsIgnoreCase(appCode) ? R.drawable.app_live_normal :
                "els_mobile_my_course".equalsIgnoreCase(appCode) ? R.drawable.me_main_app_my_course :
                "tms_my_tms".equalsIgnoreCase(appCode) ? R.drawable.app_my_tms :
                "erm_my_erm".equalsIgnoreCase(appCode) ? R.drawable.app_my_erm :
                "els_vip_course".equalsIgnoreCase(appCode) ? R.drawable.app_vip_course :
                "els_study_mall".equalsIgnoreCase(appCode) ? R.drawable.app_study_mall :
                "link_link".equalsIgnoreCase(appCode) ? R.drawable.my_link :
                "is_neigou_user".equalsIgnoreCase(appCode) ? R.drawable.is_neigou_user :
                "qtk".equalsIgnoreCase(appCode) ? R.drawable.time_light_listen_img: R.drawable.app_default_normal;
    }
    
    /**
     * 共通请求链接
     *
     * @param appCode
     * @return
     */
    public static String getModelLink(String appCode) {
        // Builds the landing URL of a web module from its code. Every branch except "wp_oa" starts
        // with GlobalH5UrlDefine.wxProtocol plus the host. Most then append
        // "/wx/html/front/index.do", an optional "?" plus language cookie, and "#/" plus a route.
        StringBuilder url = new StringBuilder();
        String link = "";
        // The OA link alone uses a literal https scheme and carries the current session id as
        // elsSign.
        if ("wp_oa".equals(appCode)) {
            url.append("https://");
            url.append(AppEnvConstants.host);
            url.append("/oa/html/workflowInstanceMobile/workflowInstanceMobile.toBudgetab.do?elsSign=")
                    .append(MainApplication.getSessionId());
            link = url.toString();
        } else {
            url.delete(0, url.length());
            url.append(GlobalH5UrlDefine.wxProtocol);
            url.append(AppEnvConstants.host);
            
            // Example for "qa_wenda": wxProtocol + host + "/wx/html/front/index.do?" + language
            // cookie + "#/myQa".
            if ("qa_wenda".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("?").append(MeUtil.appendLanguageCookie());
                url.append("#/");
                url.append("myQa");
            } else if ("km_user".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("?").append(MeUtil.appendLanguageCookie());
                url.append("#/");
                url.append("myKm");
            } else if ("im_information_center".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("?").append(MeUtil.appendLanguageCookie());
                url.append("#/");
                url.append("myMsg");
            } else if ("els_my_road_map".equals(appCode)) {
                // The road map uses its own selectMap.do page and, unlike most routes, no language
                // cookie.
                url.append("/wx/html/front");
                url.append("/elsMap/selectMap.do");
                url.append("#/");
                url.append("myLeanRoadMap");
            } else if ("oem_user".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("?").append(MeUtil.appendLanguageCookie());
                url.append("#/");
                url.append("myOem");
            } else if ("els_study_subject".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("mySubject");
            } else if ("cmsinner_user".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("myNews");
            } else if ("af_my_approveflow".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("myAf");
            } else if ("ems_marking_center".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("myJudge");
            } else if ("is_store_user".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("myIsStore");
            } else if ("wb_user".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("myWb");
            } else if ("qsm_user".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("?").append(MeUtil.appendLanguageCookie());
                url.append("#/");
                url.append("myQuestionnaire");
            } else if ("up_my_course".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("myCourse");
            } else if ("ems_my_exam".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("?").append(MeUtil.appendLanguageCookie());
                url.append("#/");
                url.append("myExam");
            } else if ("els_subject_manage".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("mySubject");
            } else if ("ems_race_manage".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("mySubject");
            } else if ("tms_my_tms".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("myTms");
            } else if ("erm_my_erm".equals(appCode)) {
                url.append("/wx/html/front");
                url.append("/index.do");
                url.append("#/");
                url.append("myErm");
            } else if("els_study_mall".equals(appCode)){
                // The study mall returns straight away, so its URL is never written to the debug
                // log below.
                url.append("/xmall/mobile/index");
                url.append("/index.html");

                return url.toString();

            } else if ("is_neigou_user".equals(appCode)) {
                // This link carries the session id, corp code and app version name in its query
                // string.
                url.append("/is/html/neigou/neigou.user.do");
                url.append("?eln_session_id=" + MainApplication.getSessionId());
                url.append("&corp_code=" + MainApplication.getCorpCode());
                url.append("&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getContext()));
                url.append("&mobileType=android");
            }
            // 含会话ID的链接不写入日志
            if (!"is_neigou_user".equals(appCode)) {
                LogUtil.debug("okhttpUrl==", url.toString());
            }
            // A code matching none of the branches still reaches here and returns just protocol
            // plus host.
            link = url.toString();
        }
        return link;
    }

    /*竞赛地址*/
    public static String getRaceModelLink(String raceName) {
        // Race page URL; the race name is appended to titleName as given, followed directly by the
        // language cookie string.
        return GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/race-mobile/mobile/index.do?titleName=" + raceName + MeUtil.appendLanguageCookie();
    }
    
    /* 用户操作跳转地址 */
    public static String getModelDetailLink(String appCode, String... resourceIdAndType) {
        // Builds a deep link to one resource inside a web module. The optional varargs are read
        // positionally as resourceId then resourceType, and each missing value defaults to an
        // empty string.
        String resourceId = "";
        String resourceType = "";
        if (resourceIdAndType.length > 0) {
            resourceId = resourceIdAndType[0];
        }
        if (resourceIdAndType.length > 1) {
            resourceType = resourceIdAndType[1];
        }
        
        // All detail links share the wxProtocol + host + "/wx/html/front" prefix; a code without a
        // branch returns just that prefix.
        StringBuilder url = new StringBuilder();
        url.append(GlobalH5UrlDefine.wxProtocol);
        url.append(AppEnvConstants.host);
        url.append("/wx/html/front");
        if ("qa_wenda".equals(appCode)) {
            url.append("/index.do").append("?");
            url.append(MeUtil.appendLanguageCookie());
            url.append("#/toQuestionDetail/");
            url.append(resourceId);
        } else if ("km_user".equals(appCode)) {
            // Audio and video knowledge items open in the SPA viewer, and other types open the
            // server-rendered kmView page. Example with ("42", "mp4"):
            // .../index.do?<lang>#/toKnowledgeView/42/0&corpcode=<corp>.
            if ("mp4".equalsIgnoreCase(resourceType) || "mp3".equalsIgnoreCase(resourceType)) {
                url.append("/index.do").append("?");
                url.append(MeUtil.appendLanguageCookie());
                url.append("#/toKnowledgeView/");
                url.append(resourceId);
                url.append("/0");
            } else {
                url.append("/km/kmView.do?knowledgeId=");
                url.append(resourceId);
                url.append(MeUtil.appendLanguageCookie());
            }
            // The corp code is appended after both knowledge variants, so in the SPA case it ends
            // up inside the fragment.
            url.append("&corpcode=");
            url.append(MainApplication.getCorpCode());
        } else if ("im_information_center".equals(appCode)) {
            url.append("myMsg");
        } else if ("els_my_road_map".equals(appCode)) {
            url.append("/elsMap/difStage.do?rmProjectId=");
            url.append(resourceId);
            // This branch reads the language straight from shared preferences, defaulting to
            // "zh_CN", and sends it as local_ instead of using MeUtil's cookie string.
            String languageCookie = TbcSharedpreferences.get("languageCookie", "zh_CN");
            url.append("&");
            url.append("local_=").append(languageCookie);
        } else if ("oem_user".equals(appCode)) {
            url.append("/oem/objectList.do?projectId=");
            url.append(resourceId);
            url.append(MeUtil.appendLanguageCookie());
        } else if ("els_study_subject".equals(appCode)) {
            url.append("/index.do#/subjectDetail/");
            url.append(resourceId);
        } else if ("cmsinner_user".equals(appCode)) {
            url.append("myNews");
        } else if ("af_my_approveflow".equals(appCode)) {
            url.append("/index.do#/myAf/");
            url.append(resourceId);
        } else if ("ems_marking_center".equals(appCode)) {
            url.append("/index.do#/toMarking/");
            url.append(resourceId);
        } else if ("is_store_user".equals(appCode)) {
            url.append("myIsStore");
        } else if ("wb_user".equals(appCode)) {
            url.append("myWb");
        } else if ("qsm_user".equals(appCode)) {
            url.append("/index.do").append("?");
            url.append(MeUtil.appendLanguageCookie());
            url.append("#/qsmInfo/");
            url.append(resourceId);
            url.append("/ENTER");
        } else if ("up_my_course".equals(appCode)) {
            // The course link puts corpCode in the query before the "#/courseInfo/" fragment, so
            // the server receives it.
            url.append("/index.do?");
            url.append("corpCode=");
            url.append(MainApplication.getCorpCode());
            url.append("#/courseInfo/");
            url.append(resourceId);
        } else if ("ems_my_exam".equals(appCode)) {
            url.append("/index.do#/myExam/examTrans/");
            url.append(resourceId);
            url.append(MeUtil.appendLanguageCookie());
        } else if ("els_subject_manage".equals(appCode)) {
            url.append("/index.do#/subjectDetail/");
            url.append(resourceId);
        } else if ("ems_race_manage".equals(appCode)) {
            url.append("mySubject");
        } else if ("tms_my_tms".equals(appCode)) {
            url.append("myTms");
        } else if ("erm_my_erm".equals(appCode)) {
            url.append("myErm");
        } else if ("is_neigou_user".equals(appCode)) {
            url.append(MeUtil.appendLanguageCookie());
            url.append("/is/html/neigou/neigou.user.do");
        }
        return url.toString();
    }
    
    /**
     * 个人中心常用功能模块跳转地址
     *
     * @param funcCode
     * @return
     */
    public static String getUserCenterModuleLink(String funcCode) {
        StringBuilder functionLink = new StringBuilder();
        String functionParam = "";
        functionLink.append("https://");
        functionLink.append(AppEnvConstants.host);
        if ("sign_center".equals(funcCode)) {
            functionLink.append("/wx/html/front");
            functionLink.append("/index.do");
            functionLink.append("?");
            functionLink.append("#/");
            functionParam = "mySign";
        } else if ("mobileCards".equals(funcCode)) {
            functionLink.append("/imall/html/user/mobile");
            functionLink.append("/mobileCards.do");
        } else if ("mobileCouponList".equals(funcCode)) {
            functionLink.append("/imall/html/user/mobile");
            functionLink.append("/mobileCouponList.do");
        } else if ("shipping_address".equals(funcCode)) {
            functionLink.append("/imall/html/user/mobile");
            functionLink.append("/cardAddress.do");
        }
        // functionParam is empty for every branch except sign_center, so this append changes only
        // that link.
        functionLink.append(functionParam);
        return functionLink.toString();
    }
    
    /**
     * 获取应用名称
     *
     * @param appCode
     * @return
     */
    public static String getAppName(String appCode) {
        // Prefers the name cached locally for this code. If none is cached, it falls back to the
        // built-in default, passing the empty value so that the localized resource string is used.
        String appName = MobileAppLocalDataSource.getMobileAppName(appCode);
        if (StringUtils.isEmpty(appName)) {
            appName = getAppDefaultName(appCode, appName);
        }
        return appName;
    }
    
    /**
     * Chooses between the server-supplied name and the localized default. The current name wins
     * only when it is non-empty and differs from the built-in Chinese literal; otherwise the
     * localized default is returned. Example: for "wb_user", a current name equal to that literal
     * yields the R.string.weibo text, while "Team Feed" yields "Team Feed".
     */
    private static String getAppDefaultNameChange(String appNameCurr, String appName, String appNameDef) {
        if (StringUtils.isNotEmpty(appNameCurr) && !appNameCurr.equals(appName)) {
            appNameDef = appNameCurr;
        }
        return appNameDef;
    }
    
    /**
     * 获取应用默认名称
     *
     * @param appCode
     * @return
     */
    public static String getAppDefaultName(String appCode, String appNameCurr) {
        // Resolves a display name per code, each branch pairing a localized string with the
        // Chinese literal that counts as "unchanged". A code with no branch returns an empty
        // string, even when appNameCurr is set.
        String appName = "";
        if ("up_my_course".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.course_center);
            appName = getAppDefaultNameChange(appNameCurr, "课程中心", appName);
        } else if ("ems_my_exam".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.exam_center);
            appName = getAppDefaultNameChange(appNameCurr, "考试中心", appName);
        } else if ("qsm_user".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.investigation_center);
            appName = getAppDefaultNameChange(appNameCurr, "调查中心", appName);
        } else if ("wb_user".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.weibo);
            appName = getAppDefaultNameChange(appNameCurr, "微博", appName);
        } else if ("qa_wenda".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.home_common_model_qa);
            appName = getAppDefaultNameChange(appNameCurr, "问答", appName);
        } else if ("vm_user".equals(appCode)) {
            // A few codes use a fixed Chinese literal instead of a string resource, so their
            // default is not localized.
            appName = "视频直播";
            appName = getAppDefaultNameChange(appNameCurr, "视频直播", appName);
        } else if ("im_information_center".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.message_center);
            appName = getAppDefaultNameChange(appNameCurr, "消息中心", appName);
        } else if ("uc_personal_manage".equals(appCode)) {
            appName = "寻求帮助";
            appName = getAppDefaultNameChange(appNameCurr, "寻求帮助", appName);
        } else if ("km_user".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.reference_center);
            appName = getAppDefaultNameChange(appNameCurr, "资料中心", appName);
        } else if ("els_subject_manage".equals(appCode) || "els_study_subject".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.res_index_topics);
            appName = getAppDefaultNameChange(appNameCurr, "学习专题", appName);
        } else if ("ems_race_manage".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.home_task_race);
            appName = getAppDefaultNameChange(appNameCurr, "竞赛", appName);
        } else if ("im_information_manager".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.eim_model_default_name);
            appName = getAppDefaultNameChange(appNameCurr, "沟通", appName);
        } else if ("tam_activity_manage".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.tam_main_title_text);
            appName = getAppDefaultNameChange(appNameCurr, "线下活动", appName);
        } else if ("els_course_center".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.home_task_micro);
            appName = getAppDefaultNameChange(appNameCurr, "微课", appName);
        } else if ("wp_oa".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.my_oa);
            appName = getAppDefaultNameChange(appNameCurr, "我的OA", appName);
        } else if ("ALL".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.home_all_app);
            appName = getAppDefaultNameChange(appNameCurr, "全部应用", appName);
        } else if ("ems_marking_center".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.grading_center);
            appName = getAppDefaultNameChange(appNameCurr, "评卷中心", appName);
        } else if ("els_my_road_map".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.learning_map);
            appName = getAppDefaultNameChange(appNameCurr, "学习地图", appName);
        } else if ("oem_user".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.my_evaluation);
            appName = getAppDefaultNameChange(appNameCurr, "我的评估", appName);
        } else if ("cmsinner_user".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.my_information);
            appName = getAppDefaultNameChange(appNameCurr, "我的资讯", appName);
        } else if ("af_my_approveflow".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.verifying_center);
            appName = getAppDefaultNameChange(appNameCurr, "审核中心", appName);
        } else if ("is_store_user".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.conversion_mall);
            appName = getAppDefaultNameChange(appNameCurr, "积分商城", appName);
        } else if ("live_user".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.my_live);
            appName = getAppDefaultNameChange(appNameCurr, "我的直播", appName);
        } else if ("els_mobile_my_course".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.els_main_title);
            appName = getAppDefaultNameChange(appNameCurr, "我的课程", appName);
        } else if ("tms_my_tms".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.offline_courses);
            appName = getAppDefaultNameChange(appNameCurr, "我的面授", appName);
        } else if ("erm_my_erm".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.my_erm);
            appName = getAppDefaultNameChange(appNameCurr, "报名中心", appName);
        } else if ("els_vip_course".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.vip_course);
            appName = getAppDefaultNameChange(appNameCurr, "新课速递", appName);
        } else if ("els_study_mall".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.els_study_mall);
            appName = getAppDefaultNameChange(appNameCurr, "学习商城", appName);
        } else if ("link_link".equals(appCode)) {
            appName = "易见";
            appName = getAppDefaultNameChange(appNameCurr, "易见", appName);
        } else if ("is_neigou_user".equals(appCode)) {
            appName = "光华商城";
            appName = getAppDefaultNameChange(appNameCurr, "光华商城", appName);
        } else if ("qtk".equals(appCode)) {
            appName = ResourcesUtils.getString(R.string.res_index_time_light_listen);
            appName = getAppDefaultNameChange(appNameCurr, "时光轻听", appName);
        }
       
        return appName;
    }
    
    /**
     * 获取个人中心功能标题
     *
     * @param funtionCode
     * @return
     */
    public static String getMeFunctionTitle(String funtionCode) {
        // Maps a personal-center function code to its localized title; an unknown code returns an
        // empty string.
        String funtionTitle = "";
        if ("sign_center".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_sign);
        } else if ("my_card".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_card);
        } else if ("my_level".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_level);
        } else if ("imall_exchange_record".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_exchange_record);
        } else if ("my_cos".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_service);
        } else if ("my_collection".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_my_collection);
        } else if ("my_publish".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_my_publish);
        } else if ("my_comment".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_my_comment);
        } else if ("guang_hua_fulishe".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_fulishe);
        } else if ("my_learning_file".equals(funtionCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_learning_file);
        }
        return funtionTitle;
    }
    
    /**
     * 根据appCode判断本地是否存在该应用
     *
     * @param appCode
     * @return true存在,false不存在
     */
    public static boolean appIsExistByAppCode(String appCode) {
        // Existence is judged only by whether the local data source returns a record for the code.
        MobileApp mobileApp = MobileAppLocalDataSource.getMobileAppByAppCode(appCode);
        return mobileApp != null;
    }
    
    /**
     * 保存素材信息
     *
     * @param mobileApps
     */
    public static void saveMaterialInfo(List<MobileApp> mobileApps) {
        // Copies each entry's nested material source type and id onto its top-level fields in
        // place. The copied values overwrite any existing ones, so openMaterialApp later finds
        // them without its fallback; a null list is ignored.
        if (mobileApps != null) {
            for (int i = 0; i < mobileApps.size(); i++) {
                MobileApp mobileApp = mobileApps.get(i);
                // Entries without MaterialInfo keep their existing top-level values.
                if (mobileApp.getMaterialInfo() != null) {
                    mobileApp.setSourceType(mobileApp.getMaterialInfo().getSourceType());
                    mobileApp.setMaterialId(mobileApp.getMaterialInfo().getMaterialId());
                }
            }
        }
    }
    
}
