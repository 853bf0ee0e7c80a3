// Stand-in for the live SDK's AudioPlay: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.playlive;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.pelvador.vhalllive.common.LogManager;

/**
 * Plays decoded PCM of a live stream through a streaming AudioTrack on the music stream.
 */
public class AudioPlay {

    private AudioTrack track;
    private boolean initOK;

    /**
     * @param sampleRate    in Hz
     * @param channelConfig AudioFormat.CHANNEL_OUT_*
     * @param audioFormat   AudioFormat.ENCODING_PCM_*
     */
    public void init(int sampleRate, int channelConfig, int audioFormat) {
        destroy();
        try {
            int minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            if (minBuffer <= 0) {
                LogManager.e("AudioPlay", "unsupported format " + sampleRate + "/" + channelConfig + "/" + audioFormat);
                return;
            }
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                    minBuffer * 2, AudioTrack.MODE_STREAM);
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                track.play();
                initOK = true;
            } else {
                track.release();
                track = null;
            }
        } catch (Exception e) {
            LogManager.e("AudioPlay", "init failed: " + e.getMessage());
            track = null;
        }
    }

    public boolean isInitOK() {
        return initOK;
    }

    public void play(byte[] data, int length) {
        AudioTrack current = track;
        if (initOK && current != null && data != null) {
            current.write(data, 0, Math.min(length, data.length));
        }
    }

    public void destroy() {
        initOK = false;
        if (track != null) {
            try {
                track.stop();
            } catch (Exception e) {
                // not playing
            }
            track.release();
            track = null;
        }
    }
}
