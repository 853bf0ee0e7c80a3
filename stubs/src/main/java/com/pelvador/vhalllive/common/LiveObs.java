// Stand-in for the live SDK's LiveObs: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.common;

/**
 * Observer registered with the native live module; hands each notification to its callback.
 */
public class LiveObs {

    private final LiveCallback callback;

    public LiveObs(LiveCallback callback) {
        this.callback = callback;
    }

    public void notifyEvent(int resultCode, String msg) {
        if (callback != null) {
            callback.notifyEvent(resultCode, msg);
        }
    }

    public void notifyVideoData(byte[] data) {
        if (callback != null) {
            callback.notifyVideoData(data);
        }
    }

    public int notifyAudioData(byte[] data, int length) {
        return callback != null ? callback.notifyAudioData(data, length) : 0;
    }

    public void onH264Video(byte[] data, int length, int type) {
        if (callback != null) {
            callback.onH264Video(data, length, type);
        }
    }

    /** What the native live module reports. */
    public interface LiveCallback {
        void notifyEvent(int resultCode, String msg);

        void notifyVideoData(byte[] data);

        int notifyAudioData(byte[] data, int length);

        void onH264Video(byte[] data, int length, int type);
    }
}
