package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

/**
 * 功能描述：云听首页要调用的View需要继承该类
 */
public interface QtkIndexView extends BaseMVPView {
    /**
     * 显示最近一次播放记录，没有记录时为null
     */
    void showUserPlayRecord(UserPlayRecord userPlayRecord);

    /**
     * 显示该专辑下的声音列表
     */
    void showTrackList(TrackList trackList);
}
