package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedAlbumColumnDetail;

/**
 * 功能描述：云听广场页要调用的View需要继承该类
 */
public interface QtkSquareView extends BaseMVPView {
    /**
     * 以宫格显示系列专辑
     */
    void showColumnAlbumItemGridView(CustomizedAlbumColumnDetail detail);
}
