package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;

import java.util.List;

/**
 * 功能描述：云听全部专辑页面要调用的View需要继承该类
 */

public interface QtkChargeAlbumView extends BaseMVPView {
    /**
     * 显示专辑列表
     */
    void showChargeAlbumList(List<OpenAlbumInfo> albumList);

}
