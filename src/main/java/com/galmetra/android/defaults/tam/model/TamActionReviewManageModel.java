/*
 * Sends a request that marks a published item with an importance type and reports the outcome to
 * the presenter given in the constructor. markImportant gets a TamService from ServiceManager. It
 * composes the call with RxJavaUtil's transformer, which turns the ResponseModel<Void> stream into
 * a Void one, and stores the subscription in the inherited mSubscription. A failure is converted
 * to AppErrorInfo for markImportantFailed, and a delivered item triggers markImportantSuccess.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.presenter.TamActionReviewManagePresenter;

import rx.Observable;
import rx.Observer;

public class TamActionReviewManageModel extends BaseMVPModel {

    private TamActionReviewManagePresenter mTamActionReviewManagePresenter;

    public TamActionReviewManageModel(TamActionReviewManagePresenter tamActionReviewManagePresenter) {
        this.mTamActionReviewManagePresenter = tamActionReviewManagePresenter;
    }

    @Override
    protected void detachModel() {

    }

    /**
     * 作心得标记精品
     *
     * @param actMatId
     * @param type
     */
    public void markImportant(String actMatId, String type) {
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<Void>> markReply = tamService.markPublishedMicroActivityImportantType(actMatId, type);
        // Each call replaces mSubscription, so the field refers only to the most recent request.
        mSubscription = markReply.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
            .subscribe(new Observer<Void>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                    mTamActionReviewManagePresenter.markImportantFailed(appErrorInfo);
                }

                @Override
                public void onNext(Void aVoid) {
                    mTamActionReviewManagePresenter.markImportantSuccess();
                }
            });
    }
}
