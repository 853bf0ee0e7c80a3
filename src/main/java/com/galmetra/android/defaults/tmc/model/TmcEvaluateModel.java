/*
 * Backs the course evaluation entry: it loads the user's existing praise record for a course and
 * submits a new evaluation, reporting each outcome to the presenter given at construction. After a
 * successful submit, it updates the counts on the caller's own UserPraiseRecord object. That same
 * object is then handed to the presenter, so the totals change without another server request.
 * Each request is composed with RxJavaUtil.applySchedulersAndHandleError, and stream errors are
 * turned into AppErrorInfo by ThrowableUtil.
 */
package com.galmetra.android.defaults.tmc.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.UserPraiseRecord;
import com.galmetra.android.defaults.tmc.presenter.TmcEvaluatePresenter;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 评论页面入口预评业务层
 */
public class TmcEvaluateModel extends BaseMVPModel {
    private TmcEvaluatePresenter mTmcEvaluatePresenter;//presenter
    /**
     * Set by evaluateCourse; each call replaces the previous value.
     */
    private Subscription mEvaluateSubscription;//评论事件订阅

    public TmcEvaluateModel(TmcEvaluatePresenter tmcEvaluatePresenter) {
        this.mTmcEvaluatePresenter = tmcEvaluatePresenter;
    }

    /**
     * 获取用户之前是否评论过当前数据
     *
     * @param courseId 课程id
     */
    public void getUserIsEvaluated(String courseId) {
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<UserPraiseRecord>> observable = tmcService.findPraiseCountAndPraiseStatus(courseId);
        observable.compose(RxJavaUtil.<UserPraiseRecord>applySchedulersAndHandleError())
                .subscribe(new Observer<UserPraiseRecord>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTmcEvaluatePresenter.getUserIsEvaluatedFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(UserPraiseRecord userPraiseRecord) {
                        // A null record is treated as a failed load with a localized cause, so the
                        // success callback only ever receives a non-null record.
                        if (userPraiseRecord != null) {
                            mTmcEvaluatePresenter.getUserIsEvaluatedSuccess(userPraiseRecord);
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_course_evaluate_get_data_failed));
                            mTmcEvaluatePresenter.getUserIsEvaluatedFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * 课程评价
     *
     * @param userPraiseRecord 评论数据
     */
    public void evaluateCourse(final UserPraiseRecord userPraiseRecord){
        // The record is sent as given and, on success, changed in place; it is final so the
        // observer can reach it.
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<Void>> observable = tmcService.courseEvaluate(userPraiseRecord);
        mEvaluateSubscription = observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTmcEvaluatePresenter.evaluateCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The status decides which counter grows. "USEFUL" adds one to
                        // praiseCount, and anything else, including a null status, adds one to
                        // unPraiseCount. For example, counts of 4 and 2 with status "USEFUL"
                        // become 5 and 2.
                        String status = userPraiseRecord.getStatus();
                        if ("USEFUL".equals(status)) {
                            userPraiseRecord.setPraiseCount(userPraiseRecord.getPraiseCount() + 1);
                        } else {
                            userPraiseRecord.setUnPraiseCount(userPraiseRecord.getUnPraiseCount() + 1);
                        }

                        mTmcEvaluatePresenter.evaluateCourseSuccess(userPraiseRecord);
                    }
                });
    }
}
