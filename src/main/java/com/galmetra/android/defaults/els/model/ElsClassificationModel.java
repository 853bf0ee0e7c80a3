/*
 * Model that fetches the course category data on each call to getCourseCategory and reports it to
 * its classification presenter: an ElsCategory on success, the converted AppErrorInfo on failure.
 * The subscription is stored in mSubscription, a field inherited from BaseMVPModel.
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
import com.galmetra.android.defaults.els.presenter.ElsClassifitionPresenter;

import rx.Observable;
import rx.Observer;

public class ElsClassificationModel extends BaseMVPModel {
    private ElsClassifitionPresenter elsClassifitionPresenter;

    public ElsClassificationModel(ElsClassifitionPresenter elsClassifitionPresenter) {
        this.elsClassifitionPresenter = elsClassifitionPresenter;
    }

    public void getCourseCategory()
    {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCategory>> observable = elsService.getCourseCategory();
        // Each call overwrites mSubscription, so the field holds only the most recent request's
        // subscription; an earlier one can no longer be reached from here.
        mSubscription = observable.compose(RxJavaUtil.<ElsCategory>applySchedulersAndHandleError()).subscribe(new Observer<ElsCategory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                // The whole AppErrorInfo goes to the presenter, not only its cause.
                elsClassifitionPresenter.getElsClassificationFailed(appErrorInfo);

            }

            @Override
            public void onNext(ElsCategory elsCategory) {
                elsClassifitionPresenter.getElsClassificationSuccess(elsCategory);

            }
        });

    }
}
