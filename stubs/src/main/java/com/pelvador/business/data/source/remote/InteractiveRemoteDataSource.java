// Stand-in for the live SDK's InteractiveRemoteDataSource: written from this app's calls, not the SDK (no vendor network).
package com.pelvador.business.data.source.remote;

import com.pelvador.business.data.RequestCallback;

/**
 * Remote side of the interactive (co-host) requests. The live service cannot be reached, so every
 * request answers with an error on the caller's thread.
 */
public class InteractiveRemoteDataSource {

    public static final int ERROR_UNAVAILABLE = -1;

    private static InteractiveRemoteDataSource instance;

    private InteractiveRemoteDataSource() {
    }

    public static synchronized InteractiveRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new InteractiveRemoteDataSource();
        }
        return instance;
    }

    public void onDownMic(String joinId, String webinarId, String receiveJoinId, RequestCallback callback) {
        callback.onError(ERROR_UNAVAILABLE, "interactive service is not available");
    }

    public void onSwitchDevice(String joinId, String webinarId, int device, int type, String receiveJoinId,
                               RequestCallback callback) {
        callback.onError(ERROR_UNAVAILABLE, "interactive service is not available");
    }
}
