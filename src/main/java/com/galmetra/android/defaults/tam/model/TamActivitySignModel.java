/*
 * Drives a check-in flow for an activity and answers each step through the presenter given in the
 * constructor. getCurrentValidSignInfo fetches the open sign-in. With none, the presenter gets
 * getEmptySignInfo. When pictures are enabled, getTmsActivityPicTransferType decides between a
 * photo sign-in and a transfer step; otherwise the presenter is told to sign directly. directSign
 * is a separate call that saves a UserSignInfo without a picture. The lookup and save keep their
 * subscriptions in mSubscription and mUserSignInfoSubscription so detachModel can cancel them.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.tam.presenter.TamActivitySignPresenter;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class TamActivitySignModel extends BaseMVPModel {

    /**
     * Holds the save request from directSign apart from the inherited mSubscription, so
     * detachModel can cancel it alongside the lookup.
     */
    private Subscription mUserSignInfoSubscription;

    private TamActivitySignPresenter mTamActivitySignPresenter;
    /**
     * Set to the last sign id passed to getTmsActivityPicTransferType.
     */
    private String sign_id;

    public TamActivitySignModel(TamActivitySignPresenter tamActivitySignPresenter) {
        this.mTamActivitySignPresenter = tamActivitySignPresenter;
    }

    /**
     * 获取当前进行中的签到信息
     *
     * @param activityId
     */
    public void getCurrentValidSignInfo(final String activityId) {
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<LaunchSignInfo>> getSignInfoObservable = tamService.getCurrentValidSignInfo(activityId);
        mSubscription = getSignInfoObservable.compose(RxJavaUtil.<LaunchSignInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<LaunchSignInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mTamActivitySignPresenter.getCurrentValidSignInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(LaunchSignInfo launchSignInfo) {
                        if (null != launchSignInfo) {
                            Boolean enablePic = launchSignInfo.getEnablePic();
                            // enablePic is a Boolean, so it is checked for null first; a null
                            // value is treated like false and leads to a direct sign-in.
                            if (null != enablePic && enablePic) {
                                // The LaunchSignInfo is passed along so the later callback can
                                // hand it to the presenter without another lookup.
                                getTmsActivityPicTransferType(activityId, launchSignInfo.getSignId(), MainApplication.getUserId_2(), launchSignInfo);
                            } else {
                                mTamActivitySignPresenter.directSign(launchSignInfo);
                            }
                        } else {
                            mTamActivitySignPresenter.getEmptySignInfo();
                        }
                    }
                });

    }

    /**
     * Asks the server which picture path applies to this user's sign-in and routes on the returned
     * string. NORMAL or TO_TRANSFER lead to getPhotographSignInfo, and TRANSFER_RE leads to
     * goTransfer. Any other string, and any error, ends without a presenter callback.
     */
    public void getTmsActivityPicTransferType(String activityId, String signId, String userId, final LaunchSignInfo launchSignInfo) {
        sign_id = signId;
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<String>> getTamUserMicroActivity = tamService.getTmsActivityPicTransferType(activityId, signId, userId);
        getTamUserMicroActivity.compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String initCodeResult) {
                        LogUtil.debug("------->>>>>", initCodeResult);
                        if ("NORMAL".equals(initCodeResult) || "TO_TRANSFER".equals(initCodeResult)) {
                            mTamActivitySignPresenter.getPhotographSignInfo(launchSignInfo);
                        } else if ("TRANSFER_RE".equals(initCodeResult)) {
                            mTamActivitySignPresenter.goTransfer(launchSignInfo);
                        }
                    }
                });
    }

    /**
     * 无须拍照直接签到
     *
     * @param listLaunchSignInfo
     */
    public void directSign(final LaunchSignInfo listLaunchSignInfo) {
        TamService tamService = ServiceManager.getService(TamService.class);

        // Builds the request body from the launch info and the current user id; picStorefileid is
        // set to null because this path carries no photo.
        final UserSignInfo userSignInfo = new UserSignInfo();
        userSignInfo.setSignId(listLaunchSignInfo.getSignId());
        userSignInfo.setUserId(MainApplication.getUserId_2());
        userSignInfo.setActivityId(listLaunchSignInfo.getActivityId());
        userSignInfo.setPicStorefileid(null);

        Observable<ResponseModel<UserSignInfo>> signResult = tamService.saveSignResultV2(userSignInfo);

        mUserSignInfoSubscription = signResult.compose(RxJavaUtil.<UserSignInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<UserSignInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String s = "您还不是该活动的成员，确认要申请参加吗？";
                        // The error is matched by the exact text of its cause against the
                        // membership prompt above; any other wording takes the plain failure path.
                        String s2 = ThrowableUtil.throwableToAppErrorInfo(e).getCause().toString();
                        if (s.equals(s2)) {
                            // 用户还不是活动成员，带上签到信息以便申请参加
                            mTamActivitySignPresenter.signFailed(ThrowableUtil.throwableToAppErrorInfo(e), userSignInfo);
                        } else {
                            mTamActivitySignPresenter.signFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(UserSignInfo userSignInfo) {
                        // Clears the static flag in EimPopupActUtil before notifying the
                        // presenter, so code that reads it during signSuccess already sees false.
                        EimPopupActUtil.hasValidSign = false;
                        mTamActivitySignPresenter.signSuccess(userSignInfo, listLaunchSignInfo);
                    }
                });
    }

    @Override
    protected void detachModel() {
        // Each subscription is unsubscribed only if it is set and still live, so detaching before
        // any request, or twice, does nothing extra.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (null != mUserSignInfoSubscription && !mUserSignInfoSubscription.isUnsubscribed()) {
            mUserSignInfoSubscription.unsubscribe();
        }
    }
}
