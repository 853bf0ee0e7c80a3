package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 功能描述：云听播放页面要调用的View需要继承该类
 */
public interface QtkPlayView extends BaseMVPView {
    /**
     * 显示当前节目的喜欢状态
     */
    void showAlbumLikeStatus(boolean like);

    /**
     * 添加喜欢成功
     */
    void showAddMyFavoriteSuccess();

    /**
     * 取消喜欢成功
     */
    void showRemoveMyFavoriteSuccess();
}
