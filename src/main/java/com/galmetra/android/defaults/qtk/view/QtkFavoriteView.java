/*
 * View contract for the favorites and recent-play tabs: a presenter pushes favorite tracks and
 * albums together, album counts, the id of an album removed from favorites, and details of a
 * charge track.
 */
package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * 功能描述：云听根目录，我的好书、最近播放tab要调用的View需要继承该类
 */

public interface QtkFavoriteView extends BaseMVPView {
    /**
     * 显示我的好书
     */
    void showMyFavoriteList(List<Track> trackList, List<Album> albumList);

    void showChargeAlbumCount(int count);

    void showRecentPlayAlbumCount(int count);

    /**
     * Unlike the album detail view's variant, this one receives the removed album's id.
     */
    void showRemoveMyFavoriteSuccess(String albumId);

    void showChargeTrack(OpenTrackInfo openTrackInfo,Track track);
}
