// Stand-in for the live SDK's InteractiveRepository: written from this app's calls, not the SDK.
package com.pelvador.business.data.source;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.source.remote.InteractiveRemoteDataSource;

/**
 * Interactive (co-host) requests, handed to the remote data source.
 */
public class InteractiveRepository {

    private static InteractiveRepository instance;

    private final InteractiveRemoteDataSource remote;

    private InteractiveRepository(InteractiveRemoteDataSource remote) {
        this.remote = remote;
    }

    public static synchronized InteractiveRepository getInstance(InteractiveRemoteDataSource remote) {
        if (instance == null) {
            instance = new InteractiveRepository(remote);
        }
        return instance;
    }

    /** Leaves the co-host seat. */
    public void onDownMic(String joinId, String webinarId, String receiveJoinId, RequestCallback callback) {
        remote.onDownMic(joinId, webinarId, receiveJoinId, callback);
    }

    /** Turns a device (camera or microphone) of a co-host on or off. */
    public void onSwitchDevice(String joinId, String webinarId, int device, int type, String receiveJoinId,
                               RequestCallback callback) {
        remote.onSwitchDevice(joinId, webinarId, device, type, receiveJoinId, callback);
    }
}
