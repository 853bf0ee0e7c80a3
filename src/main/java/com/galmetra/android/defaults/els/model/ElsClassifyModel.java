/*
 * Model for the classify presenter that makes the same request as ElsClassificationModel.
 * getCourseCategory fetches an ElsCategory through ElsService and passes it, or the converted
 * AppErrorInfo, to the presenter given to the constructor. The subscription is kept in
 * mSubscription inherited from BaseMVPModel, and detachModel only defers to the base class.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.presenter.ElsClassifyPresenter;

import rx.Observable;
import rx.Observer;

public class ElsClassifyModel extends BaseMVPModel {
    private ElsClassifyPresenter mElsClassifyPresenter;

    public ElsClassifyModel( ElsClassifyPresenter elsClassifyPresenter) {
        this.mElsClassifyPresenter = elsClassifyPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    public void getCourseCategory()
    {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCategory>> observable = elsService.getCourseCategory();
        // Reassigned on each call, so only the latest subscription stays reachable through
        // mSubscription.
        mSubscription = observable.compose(RxJavaUtil.<ElsCategory>applySchedulersAndHandleError()).subscribe(new Observer<ElsCategory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                // Forwards the full AppErrorInfo rather than only its cause.
                mElsClassifyPresenter.getElsClassifyFailed(appErrorInfo);

            }

            @Override
            public void onNext(ElsCategory elsCategory) {
                mElsClassifyPresenter.getElsClassifySuccess(elsCategory);

            }
        });

    }
}
