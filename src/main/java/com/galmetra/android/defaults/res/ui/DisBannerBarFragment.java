/*
 * Shows one banner image and turns a tap on it into navigation to the content the banner promotes.
 * newInstance packs the banner's six string attributes into the fragment arguments, and onCreate
 * copies them into fields. onCreateView then loads the image and installs a click listener that
 * reads those fields. On a click the banner title is first recorded as an entrance event, and then
 * the type string picks the destination. Links, micro pages and races open web views; courses and
 * subjects open the course screen; activities open activity details; surveys and exams go through
 * the task helper. A type outside the checked values records the click but opens nothing.
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.live.util.RoundImageView;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

public class DisBannerBarFragment extends BaseAppFragment {

    /**
     * Banner kind, compared on click against fixed values such as LINK, COURSE, SUBJECT and RACE.
     */
    private String type;
    private String linkTilte;
    private String imgUrl;
    /**
     * Id of the promoted item. Every branch except LINK uses it to build its target.
     */
    private String resourceId;
    /**
     * Target URL; only the LINK branch reads it.
     */
    private String link;
    /**
     * Passed on only when a non-mall LINK opens the generic web view.
     */
    private String popularizeId;
    /**
     * Argument keys shared by newInstance and onCreate. The channel key's value is the string
     * popularizeId.
     */
    public static final String TYPE = "type";
    public static final String LINKTITLE = "linkTitle";
    public static final String IMGURL = "imgUrl";
    public static final String RESOURCEID = "resourceId";
    public static final String LINK = "link";
    public static final String CHANNELID = "popularizeId";

    /**
     * Android needs a public no-argument constructor to recreate the fragment, so all state
     * travels in the arguments bundle.
     */
    public DisBannerBarFragment() {
    }

    public static DisBannerBarFragment newInstance(String type, String linkTitle, String imgUrl,
            String resourceId, String link, String popularizeId) {
        // Values go into arguments rather than straight into fields, because the framework keeps
        // arguments when it recreates the fragment.
        DisBannerBarFragment fragment = new DisBannerBarFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(LINKTITLE, linkTitle);
        args.putString(IMGURL, imgUrl);
        args.putString(RESOURCEID, resourceId);
        args.putString(LINK, link);
        args.putString(CHANNELID, popularizeId);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null. The inner bundle checks repeat this outer one.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type = bundle != null ? bundle.getString(TYPE) : null;
            linkTilte = bundle != null ? bundle.getString(LINKTITLE) : null;
            imgUrl = bundle != null ? bundle.getString(IMGURL) : null;
            resourceId = bundle != null ? bundle.getString(RESOURCEID) : null;
            link = bundle != null ? bundle.getString(LINK) : null;
            popularizeId = bundle != null ? bundle.getString(CHANNELID) : null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.dis_banner_bar_fragment, container, false);
        RoundImageView imageView = (RoundImageView) rootView
                .findViewById(R.id.dis_banner_fragment_image);
        // The live-list default cover drawable is passed as the placeholder for the banner image.
        ImageLoader.setImageView(imageView, imgUrl, R.drawable.live_list_item_default_cover, this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is recorded before any navigation, so it is logged even for types that
                // open nothing.
                new CkEventColectionUtil().pushEntranceBannerData(linkTilte);
                if ("LINK".equals(type)) {
                    // Mall pages open in the "me" web view, other links in the generic one
                    if (link.contains("/imall/") && (link.contains("/mobileCategory.do")
                            || link.contains("/goodsDetail.do"))) {
                        // For example, a link containing /imall/goodsDetail.do opens here. A link
                        // with /imall/index.do matches neither .do check and falls to the generic
                        // web view.
                        Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                        // Every branch that builds a URL tags it with the same android_banner
                        // value, through LinkUtil.getFormatLink or TaskUtil.
                        String url = LinkUtil.getFormatLink(link, "android_banner");
                        intent.putExtra("url", url);
                        intent.putExtra("title", linkTilte);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                        String url = LinkUtil.getFormatLink(link, "android_banner");
                        intent.putExtra("url", url);
                        intent.putExtra("title", linkTilte);
                        // Only the generic web view also receives the BANNER channel and the
                        // popularizeId.
                        intent.putExtra("channel", "BANNER");
                        intent.putExtra("popularizeId", popularizeId);

                        startActivity(intent);
                    }
                } else if ("COURSE".equals(type)) {
                    // A static HomeFragment flag picks the route. When it is set, the course opens
                    // in ElsMainActivity with a detail link, and the id is wrapped in an
                    // ElsCourseInfo. Otherwise ElsNativeUtil checks whether the user can load the
                    // course.
                    if (HomeFragment.checkIsZoDZCorp) {
                        ElsCourseInfo courseInfo = new ElsCourseInfo();
                        courseInfo.setId(resourceId);
                        Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                        intent.putExtra("title",
                                MobileAppUtil.getAppDefaultName("up_my_course", null));
                        String url = LinkUtil.getFormatLink(
                                MobileAppUtil.getModelDetailLink("up_my_course", resourceId),
                                "android_banner");
                        intent.putExtra("url", url);
                        intent.putExtra("ELS", courseInfo);
                        // FROM tells ElsMainActivity that it was opened from the home banner.
                        intent.putExtra(ElsMainActivity.FROM, "HomeBanner");
                        startActivity(intent);
                    } else {
                        // A null second argument is passed here, along with the course id and the
                        // host activity.
                        ElsNativeUtil.checkUserCanLoadCourse(resourceId, null, getActivity());
                    }
                } else if ("ACTIVITY".equals(type)) {
                    Intent intent = new Intent();
                    // Banner-opened activity details always get need_authority and is_extension
                    // set to true.
                    intent.putExtra("activityId", resourceId);
                    intent.putExtra("need_authority", true);
                    intent.putExtra("is_extension", true);
                    intent.setClass(getActivity(), TamActivityDetailActivity.class);
                    startActivity(intent);
                } else if ("MICRO_COURSE".equals(type) || "MICRO_WEBSITE".equals(type)) {
                    Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                    // Both micro types share one web view. TamUtil builds the page link from the
                    // type and resourceId, with its other two arguments null.
                    String url = LinkUtil
                            .getFormatLink(TamUtil.getMircoActivityLink(type, null, resourceId,
                                    null), "android_banner");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("SUBJECT".equals(type)) {
                    // Subjects reuse the course screen, with the title and detail link taken from
                    // the els_subject_manage app entry.
                    Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                    intent.putExtra("title",
                            MobileAppUtil.getAppDefaultName("els_subject_manage", null));
                    String url = LinkUtil.getFormatLink(MobileAppUtil
                            .getModelDetailLink("els_subject_manage",
                                    resourceId), "android_banner");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("SURVEY".equals(type) || "EXAM".equals(type)) {
                    // TaskUtil receives the type, so one call serves both surveys and exams.
                    TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner", linkTilte,
                            getActivity());
                } else if ("RACE".equals(type)) {
                    // The race URL is assembled by hand instead of through LinkUtil. It joins
                    // protocol, host and race path, then adds the session id, mobileType=android,
                    // the app version name and raceId as query parameters. MeUtil's language
                    // suffix goes last.
                    String homeUrl = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host +
                            GlobalH5UrlDefine.raceDetailUrl + "?eln_session_id=" +
                            MainApplication.getSessionId() + "&mobileType=android" +
                            "&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getContext()) +
                            "&raceId=" + resourceId +
                            MeUtil.appendLanguageCookie();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RaceWebViewActivity.class);
                    intent.putExtra("url", homeUrl);
                    startActivity(intent);
                }
            }
        });
        // The listener reads the fields only when tapped, so they must already be filled in by
        // onCreate.
        return rootView;
    }
}
