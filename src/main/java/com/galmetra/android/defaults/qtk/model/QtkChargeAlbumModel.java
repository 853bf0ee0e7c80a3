/*
 * Loads the list of paid albums the current account has bought and passes it to the charge album
 * presenter. The request goes to QtkService's listMyBoughtAlbum with no arguments and passes
 * through RxJavaUtil's shared transformer. Each emitted list goes to getChargeAlbumListSuccess
 * unchanged. Any error is turned into AppErrorInfo by ThrowableUtil and goes to
 * getChargeAlbumListFailed.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkChargeAlbumPresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class QtkChargeAlbumModel extends BaseMVPModel{

    private QtkChargeAlbumPresenter mQtkChargeAlbumPresenter;

    public QtkChargeAlbumModel(QtkChargeAlbumPresenter qtkChargeAlbumPresenter) {
        mQtkChargeAlbumPresenter = qtkChargeAlbumPresenter;
    }

    /**
     * 获取购买的收费专辑列表
     */
    public void getChargeAlbumList(){
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // No user id is passed, so which purchases come back is decided by the service call
        // itself.
        Observable<ResponseModel<List<OpenAlbumInfo>>> observable = qtkService.listMyBoughtAlbum();
        observable.compose(RxJavaUtil.<List<OpenAlbumInfo>>applySchedulersAndHandleError()).subscribe(new Observer<List<OpenAlbumInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkChargeAlbumPresenter.getChargeAlbumListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(List<OpenAlbumInfo> openAlbumInfos) {
                // The list is forwarded without a null or empty check, so a user with no purchases
                // reaches the success method with whatever the service returned.
                mQtkChargeAlbumPresenter.getChargeAlbumListSuccess(openAlbumInfos);
            }
        });
    }
    /**
     * Adds no work of its own to the base class's detach step.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
