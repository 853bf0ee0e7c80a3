package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 功能描述：云听播放相关页面要调用的View需要继承该类
 */
public interface QtkBasePlayView extends BaseMVPView {
    /**
     * 显示专辑、节目的喜欢状态
     */
    void showAlbumLikeStatus(boolean like);
}
