/*
 * Loads an activity's stages and publishes a single item, reporting both through the presenter
 * given in the constructor. Unlike the other models here it does not extend BaseMVPModel. It keeps
 * one Subscription per request and exposes close() to cancel them, which its owner has to call
 * itself.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.ActStage;
import com.galmetra.android.defaults.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.tam.presenter.TamDesignPresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class TamDesignModel {

    private TamDesignPresenter mTamDesignPresenter;
    /**
     * Handle for the stage list request; it is replaced on each getDesignList call.
     */
    private Subscription mGetSubscription;
    private Subscription mPublishSubscription;

    public TamDesignModel(TamDesignPresenter tamDesignPresenter) {
        this.mTamDesignPresenter = tamDesignPresenter;
    }

    /**
     * 获取活动设计列表
     */
    public void getDesignList(String activityId) {
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<List<ActStage>>> observable = tamService.loadActMatRelByActivityId(activityId);
        mGetSubscription = observable.compose(RxJavaUtil.<List<ActStage>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<ActStage>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // Network failures and the empty-list case share getDesignListFailed and
                        // differ only in the AppErrorInfo passed.
                        mTamDesignPresenter.getDesignListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<ActStage> resultList) {
                        // An empty list is reported as a failure, not a success, so the presenter
                        // only receives a list that ListUtil accepts as non-empty.
                        if (ListUtil.isNotEmptyList(resultList)) {
                            mTamDesignPresenter.getDesignListSuccess(resultList);
                        } else {
                            // Only the cause is set on this locally built error, unlike network
                            // errors, which come through ThrowableUtil.
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("活动设计列表为空");
                            mTamDesignPresenter.getDesignListFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * 发布活动设计
     */
    public void publishAct(final String actMatId, final MaterialInfo materialInfo) {
        TamService tamService = ServiceManager.getService(TamService.class);
        // Only actMatId goes to the server. materialInfo is captured and handed back unchanged
        // with actMatId on success, so the presenter gets it back alongside the id.
        Observable<ResponseModel<Void>> publish = tamService.publishMicroActivity(actMatId);
        mPublishSubscription = publish.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTamDesignPresenter.publishActFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mTamDesignPresenter.publishActSuccess(actMatId, materialInfo);
                    }
                });
    }

    /**
     * Unsubscribes each request only if it was started and is still live, so calling close twice
     * or before any request does nothing.
     */
    public void close() {
        if (null != mGetSubscription && !mGetSubscription.isUnsubscribed()) {
            mGetSubscription.unsubscribe();
        }
        if (null != mPublishSubscription && !mPublishSubscription.isUnsubscribed()) {
            mPublishSubscription.unsubscribe();
        }
    }
}
