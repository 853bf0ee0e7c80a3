/*
 * Checks the server for a newer app version, clears the image disk cache on a background thread
 * and starts a download of a new build, reporting results to the MeSettingPresenter. Only the
 * version request is tracked, in mSubscription, which close cancels. The cache-clearing thread
 * cannot be stopped once it has started.
 */
package com.galmetra.android.defaults.me.model;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.presenter.MeSettingPresenter;
import com.galmetra.android.defaults.me.util.VersionUtil;
import com.galmetra.android.defaults.uc.api.UcService;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * ------------------------------------
 * <p>
 * 设置页面
 * <p>
 * ------------------------------------
 */

public class MeSettingModel {

    private Subscription mSubscription;

    private MeSettingPresenter mMeSettingPresenter;

    public MeSettingModel(MeSettingPresenter mainPresenter) {
        this.mMeSettingPresenter = mainPresenter;
    }

    /**
     * 获取版本更新内容及下载地址
     */
    public void getLatestVersionInfo(final String currentVersionName) {
        UcService ucService = ServiceManager.getService(UcService.class);
        // Sends fixed arguments together with the caller's current version name.
        Observable<ResponseModel<AppVersion>> observable = ucService.getLatestAppVersion("pengxin", "Android", currentVersionName);
        mSubscription = observable.compose(RxJavaUtil.<AppVersion>applySchedulersAndHandleError()).subscribe(new Observer<AppVersion>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                mMeSettingPresenter.getLatestVersionInfoFailed(appErrorInfo);
            }

            @Override
            public void onNext(AppVersion appVersion) {
                if (appVersion != null) {
                    // VersionUtil compares the current name with the server's version, and the
                    // presenter receives both that flag and the full version record.
                    boolean isUpdate = VersionUtil.checkHasUpdate(currentVersionName, appVersion.getVersion());
                    mMeSettingPresenter.getLatestVersionInfoSuccess(isUpdate, appVersion);
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause(ResourcesUtils.getString(R.string.app_get_latest_version_info_empty));
                    mMeSettingPresenter.getLatestVersionInfoFailed(appErrorInfo);
                }
            }
        });
    }


    /**
     * 清除缓存
     */
    public void clearCache() {

        // The presenter callback below runs on this new thread, not the main thread, so the
        // presenter has to switch threads before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance());
                deleteFile(file);
                mMeSettingPresenter.clearCacheSuccess();
            }
        }).start();
    }

    /**
     * Depth-first delete: children are removed before their directory because File.delete fails on
     * a non-empty directory; when listFiles returns null after an I/O error, only the directory
     * itself is tried.
     */
    private void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
            } else {
                for (File file1 : childFile) {
                    deleteFile(file1);
                }
                file.delete();
            }
        }
    }


    /**
     * 更新应用版本
     */
    public void updateApplication(Activity activity, String downLoadUrl) {
        // Hands off to ActivityUtils; no subscription is stored, so close has no effect on it.
        ActivityUtils.downloadFile(activity, downLoadUrl);
    }

    public void close() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


}
