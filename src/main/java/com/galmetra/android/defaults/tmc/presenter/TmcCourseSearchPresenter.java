/*
 * Presenter for the micro course center. Hot tags are requested through the model and come back
 * through getHotTagsSuccess or getHotTagsFailed. The latest released courses are fetched here,
 * straight from TmcService. The Rx subscription for that request is kept in the first slot of the
 * base class's mSubscription array. Only the latest-courses request shows progress, and both of
 * its outcomes hide it.
 */
package com.galmetra.android.defaults.tmc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.model.TmcCourseSearchModel;
import com.galmetra.android.defaults.tmc.view.TmcCourseSearchView;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 微课程中心: hot tags come through the model; the latest micro courses are requested here.
 */
public class TmcCourseSearchPresenter extends BaseMVPPresenter<TmcCourseSearchView, TmcCourseSearchModel> {

    public TmcCourseSearchPresenter(TmcCourseSearchView view) {
        attachView(view);
    }

    @Override
    protected TmcCourseSearchModel initModel() {
        return new TmcCourseSearchModel(this);
    }

    /**
     * 查询热门课程标签
     */
    public void getHotTags() {
        // No progress is shown for tags, so their callbacks do not hide it.
        mModel.getHotTags();
    }

    public void getHotTagsSuccess(List<String> hotTags) {
        if (mView != null) {
            mView.showHotTags(hotTags);
        }
    }

    /**
     * Tags are optional on the screen, so a failure only hides them.
     */
    public void getHotTagsFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideHotTags();
        }
    }

    /**
     * 查询最新发布的微课程
     */
    public void getLatestMicroCourses() {
        mView.showProgress();
        // The service is looked up through ServiceManager on each call.
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<List<TimeMicroCourse>>> observable = tmcService.listLatestReleasedMicroCourse();
        // The transformer turns the ResponseModel stream into a stream of the plain list, which is
        // what the Observer takes. Each call overwrites slot 0 with the new subscription.
        mSubscription[0] = observable.compose(RxJavaUtil.<List<TimeMicroCourse>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<TimeMicroCourse>>() {
                    // Nothing to do here; progress is hidden in onNext or in onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ThrowableUtil converts the throwable into the same AppErrorInfo type
                        // that the model-based failure callbacks pass, so the view shows every
                        // error through one method.
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(List<TimeMicroCourse> microCourses) {
                        // The list is passed on as received, even if it is empty.
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showLatestMicroCourses(microCourses);
                        }
                    }
                });
    }
}
