package com.galmetra.android.defaults.me.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.me.model.MeSettingModel;
import com.galmetra.android.defaults.me.view.MeSettingView;

/**
 * 设置页的Presenter：检查新版本、清除缓存、下载更新。
 */
public class MeSettingPresenter {

    private MeSettingView mView;

    private MeSettingModel mModel;

    public MeSettingPresenter(MeSettingView view) {
        this.mView = view;
        this.mModel = new MeSettingModel(this);
    }

    /**
     * 获取最新版本信息
     */
    public void getLatestVersionInfo(String currentVersionName) {
        if (mView != null) {
            mView.showProgressBar();
        }
        mModel.getLatestVersionInfo(currentVersionName);
    }

    /**
     * @param isUpdate   服务端版本比当前版本新时为true
     * @param appVersion 服务端的最新版本
     */
    public void getLatestVersionInfoSuccess(boolean isUpdate, AppVersion appVersion) {
        if (mView != null) {
            mView.hideProgressBar();
            if (isUpdate) {
                mView.showVersionInfoDialog(appVersion);
            } else {
                mView.showNoUpdateDialog();
            }
        }
    }

    public void getLatestVersionInfoFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgressBar();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * 清除图片缓存（在后台线程进行）
     */
    public void clearCache() {
        mModel.clearCache();
    }

    /**
     * 缓存清除完成；在清除缓存的线程上调用
     */
    public void clearCacheSuccess() {
        MeSettingView view = mView;
        if (view != null) {
            view.showClearCacheSuccessMessage();
        }
    }

    /**
     * 下载新版本安装包
     */
    public void updateApplication(Activity activity, String downLoadUrl) {
        mModel.updateApplication(activity, downLoadUrl);
    }

    /**
     * 页面关闭时取消请求
     */
    public void close() {
        mView = null;
        mModel.close();
    }
}
