/*
 * Issues the home screen's requests and reports each result to the HomePresenter given at
 * construction. Most methods get a Retrofit service from ServiceManager and pass its observable
 * through RxJavaUtil's scheduling and error transformer. Each keeps its Subscription in a field of
 * its own, so detachModel can cancel whatever is still running. An error becomes an AppErrorInfo
 * for a Failed callback, or a fallback value sent to a Success callback. getCurrentEimBadgeCount
 * is the one synchronous method and reads a sticky broadcast. Two methods share loadCloudSetting,
 * and each subscribes anew, so each issues its own request.
 */
package com.galmetra.android.defaults.home.model;

import android.content.Intent;
import android.content.IntentFilter;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.api.HeadlineService;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.nc.util.NcUtil;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.tdlist.api.TaskService;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 首页Model：每个方法发起一个请求，把结果交回构造时传入的HomePresenter.
 */
public class HomeModel extends BaseMVPModel {

    /** 首页最新课程数量 */
    private static final int LATEST_COURSE_COUNT = 4;
    /** 首页今日待办数量 */
    private static final int TODAY_TASK_COUNT = 4;
    /** 未读消息广播（粘性广播保存最近一次的未读数） */
    private static final String UNREAD_COUNT_ACTION = "unread_count_broadcast";

    /**
     * Target of every callback; detachModel cancels the subscriptions but leaves this reference
     * set.
     */
    private HomePresenter mHomePresenter;

    /**
     * One field per request kind. Calling a method again overwrites its field without cancelling
     * the earlier subscription, so detachModel only cancels the latest request of each kind.
     */
    private Subscription mHeadlineSubscription;
    private Subscription mBannerSubscription;
    private Subscription mARSubscription;
    private Subscription mCommModelSubscription;
    private Subscription mTodayTaskSubscription;
    private Subscription mMultitaskSubscription;
    private Subscription mLatestCoursesSubscription;
    private Subscription mRankSubscription;
    private Subscription mNoticeSubscription;
    private Subscription mZoDZSubscription;
    private Subscription mWaterMarkSubscription;
    private Subscription mCourseCheckSubscription;

    public HomeModel(HomePresenter homePresenter) {
        this.mHomePresenter = homePresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
        // Every Subscription field is listed here; a field added for a new request must be added
        // to this list too, or its request will outlive the model.
        unsubscribe(mHeadlineSubscription, mBannerSubscription, mARSubscription,
                mCommModelSubscription, mTodayTaskSubscription, mMultitaskSubscription,
                mLatestCoursesSubscription, mRankSubscription, mNoticeSubscription,
                mZoDZSubscription, mWaterMarkSubscription, mCourseCheckSubscription);
    }

    private void unsubscribe(Subscription... subscriptions) {
        for (Subscription subscription : subscriptions) {
            // Null covers requests that were never started, and subscriptions already finished are
            // skipped.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * 获取每日头条
     */
    public void getDailyHeadlineList() {
        HeadlineService headlineService = ServiceManager.getService(HeadlineService.class);
        Observable<ResponseModel<List<DailyHeadline>>> observable = headlineService.listLatestInfoContent();
        mHeadlineSubscription = observable
                .compose(RxJavaUtil.<List<DailyHeadline>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<DailyHeadline>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getDailyHeadlineListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<DailyHeadline> dailyHeadlines) {
                        // The list goes to the presenter as received, empty or not.
                        mHomePresenter.getDailyHeadlineListSuccess(dailyHeadlines);
                    }
                });
    }

    private Observable<CloudSetting> loadCloudSetting() {
        HomeService homeService = ServiceManager.getService(HomeService.class);
        // The installed app's version name and the fixed type "android" are sent as the version
        // and mobileType query parameters.
        Observable<ResponseModel<CloudSetting>> observable = homeService.loadCloudSetting(
                AppInfoUtil.getVersionName(MainApplication.getInstance()), "android");
        // Returns the composed observable without subscribing; nothing is requested until a caller
        // subscribes, and each subscription makes its own request.
        return observable.compose(RxJavaUtil.<CloudSetting>applySchedulersAndHandleError());
    }

    /**
     * 获取首页广告位（首尾各补一项，供轮播循环滚动）
     */
    public void getExtenstionInfo() {
        // Stored apart from mARSubscription, so both cloud-setting requests can run and be
        // cancelled independently.
        mBannerSubscription = loadCloudSetting().subscribe(new Observer<CloudSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mHomePresenter.getBannerInfoFailed(errorInfo);
            }

            @Override
            public void onNext(CloudSetting cloudSetting) {
                // A null setting ends the call with no callback at all, so the presenter hears
                // neither success nor failure.
                if (cloudSetting == null) {
                    return;
                }
                if (cloudSetting.getEnabledCustomRank() != null) {
                    // Side effect: a non-null flag is written into the static
                    // HomeFragment.enabledCustomRank, which keeps its last value when the setting
                    // omits the flag.
                    HomeFragment.enabledCustomRank = cloudSetting.getEnabledCustomRank();
                }
                List<PopularizeInfo> popularizeList = cloudSetting.getPopularizeList();
                // Two or more entries are padded for looping: [A, B, C] becomes [C, A, B, C, A],
                // with the last item in front and the first at the end. A list of one, an empty
                // list and null are passed on unchanged, so null reaches the presenter as is.
                if (ListUtil.isNotEmptyList(popularizeList) && 1 != popularizeList.size()) {
                    // Copied so the padding does not change the list held by cloudSetting.
                    List<PopularizeInfo> cyclePopularizeInfos = new ArrayList<>(popularizeList);
                    cyclePopularizeInfos.add(popularizeList.get(0));
                    cyclePopularizeInfos.add(0, popularizeList.get(popularizeList.size() - 1));
                    mHomePresenter.getBannerInfoSuccess(cyclePopularizeInfos);
                } else {
                    mHomePresenter.getBannerInfoSuccess(popularizeList);
                }
            }
        });
    }

    /**
     * 获取AR开关：以云配置为准，请求失败时使用本地保存的设置
     */
    public void getARSettingStatus() {
        mARSubscription = loadCloudSetting().subscribe(new Observer<CloudSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request is not reported as an error; the locally saved AR flag is sent
                // as a success instead.
                mHomePresenter.getARSettingStatusSuccess(WelcomeLocalDataSource.getEnableAR());
            }

            @Override
            public void onNext(CloudSetting cloudSetting) {
                boolean enableAR;
                // The cloud value wins only when present; a null setting or a null flag falls back
                // to the local value.
                if (cloudSetting != null && cloudSetting.getEnabledAR() != null) {
                    enableAR = cloudSetting.getEnabledAR();
                } else {
                    enableAR = WelcomeLocalDataSource.getEnableAR();
                }
                mHomePresenter.getARSettingStatusSuccess(enableAR);
            }
        });
    }

    /**
     * 获取首页常用应用
     */
    public void getCommonModelList() {
        SquareService squareService = ServiceManager.getService(SquareService.class);
        // Asks for the apps placed on "HOME_PAGE" for android at this app version.
        Observable<ResponseModel<List<MobileApp>>> observable = squareService.listMobileAppByConditionNew(
                "HOME_PAGE", "android", AppInfoUtil.getVersionName(MainApplication.getInstance()));
        mCommModelSubscription = observable
                .compose(RxJavaUtil.<List<MobileApp>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<MobileApp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getCommonModelListFailed(errorInfo);
                    }

                    @Override
                    public void onNext(List<MobileApp> mobileApps) {
                        // The list is filtered by MobileAppLocalDataSource before it reaches the
                        // presenter.
                        mHomePresenter.getCommonModelListSuccess(
                                MobileAppLocalDataSource.getFilterMobileApps(mobileApps));
                    }
                });
    }

    /**
     * 获取今日待办（第一页）
     */
    public void getTodayTaskList() {
        // Page 1 with size TODAY_TASK_COUNT (4), so at most four tasks are asked for. It is final
        // because the callable below reads it.
        final Page<TodayTaskInfo> page = new Page<TodayTaskInfo>();
        page.setPageNo(1);
        page.setPageSize(TODAY_TASK_COUNT);
        // This service is used through a synchronous Retrofit Call. fromCallable defers the
        // blocking execute() until subscription, which runs on whatever thread the composed
        // transformer subscribes on. body() is null for a non-success HTTP response.
        Observable<ResponseModel<Page<TodayTaskInfo>>> observable = Observable.fromCallable(
                new Callable<ResponseModel<Page<TodayTaskInfo>>>() {
                    @Override
                    public ResponseModel<Page<TodayTaskInfo>> call() throws Exception {
                        TaskService taskService = ServiceManager.getCallService(TaskService.class);
                        return taskService.searchMyTodayTaskPageCall(page, null).execute().body();
                    }
                });
        mTodayTaskSubscription = observable
                .compose(RxJavaUtil.<Page<TodayTaskInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<Page<TodayTaskInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getTodayTaskListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Page<TodayTaskInfo> todayTaskInfoPage) {
                        // The whole Page is handed over, not only its items, so the presenter also
                        // gets its paging values.
                        mHomePresenter.getTodayTaskListSuccess(todayTaskInfoPage);
                    }
                });
    }

    /**
     * 获取多任务课程信息
     */
    public void getMultitaskCourse(String courseId) {
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<TimeMicroCourse>> observable = tmcService.findTmCourseByCourseId(courseId);
        mMultitaskSubscription = observable
                .compose(RxJavaUtil.<TimeMicroCourse>applySchedulersAndHandleError())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getMultitaskCourseError(appErrorInfo);
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        // Success needs a course with at least one course item. A null course or
                        // an empty item list goes to getMultitaskCourseFailed with no error info.
                        // Request errors take the separate getMultitaskCourseError path.
                        if (timeMicroCourse != null && ListUtil.isNotEmptyList(timeMicroCourse.getCourseItems())) {
                            mHomePresenter.getMultitaskCourseSuccess(timeMicroCourse);
                        } else {
                            mHomePresenter.getMultitaskCourseFailed();
                        }
                    }
                });
    }

    /**
     * 获取最新课程
     */
    public void getgetLatestCourses() {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // Asks for the LATEST_COURSE_COUNT (4) newest courses.
        Observable<ResponseModel<List<LatestCourseInfo>>> observable = elsService.listLatestCourse(LATEST_COURSE_COUNT);
        mLatestCoursesSubscription = observable
                .compose(RxJavaUtil.<List<LatestCourseInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<LatestCourseInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getLatestCoursesFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> latestCourseInfos) {
                        mHomePresenter.getLatestCoursesSuccess(latestCourseInfos);
                    }
                });
    }

    /**
     * 获取首页排行榜
     */
    public void getTopThreeRanksByType() {
        HomeService homeService = ServiceManager.getService(HomeService.class);
        mRankSubscription = homeService.getTopThreeRanksByType()
                .compose(RxJavaUtil.<List<RankList>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<RankList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getTopThreeRanksByTypeFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<RankList> rankLists) {
                        mHomePresenter.getTopThreeRanksByTypeSuccess(rankLists);
                    }
                });
    }

    /**
     * 获取各应用的未读通知数
     */
    public void getAppNoticeInfo() {
        HomeService homeService = ServiceManager.getService(HomeService.class);
        // The app codes come from NcUtil as one comma-separated string, and the reply maps each
        // code to its unread count.
        mNoticeSubscription = homeService.getAppNoticeInfo(NcUtil.getNoticeAppCodesStr())
                .compose(RxJavaUtil.<Map<String, Long>>applySchedulersAndHandleError())
                .subscribe(new Observer<Map<String, Long>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getAppNoticeInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Map<String, Long> noticeInfo) {
                        mHomePresenter.getAppNoticeInfoSuccess(noticeInfo);
                    }
                });
    }

    /**
     * 获取当前即时通讯未读数：读取最近一次"unread_count_broadcast"粘性广播里的UNREAD_COUNT.
     */
    public void getCurrentEimBadgeCount() {
        try {
            // Registering a null receiver registers nothing. It only returns the current sticky
            // Intent for the action, or null if none has been sent yet.
            Intent lastIntent = MainApplication.getContext()
                    .registerReceiver(null, new IntentFilter(UNREAD_COUNT_ACTION));
            if (lastIntent != null) {
                // A missing UNREAD_COUNT extra reads as 0, which still counts as success.
                mHomePresenter.getEimNoticeCountSuccess(lastIntent.getIntExtra("UNREAD_COUNT", 0));
            } else {
                mHomePresenter.getEimNoticeCountFailed();
            }
        } catch (RuntimeException e) {
            // A RuntimeException from registerReceiver is reported the same way as having no
            // broadcast.
            mHomePresenter.getEimNoticeCountFailed();
        }
    }

    /**
     * 检查是否为定制公司
     */
    public void checkIsZoDZCorp() {
        HomeService homeService = ServiceManager.getService(HomeService.class);
        // The Boolean from the response, which may be null, is passed on unchanged.
        mZoDZSubscription = homeService.checkIsZoDZCorp()
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error is treated as not a customized company and reported
                        // through the success callback.
                        mHomePresenter.checkIsZoDZCorpSuccess(false);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        mHomePresenter.checkIsZoDZCorpSuccess(result);
                    }
                });
    }

    /**
     * 获取水印开关
     */
    public void getEnableWaterMark() {
        HomeService homeService = ServiceManager.getService(HomeService.class);
        mWaterMarkSubscription = homeService.getEnableWaterMark()
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error counts as watermark off.
                        mHomePresenter.getEnableWaterMarkSuccess(false);
                    }

                    @Override
                    public void onNext(Boolean data) {
                        mHomePresenter.getEnableWaterMarkSuccess(data);
                    }
                });
    }

    /**
     * 判断用户是否能查看课程
     */
    public void checkUserCanLoadCourse(String courseId, Boolean isReview) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        // The client is described by this app's version name and the OS flag "and", sent with the
        // course id and review flag.
        appClientInfo.setOsFlag("and");
        Observable<ResponseModel<ElsCourseVerification>> observable =
                elsService.checkUserCanLoadCourseForMobile(courseId, isReview, appClientInfo);
        mCourseCheckSubscription = observable
                .compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getcheckUserCanLoadCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        if (elsCourseVerification != null) {
                            mHomePresenter.getcheckUserCanLoadCourseSuccess(elsCourseVerification);
                        } else {
                            // A null verification becomes a failure with code "error data" and an
                            // empty cause, so the presenter handles it on the same failure path as
                            // request errors.
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setErrorCode("error data");
                            appErrorInfo.setCause("");
                            mHomePresenter.getcheckUserCanLoadCourseFailed(appErrorInfo);
                        }
                    }
                });
    }
}
