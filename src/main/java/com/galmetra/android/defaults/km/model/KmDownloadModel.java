/*
 * Issues knowledge-base requests through Retrofit services obtained from ServiceManager, each
 * composed with RxJavaUtil's schedulers and error handling. The instance method loads an item's
 * detail and hands either the result or an AppErrorInfo to the KnowledgePresenter. The static
 * methods need no instance. Two of them ask whether the user may download an item and send the
 * Boolean answer as a Message to a js interface's static handler, sharing checkDownload and
 * sendResult. The other two record the download count and the author's coin award and ignore every
 * result.
 */
package com.galmetra.android.defaults.km.model;

import android.os.Handler;
import android.os.Message;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.index.api.ShareKmInterface;
import com.galmetra.android.defaults.km.api.KmService;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.presenter.KnowledgePresenter;
import com.galmetra.android.defaults.share.api.ShareJsInterface;

import rx.Observable;
import rx.Observer;

/**
 * Knowledge download requests: the detail shown on the download screen, whether the user may
 * download an item (answered to the web page's js interface), and the download count and coin
 * reward recorded when a download starts.
 */
public class KmDownloadModel extends BaseMVPModel {

    /**
     * Receives the detail load's result or error. Only loadKnowledgeDetail uses it.
     */
    private KnowledgePresenter mKnowledgePresenter;

    public KmDownloadModel(KnowledgePresenter knowledgePresenter) {
        mKnowledgePresenter = knowledgePresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * 查询知识详情
     */
    public void loadKnowledgeDetail(String knowledgeId) {
        KmService kmService = ServiceManager.getService(KmService.class);
        Observable<ResponseModel<KmKnowledgeDetail>> observable = kmService.getKnowledgeDetail(knowledgeId);
        // Stored in the inherited mSubscription field, unlike the static requests below, whose
        // subscriptions are not kept.
        mSubscription = observable.compose(RxJavaUtil.<KmKnowledgeDetail>applySchedulersAndHandleError())
                .subscribe(new Observer<KmKnowledgeDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted to AppErrorInfo, so the presenter receives a single
                        // error type.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mKnowledgePresenter.loadDataFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(KmKnowledgeDetail kmKnowledgeDetail) {
                        mKnowledgePresenter.loadDataSuccess(kmKnowledgeDetail);
                    }
                });
    }

    /**
     * 知识库页面: asks whether the item may be downloaded and answers ShareJsInterface.handler with
     * ALLOWED_DOWNLOADKNOWlEDGE and a Boolean; a failed request answers false.
     */
    public static void getKmInFo(String knowledgeId) {
        checkDownload(knowledgeId, new DownloadCheck() {
            @Override
            public void onChecked(boolean allowed) {
                // The js interface's handler and message code are bound here, so checkDownload
                // stays the same for both pages.
                sendResult(ShareJsInterface.handler, ShareJsInterface.ALLOWED_DOWNLOADKNOWlEDGE, allowed);
            }
        });
    }

    /**
     * 分享页面: the same check, answered to ShareKmInterface.handler with ALLOWED_DOWNLOADShareKM.
     */
    public static void getShareKmInFo(String knowledgeId) {
        checkDownload(knowledgeId, new DownloadCheck() {
            @Override
            public void onChecked(boolean allowed) {
                sendResult(ShareKmInterface.handler, ShareKmInterface.ALLOWED_DOWNLOADShareKM, allowed);
            }
        });
    }

    /**
     * 知识下载次数加一; the answer is not needed, failures are ignored.
     */
    public static void addNumber(String knowledgeId) {
        KmService kmService = ServiceManager.getService(KmService.class);
        // Nothing observes the result, so a failed increment is lost without notice or retry.
        kmService.addDownloadNumber(knowledgeId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /**
     * 给知识作者增加光币: logs a coin rule for the author's account, referring to the knowledge item.
     */
    public static void addGuangCoin(String userId, String knowledgeId) {
        // Credits the author's account (userId), tagged with appCode "km", the item id as
        // reference, and the rule type for a downloaded knowledge item.
        AddCoinAmount addCoinAmount = new AddCoinAmount();
        addCoinAmount.setAccountId(userId);
        addCoinAmount.setAppCode("km");
        addCoinAmount.setReferld(knowledgeId);
        addCoinAmount.setRuleType("APP_KNOWLEDGE_DOWNLOADED");
        ElsService elsService = ServiceManager.getService(ElsService.class);
        elsService.updateCoinAmount(addCoinAmount)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /**
     * Shared by both js-facing checks. An error answers false instead of leaving the page without
     * a reply.
     */
    private static void checkDownload(String knowledgeId, final DownloadCheck check) {
        KmService kmService = ServiceManager.getService(KmService.class);
        kmService.checkKnowledgeDownload(knowledgeId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        check.onChecked(false);
                    }

                    @Override
                    public void onNext(Boolean allowed) {
                        // A null Boolean from the server counts as not allowed, the same as false,
                        // which also avoids an unboxing NullPointerException.
                        check.onChecked(allowed != null && allowed);
                    }
                });
    }

    /** The js interface creates its handler right after asking, so a missing handler drops the answer. */
    private static void sendResult(Handler handler, int what, boolean allowed) {
        if (handler != null) {
            // Message.obtain takes a pooled message with what set to the caller's code and obj
            // holding the Boolean. sendToTarget queues it on the handler's thread.
            Message.obtain(handler, what, Boolean.valueOf(allowed)).sendToTarget();
        }
    }

    /**
     * Callback that receives the final yes-or-no answer, so checkDownload does not depend on which
     * handler gets it.
     */
    private interface DownloadCheck {
        void onChecked(boolean allowed);
    }
}
