/*
 * Model behind the before-course presenter: it fetches either the pretest paper or the exam paper
 * for a course and submits answers for either, each through ElsService. Every request goes through
 * RxJavaUtil.applySchedulersAndHandleError, which turns the ResponseModel stream into a stream of
 * the bare payload, and reports back to the one presenter passed to the constructor. Both loads
 * end in loadDataSuccess and both submits in submitAfterPagerSuccess, so the presenter cannot tell
 * from the callback which request answered. Every failure, load or submit, goes to submitFailed
 * carrying only the cause of the converted error.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.presenter.ElsBeforeCoursePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

public class ElsBeforeCourseModel extends BaseMVPModel {

    /**
     * Sole receiver of results; set once in the constructor and never replaced.
     */
    private ElsBeforeCoursePresenter elsBeforeCoursePresenter;

    public ElsBeforeCourseModel(ElsBeforeCoursePresenter elsBeforeCoursePresenter) {
        this.elsBeforeCoursePresenter = elsBeforeCoursePresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * Loads the pretest paper. On failure the error is converted and its cause is passed to the
     * presenter through submitFailed.
     */
    public void loadData(String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<OpenCoursePaper>> observable = elsService.loadPretestPaper(courseId);
        // Only onNext and onError reach the presenter; a stream that completes without an item
        // produces no callback.
        observable.compose(RxJavaUtil.<OpenCoursePaper>applySchedulersAndHandleError()).subscribe(new Observer<OpenCoursePaper>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the cause of the returned AppErrorInfo is passed to the presenter.
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                elsBeforeCoursePresenter.submitFailed(appErrorInfo.getCause());
            }

            @Override
            public void onNext(OpenCoursePaper openCoursePaper) {
                elsBeforeCoursePresenter.loadDataSuccess(openCoursePaper);

            }
        });
    }

    /**
     * Loads the exam paper: same flow as loadData, but calls loadExamPaper with the fixed type
     * string "examine_paper".
     */
    public void loadDataAfter(String courseId) {
        Observable<ResponseModel<OpenCoursePaper>> observable = ServiceManager.getService(ElsService.class).loadExamPaper(courseId, "examine_paper");
        observable.compose(RxJavaUtil.<OpenCoursePaper>applySchedulersAndHandleError()).subscribe(new Observer<OpenCoursePaper>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                elsBeforeCoursePresenter.submitFailed(appErrorInfo.getCause());
            }

            @Override
            public void onNext(OpenCoursePaper openCoursePaper) {
                elsBeforeCoursePresenter.loadDataSuccess(openCoursePaper);

            }
        });
    }

    /**
     * Submits exam answers for examUserId. The list is wrapped in a one-entry map under the key
     * "answers", which is the argument submitExam takes; a null or empty list is put in the map as
     * given, with no check here.
     */
    public void submitExam(String courseId, String examUserId, List<OpenCourseAnswerItem> answerItems) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // A fresh map per call, so nothing is shared between submissions.
        Map<String, List<OpenCourseAnswerItem>> map = new HashMap<>();
        map.put("answers", answerItems);
        Observable<ResponseModel<OpenCoursePaperSubmitResult>> observable = elsService.submitExam(courseId, examUserId, map);
        observable.compose(RxJavaUtil.<OpenCoursePaperSubmitResult>applySchedulersAndHandleError()).subscribe(new Observer<OpenCoursePaperSubmitResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                elsBeforeCoursePresenter.submitFailed(appErrorInfo.getCause());
            }

            @Override
            public void onNext(OpenCoursePaperSubmitResult openCoursePaperSubmitResult) {
                elsBeforeCoursePresenter.submitAfterPagerSuccess(openCoursePaperSubmitResult);

            }
        });
    }

    /**
     * Same as submitExam but without a user id, sent through submitPretest; the result reaches the
     * presenter through the same submitAfterPagerSuccess callback.
     */
    public void submitPretest(String courseId, List<OpenCourseAnswerItem> answerItems) {
        ElsService elsService = ServiceManager.getService(ElsService.class);

        Map<String, List<OpenCourseAnswerItem>> map = new HashMap<>();
        map.put("answers", answerItems);
        Observable<ResponseModel<OpenCoursePaperSubmitResult>> observable = elsService.submitPretest(courseId, map);
        observable.compose(RxJavaUtil.<OpenCoursePaperSubmitResult>applySchedulersAndHandleError()).subscribe(new Observer<OpenCoursePaperSubmitResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                elsBeforeCoursePresenter.submitFailed(appErrorInfo.getCause());
            }

            @Override
            public void onNext(OpenCoursePaperSubmitResult openCoursePaperSubmitResult) {

                elsBeforeCoursePresenter.submitAfterPagerSuccess(openCoursePaperSubmitResult);

            }
        });
    }
}
