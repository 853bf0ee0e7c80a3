package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 我的收藏视图
 */
public interface TamCollectView extends BaseMVPView {

    /**
     * 取消收藏成功后刷新列表
     */
    void showCancelCollectSuccess();
}
