/*
 * Removes an item from the user's collection and reports the result to the presenter given in the
 * constructor. cancelCollect calls markMaterialCollected with false and composes it with
 * RxJavaUtil's transformer, so the observer receives the Void payload. The subscription is stored
 * in the inherited mSubscription, and detachModel is empty.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.presenter.TamCollectPresenter;

import rx.Observable;
import rx.Observer;

public class TamCollectModel extends BaseMVPModel {

    private TamCollectPresenter mTamCollectPresenter;

    public TamCollectModel(TamCollectPresenter tamCollectPresenter) {
        this.mTamCollectPresenter = tamCollectPresenter;
    }

    @Override
    protected void detachModel() {
        
    }

    /**
     * 取消收藏
     *
     * @param materialId
     */
    public void cancelCollect(String materialId) {
        TamService tamService = ServiceManager.getService(TamService.class);
        // Passing false as the second argument is what makes this a cancel rather than a collect
        // request.
        Observable<ResponseModel<Void>> cancelCollect = tamService.markMaterialCollected(materialId, false);
        mSubscription = cancelCollect.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
            .subscribe(new Observer<Void>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors are converted to AppErrorInfo before they reach the presenter, so it
                    // never handles a raw Throwable.
                    AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                    mTamCollectPresenter.cancelCollectFailed(appErrorInfo);
                }

                @Override
                public void onNext(Void aVoid) {
                    mTamCollectPresenter.cancelCollectSuccess();
                }
            });
    }
}
