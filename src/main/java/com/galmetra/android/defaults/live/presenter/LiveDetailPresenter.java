/*
 * Serves the live detail screen with five requests. loadGuestData hands work to the model and ends
 * through loadGuestDataSuccess or loadGuestDataFailed, which hide progress and then show the guest
 * text or the error. The other four methods subscribe to model observables directly, and each
 * keeps its handle in its own mSubscription slot (0 to 3), so they don't replace one another. Only
 * the token and concurrency requests report back to the view; watchLiveRecord and startActivity
 * drop both result and error.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.live.model.LiveDetailModel;
import com.galmetra.android.defaults.live.view.LiveDetailView;

import rx.Observable;
import rx.Observer;

public class LiveDetailPresenter extends BaseMVPPresenter<LiveDetailView, LiveDetailModel> {

    public LiveDetailPresenter(LiveDetailView view){
        attachView(view);
    }

    @Override
    protected LiveDetailModel initModel() {
        return new LiveDetailModel(this);
    }

    public void loadGuestData(String roomId, String corpCode){
        if (null != mView){
            mView.showProgress();
        }

        // Progress stays shown until loadGuestDataSuccess or loadGuestDataFailed hides it.
        mModel.loadGuestData(roomId, corpCode);

    }

    public void loadGuestDataSuccess(String guest){
        if (null != mView){
            mView.hideProgress();
            mView.showGuest(guest);
        }

    }

    public void loadGuestDataFailed(AppErrorInfo errorInfo){
        if (null != mView){
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }


    /**
     * No progress indicator is used here: on success the token string goes straight to startLive,
     * and on failure only an error message is shown.
     */
    public void getAccessTokenStr(String corpCode, String appKey,String secretKey) {

        Observable<String> observable = mModel.getAccessTokenStr(corpCode,appKey,secretKey);
        mSubscription[0] = observable.compose(RxJavaUtil.<String>applySchedulers()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (null != mView) {
                    mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                }
            }

            @Override
            public void onNext(String s) {
                if (null != mView) {
                    mView.startLive(s);
                }
            }
        });

    }

    public void watchLiveRecord(String roomId, String city, String type) {

        Observable<Boolean> observable = mModel.watchLiveRecord(roomId,city,type);
        // All three observer methods are empty, so the caller never learns whether recording the
        // view succeeded.
        mSubscription[1] = observable.compose(RxJavaUtil.<Boolean>applySchedulers()).subscribe(new Observer<Boolean>() {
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

    public void startActivity(String roomId, String corpCode, String userId) {
        Observable<Boolean> observable = mModel.startActivity(roomId,corpCode,userId);
        // Same pattern as watchLiveRecord, using slot 2: the Boolean result and any error are
        // discarded.
        mSubscription[2] = observable.compose(RxJavaUtil.<Boolean>applySchedulers()).subscribe(new Observer<Boolean>() {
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
     * The view always gets an answer: the model's Boolean on success, or true on any error.
     */
    public void checkTotalConcurrent(String activityId, String corpCode) {

        Observable<Boolean> observable = mModel.checkTotalConcurrent(activityId,corpCode);
        mSubscription[3] = observable.compose(RxJavaUtil.<Boolean>applySchedulers()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (null != mView) {
                    // A failure is reported exactly like a true result, so a network error gives
                    // checkTotalConcurrent(true) and the view cannot tell the two cases apart.
                    mView.checkTotalConcurrent(true);
                }
            }

            @Override
            public void onNext(Boolean b) {
                if (null != mView) {
                    mView.checkTotalConcurrent(b);
                }
            }
        });
    }
}
