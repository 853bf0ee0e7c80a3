package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;

import java.util.List;

/**
 * 直播搜索视图
 */
public interface LiveSearchView extends BaseMVPView {

    /**
     * 显示搜索到的直播
     */
    void showSeacrchLiveList(List<PelvaDorActivityInfo> list);

    /**
     * @param noResult 没有搜索结果时为true
     */
    void showSearchLives(boolean noResult);
}
