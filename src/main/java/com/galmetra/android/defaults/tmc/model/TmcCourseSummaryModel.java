/*
 * Handles the column summary screen: selecting a course for study and fetching the full course
 * record, each reported to the presenter passed in at construction. selectCourse chains two
 * requests with flatMap, so the course lookup is sent only after the selection request emits. A
 * failure in either step ends in a single failed callback. getMultitaskCourse sends the lookup
 * alone and keeps its subscription in mGetTaskSubscription so detachModel can cancel it; the
 * selection chain is stored in the inherited mSubscription instead.
 */
package com.galmetra.android.defaults.tmc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.presenter.TmcCourseSummaryPresenter;

import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 专栏摘要业务
 */
public class TmcCourseSummaryModel extends BaseMVPModel {
    private TmcCourseSummaryPresenter mTmcCourseSummaryPresenter;
    /**
     * Replaced on each getMultitaskCourse call, so detachModel only cancels the most recent
     * lookup.
     */
    private Subscription mGetTaskSubscription;

    public TmcCourseSummaryModel(TmcCourseSummaryPresenter tmcCourseSummaryPresenter) {
        this.mTmcCourseSummaryPresenter = tmcCourseSummaryPresenter;
    }

    @Override
    protected void detachModel() {
        // The base class runs its own detach steps first. The lookup subscription is then
        // cancelled only if it exists and is still active, so a null field or a finished request
        // is left alone.
        super.detachModel();

        if (null != mGetTaskSubscription && !mGetTaskSubscription.isUnsubscribed()) {
            mGetTaskSubscription.unsubscribe();
        }
    }

    /**
     * 选择任务
     *
     * @param courseId 课程id
     */
    public void selectCourse(final String courseId) {
        // The study window runs from now to the same moment three months later, and both ends are
        // sent as epoch milliseconds. Calendar clamps the day, so a start on 30 November ends on
        // 28 February, or 29 in a leap year.
        Date startStudyTime = new Date();//获取当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startStudyTime);
        calendar.add(Calendar.MONTH, 3);//当前时间加三个月
        Date endStudyTime = calendar.getTime();

        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<Void>> observable = tmcService.selectMicroCourse(courseId,startStudyTime.getTime(),endStudyTime.getTime());
        Observable<Void> compose = observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError());
        // flatMap calls the inner function only when the selection emits, so the lookup is never
        // sent if selection fails; courseId is final because the inner class captures it.
        mSubscription = compose.flatMap(new Func1<Void, Observable<TimeMicroCourse>>() {
            @Override
            public Observable<TimeMicroCourse> call(Void aVoid) {
                TmcService tmcService = ServiceManager.getService(TmcService.class);
                Observable<ResponseModel<TimeMicroCourse>> timeMicroCourseObservable = tmcService.findTmCourseByCourseId(courseId);
                return timeMicroCourseObservable.compose(RxJavaUtil.<TimeMicroCourse>applySchedulersAndHandleError());
            }
        }).compose(RxJavaUtil.<TimeMicroCourse>applySchedulers())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from either the selection or the lookup land here, so the
                        // presenter cannot tell which step failed.
                        mTmcCourseSummaryPresenter.selectAndGetCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        mTmcCourseSummaryPresenter.selectAndGetCourseSuccess(timeMicroCourse);
                    }
                });
    }

    /**
     * 查询专题信息
     *
     * @param courseId 专题id
     */
    public void getMultitaskCourse(String courseId) {
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<TimeMicroCourse>> observable = tmcService.findTmCourseByCourseId(courseId);
        mGetTaskSubscription = observable.compose(RxJavaUtil.<TimeMicroCourse>applySchedulersAndHandleError())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mTmcCourseSummaryPresenter.getMultitaskCourseFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        mTmcCourseSummaryPresenter.getMultitaskCourseSuccess(timeMicroCourse);
                    }
                });
    }
}
