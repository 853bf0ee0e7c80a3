/*
 * Checks whether an album or track is favorited, for the play screen's presenter, using the same
 * QtkService call and null handling as the album detail model. A null answer is reported as not
 * favorited, and any error is turned into AppErrorInfo for the failure callback.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.presenter.QtkBasePlayPresenter;

import rx.Observable;
import rx.Observer;

public class QtkBasePlayModel extends BaseMVPModel{

    private QtkBasePlayPresenter mQtkBasePlayPresenter;

    public QtkBasePlayModel(QtkBasePlayPresenter qtkBasePlayPresenter) {
        mQtkBasePlayPresenter = qtkBasePlayPresenter;
    }

    /**
     * 检查专辑、节目是否被收藏
     */
    public void checkIsExistByReferId(String referId){
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Boolean>> observable = qtkService.checkIsExistByReferId(referId);
        // Unlike the other methods shown, this one keeps its subscription in the inherited
        // mSubscription field, so each new call replaces the handle from the previous one.
        mSubscription = observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkBasePlayPresenter.checkIsExistByReferIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Boolean isFavorite) {
                // A null answer counts as not favorited rather than as an error, so the presenter
                // always gets true or false on this path.
                if (isFavorite != null) {
                    mQtkBasePlayPresenter.checkIsExistByReferIdSuccess(isFavorite.booleanValue());
                } else {
                    //未收藏
                    mQtkBasePlayPresenter.checkIsExistByReferIdSuccess(false);
                }
            }
        });
    }

    @Override
    protected void detachModel() {
        // Adds no work of its own to the base class's detach step.
        super.detachModel();
    }
}
