package com.galmetra.android.defaults.qtk.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Told by {@link QtkPlayService} what the player does; called on the main thread.
 */
public interface TrackStateListener {

    /**
     * 播放进度，单位毫秒
     */
    void updateProgress(int currPos, int duration);

    /**
     * 当前播放的声音切换了，lastModel可能为null
     */
    void updateTrackinfo(PlayableModel lastModel, PlayableModel curModel);

    /**
     * 暂停或停止播放
     */
    void onPlayStop();

    /**
     * 开始播放
     */
    void onPlayStart();
}
