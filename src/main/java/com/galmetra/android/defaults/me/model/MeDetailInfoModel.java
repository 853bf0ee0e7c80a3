/*
 * Backs the profile-detail screen and reports every outcome to the presenter given to the
 * constructor. getUserInfo reads the last logged-in user from the local store. The other four
 * methods call remote services through RxJava, and each keeps its Subscription in its own field so
 * that close() can cancel any call still running. Calling one of these methods again overwrites
 * its field, so close() cancels only the latest subscription of each kind. getHeadImgServerUrl
 * hands the presenter a storedFileId, the same kind of id updateUserFace sends to the server.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.presenter.MeDetailInfoPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.ry.util.RyUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class MeDetailInfoModel extends BaseMVPModel {
    
    /**
     * Receives every success and failure callback and is kept for the model's whole lifetime.
     */
    private MeDetailInfoPresenter mMeDetailInfoPresenter;
    // 修改个人信息
    private Subscription mModifySubscription;
    // 上传头像文件
    private Subscription mUploadSubscription;
    // 通知服务器更新头像地址
    private Subscription mUpdateFaceSubscription;
    // 判断是否第一次完善个人信息
    private Subscription mFirstImproveSubscription;
    
    public MeDetailInfoModel(MeDetailInfoPresenter meDetailInfoPresenter) {
        
        this.mMeDetailInfoPresenter = meDetailInfoPresenter;
    }
    
    /**
     * 获取数据库中最后一个登录成功用户的信息
     */
    public void getUserInfo() {
        // Reads only the local store, with no network call. A null user becomes a failure carrying
        // a localized message as its cause.
        UserInfo userInfo = LoginLocalDataSource.getLastLoginUser();
        if (userInfo != null) {
            mMeDetailInfoPresenter.getUserInfoSuccess(userInfo);
        } else {
            AppErrorInfo appErrorInfo = new AppErrorInfo();
            appErrorInfo.setCause(ResourcesUtils.getString(R.string.me_main_get_user_info_empty));
            mMeDetailInfoPresenter.getUserInfoFailed(appErrorInfo);
        }
    }
    
    /**
     * 尝试上传本地头像
     * 
     * @param localIconPath
     *            本地头像路径
     */
    public void getHeadImgServerUrl(String localIconPath) {
        
        // The upload stream comes from MeUtil and carries a list of upload results.
        Observable<List<FileUploadResult>> observable = new MeUtil().getFileResult(localIconPath);
        // This stream carries the list directly rather than a ResponseModel, so it uses
        // applySchedulers instead of the applySchedulersAndHandleError variant the service calls
        // below use.
        mUploadSubscription = observable.compose(RxJavaUtil.<List<FileUploadResult>> applySchedulers())
                .subscribe(new Observer<List<FileUploadResult>>() {
                    
                    @Override
                    public void onCompleted() {
                        
                    }
                    
                    @Override
                    public void onError(Throwable throwable) {
                        // 处理系统异常
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        // Upload failures are converted into AppErrorInfo before being passed to
                        // the presenter.
                        mMeDetailInfoPresenter.getHeadImgServerPathFailed(appErrorInfo);
                        
                    }
                    
                    @Override
                    public void onNext(List<FileUploadResult> list) {
                        // Only the first result is used; get(0) throws on an empty list.
                        FileUploadResult fileUploadrResult = list.get(0);
                        // 使用小图地址
                        String headImgUrl = fileUploadrResult.getSignedUrl() + "/" + "tiny";
                        String storedFileId = fileUploadrResult.getStoredFileId();
                        mMeDetailInfoPresenter.getHeadImgServerPathSuccess(headImgUrl,
                                storedFileId);
                    }
                    
                });
    }
    
    /**
     * 判断是否第一次完善个人信息
     */
    public void isFirstImprovePersonalData(){
        // The user id and this fixed app code are the two request parameters.
        final String appCode = "cloudStudy";
        MeService meService = ServiceManager.getService(MeService.class);
        // MainApplication.getUserId_2 supplies the user id for this query.
        Observable<ResponseModel<Boolean>> observable = meService.isFirstImprovePersonalData(MainApplication.getUserId_2(),appCode);
        mFirstImproveSubscription = observable.compose(RxJavaUtil.<Boolean> applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    
                    @Override
                    public void onCompleted() {
                        
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        
                    }
                    
                    @Override
                    public void onNext(Boolean aBoolean) {
                        System.out.print(aBoolean);
                    }
                });
    }
    
    /**
     * 修改个人信息
     * 
     * @param userInfo
     *            需要更新的用户信息
     */
    public void upLoadUserInfo(final UserInfo userInfo) {
        
        UcService ucService = ServiceManager.getService(UcService.class);
        // Sends the whole userInfo object as the update.
        Observable<ResponseModel<Void>> observable = ucService.updateUserDetail(userInfo);
        mModifySubscription = observable.compose(RxJavaUtil.<Void> applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    
                    @Override
                    public void onCompleted() {
                        
                    }
                    
                    @Override
                    public void onError(Throwable throwable) {
                        // 处理系统异常
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        // The error reaches the presenter, and no local copy is changed.
                        mMeDetailInfoPresenter.upLoadUserInfoFailed(appErrorInfo);
                    }
                    
                    @Override
                    public void onNext(Void aVoid) {
                        
                        // 需要更新页面数据，缓存内存数据
                        MainApplication.setUserInfo(userInfo);
                        // 更新本地数据库用户信息
                        LoginLocalDataSource.saveUserInfo(userInfo);
                        //修改融云个人信息
                        RyUtil.refreshCurrentUserInfo();
                        // Called last, after both local copies have been updated.
                        mMeDetailInfoPresenter.upLoadUserInfoSuccess();
                    }
                });
    }
    
    /**
     * 通知服务器头像更新
     * 
     * @param storedFileId
     *            服务器上图片文件ID
     */
    public void updateUserFace(String storedFileId) {
        
        UcService ucService = ServiceManager.getService(UcService.class);
        // Sends only the stored file id; the cached user info is not changed here on either
        // outcome.
        Observable<ResponseModel<Void>> observable = ucService.updateUserFace(storedFileId);
        mUpdateFaceSubscription = observable.compose(RxJavaUtil.<Void> applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    
                    @Override
                    public void onCompleted() {
                        
                    }
                    
                    @Override
                    public void onError(Throwable throwable) {
                        // 处理系统异常
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        // Failures go to the presenter's updateUserFace method, which takes the
                        // error.
                        mMeDetailInfoPresenter.updateUserFace(appErrorInfo);
                    }
                    
                    @Override
                    public void onNext(Void aVoid) {
                        // Success leads only to the novice-task dialog.
                        mMeDetailInfoPresenter.showNoviceTaskCompleteDialog();
                    }
                });
    }
    
    @Override
    public void close() {
        // The null checks cover methods that were never called. The isUnsubscribed checks skip
        // calls that already ended, so calling close() twice does nothing more.
        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
        }
        
        if (mModifySubscription != null && !mModifySubscription.isUnsubscribed()) {
            mModifySubscription.unsubscribe();
        }
        
        if (mUpdateFaceSubscription != null && !mUpdateFaceSubscription.isUnsubscribed()) {
            mUpdateFaceSubscription.unsubscribe();
        }
        
        if (mFirstImproveSubscription != null && !mFirstImproveSubscription.isUnsubscribed()) {
            mFirstImproveSubscription.unsubscribe();
        }
        
    }
    
}
