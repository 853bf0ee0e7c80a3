/*
 * Declares three separate success callbacks: archive only, save results only, and save then
 * archive.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 签到详情管理视图：归档和修改签到结果
 */
public interface TamSignManageDetailView extends BaseMVPView {

    void showFiledSignSuccess();

    void showUpdateSignStatusSuccess();

    void showUpdateAndFiledSuccess();
}
