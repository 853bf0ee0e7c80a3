/*
 * Plays audio through one MediaPlayer, either from a single URL or from an index in a list, and
 * keeps an optional play button, seek bar and two time labels in step with it. Both loading play
 * calls first reset the UI. They then stop, reset, set the source, prepare and start the player in
 * an AsyncTask, and hand the outcome to reportLoadResult on the main thread for the
 * OnPlayListener. A Handler tick reposts itself every second to move the seek bar and progress
 * label, and seek-bar drags, completion and release stop it. On completion it can step through the
 * list when auto-play is on.
 */
package com.galmetra.android.defaults.els.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.home.util.ListUtil;

import java.io.IOException;
import java.util.List;

/**
 * 语音播放管理类
 */
public class VoicePlayerUtil implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {
  private class PlayState {
    public static final String INIT = "INIT";
    public static final String PAUSE = "PAUSE";
    public static final String PLAYING = "PLAYING";
  }

  // errorCode
  private class PlayError {
    /**
     * 音频列表为空
     */
    public static final int EMPTY_VOICE_LIST = 1;
    /**
     * 音频不存在
     */
    public static final int VOICE_NOT_FIND = 2;
  }

  /**
   * Message codes for the progress Handler: TIMER_START runs one tick and schedules the next, and
   * TIMER_STOP cancels queued ticks.
   */
  private static final int TIMER_START = 201;
  private static final int TIMER_STOP = 301;


  private MediaPlayer mediaPlayer;
  private String currentVoiceUrl;//当前/上一个播放的音频url地址


  // 按顺序播放时需要该字段
  private List<String> voiceList;// 音频数据列表
  /**
   * Index of the item last requested through play(int). hasNext, hasPrevious, playNext,
   * playPrevious and auto-play all count from it, and play(String) leaves it unchanged.
   */
  private int mCurrentVoiceIndex = 0;// 音频在列表中的位置


  // 播放键及其播放/暂停状态对应的图标
  private View mPlayBtn;
  /**
   * -1 means unset; the button background is swapped only once both ids have been given through
   * setPlayBtn.
   */
  private int mPlayingIconId = -1;
  private int mPauseIconId = -1;


  private SeekBar mSeekBar;
  private OnPlayListener mOnPlayListener;
  private OnSeekBarChangeListener mOnSeekBarChangeListener;
  /**
   * Read only by onCompletion, to decide whether to advance to the next list item.
   */
  private boolean mIsAutoPlay = false;
  private TextView mVoiceDurationTv;
  private TextView mVoiceCurrentProgressTv;

  /**
   * A no-argument Handler binds to the constructing thread's Looper, so ticks that touch the
   * SeekBar and TextViews run there; the object must be built on the main thread.
   */
  private Handler mTimerHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // STOP only removes START messages still queued. Because STOP is itself a queued message,
      // ticks already ahead of it in the queue still run.
      if (msg.what == TIMER_STOP) {
        if (hasMessages(TIMER_START))
          removeMessages(TIMER_START);
      } else if (msg.what == TIMER_START) {
        if (null != mSeekBar) {
          mSeekBar.setProgress(mediaPlayer.getCurrentPosition());
        }

        if (null != mVoiceCurrentProgressTv) {
          mVoiceCurrentProgressTv.setText(formatTime(mediaPlayer.getCurrentPosition()));
        }

        // Self-reposting keeps one tick per second going until TIMER_STOP or removeMessages clears
        // it. The bar value is in milliseconds because onPrepared sets its max to the duration.
        sendEmptyMessageDelayed(TIMER_START, 1000);
      }
      super.handleMessage(msg);
    }
  };

  public VoicePlayerUtil() {
    initMediaPlayer();
  }


  private void initMediaPlayer() {
    try {
      // Listeners are registered before any source is set, so prepare, completion and error
      // callbacks all reach this object.
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnPreparedListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取播放列表
   */
  public List<String> getVoiceList() {
    return voiceList;
  }

  /**
   * 设置播放列表
   */
  public void setVoiceList(List<String> resUrlList) {
    this.voiceList = resUrlList;
  }

  /**
   * 获取当前音频url地址
   */
  public String getCurrentVoiceUrl() {
    return currentVoiceUrl;
  }

  /**
   * 设置音频url
   */
  public void setVoiceUrl(String voiceUrl) {
    // Prepares synchronously on the calling thread and does not start playback. currentVoiceUrl
    // changes only when prepare succeeds, so an IOException leaves the old URL reported.
    if (isPlaying()) {
      mediaPlayer.stop();
    }
    try {
      mediaPlayer.reset();
      mediaPlayer.setDataSource(voiceUrl);
      mediaPlayer.prepare();
      currentVoiceUrl = voiceUrl;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 播放指定url
   */
  public void play(String voiceUrl) {
    // -1 tells the listener that this play is not from the list. The button shows playing before
    // loading, and reportLoadResult switches it back to stopped on failure.
    if (null != mOnPlayListener) {
      mOnPlayListener.onStartPlay(-1);
    }
    resetProgress();
    changePlayBtnWithPlaying();
    // The blocking prepare() runs off the main thread. A null result means success, and any
    // IOException maps to VOICE_NOT_FIND.
    new AsyncTask<String, Void, Integer>() {

      @Override
      protected Integer doInBackground(String... params) {
        String currVoiceUrl = params[0];

        if (isPlaying()) {
          mediaPlayer.stop();
        }
        try {
          mediaPlayer.reset();
          mediaPlayer.setDataSource(currVoiceUrl);
          mediaPlayer.prepare();
          mediaPlayer.start();
          currentVoiceUrl = currVoiceUrl;
        } catch (IOException e) {
          e.printStackTrace();
          return PlayError.VOICE_NOT_FIND;
        }
        return null;
      }

      @Override
      protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        reportLoadResult(errorCode);
      }
    }.execute(voiceUrl);

  }

  /**
   * 播放列表中指定位置处的音频
   *
   * @param position 播放列表中的位置
   */
  public void play(int position) {
    if (null != mOnPlayListener) {
      mOnPlayListener.onStartPlay(position);
    }
    resetProgress();
    changePlayBtnWithPlaying();
    new AsyncTask<Integer, Void, Integer>() {

      @Override
      protected Integer doInBackground(Integer... params) {
        int currIndex = params[0];

        // The index is stored before it is checked, so an out-of-range or empty-list request still
        // moves it. Example: with 3 items, play(5) leaves the index at 5, and hasNext() is then
        // false.
        mCurrentVoiceIndex = currIndex;
        // stop current voice
        if (isPlaying()) {
          mediaPlayer.stop();
        }
        try {
          if (ListUtil.isEmptyList(voiceList)) {
            // The error is reported from onPostExecute, on the main thread.
            return PlayError.EMPTY_VOICE_LIST;
          }

          // With 3 items only indexes 0, 1 and 2 load. Any other index returns VOICE_NOT_FIND
          // without setting a new source.
          if (currIndex >= 0 && currIndex < voiceList.size()) {
            String targetVoice = voiceList.get(currIndex);

            // start play
            mediaPlayer.reset();
            mediaPlayer.setDataSource(targetVoice);
            mediaPlayer.prepare();
            mediaPlayer.start();
            currentVoiceUrl = voiceList.get(currIndex);
          } else {
            return PlayError.VOICE_NOT_FIND;
          }
        } catch (IOException e) {
          e.printStackTrace();
          return PlayError.VOICE_NOT_FIND;
        }
        return null;
      }

      @Override
      protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        reportLoadResult(errorCode);
      }
    }.execute(position);

  }

  /** On the main thread: an error code stops the play button and goes to the listener; null reports the source prepared. */
  private void reportLoadResult(Integer errorCode) {
    if (errorCode != null) {
      changePlayBtnWithStop();
      if (mOnPlayListener != null)
        mOnPlayListener.onSourceError(errorCode);
    } else if (mOnPlayListener != null)
      mOnPlayListener.onPrepared();
  }

  // Media控制
  // start
  public void play() {
    // Resumes the source already prepared by setVoiceUrl, a loading play call or an earlier pause,
    // without loading anything, and schedules a tick one second out.
    mediaPlayer.start();
    changePlayBtnWithPlaying();
    mTimerHandler.sendEmptyMessageDelayed(TIMER_START, 1000);
  }

  // pause
  public void pause() {
    // Does nothing when the player is not playing, so the icon is left as it is.
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      changePlayBtnWithStop();
    }
  }

  /**
   * 播放列表中上一个音频
   */
  public void playPrevious() {
    // Example: at index 2 this plays index 1; at index 0 nothing happens.
    if (hasPrevious()) {
      play(mCurrentVoiceIndex - 1);
    }
  }

  /**
   * 播放列表中下一个音频
   */
  public void playNext() {
    // Needs a non-null voiceList, because hasNext reads its size.
    if (hasNext()) {
      play(mCurrentVoiceIndex + 1);
    }
  }

  /**
   * 设置自动播放状态
   */
  public void setAutoPlay(boolean isAutoPlay) {
    this.mIsAutoPlay = isAutoPlay;
  }

  public View getPlayBtn() {
    return mPlayBtn;
  }

  /**
   * 设置播放键
   * 注意:设置播放键时，同时需定义播放时与停止播放状态对应的两个播放键图标id
   */
  public void setPlayBtn(View playBtn, int playingIconId, int stopIconId) {
    this.mPlayBtn = playBtn;
    this.mPlayingIconId = playingIconId;
    this.mPauseIconId = stopIconId;
  }

  private void changePlayBtnWithStop() {
    // Both ids must differ from -1, even though only the pause id is applied here.
    if (null != mPlayBtn && mPlayingIconId != -1 && mPauseIconId != -1)
      mPlayBtn.setBackgroundResource(mPauseIconId);
  }

  private void changePlayBtnWithPlaying() {
    if (null != mPlayBtn && mPlayingIconId != -1 && mPauseIconId != -1)
      mPlayBtn.setBackgroundResource(mPlayingIconId);
  }

  /**
   * 设置进度条控制语音播放进度条的事件
   */
  public void setSeekBar(SeekBar seekBar) {
    this.mSeekBar = seekBar;
    if (null != mSeekBar) {
      mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          // Only user drags move playback. Progress set by the timer tick also arrives here with
          // fromUser false and is only forwarded.
          if (fromUser) {
            mediaPlayer.seekTo(progress);
          }
          if (null != mOnSeekBarChangeListener) {
            mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
          }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
          // Ticks are halted during a drag so that the timer does not pull the thumb back to the
          // playing position.
          mTimerHandler.sendEmptyMessage(TIMER_STOP);
          if (null != mOnSeekBarChangeListener) {
            mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
          }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
          // Restarts ticking at once rather than after a second, so the label catches up with the
          // new position right away.
          mTimerHandler.sendEmptyMessage(TIMER_START);
          if (null != mOnSeekBarChangeListener) {
            mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
          }
        }
      });
    }

  }

  /**
   * 重置进度条
   */
  private void resetProgress() {
    // Called before each load; the labels and bar stay at 0 until onPrepared and the ticks fill
    // them in.
    if (null != mVoiceCurrentProgressTv)
      mVoiceCurrentProgressTv.setText(formatTime(0));
    if (null != mVoiceDurationTv)
      mVoiceDurationTv.setText(formatTime(0));
    if (null != mSeekBar)
      mSeekBar.setProgress(0);
  }

  public void setVoiceDurationTv(TextView voiceDurationTv) {
    this.mVoiceDurationTv = voiceDurationTv;
  }

  public void setVoiceCurrentProgressTv(TextView voiceCurrentProgressTv) {
    this.mVoiceCurrentProgressTv = voiceCurrentProgressTv;
  }

  /**
   * 获取当前的播放时间
   */
  public int getCurrentPosition() {
    return mediaPlayer.getCurrentPosition();
  }

  /**
   * 获取播放音乐总的时间
   */
  public int getDuration() {
    return mediaPlayer.getDuration();
  }

  /**
   * 判断是否处于播放状态
   */
  public boolean isPlaying() {
    return mediaPlayer.isPlaying();
  }


  // 获取当前播放音频位置
  public int getCurrentIndex() {
    return mCurrentVoiceIndex;
  }

  /**
   * 判断播放列表中是否还有下一个音频
   */
  public boolean hasNext() {
    // Requires voiceList to be set. Example: with size 3, index 1 gives 1 < 2, which is true, and
    // index 2 gives false.
    return (mCurrentVoiceIndex < voiceList.size() - 1);
  }

  /**
   * 判断播放列表中是否还有上一个音频
   */
  public boolean hasPrevious() {
    return mCurrentVoiceIndex > 0;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    // The null check covers callbacks that arrive after release(), which clears the handler.
    if (null != mTimerHandler)
      mTimerHandler.sendEmptyMessage(TIMER_STOP);
    if (null != mOnPlayListener) {
      mOnPlayListener.onPlayCompleted();
    }
    changePlayBtnWithStop();
    if (null != mSeekBar) {
      // Shows the end state, with the bar at max and the label at the full duration, since the
      // last tick may have fallen short of it.
      mSeekBar.setProgress(mSeekBar.getMax());
    }
    if (null != mVoiceCurrentProgressTv) {
      mVoiceCurrentProgressTv.setText(formatTime(mediaPlayer.getDuration()));
    }
    // 播放列表不为空，自动播放，且播放列表不是到达最后一个
    if (ListUtil.isNotEmptyList(voiceList) && mIsAutoPlay && mCurrentVoiceIndex < voiceList.size() - 1) {
      // Auto-advance uses the same bound as hasNext: with 3 items, finishing index 1 plays index
      // 2, and finishing index 2 stops.
      play(mCurrentVoiceIndex + 1);
    }
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
    changePlayBtnWithStop();
    // Returning false makes MediaPlayer call onCompletion next, which may then auto-advance.
    return false;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    // Sets the bar's range to the duration in milliseconds, so drag positions pass straight to
    // seekTo, and schedules the first tick a second out.
    if (null != mTimerHandler)
      mTimerHandler.sendEmptyMessageDelayed(TIMER_START, 1000);
    if (null != mSeekBar)
      mSeekBar.setMax(mediaPlayer.getDuration());
    if (null != mVoiceDurationTv)
      mVoiceDurationTv.setText(formatTime(mediaPlayer.getDuration()));
  }


  /**
   * Splits milliseconds into hours, minutes and seconds and drops the hour field when it is zero.
   * Example: 3725000 gives 3725 s, which is 01:02:05, and 65000 gives 01:05.
   */
  public static String formatTime(int milli) {
    int second = (milli / 1000) % 60;
    int minute = (milli / 1000) / 60 % 60;
    int hour = (milli / 1000) / 3600;
    String timeFormat = "";
    if (hour > 0) {
      timeFormat = String.format("%02d:%02d:%02d", hour, minute, second);
    } else {
      timeFormat = String.format("%02d:%02d", minute, second);
    }
    return timeFormat;
  }

  /**
   * 播放事件回调接口
   */
  public interface OnPlayListener {
    /** 播放音频结束事件回调 */
    public void onPlayCompleted();

    /** 音频播放资源错误事件回调 */
    public void onSourceError(int errorCode);

    /** 音频准备完毕事件回调 */
    public void onPrepared();

    /**
     * position is the list index from play(int), or -1 from play(String).
     */
    public void onStartPlay(int position);
  }

  /**
   * 播放进度条变化事件回调类
   */
  public interface OnSeekBarChangeListener {
    public void onStartTrackingTouch(SeekBar seekBar);

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    public void onStopTrackingTouch(SeekBar seekBar);
  }

  public void release() {
    System.out.println("==VoicePlayerUtil.release");
    // Stops playback before release, then cancels both queued and future ticks.
    if (mediaPlayer.isPlaying()) {
      System.out.println("==VoicePlayerUtil.release==isplaying");
      mediaPlayer.stop();
    }
    mTimerHandler.sendEmptyMessage(TIMER_STOP);
    mTimerHandler.removeMessages(TIMER_START);
    // After release the handler is null, so a later call to play() or a seek-bar drag would throw.
    // The MediaPlayer is stopped and released.
    mediaPlayer.release();
    mTimerHandler = null;
  }

  public void setOnPlayListener(OnPlayListener onPlayListener) {
    this.mOnPlayListener = onPlayListener;
  }

  public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
    this.mOnSeekBarChangeListener = onSeekBarChangeListener;
  }
}
