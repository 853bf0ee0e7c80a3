/*
 * Loads the data shown on a resource index screen and reports each result to a ResIndexPresenter.
 * Each public loader gets a service from ServiceManager and starts one request. It passes the
 * response through RxJavaUtil.applySchedulersAndHandleError, which turns a ResponseModel of T into
 * a stream of T, and calls the presenter's matching success method. On failure it calls the
 * matching failed method with an AppErrorInfo built by ThrowableUtil. The seven loaders are
 * independent and may be called in any order, and each keeps its Subscription in its own field so
 * detachModel can cancel it. The banner loader also writes a static flag on HomeFragment, and the
 * app list loader may add a fixed local entry before reporting.
 */
package com.galmetra.android.defaults.res.model;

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
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.presenter.ResIndexPresenter;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * All request work runs through the presenter passed in at construction. The only other state kept
 * here is the set of subscriptions.
 */
public class ResIndexModel extends BaseMVPModel {


    /**
     * Each loader below keeps its own subscription, so detachModel can cancel every request.
     */
    private Subscription mTaskSubscription;
    private Subscription mCustomImgSubscription;
    private Subscription mCommModelSubscription;
    private Subscription mLatestCoursesSubscription;
    private Subscription mSubjectscription;
    private Subscription mKmSubscription;
    private Subscription mLiveSubscription;
    /**
     * Receives every success and failure callback from the loaders below. It is held for the whole
     * life of this model.
     */
    private ResIndexPresenter mResIndexPresenter;

    public ResIndexModel(ResIndexPresenter resIndexPresenter) {
        this.mResIndexPresenter = resIndexPresenter;
    }

    /**
     * Cancels all seven requests before the base class detaches. An Observer that has been
     * unsubscribed gets no further onNext or onError, so no presenter method is called after the
     * screen is gone.
     */
    @Override
    protected void detachModel() {
        cancelSubscription(mTaskSubscription);
        cancelSubscription(mCustomImgSubscription);
        cancelSubscription(mCommModelSubscription);
        cancelSubscription(mLatestCoursesSubscription);
        cancelSubscription(mSubjectscription);
        cancelSubscription(mKmSubscription);
        cancelSubscription(mLiveSubscription);
        super.detachModel();
    }

    /**
     * The null check covers loaders that were never called. The isUnsubscribed check skips
     * requests that have already finished, so calling this twice or on a completed request does
     * nothing.
     */
    private static void cancelSubscription(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 获取最新课程列表
     */
    public void getLatestCourseList() {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // Asks the course service for the latest four courses. After compose, the Observer
        // receives the plain list, not the ResponseModel wrapper.
        Observable<ResponseModel<List<LatestCourseInfo>>> observable = elsService.listLatestCourse(4);
        mLatestCoursesSubscription = observable
                .compose(RxJavaUtil.<List<LatestCourseInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<LatestCourseInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any error in the request or in the shared transform ends here and is
                    // converted to AppErrorInfo. onCompleted is left empty because the list has
                    // already been delivered through onNext.
                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getLatestCoursesFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> elsCourseInfos) {
                        mResIndexPresenter.getLatestCoursesSuccess(elsCourseInfos);
                    }
                });
    }

    /**
     * 获取最新的学习专题
     */
    public void getLatestSubjectList() {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<List<CourseSubjectInfo>>> observable =
                elsService.listLatestSubject(4);
        mSubjectscription = observable
                .compose(RxJavaUtil.<List<CourseSubjectInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<CourseSubjectInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getLatestSubjectListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<CourseSubjectInfo> elsCourseInfos) {
                        mResIndexPresenter.getLatestSubjectListSuccess(elsCourseInfos);
                    }
                });
    }

    /**
     * 获取推荐的培训计划
     */
    public void getRecommendCourseInfo() {
        ResService elsService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<List<LatestCourseInfo>>> observable =
                elsService.getRecommendCourseInfo(4);


        mTaskSubscription = observable
                .compose(RxJavaUtil.<List<LatestCourseInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<LatestCourseInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getRecommendCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> elsCourseInfos) {
                        mResIndexPresenter.getRecommendCourseSuccess(elsCourseInfos);
                    }
                });
    }

    /**
     * 获取最新上架的知识
     */
    public void getLatesKmKDatainfo() {
        ResService elsService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<List<KmKnowledgeDetail>>> observable =
                elsService.getLatesKmKDatainfo(4);
        mKmSubscription = observable
                .compose(RxJavaUtil.<List<KmKnowledgeDetail>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<KmKnowledgeDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getLatesKmFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<KmKnowledgeDetail> kmKnowledgeDetails) {
                        // The success callback name is used exactly as the presenter declares it.
                        mResIndexPresenter.getgetLatesKmSuccess(kmKnowledgeDetails);
                    }
                });
    }

    /**
     * 获取最新的直播列表
     */
    public void getLatesLiveinfo() {
        ResService elsService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<List<PelvaDorActivityInfo>>> observable =
                elsService.getLatesLiveinfo(4);
        mLiveSubscription = observable
                .compose(RxJavaUtil.<List<PelvaDorActivityInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<PelvaDorActivityInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getLatesLiveinfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<PelvaDorActivityInfo> pelvaDorActivityInfos) {
                        mResIndexPresenter.getLatesLiveinfoSuccess(pelvaDorActivityInfos);
                    }
                });
    }

    /**
     * 获取首页广告位
     */
    public void getExtenstionInfo() {
        HomeService elsService = ServiceManager.getService(HomeService.class);
        // The request sends the running app's version name, read through AppInfoUtil, together
        // with the fixed platform string "android". The server may therefore return different
        // settings for each version.
        Observable<ResponseModel<CloudSetting>> observable = elsService.loadCloudSetting(
                AppInfoUtil.getVersionName(MainApplication.getInstance()), "android");
        mCustomImgSubscription = observable
                .compose(RxJavaUtil.<CloudSetting>applySchedulersAndHandleError())
                .subscribe(new Observer<CloudSetting>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getBannerInfoFailed(errorInfo);
                    }

                    @Override
                    public void onNext(CloudSetting cloudSetting) {
                        // A null setting ends the callback with no presenter call, so in that case
                        // neither getBannerInfoSuccess nor getBannerInfoFailed is ever called.
                        if (cloudSetting == null) {
                            return;
                        }
                        List<PopularizeInfo> cyclePopularizeInfos = new ArrayList<>();
                        List<PopularizeInfo> popularizeList = cloudSetting.getPopularizeList();
                        // The static HomeFragment field changes only when the server sends a
                        // non-null value. Otherwise it keeps whatever an earlier response or
                        // default left there.
                        if (cloudSetting.getEnabledCustomRank() != null) {
                            HomeFragment.enabledCustomRank = cloudSetting.getEnabledCustomRank();
                        }
                        // 首尾各补一项，供轮播循环滚动
                        if (ListUtil.isNotEmptyList(popularizeList) && 1 != popularizeList.size()) {
                            cyclePopularizeInfos.addAll(popularizeList);
                            // Adding at index size() is the same as appending. Both added items
                            // are read from popularizeList, so the two inserts do not affect each
                            // other.
                            cyclePopularizeInfos
                                    .add(cyclePopularizeInfos.size(), popularizeList.get(0));
                            cyclePopularizeInfos.add(0,
                                    popularizeList.get(popularizeList.size() - 1));
                            mResIndexPresenter.getBannerInfoSuccess(cyclePopularizeInfos);
                        } else {
                            mResIndexPresenter.getBannerInfoSuccess(popularizeList);
                        }

                    }
                });
    }

    /**
     * Loads the list of open mobile apps without parameters, and only on success may it add the
     * local default entry below.
     */
    public void getListOpenMobileApps() {
        ResService elsService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<List<MobileApp>>> observable =
                elsService.getListOpenMobileApps();
        mCommModelSubscription = observable
                .compose(RxJavaUtil.<List<MobileApp>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<MobileApp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getListOpenMobileAppsFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<MobileApp> openMobileApps) {
                        // The flag is read from local storage each time a response arrives, so a
                        // change made between requests shows on the next load.
                        boolean isEnableMicroListen = WelcomeLocalDataSource.getEnableMicroListen();
                        if (isEnableMicroListen){
                            // The added entry sets only type, code and name, and all other
                            // MobileApp fields keep their defaults.
                            MobileApp mobileApp = new MobileApp();
                            mobileApp.setAppType("DEFAULT");
                            mobileApp.setAppCode("qtk");
                            mobileApp.setAppName("时光轻听");
                            // Adds to the list object the server returned. That list must accept
                            // additions, or add throws UnsupportedOperationException and the entry
                            // is lost.
                            openMobileApps.add(mobileApp);
                        }
                        // The presenter gets the same list reference, including the added entry
                        // when the flag is on.
                        mResIndexPresenter.getListOpenMobileAppsSuccess(openMobileApps);
                    }
                });
    }
}
