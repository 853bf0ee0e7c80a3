// Stand-in for the Ximalaya open SDK's XmPlayerManager: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audio player: a play list of tracks played one at a time with android.media.MediaPlayer,
 * streaming each track's best play URL. All calls and callbacks are on the main thread.
 * <p>
 * {@link #init()} "connects" the player; the connection completes on a later turn of the main
 * loop, then the {@link IConnectListener} set by then is told. {@link #release()} disconnects.
 */
public class XmPlayerManager {

    /** Told when the player has connected after {@link #init()}. */
    public interface IConnectListener {
        void onConnected();
    }

    private static final int PROGRESS_INTERVAL_MS = 1000;

    private static XmPlayerManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<IXmPlayerStatusListener>();
    private final List<Track> playList = new ArrayList<Track>();

    private boolean connected;
    private boolean connecting;
    private IConnectListener connectListener;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;

    private int currentIndex = -1;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playing;
    private boolean playWhenReady;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            notifyProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * The context is ignored in this stub, while the SDK's manager uses it to bind to its player
     * service.
     */
    private XmPlayerManager(Context context) {
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XmPlayerManager(context);
        }
        return sInstance;
    }

    // ------------------------------------------------------------------ connection

    public boolean isConnected() {
        return connected;
    }

    /** Connects the player; the connect listener hears of it on a later turn of the main loop. */
    public void init() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                connected = true;
                IConnectListener listener = connectListener;
                if (listener != null) {
                    listener.onConnected();
                }
            }
        });
    }

    public void setOnConnectedListerner(IConnectListener listener) {
        this.connectListener = listener;
    }

    /** Stops playback, empties the play list and disconnects. */
    public void release() {
        boolean wasActive = mediaPlayer != null;
        saveLastPlayed();
        releaseMediaPlayer();
        playList.clear();
        currentIndex = -1;
        connected = false;
        if (wasActive) {
            for (IXmPlayerStatusListener listener : listeners) {
                listener.onPlayStop();
            }
        }
    }

    // ------------------------------------------------------------------ settings and listeners

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        if (mode != null) {
            playMode = mode;
        }
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return playMode;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    // ------------------------------------------------------------------ play list

    /** Replaces the play list and makes {@code startIndex} current, without playing. */
    public void setPlayList(List<Track> tracks, int startIndex) {
        Track last = getCurrentTrack();
        saveLastPlayed();
        releaseMediaPlayer();
        playList.clear();
        if (tracks != null) {
            playList.addAll(new ArrayList<Track>(tracks));
        }
        currentIndex = playList.isEmpty() ? -1 : clamp(startIndex);
        Track current = getCurrentTrack();
        if (current != last) {
            notifySwitch(last, current);
        }
    }

    /** Replaces the play list and plays from {@code startIndex}. */
    public void playList(List<Track> tracks, int startIndex) {
        setPlayList(tracks, startIndex);
        if (currentIndex >= 0) {
            play(currentIndex);
        }
    }

    /** A copy of the play list. */
    public List<Track> getPlayList() {
        return new ArrayList<Track>(playList);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The current sound, or null when the list is empty. */
    public PlayableModel getCurrSound() {
        return getCurrentTrack();
    }

    // ------------------------------------------------------------------ transport

    /** Plays the track at {@code index} of the play list from where it last stopped. */
    public void play(int index) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        Track last = getCurrentTrack();
        saveLastPlayed();
        releaseMediaPlayer();
        currentIndex = index;
        Track track = playList.get(index);
        if (track != last) {
            notifySwitch(last, track);
        }
        String url = track.getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            notifyError(new IOException("the track has no play address"));
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        prepared = false;
        playWhenReady = true;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                Track current = getCurrentTrack();
                int resumeAt = current != null ? current.getLastPlayedMills() : 0;
                if (resumeAt > 0 && resumeAt < mp.getDuration() - PROGRESS_INTERVAL_MS) {
                    mp.seekTo(resumeAt);
                }
                if (playWhenReady) {
                    startPlayback();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    onTrackCompleted();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    releaseMediaPlayer();
                    notifyError(new IOException("playback failed (" + what + ", " + extra + ")"));
                }
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releaseMediaPlayer();
            notifyError(e);
        }
    }

    /** Resumes a paused track, or starts the current one. */
    public void play() {
        if (mediaPlayer != null) {
            if (prepared) {
                if (!playing) {
                    startPlayback();
                }
            } else {
                playWhenReady = true;
            }
        } else if (currentIndex >= 0) {
            play(currentIndex);
        }
    }

    public void pause() {
        playWhenReady = false;
        if (playing && mediaPlayer != null) {
            mediaPlayer.pause();
            playing = false;
            handler.removeCallbacks(progressTicker);
            saveLastPlayed();
            for (IXmPlayerStatusListener listener : listeners) {
                listener.onPlayPause();
            }
        }
    }

    /** Stops playback; the play list and the current track stay. */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        saveLastPlayed();
        releaseMediaPlayer();
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayStop();
        }
    }

    /** Plays the next track; after the last one only the list-loop modes go round to the first. */
    public void playNext() {
        int size = playList.size();
        if (size < 2 || currentIndex < 0) {
            return;
        }
        int next = currentIndex + 1;
        if (next >= size) {
            if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST) {
                return;
            }
            next = 0;
        }
        play(next);
    }

    /** Plays the previous track; before the first one only the list-loop modes go round to the last. */
    public void playPre() {
        int size = playList.size();
        if (size < 2 || currentIndex < 0) {
            return;
        }
        int pre = currentIndex - 1;
        if (pre < 0) {
            if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST) {
                return;
            }
            pre = size - 1;
        }
        play(pre);
    }

    /** Moves to {@code positionMs} of the current track. */
    public void seekTo(int positionMs) {
        Track track = getCurrentTrack();
        if (track == null) {
            return;
        }
        int position = Math.max(0, positionMs);
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
            notifyProgress();
        } else {
            track.setLastPlayedMills(position);
        }
    }

    /** Moves to a fraction (0 to 1) of the current track's length. */
    public void seekToByPercent(float percent) {
        float clamped = Math.max(0f, Math.min(1f, percent));
        seekTo((int) (getDuration() * clamped));
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Length of the current track in milliseconds (0 when unknown). */
    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return Math.max(0, mediaPlayer.getDuration());
        }
        Track track = getCurrentTrack();
        return track != null ? track.getDuration() * 1000 : 0;
    }

    /** Position in the current track in milliseconds. */
    public int getPlayCurrPositon() {
        if (mediaPlayer != null && prepared) {
            return Math.max(0, mediaPlayer.getCurrentPosition());
        }
        Track track = getCurrentTrack();
        return track != null ? track.getLastPlayedMills() : 0;
    }

    // ------------------------------------------------------------------ internals

    private Track getCurrentTrack() {
        return currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, playList.size() - 1));
    }

    private void startPlayback() {
        mediaPlayer.start();
        playing = true;
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayStart();
        }
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    private void onTrackCompleted() {
        playing = false;
        handler.removeCallbacks(progressTicker);
        Track track = getCurrentTrack();
        if (track != null) {
            track.setLastPlayedMills(0);
        }
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onSoundPlayComplete();
        }
        int size = playList.size();
        if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
            play(currentIndex);
        } else if (currentIndex + 1 < size) {
            play(currentIndex + 1);
        } else if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP && size > 0) {
            play(0);
        } else {
            releaseMediaPlayer();
            for (IXmPlayerStatusListener listener : listeners) {
                listener.onPlayStop();
            }
        }
    }

    /** Remembers where the current track is, so that it resumes there. */
    private void saveLastPlayed() {
        Track track = getCurrentTrack();
        if (track != null && mediaPlayer != null && prepared) {
            track.setLastPlayedMills(Math.max(0, mediaPlayer.getCurrentPosition()));
        }
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(progressTicker);
        playing = false;
        prepared = false;
        playWhenReady = false;
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.reset();
            } catch (IllegalStateException ignored) {
                // already in an end state
            }
            player.release();
        }
    }

    private void notifyProgress() {
        int position = getPlayCurrPositon();
        int duration = getDuration();
        Track track = getCurrentTrack();
        if (track != null) {
            track.setLastPlayedMills(position);
        }
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayProgress(position, duration);
        }
    }

    private void notifySwitch(PlayableModel last, PlayableModel current) {
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onSoundSwitch(last, current);
        }
    }

    private void notifyError(Exception e) {
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onError(e);
        }
    }
}
