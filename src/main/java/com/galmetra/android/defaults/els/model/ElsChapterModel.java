/*
 * Model for the chapter screen that makes two ElsService requests for a course. The sco list
 * reaches the presenter through getElsChapterSuccess with the payload or through
 * getElsChapterFailed with the whole converted AppErrorInfo, not just its cause. Both requests go
 * through RxJavaUtil.applySchedulersAndHandleError, so observers receive the bare payload instead
 * of a ResponseModel.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.presenter.ElsChapterPresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class ElsChapterModel extends BaseMVPModel {
    private ElsChapterPresenter elsChapterPresenter;

    public ElsChapterModel(ElsChapterPresenter elsChapterPresenter) {
        this.elsChapterPresenter = elsChapterPresenter;
    }

    /**
     * Each call subscribes anew and keeps no handle to the subscription.
     */
    public void getCourseScoList(String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<List<ElsScoInfo>>> observable = elsService.getCourseScoList(courseId);
        observable.compose(RxJavaUtil.<List<ElsScoInfo>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<ElsScoInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // Passes the whole AppErrorInfo, unlike ElsBeforeCourseModel, which
                        // forwards only its cause.
                        elsChapterPresenter.getElsChapterFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<ElsScoInfo> elsScoInfos) {
                        // The list is passed on as received; an empty list is forwarded like any
                        // other.
                        elsChapterPresenter.getElsChapterSuccess(elsScoInfos);

                    }
                });
    }

    /**
     * Requests a single ElsCourseChapter for the course through listCourseStepAndItems, using the
     * same transformer as getCourseScoList.
     */
    public void listCourseStepAndItems(String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseChapter>> observable = elsService.listCourseStepAndItems(courseId);
        observable.compose(RxJavaUtil.<ElsCourseChapter>applySchedulersAndHandleError()).subscribe(new Observer<ElsCourseChapter>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ElsCourseChapter elsCourseChapter) {
            }
        });
    }
}
