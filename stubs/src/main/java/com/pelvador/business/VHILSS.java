// Stand-in for the live SDK's interactive base VHILSS: written from this app's calls, not the SDK (no RTC, no vendor network).
package com.pelvador.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvador.vhallrtc.client.Room;
import com.pelvador.vhallrtc.client.Stream;

/**
 * Interactive room session: enter, publish the local stream, unpublish, leave. The interactive
 * service cannot be reached, so entering reports onDidError to the room callback on the main
 * thread; publish and unpublish only change the local state.
 */
public class VHILSS {

    protected final Context mContext;
    protected Stream mLocalStream;
    private final InterActive.RoomCallback roomCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Room room;
    private boolean published;

    public VHILSS(Context context, InterActive.RoomCallback roomCallback) {
        this.mContext = context;
        this.roomCallback = roomCallback;
        this.mLocalStream = new Stream();
    }

    public void enterRoom(String token) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    roomCallback.onDidError();
                }
            }
        });
    }

    public void publish(String streamName, String joinId) {
        published = true;
    }

    public void unpublish() {
        published = false;
    }

    public void leaveRoom() {
        published = false;
        room = null;
    }

    public void destory() {
        leaveRoom();
        mainHandler.removeCallbacksAndMessages(null);
        mLocalStream = null;
    }
}
