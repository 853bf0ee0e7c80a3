/*
 * Fetches a course record by id for the main learning screen and tells the presenter whether it
 * holds any course items. The request is composed with RxJavaUtil.applySchedulersAndHandleError,
 * and its subscription is stored in the inherited mSubscription field, replacing any earlier one.
 * Three outcomes reach the presenter: a stream error, a usable course, and an unusable one.
 */
package com.galmetra.android.defaults.tmc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.presenter.TmcMainLearningPresenter;

import rx.Observable;
import rx.Observer;

/**
 * 专栏学习业务处理
 */
public class TmcMainLearningModel extends BaseMVPModel {
    /**
     * Receives all three outcomes; it is assigned only in the constructor.
     */
    private TmcMainLearningPresenter mTmcMainLearningPresenter;

    public TmcMainLearningModel(TmcMainLearningPresenter tmcMainLearningPresenter) {
        this.mTmcMainLearningPresenter = tmcMainLearningPresenter;
    }

    /**
     * 查询专题信息
     *
     * @param courseId 专题id
     */
    public void getMultitaskCourse(String courseId) {
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<TimeMicroCourse>> observable = tmcService.findTmCourseByCourseId(courseId);
        mSubscription = observable.compose(RxJavaUtil.<TimeMicroCourse>applySchedulersAndHandleError())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mTmcMainLearningPresenter.getMultitaskCourseError(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        //判断timeMicroCourse是否为空
                        if (null != timeMicroCourse && ListUtil.isNotEmptyList(timeMicroCourse.getCourseItems())) {
                            mTmcMainLearningPresenter.getMultitaskCourseSuccess(timeMicroCourse);
                        } else {
                            // A null course, or one whose item list is null or empty, goes to
                            // getMultitaskCourseFailed. That callback takes no error info, unlike
                            // getMultitaskCourseError, which is used for stream errors.
                            mTmcMainLearningPresenter.getMultitaskCourseFailed();
                        }
                    }
                });
    }
}
