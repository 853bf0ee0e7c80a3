/*
 * Sends three independent requests for the action review screen: removing a selected course,
 * loading the user's available points, and unlocking a course with points. Each outcome goes back
 * to the presenter given at construction. Every method fetches TmcService from ServiceManager and
 * composes the response with RxJavaUtil.applySchedulersAndHandleError, so the observer receives
 * the unwrapped payload. The observer then picks the matching success or failed presenter
 * callback. Stream errors are turned into an AppErrorInfo by ThrowableUtil, while payloads judged
 * unusable get a new AppErrorInfo whose cause is a string resource.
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
import com.galmetra.android.defaults.tmc.presenter.TmcActionReviewPresenter;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observable;
import rx.Observer;

/**
 * 任务回顾业务处理
 */
public class TmcActionReviewModel extends BaseMVPModel {
    /**
     * Receives every result and every failure from the observer callbacks; it is assigned only in
     * the constructor, so it must be non-null before any request method runs.
     */
    private TmcActionReviewPresenter mTmcActionReviewPresenter;

    public TmcActionReviewModel(TmcActionReviewPresenter tmcActionReviewPresenter) {
        this.mTmcActionReviewPresenter = tmcActionReviewPresenter;
    }

    /**
     * Nothing is released here, since none of the three subscriptions is stored in a field.
     */
    @Override
    protected void detachModel() {

    }

    /**
     * 删除已选课
     *
     * @param microCourseId 课程id
     */
    public void removeSelectMicroCourse(String microCourseId) {
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<Boolean>> observable = tmcService.removeSelectedCourse(microCourseId);
        // The transformer turns Observable<ResponseModel<Boolean>> into Observable<Boolean>, so
        // onNext sees the server's flag directly.
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTmcActionReviewPresenter.removeSelectMicroCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean removeSuccess) {
                        // A null flag counts as failure, the same as false; only a true value
                        // reaches the success callback.
                        if (removeSuccess != null && removeSuccess) {
                            mTmcActionReviewPresenter.removeSelectMicroCourseSuccess();
                        } else {
                            // This is a failure without an exception: a new AppErrorInfo carries
                            // the localized delete-failed text, so the presenter handles both
                            // failure paths through one method.
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_delete_course_failed));
                            mTmcActionReviewPresenter.removeSelectMicroCourseFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * 获取用户可用积分
     */
    public void getUserAvailableScore() {
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<Double>> observable = tmcService.loadUserCurrentIntegral();
        observable.compose(RxJavaUtil.<Double>applySchedulersAndHandleError())
                .subscribe(new Observer<Double>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTmcActionReviewPresenter.getUserAvailableScoreFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Double score) {
                        // A null score, which the Double wrapper allows, is reported as failure
                        // rather than passed on; a score of 0.0 still counts as success.
                        if (score != null) {
                            mTmcActionReviewPresenter.getUserAvailableScoreSuccess(score);
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_unlock_get_availabe_score_null));
                            mTmcActionReviewPresenter.getUserAvailableScoreFailed(appErrorInfo);
                        }
                    }
                });
    }


    /**
     * 解锁课程
     *
     * @param courseId     课程
     * @param unLockCredit 解锁所需积分
     */
    public void unlockCourseItem(String courseId, Double unLockCredit, String customCourseId) {
        // courseId, unLockCredit and customCourseId are passed to the service unchanged, and this
        // method checks none of them.
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<String>> observable = tmcService.unlockCourseItem(courseId, unLockCredit, customCourseId);
        observable.compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTmcActionReviewPresenter.unlockCourseItemFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(String result) {
                        // A null or empty result goes straight to the generic unlock-failed
                        // message. A non-empty one is matched against the UnlockResult constant
                        // names, so the string "FAILURE" gives the failure callback with the
                        // unlock-failure text. A non-empty value matching none of the three names
                        // triggers no presenter callback.
                        if (StringUtils.isNotEmpty(result)) {
                            if (UnlockResult.SUCCESS.name().equals(result)) {
                                mTmcActionReviewPresenter.unlockCourseItemSuccess(ResourcesUtils.getString(R.string.tmc_unlock_success));
                            } else if (UnlockResult.FAILURE.name().equals(result)) {
                                AppErrorInfo appErrorInfo = new AppErrorInfo();
                                appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_unlock_failure));
                                mTmcActionReviewPresenter.unlockCourseItemFailed(appErrorInfo);
                            } else if (UnlockResult.NO_NEED.name().equals(result)) {
                                // NO_NEED is reported through the success callback, not the failed
                                // one, but with its own no-need message text.
                                mTmcActionReviewPresenter.unlockCourseItemSuccess(ResourcesUtils.getString(R.string.tmc_unlock_no_need));
                            }
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_unlock_failed));
                            mTmcActionReviewPresenter.unlockCourseItemFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * 解锁结果
     */
    private enum UnlockResult {
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 失败
         */
        FAILURE,
        /**
         * 不需要
         */
        NO_NEED
    }
}
