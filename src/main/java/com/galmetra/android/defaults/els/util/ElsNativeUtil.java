/*
 * Provides helpers for course screens. They check a course's enrolment status, ask the server
 * whether the user may open a course and then route to a screen, and build launch intents for
 * ElsMainActivity with a link whose scheme getLink adjusts. They also toggle course status in
 * three adapter types and handle small view and number-formatting tasks. checkUserCanLoadCourse
 * subscribes to an Rx request and shows a progress indicator while it runs. On success it opens
 * either ElsMainActivity or ElsDetailNewActivity, depending on the static flag
 * HomeFragment.checkIsZoDZCorp.
 */
package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesListAdapter;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action0;

public class ElsNativeUtil {
    /**
     * 是否能进入申请
     */
    public static boolean getCheckUserCanLoadCourse(String courseStatus) {
        // Returns false for the three pending or refused statuses and true for any other value.
        // courseStatus must not be null, because equals is called on it.
        boolean clickable = true;
        if (courseStatus.equals("UNCHECKED") || courseStatus.equals("APPLYING") || courseStatus.equals("REPULSE")) {
            clickable = false;
        }
        return clickable;
    }

    public static void checkUserCanLoadCourse(final String courseId, Boolean login, final Activity activity) {
        // Sends the app version name and the OS flag "and" with the request.
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        appClientInfo.setOsFlag("and");
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseVerification>> observable = elsService.checkUserCanLoadCourseForMobile(courseId, login, appClientInfo);
        // The RxJavaUtil transformer applies schedulers and error handling. Progress is shown on
        // subscribe and hidden after termination, whether the request succeeds or fails.
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Only activities that implement BaseMVPView get a progress indicator;
                        // others run without one.
                        if (null != activity && activity instanceof BaseMVPView) {
                            ((BaseMVPView) activity).showProgress();
                        }
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (null != activity && activity instanceof BaseMVPView) {
                            ((BaseMVPView) activity).hideProgress();
                        }
                    }
                }).subscribe(new Observer<ElsCourseVerification>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // The failure is converted to an AppErrorInfo, and its cause is shown as a centred
                // toast.
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                if (null != activity) {
                    ActivityUtils.showCenterShortToast(activity, appErrorInfo.getCause());
                }
            }

            @Override
            public void onNext(ElsCourseVerification courseList) {
                if (null != activity) {
                    boolean hasAuth = false;
                    // A null hasAuth is treated as no permission.
                    if (null == courseList.getHasAuth()) {
                        hasAuth = false;
                    } else {
                        hasAuth = courseList.getHasAuth();
                    }
                    if (!hasAuth) {
                        ActivityUtils.showShortToast(activity, R.string.have_no_permission);
                    } else {
                        ElsCourseInfo elsCourseInfo = new ElsCourseInfo();
                        elsCourseInfo.setId(courseId);
                        //进入课程
                        if (HomeFragment.checkIsZoDZCorp) {
                            openElsMainActivity(activity, elsCourseInfo, courseList.getResourceProtocol());
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, ElsDetailNewActivity.class);
                            intent.putExtra("courseId", elsCourseInfo.getId());
                            activity.startActivityForResult(intent, 513);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does the same as the Activity overload. The fragment must be attached so that getActivity
     * returns a host.
     */
    public static void openElsMainActivity(Fragment mFragment, ElsCourseInfo elsCourseInfo, String protocol) {
        Intent intentBanner1 = new Intent(mFragment.getActivity(), ElsMainActivity.class);
        intentBanner1.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
        // The link comes from the "up_my_course" module and the course id. It is formatted with
        // the "android_banner" tag, and getLink then rewrites its scheme.
        String url = MobileAppUtil.getModelDetailLink("up_my_course", elsCourseInfo.getId());
        String cla = "android_banner";
        url = LinkUtil.getFormatLink(url, cla);
        intentBanner1.putExtra("ELS", elsCourseInfo);
        intentBanner1.putExtra("url", getLink(url, protocol));
        mFragment.getActivity().startActivity(intentBanner1);
    }

    public static void openElsMainActivity(Activity mFragment, ElsCourseInfo elsCourseInfo, String protocol) {
        Intent intentBanner1 = new Intent(mFragment, ElsMainActivity.class);
        intentBanner1.putExtra("ELS", elsCourseInfo);
        intentBanner1.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
        String url = MobileAppUtil.getModelDetailLink("up_my_course", elsCourseInfo.getId());
        String cla = "android_banner";
        url = LinkUtil.getFormatLink(url, cla);
        intentBanner1.putExtra("url", getLink(url, protocol));
        mFragment.startActivity(intentBanner1);
    }

    /**
     * 仅当来源不为空时打开课程页面，并传入来源
     */
    public static void openElsMainActivity(Activity mFragment, ElsCourseInfo elsCourseInfo, String protocol, String from) {
        Intent intentBanner1 = new Intent(mFragment, ElsMainActivity.class);
        // When from is null or empty, nothing launches and the intent is discarded.
        if (StringUtils.isNotEmpty(from)) {
            intentBanner1.putExtra("ELS", elsCourseInfo);
            intentBanner1.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
            String url = MobileAppUtil.getModelDetailLink("up_my_course", elsCourseInfo.getId());
            String cla = "android_banner";
            url = LinkUtil.getFormatLink(url, cla);
            intentBanner1.putExtra("url", getLink(url, protocol));
            intentBanner1.putExtra(ElsMainActivity.FROM, from);
            mFragment.startActivity(intentBanner1);
        }
    }
    
    /**
     * Marks every course whose id matches as SELECTED or UNCHECKED, then refreshes the list. This
     * overload returns quietly when the adapter or its data is null. Each bean id must be
     * non-null.
     */
    public static void changeStatus(boolean hasSelect,String courseId,ElsListAdapter adapter) {
        if (null!=adapter && null!=adapter.getData()) {
            List<ElsCourseInfo> beans = adapter.getData();
            String status = "UNCHECKED";
            if (hasSelect) {
                status = "SELECTED";
            }
            for (ElsCourseInfo bean : beans) {
                if (bean.getId().equals(courseId)) {
                    bean.setCourseStatus(status);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Uses the same logic for the categories adapter, but with no null guard: the adapter and its
     * data must exist.
     */
    public static void changeStatus(boolean hasSelect,String courseId,ElsCategoriesAdapter adapter) {
        List<ElsCourseInfo> beans = adapter.getData();
        String status = "UNCHECKED";
        if (hasSelect) {
            status = "SELECTED";
        }
        for (ElsCourseInfo bean : beans) {
            if (bean.getId().equals(courseId)) {
                bean.setCourseStatus(status);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same logic for the categories list adapter. The adapter and its data must be
     * non-null.
     */
    public static void changeStatus(boolean hasSelect,String courseId,ElsCategoriesListAdapter adapter) {
        List<ElsCourseInfo> beans = adapter.getData();
        String status = "UNCHECKED";
        if (hasSelect) {
            status = "SELECTED";
        }
        for (ElsCourseInfo bean : beans) {
            if (bean.getId().equals(courseId)) {
                bean.setCourseStatus(status);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据协议修改链接
     *
     * @param url      链接地址
     * @param protocol 需要转换的协议
     * @return 修改后的链接
     */
    public static String getLink(String url, String protocol) {
        if ("http".equals(protocol)) {
            url = url.replaceFirst("https://", protocol + "://");
        } else if ("https".equals(protocol)) {
            url = url.replaceFirst("http://", protocol + "://");
        }
        return url;
    }

    /**
     * px转dp
     */
    public static float px2dip(Context context, float pxValue) {

        // Divides by the display density without rounding. Example: 30 px at density 2.0 gives 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue / scale);
    }

    /**
     * 改变背景色
     */
    public static void checkBg(View context, TextView view, boolean isCheck) {
        // Padding is set again after each setBackground call, because setting a background that
        // has padding replaces the view's padding with the drawable's. Both states keep 15 dp on
        // every side.
        if (isCheck) {
            view.setBackground(context.getResources().getDrawable(R.drawable.els_shape_choice_down));
            view.setPadding((int) context.getResources().getDimension(R.dimen.mc_dp_15),
                    (int) context.getResources().getDimension(R.dimen.mc_dp_15),
                    (int) context.getResources().getDimension(R.dimen.mc_dp_15),
                    (int) context.getResources().getDimension(R.dimen.mc_dp_15));
            view.setTextColor(context.getResources().getColor(R.color.color_679FE4));
        } else {
            view.setBackground(context.getResources().getDrawable(R.drawable.els_shape_choice));
            view.setPadding((int) context.getResources().getDimension(R.dimen.mc_dp_15),
                    (int) context.getResources().getDimension(R.dimen.mc_dp_15),
                    (int) context.getResources().getDimension(R.dimen.mc_dp_15),
                    (int) context.getResources().getDimension(R.dimen.mc_dp_15));
            view.setTextColor(context.getResources().getColor(R.color.praise_item_default));
        }
    }

    /**
     * 改变背景色
     */
    public static void checkElsEvaluateChoiceBg(View context, TextView view, boolean isCheck) {
        // Selected shows white text on the selected drawable, and unselected shows black text.
        // Padding is not reapplied here.
        if (isCheck) {
            view.setBackground(context.getResources().getDrawable(R.drawable.els_evaluate_choice_selected));
            view.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            view.setBackground(context.getResources().getDrawable(R.drawable.els_evaluate_choice_normal));
            view.setTextColor(context.getResources().getColor(R.color.app_text_black));
        }
    }

    /**
     * 格式化小数
     */
    public static String getScore(String sscore) {
        // Trims only when a dot appears after the first character, so whole numbers such as "100"
        // keep their zeros and ".50" stays as is. The reluctant pattern is anchored at the end, so
        // it removes every trailing zero. Examples: "85.50" becomes "85.5", and "90.00" becomes
        // "90." and then "90".
        if (sscore.indexOf(".") > 0) {
            sscore = sscore.replaceAll("0+?$", "");//去掉多余的0
            sscore = sscore.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return sscore;
    }
}
