/*
 * Wraps an IjkMediaPlayer around this SurfaceView's holder and tracks two states. mCurrentState is
 * what the player is in, and mTargetState is what the caller last asked for. A player is created
 * only once both a uri and a surface exist, so setVideoURI and surfaceCreated each call openVideo,
 * and whichever comes second actually opens the video. Until onPrepared, start and seekTo only
 * record the request; onPrepared then applies the pending seek and starts playback if the target
 * is playing. The internal listeners update the state and size fields, then pass events on to the
 * listeners set from outside.
 */
package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video surface of the course players, in the manner of android.widget.VideoView: it opens the
 * path once its surface exists, remembers a start or seek asked for while the video is still
 * preparing, and sizes itself by the chosen aspect-ratio mode. Times are in milliseconds.
 */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "IjkVideoView";

    /** Aspect-ratio modes for {@link #setAspectRatio(int)}. */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;
    /**
     * Used to reject out-of-range modes and to wrap toggleAspectRatio, for example from 5 back to
     * 0.
     */
    private static final int AR_MODE_COUNT = 6;

    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not ready; every other state allows
     * calls on the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private IMediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentState = STATE_IDLE;
    /**
     * Survives release(false), so a start requested before the player exists still takes effect in
     * onPrepared.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * A pending seek in milliseconds, where 0 means none. A seek to 0 while preparing is therefore
     * dropped, which still leaves playback at the start.
     */
    private int mSeekWhenPrepared;
    private int mBufferPercentage;
    /**
     * Both stay 0 until the player reports a size; onMeasure falls back to the plain measure specs
     * while either is 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mAspectRatio = AR_ASPECT_FIT_PARENT;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        super(context);
        init();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    // ------------------------------------------------------------------ source

    /** A url or a local file path. */
    public void setVideoPath(String path) {
        // A null path becomes a null uri, which openVideo ignores.
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // Clears any pending seek so it is not applied to the new video.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            // Opened again from surfaceCreated.
            return;
        }
        // release(false) drops the old player but keeps mTargetState, so a start requested earlier
        // still applies to this video.
        release(false);
        mBufferPercentage = 0;
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(mPreparedListener);
        player.setOnVideoSizeChangedListener(mSizeChangedListener);
        player.setOnCompletionListener(mCompletionListener);
        player.setOnErrorListener(mErrorListener);
        player.setOnInfoListener(mInfoListener);
        player.setOnBufferingUpdateListener(mBufferingUpdateListener);
        // Stored before setDataSource so that stopPlayback can still release a player whose
        // opening failed.
        mMediaPlayer = player;
        try {
            player.setDataSource(getContext(), mUri);
            player.setDisplay(mSurfaceHolder);
            player.setScreenOnWhilePlaying(true);
            // Preparation is asynchronous; mPreparedListener later moves the state to PREPARED.
            player.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "Unable to open " + mUri, e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Goes through the internal listener, which sets the error states again and forwards
            // the error to the outside listener.
            mErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    // ------------------------------------------------------------------ control

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // The target is set even when the player is not ready, and onPrepared starts playback from
        // it.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // Recording PAUSED also cancels a start requested before preparing finished.
        mTargetState = STATE_PAUSED;
    }

    /** Stops and lets go of the player; a new path must be set to play again. */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // a player that never prepared cannot stop; it is released below anyway
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Both states return to IDLE, so a later surfaceCreated calls openVideo again rather than
        // reattaching.
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /** Seeks now, or right after preparing when the video is not ready yet. */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Applied by onPrepared once the player is ready.
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    /** -1 while the duration is not known. */
    public int getDuration() {
        // getDuration is only asked of a player that is in a playback state.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    public int getBufferPercentage() {
        // Returns 0 once the player is released, even though mBufferPercentage keeps its last
        // value.
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    // ------------------------------------------------------------------ listeners

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    // ------------------------------------------------------------------ aspect ratio

    /** One of the AR_ modes. */
    public void setAspectRatio(int aspectRatio) {
        // An out-of-range mode, such as 7, falls back to AR_ASPECT_FIT_PARENT.
        if (aspectRatio < 0 || aspectRatio >= AR_MODE_COUNT) {
            aspectRatio = AR_ASPECT_FIT_PARENT;
        }
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    /** Moves to the next aspect-ratio mode and returns it. */
    public int toggleAspectRatio() {
        setAspectRatio((mAspectRatio + 1) % AR_MODE_COUNT);
        return mAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec size for EXACTLY and AT_MOST, and the video size only when
        // the spec is UNSPECIFIED.
        int widthSize = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int heightSize = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // AR_MATCH_PARENT, or any unknown size, simply takes the spec sizes and may stretch the
        // picture.
        if (mAspectRatio == AR_MATCH_PARENT || mVideoWidth <= 0 || mVideoHeight <= 0
                || widthSize <= 0 || heightSize <= 0) {
            setMeasuredDimension(widthSize, heightSize);
            return;
        }
        float videoRatio;
        if (mAspectRatio == AR_16_9_FIT_PARENT) {
            videoRatio = 16f / 9f;
        } else if (mAspectRatio == AR_4_3_FIT_PARENT) {
            videoRatio = 4f / 3f;
        } else {
            videoRatio = (float) mVideoWidth / mVideoHeight;
        }
        // Worked example: a 1280x720 video in a 1080x1920 area gives videoRatio 1.78 and viewRatio
        // 0.56. The fit mode then gives 1080x607, and the fill mode gives 3413x1920.
        float viewRatio = (float) widthSize / heightSize;
        int width = widthSize;
        int height = heightSize;
        switch (mAspectRatio) {
            case AR_ASPECT_FILL_PARENT:
                // Covers the whole area; the parent clips what sticks out.
                if (videoRatio > viewRatio) {
                    width = (int) (heightSize * videoRatio);
                } else {
                    height = (int) (widthSize / videoRatio);
                }
                break;
            case AR_ASPECT_WRAP_CONTENT:
                // Worked example: a 1920x1080 video in a 1080x1920 area is first capped to
                // 1080x1080. The ratio 1 is below 1.78, so the height becomes 1080/1.78 = 607.
                width = Math.min(mVideoWidth, widthSize);
                height = Math.min(mVideoHeight, heightSize);
                if ((float) width / height > videoRatio) {
                    width = (int) (height * videoRatio);
                } else {
                    height = (int) (width / videoRatio);
                }
                break;
            default:
                // Fits inside the area, keeping the ratio.
                if (videoRatio > viewRatio) {
                    height = (int) (widthSize / videoRatio);
                } else {
                    width = (int) (heightSize * videoRatio);
                }
                break;
        }
        setMeasuredDimension(width, height);
    }

    // ------------------------------------------------------------------ surface

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // A player that is already open just gets the new surface; otherwise this may be the
        // moment openVideo has been waiting for.
        if (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE) {
            mMediaPlayer.setDisplay(holder);
        } else {
            openVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached but kept, so surfaceCreated can reattach it and playback state is
        // not lost.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    // ------------------------------------------------------------------ internals

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // Reset comes before release; mCurrentState goes to IDLE only when there was a player.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                // Sets the surface buffer to the video's own size; requestLayout makes onMeasure
                // apply the aspect mode to it.
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                requestLayout();
            }
            if (mOnPreparedListener != null) {
                // The outside listener runs first. A seekTo or start it makes acts at once, since
                // PREPARED counts as a playback state, and that seekTo clears mSeekWhenPrepared.
                mOnPreparedListener.onPrepared(mp);
            }
            if (mSeekWhenPrepared != 0) {
                // PREPARED is a playback state now, so this seek acts at once and clears the
                // pending value.
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                    mVideoWidth = width;
                    mVideoHeight = height;
                    if (width > 0 && height > 0) {
                        getHolder().setFixedSize(width, height);
                        requestLayout();
                    }
                }
            };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // The target also becomes completed, so playback does not restart by itself; the
            // caller must call start again.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.w(TAG, "playback error " + what + "," + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Returns true only when an outside listener exists and reports the error as handled.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // The info event is handled only if an outside listener exists and returns true.
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    // Read through getBufferPercentage.
                    mBufferPercentage = percent;
                }
            };
}
