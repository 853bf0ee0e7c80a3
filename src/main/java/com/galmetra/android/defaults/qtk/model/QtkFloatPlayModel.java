/*
 * Checks whether a reference is already a favorite, adds a track as a favorite or removes one, and
 * reports each result to the QtkFloatPlayPresenter passed in at construction. Each method gets
 * QtkService from ServiceManager, unwraps the ResponseModel through
 * RxJavaUtil.applySchedulersAndHandleError and turns errors into AppErrorInfo with ThrowableUtil.
 * Only checkIsExistByReferId keeps its subscription, in the inherited mSubscription field.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.MyFavorite;
import com.galmetra.android.defaults.qtk.presenter.QtkFloatPlayPresenter;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observable;
import rx.Observer;

public class QtkFloatPlayModel extends BaseMVPModel {
    private QtkFloatPlayPresenter mQtkFloatPlayPresenter;

    public QtkFloatPlayModel(QtkFloatPlayPresenter qtkFloatPlayPresenter) {
        mQtkFloatPlayPresenter = qtkFloatPlayPresenter;
    }

    /**
     * A null Boolean from the service is reported as success with false, so the presenter gets a
     * definite answer unless the request itself fails.
     */
    public void checkIsExistByReferId(String referId) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Boolean>> booleanObservable = qtkService.checkIsExistByReferId(referId);
        // The assignment replaces any subscription stored earlier in mSubscription; the add and
        // remove calls below do not store theirs.
        mSubscription = booleanObservable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkFloatPlayPresenter.checkIsExistByReferIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Boolean bool) {
                if (bool != null) {
                    mQtkFloatPlayPresenter.checkIsExistByReferIdSuccess(bool);
                } else {
                    mQtkFloatPlayPresenter.checkIsExistByReferIdSuccess(false);
                }
            }
        });
    }

    /**
     * Builds the MyFavorite body with the refer type fixed to AUDIO, so only tracks are added
     * here, and trackId is stored as the refer id.
     */
    public void addMyFavorite(String trackId, String title, String albumId, String dimension) {
        MyFavorite myFavorite = new MyFavorite();
        myFavorite.setReferType("AUDIO");
        myFavorite.setReferId(trackId);
        myFavorite.setReferName(title);
        myFavorite.setAlbumId(albumId);
        myFavorite.setDimension(dimension);

        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<String>> stringObservable = qtkService.addMyFavorite(myFavorite);
        stringObservable.compose(RxJavaUtil.<String>applySchedulersAndHandleError()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkFloatPlayPresenter.addMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(String s) {
                // A non-blank returned string counts as success; a blank one is reported as a
                // failure with a fixed cause.
                if (StringUtils.isNotBlank(s)) {
                    mQtkFloatPlayPresenter.addMyFavoriteSuccess();
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause("添加喜欢失败");
                    mQtkFloatPlayPresenter.addMyFavoriteFailed(appErrorInfo);
                }
            }
        });
    }

    /**
     * Sends the same request as QtkFavoriteModel.removeMyFavorite, but reports success without the
     * referId.
     */
    public void removeMyFavorite(String customUserId, String referId) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Integer>> integerObservable = qtkService.removeMyFavorite(customUserId, referId);
        integerObservable.compose(RxJavaUtil.<Integer>applySchedulersAndHandleError()).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkFloatPlayPresenter.removeMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Integer integer) {
                // null or 0 from the service counts as failure, and any other value as success.
                if (integer != null && integer != 0) {
                    mQtkFloatPlayPresenter.removeMyFavoriteSuccess();
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause("取消喜欢失败");
                    mQtkFloatPlayPresenter.removeMyFavoriteFailed(appErrorInfo);
                }
            }
        });
    }

    /**
     * Only delegates to BaseMVPModel.detachModel; nothing of this class is cleared here.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
