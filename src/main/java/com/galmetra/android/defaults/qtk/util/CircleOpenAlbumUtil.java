/*
 * Looks up album data for an album id through two channels: the Ximalaya open SDK's CommonRequest,
 * and the app's own QtkService backend reached through ServiceManager and RxJava. getAlbumDetail
 * fetches album metadata and hands the id of a paid album on to getChargeAlbum. getTrackListById
 * and getChargeAlbumTrackList each ask for up to 200 of an album's tracks, oldest first; the first
 * asks the SDK and the second asks the backend. Every request is asynchronous, so results arrive
 * in callbacks rather than as return values.
 */
package com.galmetra.android.defaults.qtk.util;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.mc.comp.listview.Page;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

public class CircleOpenAlbumUtil {

    public static void getAlbum(String albumId) {

    }


    private void getAlbumDetail(String albumId) {
        Map<String, String> map = new HashMap<String, String>();
        // The batch endpoint takes its ids as one string, so a single album id is sent as it is;
        // only the first album in the reply is examined below.
        map.put("ids", albumId);
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList albumList) {
                if (albumList != null) {
                    List<Album> albums = albumList.getAlbums();
                    if (ListUtil.isNotEmptyList(albums)) {
                        Album album = albums.get(0);
                        //判断专辑是否收费
                        if (album.isPaid()) {
                            // Only paid albums go on to getChargeAlbum; a free album, an empty
                            // album list or a null reply ends the flow with nothing done.
                            getChargeAlbum(album.getId());
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    public void getChargeAlbum(long albumId) {

    }

    /**
     * 根据专辑id，获取该专辑内声音列表
     */
    public void getTrackListById(long id) {
        Map<String, String> specificParams = new HashMap<String, String>();
        specificParams.put("album_id", String.valueOf(id));
        // Asks for up to 200 tracks in one call, sorted by time ascending, with no paging beyond
        // that single request.
        specificParams.put("count", "200");
        specificParams.put("sort", "time_asc");
        CommonRequest.getTracks(specificParams, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList object) {

            }

            @Override
            public void onError(int errCode, String errMsg) {
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(errMsg);
            }
        });
    }

    public void getChargeAlbumTrackList(long id) {
        Map<String, Object> specificParams = new HashMap<String, Object>();
        specificParams.put("albumId", id);
        specificParams.put("sort", "time_asc");
        Page<OpenTrackInfo> page = new Page<>();
        // The page object carries the size of 200 to the backend call; the album id and the sort
        // order go to it as separate arguments below.
        page.setPageSize(200);
        QtkService trackService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Page<OpenTrackInfo>>> observable = trackService.listTrackInfoByAlbumId(page, id, "time_asc");
        observable.compose(RxJavaUtil.<Page<OpenTrackInfo>>
                applySchedulersAndHandleError())
                .subscribe(new Observer<Page<OpenTrackInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Page<OpenTrackInfo> page) {

                    }
                });
    }
}
