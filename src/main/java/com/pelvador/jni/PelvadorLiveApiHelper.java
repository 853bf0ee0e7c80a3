/*
 * Lazily creates two shared PelvadorLiveApi instances, one created with the publish type and one
 * with the player type, each guarded by double-checked locking.
 */
package com.pelvador.jni;

/**
 * 推流拉流单例助手类
 */
public class PelvadorLiveApiHelper {
    private static PelvadorLiveApi mNativeLivePush = null;
    private static PelvadorLiveApi mNativeLivePlayer = null;

    private PelvadorLiveApiHelper() {}

    public static PelvadorLiveApi getNativeLivePush() {
        if (mNativeLivePush == null) {
            // Both getters lock the same PelvadorLiveApi class object, so creating a pusher and
            // creating a player never run at the same time.
            synchronized (PelvadorLiveApi.class) {
                if (mNativeLivePush == null) {
                    mNativeLivePush = new PelvadorLiveApi(PelvadorLiveApi.LiveCreateType.kLivePublish.getValue());
                }
            }
        }
        return mNativeLivePush;
    }

    public static PelvadorLiveApi getNativeLivePlayer() {
        if (mNativeLivePlayer == null) {
            synchronized (PelvadorLiveApi.class) {
                if (mNativeLivePlayer == null) {
                    // Kept apart from the pusher, so publishing and playing each use their own
                    // native instance.
                    mNativeLivePlayer = new PelvadorLiveApi(PelvadorLiveApi.LiveCreateType.kLivePlayer.getValue());
                }
            }
        }
        return mNativeLivePlayer;
    }
}
