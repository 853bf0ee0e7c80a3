package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * 功能描述：云听最近播放页面要调用的View需要继承该类
 */

public interface QtkRecentPlayView extends BaseMVPView {
    /**
     * 显示最近播放
     */
    void showRecentPlayList(List<Track> trackList , List<UserPlayRecord> albumList);

    /**
     * 显示专辑详情
     */
    void showAlbumDetail(List<Album> albumList);

    /**
     * 显示最新节目
     */
    void showTrackList(List<Track> trackList);

    /**
     * 显示空页面
     */
    void showEmptyView();

}
