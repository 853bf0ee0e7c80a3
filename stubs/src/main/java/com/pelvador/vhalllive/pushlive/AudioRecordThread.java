// Stand-in for the live SDK's AudioRecordThread: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.pushlive;

/**
 * Audio capture thread of a live publish; holds the shared "send silence" switch.
 */
public final class AudioRecordThread {

    private static volatile boolean openMute;

    private AudioRecordThread() {
    }

    /** @param mute true to publish silence instead of the microphone */
    public static void setOpenMute(boolean mute) {
        openMute = mute;
    }

    public static boolean getOpenMute() {
        return openMute;
    }
}
