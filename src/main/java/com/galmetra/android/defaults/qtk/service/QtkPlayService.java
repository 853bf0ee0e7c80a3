/*
 * Wraps the shared XmPlayerManager in a singleton that is created lazily and registers itself as
 * the player's status listener, so every player event passes through this class first. Screens set
 * the static dimension and then hand a track list to playList or setPlayList, which copy it into
 * mPlayList before the player receives it. Start, pause, stop, completion and switch events save a
 * play record through QtkService. Start, pause, stop, switch, progress and error events are
 * relayed to the registered TrackStateListener objects.
 */
package com.galmetra.android.defaults.qtk.service;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Observer;

/**
 * 强听课的播放服务：整个应用共用一个实例，管理播放列表并通过XmPlayerManager播放。
 * Screens register a {@link TrackStateListener} to follow the player. Whenever a track stops,
 * pauses, ends or is switched away from, its play record (position and length in seconds) is
 * saved to the server, which is what the recent-play list shows.
 */
public class QtkPlayService implements IXmPlayerStatusListener {

    /**
     * 当前播放列表所属的维度（分类），随播放记录一起保存；由打开播放的页面在playList之前设置
     */
    public static String dimension;

    /**
     * Created on the first getInstance call and never cleared, even by releasePlayService.
     */
    private static QtkPlayService sInstance;

    private final XmPlayerManager mPlayerManager;
    /**
     * CopyOnWriteArrayList lets the callbacks below iterate while a listener removes itself, for
     * example from inside onPlayStop, without a ConcurrentModificationException.
     */
    private final List<TrackStateListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * The list last handed to playList/setPlayList (a copy). getPlayList returns this object
     * itself, so a screen may re-sort it in place before choosing a position in it.
     */
    private final List<Track> mPlayList = new ArrayList<>();

    private QtkPlayService() {
        mPlayerManager = XmPlayerManager.getInstance(MainApplication.getInstance());
        // Registering inside the singleton constructor makes this object receive each player event
        // once.
        mPlayerManager.addPlayerStatusListener(this);
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances; each instance
     * would register its own player listener and save every record twice.
     */
    public static synchronized QtkPlayService getInstance() {
        if (sInstance == null) {
            sInstance = new QtkPlayService();
        }
        return sInstance;
    }

    public void addTrackStateListener(TrackStateListener listener) {
        // Null and duplicate listeners are ignored, so a screen that adds itself on every resume
        // is still notified only once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeTrackStateListener(TrackStateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 当前声音，没有播放列表时为null
     */
    public Track getCurrentTrack() {
        PlayableModel model = mPlayerManager.getCurrSound();
        // When the player holds no sound or a model that is not a Track, the result is null, and
        // saveUserPlayRecord then skips it.
        return model instanceof Track ? (Track) model : null;
    }

    /**
     * 当前播放列表（服务自己的列表对象）
     */
    public List<Track> getPlayList() {
        return mPlayList;
    }

    public boolean isPlaying() {
        return mPlayerManager.isPlaying();
    }

    /**
     * 设置播放列表并从pos开始播放
     */
    public void playList(List<Track> trackList, int pos) {
        replacePlayList(trackList);
        // Passes the service's own copy, so the player and getPlayList work on the same list
        // object.
        mPlayerManager.playList(mPlayList, pos);
    }

    /**
     * 设置播放列表，选中pos但不播放
     */
    public void setPlayList(List<Track> trackList, int pos) {
        replacePlayList(trackList);
        mPlayerManager.setPlayList(mPlayList, pos);
    }

    /**
     * A null list becomes an empty one. Without the copy, when the caller passes getPlayList()
     * itself, clear() would empty the source before addAll and no tracks would remain.
     */
    private void replacePlayList(List<Track> trackList) {
        // Copied first: the caller may pass this service's own list back in.
        List<Track> copy = trackList != null ? new ArrayList<>(trackList) : new ArrayList<Track>();
        mPlayList.clear();
        mPlayList.addAll(copy);
    }

    public void play() {
        mPlayerManager.play();
    }

    public void pause() {
        mPlayerManager.pause();
    }

    public void stop() {
        mPlayerManager.stop();
    }

    public void playOrPause() {
        // Toggles on the player's own state, so both a paused player and one that never started
        // call play().
        if (mPlayerManager.isPlaying()) {
            mPlayerManager.pause();
        } else {
            mPlayerManager.play();
        }
    }

    public void playNext() {
        mPlayerManager.playNext();
    }

    public void playPre() {
        mPlayerManager.playPre();
    }

    /**
     * 按比例跳转：progress/max，两者单位相同即可
     */
    public void seekToByPercent(int progress, int max) {
        // Guards against division by zero. The float cast keeps the fraction: progress 30 of max
        // 120 would be 0 in int arithmetic but gives 0.25 here.
        if (max <= 0) {
            return;
        }
        mPlayerManager.seekToByPercent((float) progress / max);
    }

    /**
     * 释放播放器：停止播放，清空播放列表
     */
    public void releasePlayService() {
        Track current = getCurrentTrack();
        if (current != null && mPlayerManager.isPlaying()) {
            mPlayerManager.pause();
        }
        mPlayerManager.release();
        // Cleared after release, so getPlayList stays empty until playList or setPlayList runs
        // again.
        mPlayList.clear();
    }

    // ------------------------------------------------------------ player callbacks

    @Override
    public void onPlayStart() {
        // A record is also saved at start, with the current position, so a track reaches the
        // recent-play list as soon as it begins.
        saveUserPlayRecord(getCurrentTrack(), false);
        for (TrackStateListener listener : mListeners) {
            listener.onPlayStart();
        }
    }

    @Override
    public void onPlayPause() {
        // Listeners get onPlayStop for a pause as well, because TrackStateListener has no separate
        // pause callback.
        saveUserPlayRecord(getCurrentTrack(), false);
        for (TrackStateListener listener : mListeners) {
            listener.onPlayStop();
        }
    }

    @Override
    public void onPlayStop() {
        saveUserPlayRecord(getCurrentTrack(), false);
        for (TrackStateListener listener : mListeners) {
            listener.onPlayStop();
        }
    }

    @Override
    public void onSoundPlayComplete() {
        // finished=true makes the played length equal the full duration instead of the last
        // reported position; listeners are not told about completion.
        saveUserPlayRecord(getCurrentTrack(), true);
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        // Saves the track being left, not the new one; a lastModel that is null or of another
        // model type is skipped.
        if (lastModel instanceof Track) {
            saveUserPlayRecord((Track) lastModel, false);
        }
        for (TrackStateListener listener : mListeners) {
            listener.updateTrackinfo(lastModel, curModel);
        }
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        // Progress is only relayed, never saved; records are written on state changes alone.
        for (TrackStateListener listener : mListeners) {
            listener.updateProgress(currPos, duration);
        }
    }

    @Override
    public void onError(Exception exception) {
        // An error reaches listeners as a stop, and no record is saved for it.
        for (TrackStateListener listener : mListeners) {
            listener.onPlayStop();
        }
    }

    /**
     * 保存播放记录：已播放时长与声音时长（秒）
     */
    private void saveUserPlayRecord(Track track, boolean finished) {
        // No record is saved without a track, an album to supply the album id, and user info.
        if (track == null || track.getAlbum() == null || MainApplication.getUserInfo() == null) {
            return;
        }
        UserPlayRecord record = new UserPlayRecord();
        record.setSoundId(String.valueOf(track.getDataId()));
        record.setAlbumId(String.valueOf(track.getAlbum().getAlbumId()));
        record.setSoundDuration(track.getDuration());
        // getLastPlayedMills is divided by 1000 to give seconds; for example 95500 becomes 95,
        // because integer division truncates.
        record.setPlayDuration(finished ? track.getDuration() : track.getLastPlayedMills() / 1000);
        // Reads the static field at save time, so a record takes whatever dimension was set last,
        // even if the track was started under another one.
        record.setDimension(dimension);
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<String>> observable = qtkService.saveOrUpdateUserPlayRecord(record);
        // The subscription only triggers the request; the returned id and the completion are
        // ignored.
        observable.compose(RxJavaUtil.<String>applySchedulersAndHandleError()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A record that could not be saved only leaves the recent-play list behind.
            }

            @Override
            public void onNext(String id) {

            }
        });
    }
}
