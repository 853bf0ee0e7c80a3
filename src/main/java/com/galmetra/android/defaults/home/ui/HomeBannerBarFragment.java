/*
 * Shows one home banner image and, when it is tapped, sends the user to a screen chosen by the
 * banner's type. newInstance stores the six banner values in the argument bundle, onCreate reads
 * them back into fields, and onCreateView loads the image with Glide and attaches a click handler.
 * The handler first records a banner event with the title, then dispatches on type to links,
 * courses, activities, micro courses or micro sites, subjects, surveys or exams, and races. A type
 * that matches no branch does nothing beyond recording the event. Most targets get a URL passed
 * through LinkUtil with the "android_banner" tag.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * @ClassName: HomeBannerBarFragment
 * @Description: 首页bannerFragment  数据为首页bannerList
 */

public class HomeBannerBarFragment extends BaseAppFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; CHANNELID's key string is "popularizeId",
     * matching the field it fills.
     */
    public static final String TYPE = "type";
    public static final String LINKTITLE = "linkTitle";
    public static final String IMGURL = "imgUrl";
    public static final String RESOURCEID = "resourceId";
    public static final String LINK = "link";
    public static final String CHANNELID = "popularizeId";

    private String type;
    private String linkTilte;
    private String imgUrl;
    private String resourceId;
    private String link;
    private String popularizeId;

    /**
     * @param type
     * @param linkTitle
     * @param imgUrl
     * @param resourceId
     * @param link
     * @param popularizeId
     * @return
     * @Title: newInstance
     * @Description: 创建新的实例
     */

    public static HomeBannerBarFragment newInstance(String type, String linkTitle,
                                                    String imgUrl, String resourceId, String link,
                                                    String popularizeId) {
        // Values go into the arguments bundle rather than a constructor so the platform can
        // recreate the fragment with the same data.
        HomeBannerBarFragment homeBannerBarFragment = new HomeBannerBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        bundle.putString(LINKTITLE, linkTitle);
        bundle.putString(IMGURL, imgUrl);
        bundle.putString(RESOURCEID, resourceId);
        bundle.putString(LINK, link);
        bundle.putString(CHANNELID, popularizeId);
        homeBannerBarFragment.setArguments(bundle);
        return homeBannerBarFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null; a null type then matches no branch in the
        // click handler, so a tap only records the event.
        Bundle args = getArguments();
        type = args != null ? args.getString(TYPE) : null;
        linkTilte = args != null ? args.getString(LINKTITLE) : null;
        imgUrl = args != null ? args.getString(IMGURL) : null;
        resourceId = args != null ? args.getString(RESOURCEID) : null;
        link = args != null ? args.getString(LINK) : null;
        popularizeId = args != null ? args.getString(CHANNELID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.home_extension_fragment, container, false);
        ImageView imageView = (ImageView) layout.findViewById(R.id.home_extension_fragment_image);
        // Glide is bound to this fragment so the load follows the fragment's lifecycle; the image
        // comes from imgUrl read in onCreate.
        Glide.with(HomeBannerBarFragment.this).load(imgUrl)
                .crossFade().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is sent before the type dispatch, so it is recorded for every tap,
                // whatever the type.
                new CkEventColectionUtil().pushEntranceBannerData(linkTilte);
                // The literal is on the left of equals, so a null type does not throw here.
                if ("LINK".equals(type)) {
                    //链接类型,判断是否跳转到商城
                    if (link.contains("/imall/") && (link.contains("/mobileCategory.do") || link
                            .contains("/goodsDetail.do"))) {
                        // Shop links, those containing "/imall/" plus a category or goods-detail
                        // page, open in the function web view without channel extras.
                        Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                        String format = LinkUtil.getFormatLink(link, "android_banner");
                        intent.putExtra("url", format);
                        intent.putExtra("title", linkTilte);
                        startActivity(intent);
                    } else {
                        // Every other link opens in the general web view and also carries channel
                        // "BANNER" and the popularizeId for tracking.
                        Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                        String format = LinkUtil.getFormatLink(link, "android_banner");
                        intent.putExtra("url", format);
                        intent.putExtra("title", linkTilte);
                        intent.putExtra("channel", "BANNER");
                        intent.putExtra("popularizeId", popularizeId);
                        startActivity(intent);
                    }
                } else if ("COURSE".equals(type)) {
                    //课程类型.跳转到课程详情
                    if (HomeFragment.checkIsZoDZCorp) {
                        // The static flag HomeFragment.checkIsZoDZCorp picks the route: when it is
                        // set, the course opens directly in ElsMainActivity with the up_my_course
                        // detail link and a course object holding only the id.
                        ElsCourseInfo elsCourseInfo = new ElsCourseInfo();
                        elsCourseInfo.setId(resourceId);
                        Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                        intent.putExtra("title", MobileAppUtil
                                .getAppDefaultName("up_my_course", null));

                        String format = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink
                                ("up_my_course", resourceId),
                                "android_banner");
                        intent.putExtra("url", format);
                        intent.putExtra("ELS", elsCourseInfo);
                        intent.putExtra(ElsMainActivity.FROM, "HomeBanner");
                        startActivity(intent);
                    } else {
                        // Without the flag, ElsNativeUtil checks whether the user may load the
                        // course before any screen opens; the second argument is passed as null.
                        ElsNativeUtil.checkUserCanLoadCourse(resourceId, null, getActivity());
                    }
                } else if ("ACTIVITY".equals(type)) {
                    //活动类型.跳转到活动详情
                    Intent intent = new Intent();
                    // The activity detail screen is told that authority is needed and that it was
                    // opened from the banner.
                    intent.putExtra("activityId", resourceId);
                    intent.putExtra("need_authority", true);
                    intent.putExtra("is_extension", true);
                    intent.setClass(getActivity(), TamActivityDetailActivity.class);
                    startActivity(intent);
                } else if ("MICRO_COURSE".equals(type) || "MICRO_WEBSITE".equals(type)) {
                    //微课，微网站
                    Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                    // Both micro types share the general web view; TamUtil builds the URL from the
                    // type and resourceId only.
                    String url = TamUtil.getMircoActivityLink(type, null, resourceId, null);
                    String format = LinkUtil.getFormatLink(url, "android_banner");
                    intent.putExtra("url", format);
                    startActivity(intent);
                } else if ("SUBJECT".equals(type)) {
                    Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                    // Opens the subject the same way as a direct course, but with the
                    // els_subject_manage key for both title and link.
                    intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage", null));
                    String format = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink
                            ("els_subject_manage", resourceId), "android_banner");
                    intent.putExtra("url", format);
                    startActivity(intent);
                } else if ("SURVEY".equals(type) || "EXAM".equals(type)) {
                    //考试,问卷
                    TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner",
                            linkTilte, getActivity());
                } else if ("RACE".equals(type)) {
                    // The race URL is joined by hand rather than through LinkUtil: protocol + host
                    // + path, then
                    // "?eln_session_id=S&mobileType=android&cloud_version=V&raceId=R", then the
                    // language suffix from MeUtil.
                    String protocol = GlobalH5UrlDefine.wxProtocol;
                    String url = AppEnvConstants.host;
                    String raceDetailUrl = GlobalH5UrlDefine.raceDetailUrl;
                    String sessionId = "?eln_session_id=" + MainApplication.getSessionId();
                    String mobileType =
                            "&mobileType=android&cloud_version=" + AppInfoUtil.getVersionName
                                    (MainApplication.getContext());
                    String data = "&raceId=" + resourceId;
                    String language = MeUtil.appendLanguageCookie();
                    String targetUrl = protocol + url + raceDetailUrl + sessionId + mobileType + data +
                            language;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RaceWebViewActivity.class);
                    intent.putExtra("url", targetUrl);
                    startActivity(intent);
                }
            }
        });
        // The click listener captures the fields, so a tap uses the values read in onCreate.
        return layout;
    }
}
