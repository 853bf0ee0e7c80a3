/*
 * A thin facade that builds an AudioHandler from the context and config and forwards call-state,
 * connection, speaker and stream events to it. onStreamRequested first calls the empty protected
 * prepareStream hook, which subclasses may override. onStreamReleased closes the handler after the
 * stream is released.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;

public class AudioModule {

    private Context context;
    private final AudioConfig config;
    private AudioHandler handler;

    public AudioModule(Context context, AudioConfig config) {
        this.context = context;
        this.config = config;
        handler = new AudioHandler(context, config);
    }

    public boolean isConnected() {
        return handler.isConnected();
    }

    /**
     * @param conn
     */
    public void setConnected(boolean conn) {
        handler.setConnected(conn);
    }


    public void switchSpeakerOnMode(boolean flag) {
        L.i("AudioModule", "switchSpeakerOnMode flag: " + flag);
        handler.switchSpeakerOnMode(flag);
    }


    /**
     * 通话状态监听
     */
    public void onCallState(String stateId) {
        handler.onCallState(stateId);
    }

    protected void prepareStream() {

    }

    /**
     * 释放资源
     */
    protected void close() {
        handler.close();
    }

    public void onStreamRequested(String sourceId) {
        prepareStream();
        handler.onStreamRequested(sourceId);
    }

    public void onStreamReleased(String sourceId) {
        handler.onStreamReleased(sourceId);
        // Closing releases capture, playback and the headset receiver; a later
        // CALL_STATE_CONNECTED sets them up again on the same handler.
        this.close();
    }

    public void onStreamReceived(String sourceId, int key) {
        handler.onStreamReceived(sourceId, key);
    }

    public void onStreamRemoved(String sourceId, int key) {
        handler.onStreamRemoved(sourceId, key);
    }
}
