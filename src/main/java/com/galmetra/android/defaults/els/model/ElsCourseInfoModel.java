/*
 * Runs the course-detail network calls for ElsCourseInfoPresenter: fetching a course, checking
 * whether the user may load it, and enrolling in it. Each public method gets ElsService from
 * ServiceManager and composes the response through RxJavaUtil. Each reports back only by calling a
 * success or failure method on the presenter held since construction; nothing is returned to
 * callers. Enrolling chains a second request, so the presenter gets refreshed course info rather
 * than the enrollment record. That info is also saved through ElsCourseLocalDataSource on the way.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * title: 课程详情model
 */

public class ElsCourseInfoModel extends BaseMVPModel {
    /**
     * Receiver of every result and error this model produces; it is set once in the constructor
     * and used without a null check.
     */
    private ElsCourseInfoPresenter elsCourseInfoPresenter;
    public ElsCourseInfoModel(ElsCourseInfoPresenter elsCourseInfoPresenter){
        this.elsCourseInfoPresenter = elsCourseInfoPresenter;
    }

    /**
     * 获取课程详情
     */
    public void getCourseDetailsById(String courseId){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseInfo>> observable=elsService.getCourseByIdForApp(courseId);
        // Going by the observer type, the composed transformer unwraps ResponseModel into the
        // ElsCourseInfo payload; unlike getCourseInfoObservable, this path does not save the
        // course locally.
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are converted to AppErrorInfo, so the presenter only deals with
                        // the app's own error type.
                        AppErrorInfo errorInfo= ThrowableUtil.throwableToAppErrorInfo(throwable);
                        elsCourseInfoPresenter.getCourseInfoFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        elsCourseInfoPresenter.getCourseInfoSuccess(elsCourseInfo);
                    }
                });
    }

    /**
     * 检查用户是否可以加载课程
     */
    public void checkUserCanLoadCourse( final String courseId,boolean needCheckPublish ){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // The check sends client info with the course id and the needCheckPublish flag: the app's
        // version name, read from the application instance, and a fixed OS flag string.
        AppClientInfo clientInfo= new AppClientInfo();
        clientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        clientInfo.setOsFlag("and");
        Observable<ResponseModel<ElsCourseVerification>> observable=elsService.checkUserCanLoadCourseForMobile(courseId,needCheckPublish,clientInfo);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo= ThrowableUtil.throwableToAppErrorInfo(throwable);
                        elsCourseInfoPresenter.getcheckUserCanLoadCourseFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        // A null verification is reported as a failure so the view is not left
                        // waiting.
                        if (elsCourseVerification != null) {
                            elsCourseInfoPresenter.getcheckUserCanLoadCourseSuccess(elsCourseVerification);
                        } else {
                            elsCourseInfoPresenter.getcheckUserCanLoadCourseFailed(
                                    ThrowableUtil.throwableToAppErrorInfo(new Exception("数据异常")));
                        }
                    }
                });
    }

    /**
     * Fetches a course and saves it through ElsCourseLocalDataSource before emitting it. A null
     * payload skips the save but is still emitted through Observable.just, so subscribers must
     * cope with null. Only selectCourse uses it, to refresh the course after enrolling.
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(String courseId) {
        ElsService service = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseInfo>> elsCourseInfoObservable = service.getCourseByIdForApp(courseId);
        return elsCourseInfoObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
                        if(elsCourseInfo != null){
                            ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                        }
                        return Observable.just(elsCourseInfo);
                    }
                });
    }

    /**
     * 选课
     */
    public void selectCourse(final String courseId) {
        // The study period runs from now to three calendar months later, and Calendar.add clamps
        // the day to the target month: starting on 31 January ends on 30 April. Both ends are sent
        // as epoch milliseconds.
        Date startStudyTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startStudyTime);
        calendar.add(Calendar.MONTH, 3);
        Date endStudyTime = calendar.getTime();

        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<OpenPhoneCourseStudyRecord>> observable = elsService.selectCourse(courseId, startStudyTime.getTime(), endStudyTime.getTime());
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .flatMap(new Func1<OpenPhoneCourseStudyRecord, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(OpenPhoneCourseStudyRecord openPhoneCourseStudyRecord) {
                        return getCourseInfoObservable(courseId);
                    }
                }).compose(RxJavaUtil.<ElsCourseInfo> applySchedulers())
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        elsCourseInfoPresenter.selectCourseFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        elsCourseInfoPresenter.selectCourseSuccess(elsCourseInfo);
                    }
                });
    }

}
