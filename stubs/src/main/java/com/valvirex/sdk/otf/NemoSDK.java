// Stand-in for the video call SDK's NemoSDK: written from this app's calls, not the SDK (no camera, media or vendor network).
package com.valvirex.sdk.otf;

import android.os.Handler;
import android.os.Looper;

/**
 * Video call entry point. The stand-in signs an external account in locally, keeps the local
 * media state (mic, video, camera, raised hand) and reports call progress to the listener on the
 * main thread: a placed call stays CONNECTING, since no far end can be reached, until
 * {@link #hangup()} ends it with reason "CANCEL".
 */
public class NemoSDK {

    private static final String LOCAL_VIDEO_STREAM_ID = "LocalPreviewID";

    private static NemoSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NemoSDKListener listener;
    private String callNumber;
    private boolean inCall;
    private boolean micMuted;
    private boolean videoMuted;
    private boolean handUp;
    private int cameraId = 1;

    private NemoSDK() {
    }

    public static synchronized NemoSDK getInstance() {
        if (instance == null) {
            instance = new NemoSDK();
        }
        return instance;
    }

    public void setNemoSDKListener(NemoSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Signs the external account in. The call number is derived from the external user id, so the
     * same user always gets the same number.
     */
    public void loginExternalAccount(final String displayName, final String externalUserId,
                                     final ConnectNemoCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (externalUserId == null || externalUserId.length() == 0) {
                    callNumber = null;
                    if (callback != null) {
                        callback.onFailed(1);
                    }
                    return;
                }
                long number = externalUserId.hashCode() & 0x7fffffffL;
                callNumber = String.valueOf(10000000L + number % 90000000L);
                if (callback != null) {
                    callback.onSuccess(callNumber);
                }
            }
        });
    }

    public void makeCall(String number) {
        makeCall(number, null);
    }

    public void makeCall(final String number, final String password) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NemoSDKListener current = listener;
                if (callNumber == null) {
                    if (current != null) {
                        current.onCallFailed(1);
                    }
                    return;
                }
                if (number == null || number.trim().length() == 0) {
                    if (current != null) {
                        current.onCallFailed(4);
                    }
                    return;
                }
                inCall = true;
                handUp = false;
                if (current != null) {
                    current.onCallStateChange(NemoSDKListener.CallState.CONNECTING, "");
                }
            }
        });
    }

    public void hangup() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!inCall) {
                    return;
                }
                inCall = false;
                handUp = false;
                NemoSDKListener current = listener;
                if (current != null) {
                    current.onCallStateChange(NemoSDKListener.CallState.DISCONNECTED, "CANCEL");
                }
            }
        });
    }

    public String getLocalVideoStreamID() {
        return LOCAL_VIDEO_STREAM_ID;
    }

    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * @param mute         true to mute the microphone
     * @param notifyRemote whether the far end is told (no far end here)
     */
    public void enableMic(boolean mute, boolean notifyRemote) {
        micMuted = mute;
        if (!mute) {
            handUp = false;
        }
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setVideoMute(boolean mute) {
        videoMuted = mute;
    }

    /** Raises the hand to ask for the floor while muted by the meeting. */
    public void handUp() {
        handUp = true;
    }

    public void handDown() {
        handUp = false;
    }

    /** Gives up the floor: the microphone is muted again. */
    public void endSpeech() {
        micMuted = true;
        handUp = false;
    }
}
