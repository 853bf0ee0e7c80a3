/*
 * Runs the two network requests behind the index screen and reports their results to
 * IndexPresenter. Each method gets a service from ServiceManager, composes the Observable with
 * RxJavaUtil's shared schedulers and error handling, and subscribes with an Observer that calls a
 * presenter callback. Both methods store their subscription in mSubscription, so starting a second
 * request replaces the reference to the first. The version check reports failures to the
 * presenter, while the unread-count request ignores both errors and completion.
 */
package com.galmetra.android.defaults.index.model;

import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observable;
import rx.Observer;

/**
 * 首页Model类.
 */
public class IndexModel extends BaseMVPModel {

    /**
     * Target of every result callback; set once in the constructor and never reassigned.
     */
    private IndexPresenter mIndexPresenter;

    public IndexModel(IndexPresenter presenter) {
        this.mIndexPresenter = presenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * 获取最新App版本信息.
     */
    public void getAppLatestVersionInfo(Context context) {
        // The installed version name is sent with a fixed first argument and the platform string
        // "Android".
        String currentVersionName = AppInfoUtil.getVersionName(context);
        Observable<ResponseModel<AppVersion>> getAppVersionInfoObservable = ServiceManager
                .getService(UcService.class)
                .getLatestAppVersion("pengxin", "Android", currentVersionName);

        // applySchedulersAndHandleError turns the ResponseModel wrapper into a plain AppVersion
        // stream.
        mSubscription = getAppVersionInfoObservable.compose(RxJavaUtil.<AppVersion>applySchedulersAndHandleError())
                .subscribe(new Observer<AppVersion>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is converted to AppErrorInfo before it reaches the
                        // presenter.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mIndexPresenter.getLatestVersionInfoFailed(errorInfo);
                    }

                    @Override
                    public void onNext(AppVersion appVersion) {
                        // A null payload is dropped, so neither the success nor the failure
                        // callback runs.
                        if (appVersion != null) {
                            // forceUpgrade is passed alongside the object it comes from; whether
                            // the server version is actually newer is decided in the presenter.
                            mIndexPresenter.getLatestVersionInfoSuccess(appVersion.getForceUpgrade(), appVersion);
                        }
                    }
                });
    }

    /**
     * @Description: 获取未读消息和最新头像列表
     */
    public void getUnReadCountAndLastFace() {
        DiscoverService service = ServiceManager.getService(DiscoverService.class);
        // The request is keyed by MainApplication.getUserId_2().
        Observable<ResponseModel<WorkmateCircle>> unReadCountAndLastFace = service.getUnReadCountAndLastFace(MainApplication.getUserId_2());
        mSubscription = unReadCountAndLastFace.compose(RxJavaUtil.<WorkmateCircle>applySchedulersAndHandleError())
                .subscribe(new Observer<WorkmateCircle>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are swallowed, so on failure the view keeps whatever badge it last
                    // showed.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WorkmateCircle workmateCircle) {
                        // The payload is forwarded unchanged; IndexActivity.showWorkmateCircle
                        // reads its face and count fields.
                        mIndexPresenter.getWorkmateCircleSuccess(workmateCircle);
                    }
                });

    }
}
