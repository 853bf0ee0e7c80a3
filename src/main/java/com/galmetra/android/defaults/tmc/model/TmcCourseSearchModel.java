/*
 * Loads the list of popular course tags for the search page and passes it to the presenter given
 * at construction. The service response is composed with RxJavaUtil.applySchedulersAndHandleError
 * before subscribing. Stream errors are converted by ThrowableUtil, and an empty result is
 * reported through the same failure callback as an error.
 */
package com.galmetra.android.defaults.tmc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.presenter.TmcCourseSearchPresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 搜索页面table业务处理
 */
public class TmcCourseSearchModel extends BaseMVPModel{
    /**
     * Receives both the tag list and every failure; it is assigned only in the constructor.
     */
    private TmcCourseSearchPresenter mTmcCourseSearchPresenter;

    public TmcCourseSearchModel(TmcCourseSearchPresenter tmcCourseSearchPresenter) {
        this.mTmcCourseSearchPresenter = tmcCourseSearchPresenter;
    }

    /**
     * Nothing is released here, because the tag request's subscription is not stored.
     */
    @Override
    protected void detachModel() {

    }

    /**
     * 查询热门课程标签
     */
    public void getHotTags(){
        TmcService tmcService = ServiceManager.getService(TmcService.class);
        Observable<ResponseModel<List<String>>> observable = tmcService.listHotTag();
        observable.compose(RxJavaUtil.<List<String>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTmcCourseSearchPresenter.getHotTagsFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<String> hotTags) {
                        // ListUtil.isNotEmptyList decides the branch. A null list and a
                        // zero-length list both go to getHotTagsFailed, with a fixed cause text
                        // instead of an AppErrorInfo built from an exception.
                        if (ListUtil.isNotEmptyList(hotTags)) {
                            mTmcCourseSearchPresenter.getHotTagsSuccess(hotTags);
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("获取热门标签为空");
                            mTmcCourseSearchPresenter.getHotTagsFailed(appErrorInfo);
                        }
                    }
                });
    }
}
