/*
 * Opens a track from the circle screen in the player after checking whether it may be played.
 * enterQtkPlayActivity fetches the track through the Ximalaya SDK. Unless the track is both paid
 * and not free, its list is queued in QtkPlayService and QtkPlayActivity starts at once. A
 * chargeable track goes to isChargeTrack, which asks the backend for the album's discounted price
 * and then either opens the album detail page with a no-permission toast or moves on to
 * getChargeTrackInfo. That step loads the track from the backend; addAlbumInfo then fetches the
 * album through the SDK, builds a playable Track with the album attached, and starts playback the
 * same way as the free path.
 */
package com.galmetra.android.defaults.qtk.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.galmetra.android.defaults.qtk.ui.QtkPlayActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

public class CircleOpenTrackUtil {

    /**
     * The context is captured by the callbacks below and is used after this method has returned,
     * to show toasts and start activities.
     */
    public static void enterQtkPlayActivity(final String id, final Context context) {
        LogUtil.debug("----------->", id);
        // Wraps the one id in a list and joins the list with commas, the format the batch endpoint
        // takes; with one element the loop adds no comma, so for id "42" trackIds is just "42".
        List<String> ids = new ArrayList<>(1);
        ids.add(id);
        StringBuilder sb = new StringBuilder();
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                sb.append(ids.get(i));
                if (i < ids.size() - 1) {
                    sb.append(",");
                }
            }
        }
        String trackIds = sb.toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("ids", trackIds);
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList object) {
                // A null reply shows a data-source error toast, but a non-null reply with an empty
                // track list ends without any feedback.
                if (object != null) {
                    List<Track> tracks = object.getTracks();
                    LogUtil.debug("------------>", String.valueOf(tracks == null ? 0 : tracks.size()));
                    if (ListUtil.isNotEmptyList(tracks)) {
                        Track track = tracks.get(0);
                        //判断声音是否收费
                        if (track.isPaid() && !track.isFree()) {
                            isChargeTrack(track, context);
                        } else {
                            // Copied into an ArrayList because putParcelableArrayListExtra
                            // requires that type; the same list goes both to the play service and
                            // to the activity.
                            ArrayList<Track> trackArrayList = new ArrayList<Track>();
                            trackArrayList.addAll(tracks);
                            // Playback is queued from index 0 before the player screen opens, and
                            // the pos extra below carries the same index.
                            QtkPlayService.getInstance().playList(trackArrayList, 0);
                            Intent intent = new Intent();
                            intent.setClass(context, QtkPlayActivity.class);
                            intent.putExtra("FROMPAGE", "circle");
                            intent.putExtra("pos", 0);
                            intent.putParcelableArrayListExtra("TrackList", trackArrayList);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    ActivityUtils.showShortToast(context, "数据源错误");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // SDK errors are shown to the user as the raw error message.
                ActivityUtils.showShortToast(context, errMsg);
            }
        });
    }

    /**
     * 判断专辑处于付费专辑的什么状态
     */
    private static void isChargeTrack(final Track track, final Context context) {
        // The price is looked up by the album the track belongs to, not by the track itself.
        QtkService albumService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Double>> observable = albumService.findDiscountedPriceByAlbumId(track.getAlbum().getAlbumId());
        observable.compose(RxJavaUtil.<Double>applySchedulersAndHandleError())
                .subscribe(new Observer<Double>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Double price) {
                        // The null check runs first because comparing the Double with -1 unboxes
                        // it. Only a price of exactly -1 goes on to play. Any other value, such as
                        // 0.0 or 12.5, and also a null price, opens the album page instead.
                        if (price != null && price == -1) {
                            getChargeTrackInfo(track, context);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("FROMPAGE", "circle");
                            // The album id travels as a string extra rather than as a long, and
                            // dimension is sent as an empty string.
                            intent.putExtra("album_id", String.valueOf(track.getAlbum().getAlbumId()));
                            intent.putExtra("dimension", "");
                            intent.setClass(context, QtkAlbumDetailActivity.class);
                            context.startActivity(intent);
                            ActivityUtils.showShortToast(context, "您暂无播放权限哦");
                        }
                    }
                });
    }

    /**
     * 获取付费某个声音的声音信息
     */
    public static void getChargeTrackInfo(final Track track, final Context context) {
        QtkService trackService = ServiceManager.getService(QtkService.class);
        // Uses the SDK track's data id as the backend track id.
        Observable<ResponseModel<OpenTrackInfo>> observable = trackService.loadTrackInfoByTrackId(track.getDataId(), true);
        observable.compose(RxJavaUtil.<OpenTrackInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<OpenTrackInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(OpenTrackInfo openTrackInfo) {
                        // The album id comes from the original SDK track, because the track
                        // converted from OpenTrackInfo carries no album and addAlbumInfo supplies
                        // it.
                        addAlbumInfo(track.getAlbum().getAlbumId(), openTrackInfo, context);
                    }
                });
    }

    /**
     * 给music设置专辑信息
     */
    private static void addAlbumInfo(final long albumId, final OpenTrackInfo openTrackInfo, final Context context) {
        // Plays only when the album lookup returns a non-empty list whose first album is not null;
        // in every other case, errors included, nothing is played.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ids", String.valueOf(albumId));
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList albumList) {
                if (albumList != null) {
                    List<Album> albums = albumList.getAlbums();
                    if (ListUtil.isNotEmptyList(albums)) {
                        Album album = albums.get(0);
                        if (album != null) {
                            // Builds the album summary by hand from the first album's title,
                            // covers, recommendation source and update time, keeping the album id
                            // passed in rather than the one in the reply.
                            SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
                            subordinatedAlbum.setAlbumId(albumId);
                            subordinatedAlbum.setAlbumTitle(album.getAlbumTitle());
                            subordinatedAlbum.setCoverUrlLarge(album.getCoverUrlLarge());
                            subordinatedAlbum.setCoverUrlMiddle(album.getCoverUrlMiddle());
                            subordinatedAlbum.setCoverUrlSmall(album.getCoverUrlSmall());
                            subordinatedAlbum.setRecSrc(album.getRecommentSrc());
                            subordinatedAlbum.setUptoDateTime(album.getUpdatedAt());
                            // The conversion sets paid to false on the new track.
                            Track music = OpenTrackInfoToTrackUtil.openTrackInfoToTrack(openTrackInfo);
                            music.setAlbum(subordinatedAlbum);
                            ArrayList<Track> trackArrayList = new ArrayList<Track>();
                            trackArrayList.add(music);
                            // Same launch sequence as the free path in enterQtkPlayActivity: a
                            // one-item list is queued at index 0, then QtkPlayActivity starts with
                            // identical extras, so the player receives both paths in the same
                            // form.
                            QtkPlayService.getInstance().playList(trackArrayList, 0);
                            Intent intent = new Intent();
                            intent.setClass(context, QtkPlayActivity.class);
                            intent.putExtra("FROMPAGE", "circle");
                            intent.putExtra("pos", 0);
                            intent.putParcelableArrayListExtra("TrackList", trackArrayList);
                            context.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }
}
