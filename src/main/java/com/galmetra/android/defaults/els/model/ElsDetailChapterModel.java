/*
 * Loads a course's chapter structure and its pre-course and post-course test papers for
 * ElsCourseChapterPresenter, and lets the user enroll in or drop the course. Every public method
 * gets ElsService from ServiceManager, composes the response through RxJavaUtil and reports only
 * through presenter callbacks. Enrolling and dropping both chain a second request that re-fetches
 * the course, saves it locally and hands it to the presenter's selectCourseSuccess. The presenter
 * therefore sees the course's new state either way. The two paper loaders share one failure
 * callback but have separate success callbacks.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.presenter.ElsCourseChapterPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;

import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * Module 课程章节列表和考前自测考后测试数据加载
 */

public class ElsDetailChapterModel extends BaseMVPModel {

    /**
     * Target of all callbacks; no method checks it for null, so it must be non-null.
     */
    private ElsCourseChapterPresenter elsCourseChapterPresenter;
    public ElsDetailChapterModel(ElsCourseChapterPresenter elsCourseChapterPresenter){
        this.elsCourseChapterPresenter=elsCourseChapterPresenter;
    }
    /**
     * isFinish plays no part in the request; it is carried unchanged into getElsChapterSuccess
     * alongside the chapter data, which is why it is final for the anonymous observer.
     */
    public void listCourseStepAndItems(String courseId,final boolean isFinish){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseChapter>> observable=elsService.listCourseStepAndItems(courseId);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseChapter>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo=ThrowableUtil.throwableToAppErrorInfo(throwable);
                        elsCourseChapterPresenter.getElsChapterFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseChapter elsCourseChapter) {

                        elsCourseChapterPresenter.getElsChapterSuccess(elsCourseChapter,isFinish);

                    }
                });
    }


    /**
     * Fetch-and-cache step shared by selectCourse and removeSelectedCourse. The course is saved
     * through ElsCourseLocalDataSource only when non-null, and is then emitted, null included.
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
        // The enrollment window runs from now until three months on, with Calendar clamping short
        // months: 30 November plus three months gives the last day of February. Both times are
        // sent as milliseconds since the epoch.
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
                        elsCourseChapterPresenter.selectCourseFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        elsCourseChapterPresenter.selectCourseSuccess(elsCourseInfo);
                    }
                });
    }


    /**
     * Drops the user's enrollment, then re-fetches and caches the course the same way selectCourse
     * does.
     */
    public void removeSelectedCourse(final String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.removeSelectedCourse(courseId);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .flatMap(new Func1<Boolean, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(Boolean openPhoneCourseStudyRecord) {
                        return getCourseInfoObservable(courseId);
                    }
                }).compose(RxJavaUtil.<ElsCourseInfo> applySchedulers())
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors from either the removal or the refresh arrive here, on the
                        // removal's own failure callback.
                        elsCourseChapterPresenter.removeSelectedCourseFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }
                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        // Success reuses selectCourseSuccess, so the presenter handles the
                        // refreshed course the same way after dropping as after enrolling.
                        elsCourseChapterPresenter.selectCourseSuccess(elsCourseInfo);
                    }
                });
    }

    /**
     * 加载考前自测的数据
     */
    public void loadBeforeData(String id){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // The pretest paper is requested by the given id alone; unlike loadDataAfter, no
        // paper-type argument is passed.
        Observable<ResponseModel<OpenCoursePaper>> observable=elsService.loadPretestPaper(id);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<OpenCoursePaper>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo=ThrowableUtil.throwableToAppErrorInfo(throwable);
                        // Both paper loaders report failures through loadPaperFailed, so the
                        // presenter cannot tell from the callback which paper failed.
                        elsCourseChapterPresenter.loadPaperFailed(errorInfo);
                    }

                    @Override
                    public void onNext(OpenCoursePaper openCoursePaper) {
                        elsCourseChapterPresenter.loadBeforeDataSuccess(openCoursePaper);
                    }
                });
    }

    /**
     * 加载考后评估的数据
     */
    public void loadDataAfter(String courseId){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // The post-course paper is requested by course id plus the fixed type string
        // "examine_paper".
        Observable<ResponseModel<OpenCoursePaper>> observable=elsService.loadExamPaper(courseId,"examine_paper");
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<OpenCoursePaper>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo=ThrowableUtil.throwableToAppErrorInfo(throwable);
                        elsCourseChapterPresenter.loadPaperFailed(errorInfo);
                    }

                    @Override
                    public void onNext(OpenCoursePaper openCoursePaper) {
                        // Success goes to loadDataSuccess, separate from the loadBeforeDataSuccess
                        // used for the pretest.
                        elsCourseChapterPresenter.loadDataSuccess(openCoursePaper);
                    }
                });
    }
}
