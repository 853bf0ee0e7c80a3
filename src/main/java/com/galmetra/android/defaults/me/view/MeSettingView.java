/*
 * Callbacks the settings screen implements for its progress indicator, version-check result, cache
 * clearing and error display; unlike the neighbouring view interfaces, it does not extend
 * BaseMVPView.
 */
package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;

/**
 * 功能描述：设置页要调用的View需要继承该类
 */
public interface MeSettingView {

    void showProgressBar();

    void hideProgressBar();

    /**
     * 有新版本时显示版本更新内容
     */
    void showVersionInfoDialog(AppVersion appVersion);

    /**
     * 已是最新版本
     */
    void showNoUpdateDialog();

    /**
     * 缓存清除成功（可能在非主线程调用）
     */
    void showClearCacheSuccessMessage();

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
