// Stand-in for the Ximalaya open SDK's IXmPlayerStatusListener: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Told what the player does; called on the main thread.
 */
public interface IXmPlayerStatusListener {

    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onSoundPlayComplete();

    /** The current sound changed from {@code lastModel} (may be null) to {@code curModel}. */
    void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);

    /** Position and length of the current sound, in milliseconds; about once a second while playing. */
    void onPlayProgress(int currPos, int duration);

    /** Playback of the current sound failed; the player stopped. */
    void onError(Exception exception);
}
