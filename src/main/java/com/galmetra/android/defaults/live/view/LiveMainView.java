package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 直播首页视图
 */
public interface LiveMainView extends BaseMVPView {

    /**
     * 是否显示创建直播按钮
     *
     * @param canCreateActivity 有创建直播权限；为空时按有权限处理
     */
    void showCreateActivityBtn(Boolean canCreateActivity);
}
