// Stand-in for the video call SDK's NemoSDKListener: written from this app's calls, not the SDK.
package com.valvirex.sdk.otf;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Call events of {@link NemoSDK}.
 */
public interface NemoSDKListener {

    /** Call progress. */
    enum CallState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    /** Shared content (screen) state of a call. */
    enum ContentState {
        CONTENT_STATE_IDLE,
        CONTENT_STATE_RECEIVING
    }

    void onCallStateChange(CallState state, String reason);

    void onNewContentReceive(Bitmap bitmap);

    void onVideoStatusChange(int status);

    void onVideoDataSourceChange(List<VideoInfo> videoInfo);

    void onRosterChange(RosterWrapper rosterWrapper);

    void onContentStateChanged(ContentState contentState);

    void onConfMgmtStateChanged(int callIndex, String operation, boolean isMuteDisable);

    void onKickOut(int code, int reason);

    void onCallFailed(int errorCode);

    void onNetworkIndicatorLevel(int level);

    void onRecordStatusNotification(int callIndex, boolean isStart, String displayName);
}
