/*
 * Runs the study page's data loads: common apps, latest subjects, micro courses, latest courses
 * and the header banner. Each load gets a Retrofit service from ServiceManager, passes the call
 * through RxJavaUtil's transformer, and subscribes an Observer that reports to StudyMainPresenter.
 * On success the payload goes to a presenter Success method. On failure the Throwable is converted
 * to AppErrorInfo and sent to the matching Failed method. Each Subscription is kept in its own
 * field so detachModel can cancel pending requests, while getCommonModelList1 builds the
 * common-app list from locally stored apps with no request.
 */
package com.galmetra.android.defaults.study.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.study.api.StudyService;
import com.galmetra.android.defaults.study.constants.StudyConstants;
import com.galmetra.android.defaults.study.domain.StudyHeadBanner;
import com.galmetra.android.defaults.study.presenter.StudyMainPresenter;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class StudyMainModel extends BaseMVPModel {
    /**
     * Receiver of every result; each Observer calls back exactly one Success or Failed method on
     * it.
     */
    private StudyMainPresenter mStudyMainPresenter;

    /**
     * One Subscription per request, kept so detachModel can cancel it; mSubjectscription holds the
     * subject list and mTaskSubscription the micro-course list.
     */
    private Subscription mSubjectscription;
    private Subscription mTaskSubscription;
    private Subscription mLatestCoursesSubscription;
    private Subscription mCustomImgSubscription;
    private Subscription mCommModelSubscription;

    public StudyMainModel(StudyMainPresenter studyMainPresenter) {
        this.mStudyMainPresenter = studyMainPresenter;
    }

    @Override
    protected void detachModel() {
        // Null means that getter never ran, and the isUnsubscribed check skips subscriptions
        // already ended, so only pending requests are cancelled.
        if (mSubjectscription != null && mSubjectscription.isUnsubscribed() == false) {
            mSubjectscription.unsubscribe();
        }
        if (mTaskSubscription != null && mTaskSubscription.isUnsubscribed() == false) {
            mTaskSubscription.unsubscribe();
        }
        if (mLatestCoursesSubscription != null && mLatestCoursesSubscription.isUnsubscribed() == false) {
            mLatestCoursesSubscription.unsubscribe();
        }
        if (mCustomImgSubscription != null && mCustomImgSubscription.isUnsubscribed() == false) {
            mCustomImgSubscription.unsubscribe();
        }
        if (mCommModelSubscription != null && mCommModelSubscription.isUnsubscribed() == false) {
            mCommModelSubscription.unsubscribe();
        }
    }

    /**
     * 获取常用应用列表
     */
    public void getCommonModelList() {
        SquareService squareService = ServiceManager.getService(SquareService.class);
        // Requests the apps configured for the STUDY_PAGE location on the android platform,
        // passing this app's version name from AppInfoUtil.
        Observable<ResponseModel<List<MobileApp>>> commSquareModelList = squareService.listMobileAppByConditionNew(
                "STUDY_PAGE", "android", AppInfoUtil.getVersionName(
                        MainApplication.getInstance()));

        // The Observer is typed on the list while the source emits ResponseModel, so the
        // RxJavaUtil transformer unwraps the payload before onNext.
        mCommModelSubscription = commSquareModelList.compose(RxJavaUtil
                .applySchedulersAndHandleError()).subscribe(new Observer<List<MobileApp>>() {

            // All results are delivered in onNext, so completion needs no handling.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every Throwable reaching onError becomes AppErrorInfo, so the presenter and view
                // deal with a single error type.
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mStudyMainPresenter.getCommonAppListFailed(errorInfo);
            }

            @Override
            public void onNext(List<MobileApp> mobileApps) {
                // The server list is filtered through MobileAppLocalDataSource before display, so
                // only apps the filter keeps reach the view.
                mStudyMainPresenter
                        .getCommonAppListSuccess(MobileAppLocalDataSource.getFilterMobileApps(mobileApps));
            }
        });
    }

    /**
     * Builds the common-app list without a request by looking up locally stored apps for seven
     * fixed codes, then reports them synchronously as a success; this path has no failure
     * callback.
     */
    public void getCommonModelList1(){
        List<String> listIds = new ArrayList<>();
        listIds.add("up_my_course");
        listIds.add("els_course_center");
        listIds.add("els_subject_manage");
        listIds.add("oem_user");
        listIds.add("els_my_road_map");
        listIds.add("km_user");
        listIds.add("qsm_user");
        List<MobileApp> installModelList = MobileAppLocalDataSource.getMobileListByCode(listIds);
        List<MobileApp> showStudyCommonModel = new ArrayList<>();
        // The outer loop over codes fixes the output to listIds order, not storage order. For
        // example, a lookup returning [km_user, up_my_course] yields [up_my_course, km_user].
        // Codes with no stored app are skipped, and two stored apps sharing a code are both added.
        for (int i = 0; i < listIds.size(); i++) {
            for (int j =0; j < installModelList.size(); j++ ){
                MobileApp model = installModelList.get(j);
                if(model.getAppCode().equals(listIds.get(i))){
                    showStudyCommonModel.add(model);
                }
            }
        }
        mStudyMainPresenter.getCommonAppListSuccess(showStudyCommonModel);
    }

    /**
     * 获取最新培训科目列表
     */
    public void getLatestSubjectList() {
        // LATEST_SUBJECT_COUNT, which is 4, is sent as the number of subjects to return.
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<List<CourseSubjectInfo>>> responseMobileApps = elsService
                .listLatestSubject(StudyConstants.LATEST_SUBJECT_COUNT);
        mSubjectscription = responseMobileApps.compose(RxJavaUtil
                .applySchedulersAndHandleError()).subscribe(new Observer<List<CourseSubjectInfo>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mStudyMainPresenter.getLatestSubjectListFailed(appErrorInfo);
            }

            @Override
            public void onNext(List<CourseSubjectInfo> elsCourseInfos) {
                // The list is passed on unchanged, empty included; the presenter decides whether
                // to show or hide the section.
                mStudyMainPresenter.getLatestSubjectListSuccess(elsCourseInfos);
            }
        });
    }

    /**
     * 获取最新的微课程
     */
    public void getLatestMicroCourseList() {
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        // Unlike the subject and course lists, this request takes no count argument, so the list
        // length is whatever the service returns.
        Observable<ResponseModel<List<TimeMicroCourse>>> responseMobileApps = tmcService
                .listLatestReleasedMicroCourse();
        // Stored in mTaskSubscription, the field detachModel cancels for this request.
        mTaskSubscription = responseMobileApps.compose(RxJavaUtil
                .applySchedulersAndHandleError()).subscribe(new Observer<List<TimeMicroCourse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mStudyMainPresenter.getLatestMicroCourseListFailed(appErrorInfo);
            }

            @Override
            public void onNext(List<TimeMicroCourse> microCourses) {
                mStudyMainPresenter.getLatestMicroCourseListSuccess(microCourses);
            }
        });
    }

    /**
     * 获取最新课程
     */
    public void getLatestCourseList() {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // LATEST_COURSES_COUNT, which is 4, is sent as the number of courses to return.
        Observable<ResponseModel<List<LatestCourseInfo>>> responseMobileApps = elsService
                .listLatestCourse(StudyConstants.LATEST_COURSES_COUNT);
        mLatestCoursesSubscription = responseMobileApps.compose(RxJavaUtil
                .applySchedulersAndHandleError()).subscribe(new Observer<List<LatestCourseInfo>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mStudyMainPresenter.getLatestCoursesFailed(appErrorInfo);
            }

            @Override
            public void onNext(List<LatestCourseInfo> elsCourseInfos) {
                // Forwarded as received; the presenter hides the course section when the list is
                // empty.
                mStudyMainPresenter.getLatestCoursesSuccess(elsCourseInfos);
            }
        });
    }

    /**
     * Fetches the StudyHeadBanner from index/listStudyBanner.do and hands it to the presenter's
     * banner callbacks.
     */
    public void getCustomBgImg() {
        StudyService service = ServiceManager.getService(StudyService.class);
        Observable<ResponseModel<StudyHeadBanner>> appCategoryInfos = service.getStudyBannerInfo();
        mCustomImgSubscription = appCategoryInfos.compose(RxJavaUtil
                .applySchedulersAndHandleError()).subscribe(new Observer<StudyHeadBanner>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mStudyMainPresenter.getHeadBannerInfoFailed(appErrorInfo);
            }

            @Override
            public void onNext(StudyHeadBanner headBanner) {
                // Null checking is left to the presenter, which ignores a null banner.
                mStudyMainPresenter.getHeadBannerInfoSuccess(headBanner);
            }
        });
    }
}
