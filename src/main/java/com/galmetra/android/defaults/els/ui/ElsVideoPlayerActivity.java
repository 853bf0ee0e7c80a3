/*
 * Plays one locally stored course video, picked by the sco id in the launching intent. It also
 * keeps the study record for it up to date. Control passes through PlayCtrlHandler messages on the
 * main thread: 31 loads and starts the file, 10 refreshes the time labels and seek bar once a
 * second, and 33 pauses and saves progress. Forward seeking is limited by the stored position for
 * two- and three-screen courses. The static isComplete flag is shared by every instance of this
 * screen; findData sets it, and the quit and back paths read it.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.els.adapter.ElsWaterMarkAdapter;
import com.galmetra.android.defaults.els.model.ElsScoPlayerModel;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.widget.IjkVideoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * els视频播放界面
 */
public class ElsVideoPlayerActivity extends BaseAppCompatActivity {

    public static final String COURSEID = "course_id";
    public static final String SCOID = "sco_id";
    /*课程是否完成*/
    private static boolean isComplete = false;
    /**
     * Created at the end of init, after every listener is set; the click listeners only read this
     * field when a click happens, so they see it set.
     */
    private PlayCtrlHandler mPlayCtrlHandler;
    //视频播放控制区域
    private RelativeLayout mCtrlRelativeLayout;
    //视频
    private IjkVideoView mVideoView;
    /**
     * Shown and given a watermark adapter only when HomeFragment.openWaterMark is true; otherwise
     * it is set to GONE.
     */
    private GridView mWaterMark;
    //控制区域-top
    private RelativeLayout mCtrlTopRelativeLayout;
    //标题
    private TextView mScoNameTextView;
    /**
     * Shows the "video not found" text when playVideo cannot find a readable file.
     */
    private TextView mCtrlCenterTextView;
    //控制区域-bottom
    private RelativeLayout mCtrlBottomRelativeLayout;
    //播放按钮
    private ImageView mPlayBtn;
    //时间
    private TextView playTimeTextView;
    private TextView totalTimeTextView;
    //进度条
    private SeekBar mSeekBar;
    private X5WebView mLectureX5WebView;
    /**
     * Supplies the local file path that playVideo checks and plays; it may be null, and playVideo
     * handles that.
     */
    private DmSco mDmSco;
    private ElsCourseInfo mElsCourseInfo;
    private ElsScoInfo mElsScoInfo;
    /**
     * In-memory study record loaded once in initData; forward seeks are checked against its
     * current position, and that position is raised as the learner seeks further.
     */
    private ElsScoStudyRecord mElsScoStudyRecord;
    //视频总时长
    private int duration;
    // 视频播放开始时间
    private long playStartTime;
    // 视频播放结束时间
    private long playEndTime;
    /**
     * Container for the watermark grid; tapping it toggles the control area as a tap on the video
     * does.
     */
    private LinearLayout els_video_water_mark_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_video_player);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // initData must run before initQuitBtn, because initQuitBtn reads the sco name from
        // mElsScoInfo.
        initViews();
        initData();
        initVideoView();
        initQuitBtn();
        initPlayBtn();
        initProgressSeekBar();
        mPlayCtrlHandler = new PlayCtrlHandler(this);
        // The handler is built on the main thread's looper, so message 31 runs playVideo on a
        // later pass of the loop, after onCreate has returned.
        mPlayCtrlHandler.sendEmptyMessage(31);
    }

    /**
     * 播放/暂停 按钮事件
     */
    private void initPlayBtn() {
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing queues message 33 so progress is saved. Starting resets playStartTime so
                // that paused time is left out of the elapsed time counted at the next save.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
                    mPlayCtrlHandler.sendEmptyMessage(33);
                } else {
                    mVideoView.start();
                    playStartTime = new Date().getTime();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_pause_btn_icon);
                }
            }
        });
    }

    /**
     * 退出按钮事件
     */
    private void initQuitBtn() {
        // The title view also works as the quit control.
        mScoNameTextView.setText(mElsScoInfo.getScoName());
        mScoNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save in message 33 runs only after this click handler returns. The rate
                // check below therefore sees the record as it was stored before this save.
                // isComplete holds whatever the last findData call found.
                mPlayCtrlHandler.sendEmptyMessage(33);
                ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.
                        getElsCourseStudyRecordByCourseId(mElsScoInfo.getCourseId());
                if (elsCourseStudyRecord != null) {
                    // A coin award is made only when the course is stored at a rate of 100 and the
                    // last findData saw it as unfinished (or never ran). For example, isComplete
                    // false and a stored rate of 100.0 triggers addCoinAmountInfo.
                    if (!isComplete && elsCourseStudyRecord.getStudyRate().floatValue() == 100) {
                        ElsScoPlayerModel.addCoinAmountInfo(mElsScoInfo.getCourseId());
                    }
                }
                finish();
            }
        });
    }

    /**
     * 进度滚动条
     */
    private void initProgressSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress at the start of a drag, in milliseconds, because updateSeekbar sets the
            // bar's max to the duration in milliseconds.
            private int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 记录初始的进度,用来对比于移动后的进度，来判断是快进还是快退
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before onPrepared, duration is 0, so a drag is ignored. The thumb stays where it
                // was dropped until the next refresh through message 10.
                if (duration <= 0) {
                    return;
                }
                // Seeking back, or seeking in any course standard other than TWOSCREEN and
                // THREESCREEN, passes through unchanged.
                int stopProgress = seekBar.getProgress();
                int newPosition = stopProgress;
                // 如果课程标准是三分屏或者两分屏
                if ("TWOSCREEN".equals(mElsCourseInfo.getCourseStandard()) ||
                        "THREESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                    // 如果移动是快进的话
                    if (stopProgress > startProgress) {
                        // 判断移动是否在允许移动的范围内（根据当前时间和课件是否完成来判断）
                        if (mElsScoStudyRecord != null && mElsScoStudyRecord.getStudyComplete() != null) {
                            if (mElsScoStudyRecord.getStudyComplete() == false) {
                                int currentPosition = Math.max(mElsScoStudyRecord.getCurrentPosition() != null
                                        ? mElsScoStudyRecord.getCurrentPosition().intValue() : 0, startProgress);
                                // For an unfinished item, the furthest point allowed is the stored
                                // position, or where the drag started if playback got further. For
                                // example, with 120000 ms stored, a drag from 60000 ms to 300000 ms
                                // is pulled back to 120000 ms.
                                if (newPosition > currentPosition) {
                                    // 超出了最大限度，播放位置定在最大的地方
                                    newPosition = currentPosition;
                                    ActivityUtils.showShortToast(ElsVideoPlayerActivity.this, "对不起，只能移动到曾经学习过的位置");
                                }
                            }
                        } else {
                            // With no record, or no completion flag, any forward drag is refused
                            // outright. The method returns before seeking, and the 1-second
                            // refresh moves the thumb back to the playing position.
                            ActivityUtils.showShortToast(ElsVideoPlayerActivity.this, "对不起，只能移动到曾经学习过的位置");
                            return;
                        }
                    }
                }
                // A new position further than the stored one is written back to the in-memory
                // record so that later forward seeks are checked against it.
                if (mElsScoStudyRecord != null && (mElsScoStudyRecord.getCurrentPosition() == null
                        || newPosition > mElsScoStudyRecord.getCurrentPosition().intValue())) {
                    mElsScoStudyRecord.setCurrentPosition(newPosition);
                }
                // 设置播放位置
                mVideoView.seekTo(newPosition);
                //刷新播放进度栏
                updateSeekbar(ElsVideoPlayerActivity.this);
            }
        });
    }


    /**
     * 初始化视频界面
     */
    private void initVideoView() {
        mVideoView.setAspectRatio(3);
        // Taps on the watermark overlay toggle the control area, so it still works when the
        // overlay covers the video.
        els_video_water_mark_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlTab();
            }
        });
        // Returning true takes every touch on the top bar, so touches there are not passed on to
        // views beneath it.
        mCtrlTopRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Same for the bottom bar, so drags on the seek bar area are not handed on as taps.
        mCtrlBottomRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles the controls, so one tap toggles once. Returning true
                // on down keeps the rest of that gesture on this view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //处理点击显示控制区域
                    controlTab();
                    return true;
                }
                return false;
            }
        });
        //准备监听
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                //视频总时长
                duration = (int) iMediaPlayer.getDuration();
                // 获取当前时间
                playStartTime = new Date().getTime();
                System.out.println("________>" + duration);
            }
        });
        //完成监听
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Moving to the end before pausing makes the position saved by message 33 equal to
                // the full length. For example, with a duration of 600000 ms, the saved
                // playVideoTime is about 600000.
                mVideoView.seekTo(duration);
                mVideoView.pause();
                mPlayCtrlHandler.sendEmptyMessage(33);
            }
        });

        if (HomeFragment.openWaterMark == true) {
            mWaterMark.setVisibility(View.VISIBLE);
            els_video_water_mark_ll.setVisibility(View.VISIBLE);
            ElsWaterMarkAdapter waterMarkAdapter = new ElsWaterMarkAdapter(ElsVideoPlayerActivity.this);
            mWaterMark.setAdapter(waterMarkAdapter);
            mWaterMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    controlTab();
                }
            });
        } else {
            mWaterMark.setVisibility(View.GONE);
            els_video_water_mark_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 主屏幕按钮点击事件，如果视频控制区域隐藏，点击屏幕显示，否则隐藏
     * 点击屏幕显示 top - bottom 区域
     */
    private void controlTab() {
        // Only GONE and VISIBLE are toggled; a layout left INVISIBLE stays as it is.
        if (mCtrlRelativeLayout.getVisibility() == View.GONE) {
            mCtrlRelativeLayout.setVisibility(View.VISIBLE);
        } else if (mCtrlRelativeLayout.getVisibility() == View.VISIBLE) {
            mCtrlRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        // The sco id must resolve to stored sco info, because its course id is read at once. The
        // DmSco and the study record may be missing; playVideo and the seek listener handle those
        // cases.
        String scoId = getIntent().getStringExtra(SCOID);
        mDmSco = DmCourseLocalDataSource.getDmSco(scoId);
        mElsScoInfo = ElsCourseLocalDataSource.getElsScoInfoById(scoId);
        mElsCourseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(mElsScoInfo.getCourseId());
        mElsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        els_video_water_mark_ll = (LinearLayout) findViewById(R.id.els_video_water_mark_ll);
        // 1. 视频界面
        mVideoView = (IjkVideoView) findViewById(R.id.els_video_player_videoview);
        // 水印
        mWaterMark = (GridView) findViewById(R.id.els_video_water_mark);
        // 2. 控制区域
        mCtrlRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_rl);
        // 2.1 headertop
        mCtrlTopRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_top);
        mScoNameTextView = (TextView) findViewById(R.id.els_video_player_sco_name);
        mCtrlCenterTextView = (TextView) findViewById(R.id.els_video_player_ctrl_center);
        mLectureX5WebView = (X5WebView) findViewById(R.id.els_video_player_lecture_content);
        // 2.2 bottom
        mCtrlBottomRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_bottom);
        mPlayBtn = (ImageView) findViewById(R.id.els_video_player_play_btn);
        playTimeTextView = (TextView) findViewById(R.id.els_video_player_play_time);
        totalTimeTextView = (TextView) findViewById(R.id.els_video_player_total_time);
        mSeekBar = (SeekBar) findViewById(R.id.els_video_player_progress_seekbar);
    }

    /**
     * Empty override, so this screen does nothing in its status-bar step.
     */
    @Override
    protected void setStatusBar() {
    }

    /**
     * 根据播放进度，设置滚动条
     *
     * @param activity
     */
    private static void updateSeekbar(ElsVideoPlayerActivity activity) {
        // Static, and takes the activity as an argument, so the handler can call it through its
        // weak reference. Positions are in milliseconds and are formatted by ElsPlayUtil.
        int position = activity.mVideoView.getCurrentPosition();
        String stringForTime = ElsPlayUtil.stringForTime(position);
        activity.playTimeTextView.setText(stringForTime);
        //总时长
        int totalDuration = activity.mVideoView.getDuration();
        // A negative duration, reported before the player is ready, skips the bar update; only the
        // elapsed-time label changes.
        if (totalDuration >= 0) {
            String toatlFormatTime = ElsPlayUtil.stringForTime(totalDuration);
            activity.totalTimeTextView.setText(toatlFormatTime);
            //根据播放进度，来设置滚动条
            activity.mSeekBar.setSecondaryProgress(activity.mVideoView.getBufferPercentage());
            // The max is set before the progress so the progress value is measured against the
            // current duration.
            activity.mSeekBar.setMax(totalDuration);
            activity.mSeekBar.setProgress(position);
        }
    }


    @Override
    protected void onPause() {
        // Saving happens each time the screen leaves the foreground, before super.onPause.
        mPlayCtrlHandler.sendEmptyMessage(33);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every message stops the self-repeating message 10 loop and drops any queued 31
        // or 33, so none runs after destroy.
        mPlayCtrlHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The save in message 33 is only queued here. The isComplete put in the intent is
        // therefore the value from the last findData call, not from this save. The sync service
        // gets singleSync, isComplete and courseId.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mPlayCtrlHandler.sendEmptyMessage(33);
            Intent intent = new Intent();
            intent.putExtra("singleSync", true);
            intent.putExtra("isComplete", isComplete);
            intent.putExtra("courseId", mElsScoInfo.getCourseId());
            ElsSyncServiceUtil.startService(this, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the shared static flag from the stored course rate. No record gives false, a rate of
     * 99.5 gives false, and a rate of 100 or more gives true.
     */
    public static void findData(String courseId) {
        ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (elsCourseStudyRecord == null) {
            isComplete = false;
        } else {
            if (elsCourseStudyRecord.getStudyRate().floatValue() < 100) {
                isComplete = false;
            } else {
                isComplete = true;
            }
        }
    }

    /**
     * Dispatches the three message codes. It reads the activity through a weak reference and
     * ignores messages once that reference is cleared.
     */
    private class PlayCtrlHandler extends Handler {

        private WeakReference<ElsVideoPlayerActivity> mReference;

        public PlayCtrlHandler(ElsVideoPlayerActivity activity) {
            mReference = new WeakReference<ElsVideoPlayerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ElsVideoPlayerActivity activity = mReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 31:
                        playVideo(activity);
                        break;
                    case 10:
                        updateSeekbar(activity);
                        // Posts itself again every 1000 ms, so once playVideo sends the first 10
                        // the refresh keeps going until onDestroy clears the queue.
                        sendEmptyMessageDelayed(10, 1000);
                        break;
                    case 33:
                        pauseVideo(activity);
                        break;
                }
            }
            super.handleMessage(msg);
        }

        /**
         * 播放视频
         *
         * @param activity
         */
        private void playVideo(ElsVideoPlayerActivity activity) {
            //获取 sco 和 course
            ElsScoInfo mElsScoInfo = activity.mElsScoInfo;
            ElsCourseInfo mElsCourseInfo = activity.mElsCourseInfo;
            DmSco dmSco = activity.mDmSco;
            // A missing record, blank path or absent file stops here, with a message on screen.
            // The refresh loop is never started in this case.
            if (dmSco == null || StringUtils.isBlank(dmSco.getPath()) || !new File(dmSco.getPath()).exists()) {
                activity.mCtrlCenterTextView.setText("未找到视频资源");
                return;
            }
            //已观看的时长
            int currentPosition = 0;
            // 如果课程标准是三分屏或者两分屏
            if ("THREESCREEN".equals(mElsCourseInfo.getCourseStandard()) ||
                    "TWOSCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                // The resume point is read fresh from the data source here, not taken from the
                // in-memory record that the seek listener changes. Only a stored position above 0
                // is used.
                ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.
                        getElsScoStudyRecordById(mElsScoInfo.getScoId());
                if (elsScoStudyRecord != null) {
                    if (elsScoStudyRecord.getCurrentPosition() != null) {
                        if (elsScoStudyRecord.getCurrentPosition().intValue() > 0) {
                            currentPosition = elsScoStudyRecord.getCurrentPosition().intValue();
                        }
                    }
                }
            }
            //初始化视频
            activity.mVideoView.stopPlayback();
            if (dmSco.getPath() != null && !dmSco.getPath().isEmpty()) {
                activity.mVideoView.setVideoPath(dmSco.getPath());
            } else {
                ActivityUtils.showShortToast(ElsVideoPlayerActivity.this, ResourcesUtils.getString(R.string.els_url_isnull));
            }
            activity.mVideoView.setKeepScreenOn(true);
            activity.mVideoView.requestFocus();
            // The seek is requested before start, so playback begins at the resume point. For
            // example, a stored 120000 ms starts two minutes in.
            activity.mVideoView.seekTo(currentPosition);
            activity.mVideoView.start();
            //开启刷新进度观察者
            updateSeekbar(activity);
            // Starts the one-second refresh loop. Message 31 is sent only from init, so only one
            // loop runs.
            activity.mPlayCtrlHandler.sendEmptyMessage(10);
        }

        /**
         * 暂停视频
         *
         * @param activity
         */
        private void pauseVideo(ElsVideoPlayerActivity activity) {
            //暂停视频
            if (activity.mVideoView.isPlaying()) {
                // Pausing is skipped when already paused; the save below still runs.
                activity.mVideoView.pause();
            }
            //处理数据存储
            ElsScoInfo mElsScoInfo = activity.mElsScoInfo;
            ElsCourseInfo mElsCourseInfo = activity.mElsCourseInfo;
            String scoId = mElsScoInfo.getScoId();
            String courseId = mElsCourseInfo.getId();
            // Updates isComplete from the stored rate before this save writes a new record.
            findData(courseId);
            String curriculumStandards = mElsCourseInfo.getCourseStandard();
            // Current playback position in milliseconds. Position-based saves use it together with
            // the total duration.
            int playVideoTime = activity.mVideoView.getCurrentPosition();
            int videoTime = activity.duration;
            Date date = new Date();
            // The elapsed wall-clock time since the last prepare, resume or pause is measured, and
            // then the start point is reset so the time is never counted twice. For example,
            // prepared at 10000 and paused at 70000 gives 60000 ms, and the next pause counts from
            // 70000.
            long playTime = date.getTime() - activity.playStartTime;
            activity.playStartTime = date.getTime();
            // 三分屏课程标准
            if ("THREESCREEN".equals(curriculumStandards)) {
                ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(
                        scoId, courseId, playVideoTime, videoTime);
            } else if ("TWOSCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(
                        scoId, courseId, playVideoTime, videoTime);
            } else if ("ONESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(
                        courseId, playTime);
            } else if ("ONLINEPACKAGE".equals(mElsCourseInfo.getCourseStandard())) {
                // ONLINEPACKAGE, OLINEURL and ONLINEDOC all pass only the course id and the
                // elapsed milliseconds to the same save method.
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(
                        courseId, playTime);
            } else if ("OLINEURL".equals(mElsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(
                        courseId, playTime);
            } else if ("ONLINEDOC".equals(mElsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(
                        courseId, playTime);
            } else if ("SCORM12".equals(mElsCourseInfo.getCourseStandard())) {
                // SCORM12 and SCORM14 reuse the two-screen save, passing position and duration in
                // milliseconds.
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(
                        scoId, courseId, playVideoTime, videoTime);
            } else if ("SCORM14".equals(mElsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(
                        scoId, courseId, playVideoTime, videoTime);
            }
        }

    }
}
