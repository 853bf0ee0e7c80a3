/*
 * Fetches the data behind an album detail screen and reports each outcome to the presenter given
 * at construction. Album details come from the audio SDK's CommonRequest callback API. The
 * favorite check, adding and removing a favorite, the discounted price and the purchase page URL
 * all come from QtkService observables passed through RxJavaUtil's shared transformer. Each public
 * method starts its own request and turns results into success calls and errors into failure calls
 * on the presenter. No state beyond the presenter reference is kept, so the methods can be called
 * in any order.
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
import com.galmetra.android.defaults.qtk.presenter.QtkAlbumDetailPresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;

public class QtkAlbumDetailModel extends BaseMVPModel{

    /**
     * Set once in the constructor and read from every callback below, so all results go to this
     * one presenter.
     */
    private QtkAlbumDetailPresenter mQtkAlbumDetailPresenter;

    public QtkAlbumDetailModel(QtkAlbumDetailPresenter qtkAlbumDetailPresenter) {
        mQtkAlbumDetailPresenter = qtkAlbumDetailPresenter;
    }

    /**
     * 获取详情信息
     */
    public void getAlbumDetail(String albumId){
        // The SDK's batch endpoint reads album ids from the "ids" key; only the single albumId
        // string given is put there, unchanged.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ids", albumId);
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList batchAlbumList) {
                // A null payload counts as a failure, with a fixed message meaning data source
                // error, so null is never passed to the success method.
                if (batchAlbumList != null) {
                    // The album list is passed straight through, so an empty list is still
                    // reported as success.
                    mQtkAlbumDetailPresenter.getAlbumDetailSuccess(batchAlbumList.getAlbums());
                } else {
                    mQtkAlbumDetailPresenter.getAlbumDetailFailed("数据源错误");
                }
            }

            @Override
            public void onError(int i, String s) {
                // The SDK's error code i is dropped; only the message s reaches the presenter, as
                // a plain string rather than the AppErrorInfo the other methods send.
                mQtkAlbumDetailPresenter.getAlbumDetailFailed(s);
            }
        });
    }

    /**
     * 检查专辑、节目是否被收藏
     */
    public void checkIsExistByReferId(String referId){
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Boolean>> observable = qtkService.checkIsExistByReferId(referId);
        // Errors from this observable are turned into AppErrorInfo by ThrowableUtil before they
        // reach the failure method.
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkAlbumDetailPresenter.checkIsExistByReferIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Boolean isFavorite) {
                // A null answer is reported as not favorited (false) rather than as an error, so
                // the success method gets a definite boolean.
                if (isFavorite != null) {
                    mQtkAlbumDetailPresenter.checkIsExistByReferIdSuccess(isFavorite.booleanValue());
                } else {
                    //未收藏
                    mQtkAlbumDetailPresenter.checkIsExistByReferIdSuccess(false);
                }
            }
        });
    }

    /**
     * 添加喜欢
     */
    public void addMyFavorite(String referId, String referName, String dimension){
        // The request body's refer type is fixed to "ALBUM", so this method only favorites albums,
        // while checkIsExistByReferId accepts any refer id.
        MyFavorite myFavorite = new MyFavorite();
        myFavorite.setReferType("ALBUM");
        myFavorite.setReferId(referId);
        myFavorite.setReferName(referName);
        myFavorite.setDimension(dimension);
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<String>> observable = qtkService.addMyFavorite(myFavorite);
        observable.compose(RxJavaUtil.<String>applySchedulersAndHandleError()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkAlbumDetailPresenter.addMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(String s) {
                // Any string that passes StringUtils.isNotBlank counts as success and its content
                // is ignored; any other string becomes a failure with a fixed cause meaning add
                // favorite failed.
                if (StringUtils.isNotBlank(s)) {
                    mQtkAlbumDetailPresenter.addMyFavoriteSuccess();
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause("添加喜欢失败");
                    mQtkAlbumDetailPresenter.addMyFavoriteFailed(appErrorInfo);
                }
            }
        });
    }

    /**
     * 取消喜欢
     */
    public void removeMyFavorite(String userId, String referId){
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // Removal is keyed by both the user id and the refer id, unlike the add call, which sends
        // only the MyFavorite body.
        Observable<ResponseModel<Integer>> observable = qtkService.removeMyFavorite(userId, referId);
        observable.compose(RxJavaUtil.<Integer>applySchedulersAndHandleError()).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkAlbumDetailPresenter.removeMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Integer result) {
                // The result is treated as a count: any non-zero value, such as 1 or even -1, is
                // success, and null or 0 becomes a failure with a fixed cause meaning remove
                // favorite failed.
                if (result != null && result.intValue() != 0) {
                    mQtkAlbumDetailPresenter.removeMyFavoriteSuccess();
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause("取消喜欢失败");
                    mQtkAlbumDetailPresenter.removeMyFavoriteFailed(appErrorInfo);
                }
            }
        });
    }

    /**
     * 获取收费专辑价格
     * @param albumId
     */
    public void getAlbumPrice(long albumId){
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // The discounted price is looked up by the numeric album id.
        Observable<ResponseModel<Double>> observable = qtkService.findDiscountedPriceByAlbumId(albumId);
        observable.compose(RxJavaUtil.<Double>applySchedulersAndHandleError()).subscribe(new Observer<Double>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkAlbumDetailPresenter.getAlbumPriceFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Double price) {
                // The Double is forwarded without a null check, so the presenter has to cope with
                // a null price.
                mQtkAlbumDetailPresenter.getAlbumPriceSuccess(price);
            }
        });
    }

    /**
     * 获取手机端购买收费专辑的网页链接
     * @param albumId
     */
    public void getBuyChargeAlbumUrl(long albumId){
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // The album id is sent as a goods code string, so 12345L is sent as "12345".
        Observable<ResponseModel<String>> observable = qtkService.getGoodUrlByGoodsCode(String.valueOf(albumId));
        observable.compose(RxJavaUtil.<String>applySchedulersAndHandleError()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkAlbumDetailPresenter.getChargeAlbumUrlFailed(ThrowableUtil.throwableToAppErrorInfo(e));

            }

            @Override
            public void onNext(String url) {
                // The URL is forwarded without a null or blank check, unlike the string result in
                // addMyFavorite.
                mQtkAlbumDetailPresenter.getChargeAlbumUrlSuccess(url);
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
