// Stand-in for the call SDK's AudioSourceTracker: written from this app's calls, not the SDK (plays no call audio).
package vulture.module.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.log.L;

/**
 * Tracks which audio sources of a call are active (local, remote, incoming) and owns the playback
 * track: prepare builds an AudioTrack for the stream type, start plays it, stop releases it, and
 * mute sets its volume to zero.
 */
public class AudioSourceTracker {

    private static final int PLAYBACK_SAMPLE_RATE = 16000;

    private String localSourceId;
    private String remoteSourceId;
    private String incomingSourceId;
    private AudioTrack track;
    private boolean muted;

    public void setLocalSourceId(String sourceId) {
        localSourceId = sourceId;
    }

    public void setRemoteSourceId(String sourceId) {
        remoteSourceId = sourceId;
    }

    public String getRemoteSourceId() {
        return remoteSourceId;
    }

    public void setIncomingSourceId(String sourceId) {
        incomingSourceId = sourceId;
    }

    public String getIncomingSourceId() {
        return incomingSourceId;
    }

    /**
     * Builds the playback track.
     *
     * @param sessionId  audio session to attach to; 0 lets the system pick one
     * @param streamType AudioManager stream type
     */
    public synchronized void prepare(int sessionId, int streamType) {
        releaseTrack();
        try {
            int minBuffer = AudioTrack.getMinBufferSize(PLAYBACK_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            int bufferSize = minBuffer > 0 ? minBuffer * 2 : PLAYBACK_SAMPLE_RATE;
            if (sessionId > 0) {
                track = new AudioTrack(streamType, PLAYBACK_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM, sessionId);
            } else {
                track = new AudioTrack(streamType, PLAYBACK_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            }
        } catch (Exception e) {
            L.w("AudioSourceTracker", "prepare failed: " + e.getMessage());
            track = null;
        }
    }

    public synchronized void start() {
        if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                track.play();
                applyVolume();
            } catch (Exception e) {
                L.w("AudioSourceTracker", "start failed: " + e.getMessage());
            }
        }
    }

    public synchronized void stop() {
        releaseTrack();
    }

    public synchronized void setMuted(boolean mute) {
        muted = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.setStereoVolume(muted ? 0f : AudioTrack.getMaxVolume(), muted ? 0f : AudioTrack.getMaxVolume());
        }
    }

    private void releaseTrack() {
        if (track != null) {
            try {
                if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    track.stop();
                }
            } catch (Exception e) {
                L.w("AudioSourceTracker", "stop failed: " + e.getMessage());
            }
            track.release();
            track = null;
        }
    }
}
