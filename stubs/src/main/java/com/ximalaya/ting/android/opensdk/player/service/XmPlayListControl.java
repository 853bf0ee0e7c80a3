// Stand-in for the Ximalaya open SDK's XmPlayListControl: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.player.service;

/**
 * The play list's modes: what the player does when a track ends.
 */
public class XmPlayListControl {

    public enum PlayMode {
        /** Play the list once, in order, then stop. */
        PLAY_MODEL_LIST,
        /** Play the list in order and start over after the last track. */
        PLAY_MODEL_LIST_LOOP,
        /** Repeat the current track. */
        PLAY_MODEL_SINGLE_LOOP
    }

    private XmPlayListControl() {
    }
}
