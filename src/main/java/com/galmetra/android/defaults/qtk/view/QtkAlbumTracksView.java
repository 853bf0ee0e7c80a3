package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * 功能描述：云听相关专辑节目列表要调用的View需要继承该类
 */

public interface QtkAlbumTracksView extends BaseMVPView {
    /**
     * 显示专辑节目列表
     */
    void showTrackList(List<Track> trackList);
}
