/*
 * Shows one course's detail screen and plays its content in place: a header that holds a video
 * player, an audio player or a cover image, a tab strip over a ViewPager of summary, chapter and
 * comment fragments, and a bottom action button. The presenter loads course data and calls back
 * through the ElsDetailNewView methods. Those callbacks choose in-place video (playSco,
 * onVideoScoClick), in-place audio (playAudioCourse) or a web activity for the other course
 * standards. PlayCtrlHandler drives video with message 31 (play), 10 (progress tick every second),
 * 11 (finish) and 33 (pause). Each save writes a local study record, then findData refreshes
 * isComplete and updateCount before presenter.changeChapterView. mStudyFragment exists only after
 * showFragments has run, and back or the back button returns TOUPDATESTATUS with the selection
 * state.
 */
package com.galmetra.android.defaults.els.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.util.DensityUtil;
import com.galmetra.android.defaults.els.adapter.ElsDetailPagerAdapter;
import com.galmetra.android.defaults.els.adapter.ElsWaterMarkAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.presenter.ElsDetailNewPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterScoWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsSCORMWebActivity;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.defaults.els.util.VoicePlayerUtil;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;
import com.galmetra.android.defaults.els.widget.ElsHShareDialog;
import com.galmetra.android.defaults.els.widget.ElsMoreMenu;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;
import com.galmetra.android.defaults.els.widget.IjkVideoView;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 课程详情
 */

public class ElsDetailNewActivity extends BaseMVPActivity<ElsDetailNewPresenter>
        implements ElsDetailNewView, ElsDetailStudyFragment.StudyFragmentListener {

    /**
     * Butter Knife fills these view fields from ids in the layout set in onCreate; they stay null
     * until binding has run, so no method below may touch them earlier.
     */
    @BindView(R.id.els_detail_back_img)
    ImageView mBackBtn;
    @BindView(R.id.els_detail_introduce_layout)
    LinearLayout mIntroduceLayout;
    @BindView(R.id.els_detail_introduce_title)
    TextView mIntroduceTitle;
    @BindView(R.id.els_detail_introduce_cursor)
    ImageView mIntroduceCursor;
    @BindView(R.id.els_detail_chapter_layout)
    LinearLayout mChapterLayout;
    @BindView(R.id.els_detail_chapter_title)
    TextView mChapterTitle;
    @BindView(R.id.els_detail_chapter_cursor)
    ImageView mChapterCursor;
    @BindView(R.id.els_detail_discuss_layout)
    LinearLayout mCommentLayout;
    @BindView(R.id.els_detail_discuss_title)
    TextView mDiscussTitle;
    @BindView(R.id.els_detail_discuss_cursor)
    ImageView mDiscussCursor;
    @BindView(R.id.els_detail_video_view_player)
    IjkVideoView mVideoView;
    @BindView(R.id.els_detail_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.els_detail_tab_layout)
    LinearLayout mTabLayout;
    @BindView(R.id.els_detail_course_cover_img)
    ImageView mCourseCoverImg;
    @BindView(R.id.els_detail_video_player_ll)
    LinearLayout mVideoPlayerLl;
    @BindView(R.id.els_detail_full_screen_btn)
    ImageView mFullScreenBtn;
    @BindView(R.id.els_detail_video_player_progress_seekBar)
    SeekBar mVideoPlayerProgressSeekBar;
    @BindView(R.id.els_detail_video_player_pause_btn)
    ImageView mVideoPlayBtn;
    @BindView(R.id.els_detail_fragment_content_layout)
    LinearLayout mFragmentContentLayout;
    @BindView(R.id.els_detail_player_loading_view)
    TextView mPlayerLoadingView;
    @BindView(R.id.els_detail_menu_btn)
    ImageView mMenuBtn;
    @BindView(R.id.els_detail_head_layout)
    RelativeLayout mHeadLayout;
    @BindView(R.id.els_detail_landscape_back_btn)
    ImageView mLandscapeBackBtn;
    @BindView(R.id.els_detail_landscape_title_layout)
    RelativeLayout mLandscapeTitleLayout;
    @BindView(R.id.els_detail_landscape_share_btn)
    ImageView mLandscapeShareBtn;
    @BindView(R.id.els_detail_landscape_sco_name)
    TextView mLandscapeScoName;
    /**
     * Grid overlay laid over the player; setComponents shows it only when
     * HomeFragment.openWaterMark is set, and a tap on it toggles the controls just like a tap on
     * the video.
     */
    @BindView(R.id.els_detail_water_mark)
    GridView mWaterMark;
    @BindView(R.id.els_detail_play_total_time_text)
    TextView mPlayTotalTimeText;
    @BindView(R.id.els_detail_play_time_text)
    TextView mPlayTimeText;
    @BindView(R.id.els_detail_lecture_title)
    TextView mLectureTitle;
    /**
     * Web view that shows the current SCO's handout below the player; the handout button in
     * playVideo sizes it to the space under the video and loads getLectureUrl into it.
     */
    @BindView(R.id.els_detail_lecture_content)
    X5WebView mLectureWebview;
    @BindView(R.id.els_detail_lecture_ll)
    LinearLayout mLectureLl;
    @BindView(R.id.els_detail_look_handout)
    TextView mLookHandout;
    @BindView(R.id.els_detail_look_handout_layout)
    RelativeLayout mLookHandoutLayout;
    @BindView(R.id.els_detail_introduce_ll)
    LinearLayout mIntroduceLl;
    @BindView(R.id.els_detail_comment_root_layout)
    LinearLayout mRootLayout;
    /**
     * What a click does is chosen by the ActionType string stored as this button's tag, not by its
     * text, so both must be set together.
     */
    @BindView(R.id.els_detail_action_btn)
    Button mActionBtn;
    @BindView(R.id.els_detail_action_btn_mask_layout)
    RelativeLayout mActionLayout;
    @BindView(R.id.els_detail_audio_player_layout)
    RelativeLayout mAudioLayout;
    @BindView(R.id.els_detail_audio_play_anim_iv)
    ImageView mAudioAnimIv;
    @BindView(R.id.els_detail_audio_play_time_text)
    TextView mAudioCurrentTimeTv;
    @BindView(R.id.els_detail_audio_player_progress_seekBar)
    SeekBar mAudioSeekBar;
    @BindView(R.id.els_detail_audio_play_total_time_text)
    TextView mAudioTotalTimeTv;
    @BindView(R.id.els_detail_audio_player_pause_btn)
    ImageView mAudioPlayBtn;
    @BindView(R.id.els_detail_audio_player_control_ll)
    LinearLayout mAudioControlLayout;

    /**
     * Created in initData; initAudioLayout configures it, so initData has to run before
     * setComponents.
     */
    private VoicePlayerUtil mAudioPlayer;
    /**
     * Length in milliseconds of the current video or audio, captured in the prepared callbacks; it
     * stays 0 until then, and both seek listeners ignore drags while it is 0.
     */
    private int duration;
    /**
     * Video position saved in onPause while a video session exists and restored in onResume; a
     * value of 0 means nothing to restore.
     */
    public int playCurrentPosition;
    /**
     * Non-null only while an in-place video session exists; onPause, onResume, onDestroy and
     * several other paths treat null as "no video to save or restore".
     */
    private PlayCtrlHandler mPlayCtrlHandler;
    private ElsMoreMenu mMoreMenu;
    private InputMethodManager mMethodManager;
    private String launchUrl;

    /**
     * True while the handout panel is open; the handout button flips it on each click.
     */
    private boolean isShowLecture;
    /**
     * Start of the current elapsed-time window in milliseconds; saveStudyRecord and
     * saveAudioStudyRecord count the time since it and then move it forward.
     */
    private long playStartTime;
    /**
     * Id of the last SCO picked in the chapter list; the SCORM and SCO web intents carry it only
     * when it is non-empty.
     */
    private String resourceId;

    ElsDetailCommentFragment mCommentFragment;
    private Handler mCommentHandler;
    ElsDetailSummaryFragment mSummaryFragment;
    ElsDetailStudyFragment mStudyFragment;
    /**
     * Local mirrors of the course's collect and like flags, read from the course in
     * showCourseBaseInfo and flipped after each presenter callback so the more menu shows the
     * current state.
     */
    private boolean collectionStatus = false;
    private boolean praisedStatus = false;
    private String mCourseId;
    private ElsCourseInfo mCourseInfo;
    private ElsScoInfo mCurrentScoInfo;
    private ElsScoStudyRecord mCurrentScoStudyRecord;
    /**
     * Computed by checkIfCanDownload just before the more menu opens and passed to it as the
     * download button state.
     */
    private boolean mIsCourseCanDownload;

    /**
     * Set by updateSelectState; it picks the action button state and the remove button visibility,
     * and it is returned to the caller when the screen closes.
     */
    private boolean hasSelectCourse;

    /**
     * Gate for the one-time threshold saves in updateSeekBar and updateAudioSeekBar: a save runs
     * only while this is 0 and then increments it, so later ticks skip the save.
     */
    public int playCurrentCount = 0;
    /**
     * Both are set by findData from the local course record and passed to
     * presenter.changeChapterView and the sync calls.
     */
    public boolean isComplete = false;
    public int updateCount = 0;
    private ElsPlayerResult result;
    private ImageView videoStatusIV;
    private ElsCourseVerification elsCourseVerification;

    private AnimationDrawable mAudioAnim;

    /**
     * OTHERACTIVITY and H5ACTIVITY are compared with the result code in onActivityResult;
     * H5ACTIVITY is also the request code for the web activities, and TOUPDATESTATUS is the result
     * this screen returns when it closes.
     */
    public static final int OTHERACTIVITY = 510;
    public static final int H5ACTIVITY = 511;
    public static final int TOUPDATESTATUS = 513;

    /**
     * Set true by message 11 and false by 10, 31 and 33; when true, the play button replays
     * through message 31 instead of resuming.
     */
    private boolean mIsVideoFinished = false;
    /**
     * While true, checkAndShowActionBtn leaves the action button hidden for a selected course so
     * it does not cover the playing media.
     */
    private boolean mHasVideoClicked = false;

    @Override
    protected ElsDetailNewPresenter initPresenter() {
        return new ElsDetailNewPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData creates mAudioPlayer and reads the course id, setComponents
        // wires views that use both, and only then is the presenter asked for the course.
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_detail_new_activity);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

        initData();
        setComponents();
        getCourseInfo();
    }

    private void initData() {
        mMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The course id comes only from the "courseId" extra; if it is missing the null id is
        // passed on to the presenter as it is.
        mCourseId = getIntent().getStringExtra("courseId");
        mAudioPlayer = new VoicePlayerUtil();
    }

    private void setComponents() {
        // The root layout fits system windows while the screen is up; onDestroy turns this off
        // again.
        mRootLayout.setFitsSystemWindows(true);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        mLandscapeBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeHalfScreen();
            }
        });

        // Tab indexes 0, 1 and 2 match the order in which showFragments adds the summary, study
        // and comment fragments to the pager.
        mIntroduceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        mChapterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        mCommentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });

        mActionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fast second tap is dropped. SELECT_COURSE asks the presenter whether the
                // course may be chosen, STUDY lets the study fragment start its current step, and
                // SHARE recomputes the download flag before opening the more menu.
                if(!TbcFastClickUtil.isFastDoubleClick()){
                    if (ActionType.SELECT_COURSE.equals(mActionBtn.getTag())) {
                        mPresenter.checkCourseIfLimited(mCourseId);
                    } else if (ActionType.STUDY.equals(mActionBtn.getTag())) {
                        mStudyFragment.startCurrentStep();
                    } else if (ActionType.SHARE.equals(mActionBtn.getTag())) {
                        checkIfCanDownload(mCourseInfo);
                        showBottomMenu();
                    }
                }
            }
        });
        mMenuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TbcFastClickUtil.isFastDoubleClick()) {
                    checkIfCanDownload(mCourseInfo);
                    showBottomMenu();
                }
            }
        });

        // The keyboard of the comment box is closed first; the toggle runs only when a SCO is
        // current, because initFullScreen reads its name for the landscape title.
        mFullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TbcFastClickUtil.isFastDoubleClick()) {
                    if (mCommentFragment != null) {
                        mCommentFragment.closeSoftEditText();
                    }
                    if(mCurrentScoInfo!=null) {
                        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            changeHalfScreen();
                        } else {
                            initFullScreen();
                        }
                    }

                }
            }
        });

        initPlayBtn();

        // Watermark setup: the grid is visible with its adapter only when the home flag is on,
        // otherwise it is removed from layout.
        mVideoView.setAspectRatio(3);
        if (HomeFragment.openWaterMark) {
            mWaterMark.setVisibility(View.VISIBLE);
            ElsWaterMarkAdapter adapter = new ElsWaterMarkAdapter(this);
            mWaterMark.setAdapter(adapter);

            mWaterMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    controlTab();

                }
            });
        } else {
            mWaterMark.setVisibility(View.GONE);
        }

        mLandscapeShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    showShareMenu();
                }
            }
        });

        // Needs mAudioPlayer, which initData created before this method ran.
        initAudioLayout();
    }

    /**
     * 全屏
     */
    private void initFullScreen() {
        // Hides the portrait chrome, forces landscape, sets the full-screen window flag and
        // stretches the head layout to fill the parent; changeHalfScreen undoes each of these
        // steps.
        mMenuBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);
        mLookHandout.setVisibility(View.GONE);

        mLandscapeTitleLayout.setVisibility(View.VISIBLE);
        mLandscapeScoName.setText(mCurrentScoInfo.getScoName());
        mVideoPlayerLl.setBackground(getResources().getDrawable(R.color.els_video_back));
        mFullScreenBtn.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        mFragmentContentLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mHeadLayout.setLayoutParams(layoutParams);
    }

    /**
     * 隐藏底部Action
     */
    private void hideActionBtn() {
        // Only the button's container is hidden; its tag stays as it was, so the next
        // checkAndShowActionBtn or updateSelectState call sets the state again.
        mActionLayout.setVisibility(View.GONE);
    }

    /**
     * 根据课程选择选状态显示Action
     */
    private void checkAndShowActionBtn(boolean hasSelectCourse, boolean hasFinishAllSteps) {
        // Three states: not selected shows "i want study" with SELECT_COURSE; selected and all
        // steps done shows share; selected and not done shows study. For a selected course with
        // mHasVideoClicked true, nothing changes, so the playing media stays uncovered. Each shown
        // state also brings back the cover, hides the handout button and clears the chapter
        // selection.
        if (!hasSelectCourse) {
            mActionLayout.setVisibility(View.VISIBLE);
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            mActionBtn.setText(ResourcesUtils.getString(R.string.i_want_study));
            mActionBtn.setTag(ActionType.SELECT_COURSE);
            if (mStudyFragment != null) {
                mStudyFragment.clearSelectChapterPostion();
            }
        } else {
            if (hasFinishAllSteps) {
                if (!mHasVideoClicked) {
                    mActionLayout.setVisibility(View.VISIBLE);
                    mCourseCoverImg.setVisibility(View.VISIBLE);
                    mLookHandout.setVisibility(View.GONE);
                    mActionBtn.setText(ResourcesUtils.getString(R.string.els_detail_action_share));
                    mActionBtn.setTag(ActionType.SHARE);
                    if (mStudyFragment != null) {
                        mStudyFragment.clearSelectChapterPostion();
                    }
                }
            } else {
                if (!mHasVideoClicked) {
                    mActionLayout.setVisibility(View.VISIBLE);
                    mCourseCoverImg.setVisibility(View.VISIBLE);
                    mLookHandout.setVisibility(View.GONE);
                    mActionBtn.setText(ResourcesUtils.getString(R.string.els_detail_action_study));
                    mActionBtn.setTag(ActionType.STUDY);
                    if (mStudyFragment != null) {
                        mStudyFragment.clearSelectChapterPostion();
                    }
                }
            }
        }
    }

    private void showShareMenu() {
        // Needs mCourseInfo to be set, since it builds the share link from the course id. Type 0
        // calls wxFriendShare, 1 calls wxCircleShare and 2 calls tsCircleShare, the last only when
        // the colleague circle is enabled, else a toast.
        final LiveShare liveShare = new LiveShare(this);
        final String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course",mCourseInfo.getId());
        ElsHShareDialog elsShareDialog = new ElsHShareDialog(this, new ElsHShareDialog.ItemSelectedListener() {
                @Override
                public void itemSelected(int type) {
                    switch (type) {
                        case 0:
                            liveShare.wxFriendShare(mCourseInfo.getCourseTitle(),mCourseInfo.getCourseTitle(),mCourseInfo.getCoverImgUrl(),shareUrl);
                            break;

                        case 1:
                            liveShare.wxCircleShare(mCourseInfo.getCourseTitle(),mCourseInfo.getCourseTitle(),mCourseInfo.getCoverImgUrl(),shareUrl);
                            break;

                        case 2:
                            if(WelcomeLocalDataSource.getEnabledColleague()){
                                liveShare.tsCircleShare(mCourseId,mCourseInfo.getCoverImgUrl(),mCourseInfo.getCourseTitle(),shareUrl,mCourseInfo.getCourseTitle(),"els");
                            } else {
                                ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        );
        elsShareDialog.show();
    }

    private void showBottomMenu() {
        // Nothing happens until the course has loaded, because every menu action reads
        // mCourseInfo.
        if (mCourseInfo == null) {
            return;
        }
        final LiveShare liveShare = new LiveShare(this);
        final String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course",mCourseInfo.getId());
        mMoreMenu = new ElsMoreMenu(this, new ElsMoreMenu.ItemSelectedListener() {
                @Override
                public void itemSelected(int type) {
                    switch (type) {
                        // Types 0 to 2 share just as in showShareMenu; 3 to 6 collect, like,
                        // download and remove.
                        case 0:
                            liveShare.wxFriendShare(mCourseInfo.getCourseTitle(),mCourseInfo.getCourseTitle(),mCourseInfo.getCoverImgUrl(),shareUrl);
                            break;

                        case 1:
                            liveShare.wxCircleShare(mCourseInfo.getCourseTitle(),mCourseInfo.getCourseTitle(),mCourseInfo.getCoverImgUrl(),shareUrl);
                            break;

                        case 2:
                            if(WelcomeLocalDataSource.getEnabledColleague()){
                                liveShare.tsCircleShare(mCourseId,mCourseInfo.getCoverImgUrl(),mCourseInfo.getCourseTitle(),shareUrl,mCourseInfo.getCourseTitle(),"els");
                            } else {
                                ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                            }
                            break;

                        case 3:
                            collectCourse();
                            break;

                        case 4:
                            mPresenter.praisedOrCancelCourse(mCourseInfo.getId());
                            break;

                        case 5:
                            // A course with status UNCHECKED gets the "choose a course first"
                            // toast; otherwise download needs the chapters to be opened and
                            // getCanDownload true. If the chapters are not opened, nothing
                            // happens.
                            if (!mCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                                if (mStudyFragment.isChapterOpened()) {
                                    if (mCourseInfo.getCanDownload()) {
                                        downloadCourse();
                                    } else {
                                        showToast(ResourcesUtils.getString(R.string.els_can_not_download));
                                    }
                                }
                            } else if (mCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                                showToast(ResourcesUtils.getString(R.string.first_to_choose_a_course));
                            }
                            break;

                        case 6:
                            // The handout panel is closed and the tab strip restored before the
                            // removal dialog, so the screen is back in its tab layout if the
                            // course is removed.
                            mLectureWebview.setVisibility(View.GONE);
                            mLectureTitle.setVisibility(View.GONE);
                            mLectureLl.setVisibility(View.GONE);
                            mTabLayout.setVisibility(View.VISIBLE);
                            removeCourse();
                            break;

                        default:
                            break;
                    }
                }
            }
        );

        mMoreMenu.show();
        // The selected states are applied right after show, from the fields kept by the presenter
        // callbacks and checkIfCanDownload.
        mMoreMenu.setCollectBtnSelected(this.collectionStatus);
        mMoreMenu.setLikeBtnSelected(this.praisedStatus);
        mMoreMenu.setDownloadStatus(mIsCourseCanDownload);
        mMoreMenu.setRemoveBtnVisible(this.hasSelectCourse);
    }

    private void downloadCourse() {
        if(!TbcFastClickUtil.isFastDoubleClick()){
            if (mCommentFragment != null) {
                mCommentFragment.closeSoftEditText();
            }

            // With both storage permissions held, the download screen opens with the course
            // object, its id and the "ELS_DETAIL" source.
            if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                    && hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                Intent intent = new Intent(this, ElsDownloadNewActivity.class);
                intent.putExtra("courseInfo", mCourseInfo);
                intent.putExtra("courseId", mCourseInfo.getId());
                intent.putExtra("from", "ELS_DETAIL");
                startActivity(intent);
            }else if(isGrantExternalRW()) {
                ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this,"没有存储权限,请在系统设置里手动赋予权限！");
            }
        }
    }

    public boolean isGrantExternalRW() {
        boolean isGrantExternalRW = false;
        // On API 23 and up, a missing write permission starts a request for read and write with
        // request code 1 and returns false; in every other case it returns true, even if read is
        // still missing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            isGrantExternalRW = true;
        }

        return isGrantExternalRW;
    }
    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also counts the app's own permissions, so this is true when
        // the app holds the permission.
        int perm = context.checkCallingOrSelfPermission(permission);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    private void removeCourse() {
        String content = getString(R.string.cancel_exam_sure);

        // The dialog's cancel view only dismisses; the delete view removes the course on the
        // server and locally.
        final TbcShowDialog tbcShowDialog = new TbcShowDialog(this, content,getString(R.string.ok));
        tbcShowDialog.show();

        tbcShowDialog.canDialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tbcShowDialog.dismiss();
            }
        });
        tbcShowDialog.deleteTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // After a confirmed tap the presenter removal starts, and the four local
                    // deletes for this course id run in the same click rather than in a presenter
                    // callback.
                    tbcShowDialog.dismiss();
                    mPresenter.removeSelectedCourse(mCourseId);

                    ElsCourseLocalDataSource.deleteElsCourseInfo(mCourseId);
                    ElsCourseStudyRecordLocalDataSource.deleteElsCourseStudyRecord(mCourseId);
                    ElsScoStudyRecordLocalDataSource.delElsScoInfoByCourseId(mCourseId);
                    ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId(mCourseId);
                }
            }
        });
    }

    private void collectCourse() {
        if(!TbcFastClickUtil.isFastDoubleClick()){
            if (mCommentFragment != null) {
                mCommentFragment.closeSoftEditText();
            }
            // The hand type depends on collectionStatus; collectionOrCancelCourseSuccess maps
            // CANCEL_COLLECT to the collection-success toast and COLLECT to the cancel toast, so
            // both sides must change together.
            String s = !collectionStatus ? "CANCEL_COLLECT" : "COLLECT";
            mPresenter.collectionOrCancelCourse(mCourseId, s);
        }
    }

    @Override
    public void playNoVideoUrlCourse(ElsPlayerResult result) {
        // Opens the chapter web page with the course and the verification data; onActivityResult
        // handles its return by result code, not by this request code.
        Intent intent = new Intent(this, ElsChapterWebActivity.class);
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("protocol",elsCourseVerification);
        startActivityForResult(intent, H5ACTIVITY);
        // The result is kept and mHasVideoClicked cleared, so the action button can show again
        // when the web page returns.
        this.result = result;
        mHasVideoClicked = false;
    }

    @Override
    public void showSCORMCourse(ElsPlayerResult result) {
        // SCORM content runs in its own web activity, which gets course id, SCO name, standard and
        // the verification data; resourceId is added only when a SCO was picked through
        // onScoClick.
        Intent intent = new Intent(this, ElsSCORMWebActivity.class);
        intent.putExtra("courseId", result.getElsScoInfo().getCourseId());
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("scoName", result.getElsScoInfo().getScoName());
        intent.putExtra("protocol",elsCourseVerification);
        intent.putExtra("courseStandard",result.getElsCourseInfo().getCourseStandard());
        if (StringUtils.isNotEmpty(resourceId)) {
            intent.putExtra("resourceId", resourceId);
        }
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
        mHasVideoClicked = false;
    }

    @Override
    public void playNoVideoUrlScoCourse(ElsPlayerResult result) {
        // Same extras as the SCORM screen, sent to the SCO web page used for content without a
        // video url.
        Intent intent = new Intent(this, ElsChapterScoWebActivity.class);
        intent.putExtra("courseId", result.getElsScoInfo().getCourseId());
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("scoName", result.getElsScoInfo().getScoName());
        intent.putExtra("protocol", elsCourseVerification);
        intent.putExtra("courseStandard",result.getElsCourseInfo().getCourseStandard());
        if (StringUtils.isNotEmpty(resourceId)) {
            intent.putExtra("resourceId", resourceId);
        }
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
        mHasVideoClicked = false;
    }

    @Override
    public void playSco(ElsPlayerResult result) {

        //设置播放视频
        playStartTime = (new Date()).getTime();
        ElsCourseInfo elsCourseInfo = result.getElsCourseInfo();
        // With no course in the result the dialog's OK finishes the whole screen, since there is
        // nothing to play.
        if(elsCourseInfo == null){
            TbcDialog dialog = new TbcDialog.Builder().context(this).setContent(R.string.els_sco_play_data_error).setBtnList(new int[]{R.string.app_ok}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                @Override
                public void itemSelected(String text, int position, Dialog dialog) {
                    if (position == 0) {
                        finish();
                    }
                }
            }
            ).setShadow(true).build();
            dialog.show();
        } else {
            String courseStandard = elsCourseInfo.getCourseStandard();
            // A ONESCREEN course has no SCO of its own, so one is built from the course: SCO id
            // and course id are both mCourseId, order "1.0", the course's video url. Its record
            // counts as complete only when the course rate is exactly 100; for example 99.5 gives
            // false.
            if ("ONESCREEN".equals(courseStandard)) {//一屏
                ElsScoInfo elsScoInfo = new ElsScoInfo();
                elsScoInfo.setCourseId(mCourseId);
                elsScoInfo.setScoId(mCourseId);
                elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
                elsScoInfo.setShowOrder("1.0");
                elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
                elsScoInfo.setIsChapter(false);
                result.setElsScoInfo(elsScoInfo);
                ElsScoStudyRecord elsScoStudyRecord = new ElsScoStudyRecord();
                elsScoStudyRecord.setScoId(mCourseId);
                elsScoStudyRecord.setCourseId(mCourseId);
                ElsCourseStudyRecord elsCourseStudyRecord = result.getElsCourseStudyRecord();
                if (elsCourseStudyRecord != null && elsCourseStudyRecord.getStudyRate() == 100.0F) {
                    elsScoStudyRecord.setStudyComplete(true);
                } else {
                    elsScoStudyRecord.setStudyComplete(false);
                }
                if (elsScoStudyRecord.getCurrentPosition() == null) {
                    elsScoStudyRecord.setCurrentPosition(0);
                }

                result.setElsScoStudyRecord(elsScoStudyRecord);
            }

        }

        // Both sides are checked on every call; if either the SCO or its record is missing the
        // same finishing dialog is shown.
        if(result.getElsScoInfo() == null |result.getElsScoStudyRecord()==null){
            TbcDialog dialog = new TbcDialog.Builder().context(this).setContent(R.string.els_sco_play_data_error).setBtnList(new int[]{R.string.app_ok}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                @Override
                public void itemSelected(String text, int position, Dialog dialog) {
                    if (position == 0) {
                        finish();
                    }
                }
            }
            ).setShadow(true).build();
            dialog.show();
        } else {
            // The video in progress is paused and its record saved first, while mCourseInfo and
            // mCurrentScoInfo still point to the old SCO; swapping first would save under the new
            // one.
            if (mCourseInfo != null && mCurrentScoInfo != null) {
                pauseVideo(this, false);
            }
            mCourseInfo = result.getElsCourseInfo();
            mCurrentScoInfo = result.getElsScoInfo();
            mCurrentScoStudyRecord = result.getElsScoStudyRecord();

            findData(mCurrentScoInfo.getCourseId());

            // The cover and action button are hidden, the listeners set up again, and the old
            // handler's queue is cleared so old ticks cannot act on the new SCO. Message 31 then
            // calls playVideo.
            mCourseCoverImg.setVisibility(View.GONE);
            hideActionBtn();
            initVideoView();
            initProgressSeekBar();
            // A new handler replaces the old one after the messages still queued on the old
            // handler are removed.
            if (mPlayCtrlHandler != null) {
                mPlayCtrlHandler.removeCallbacksAndMessages(null);
            }
            mPlayCtrlHandler = new PlayCtrlHandler(this);
            mPlayCtrlHandler.sendEmptyMessage(31);
        }
    }

    @Override
    public void playAudioCourse(ElsPlayerResult result) {
        //设置播放音频
        playStartTime = (new Date()).getTime();
        ElsCourseInfo elsCourseInfo = result.getElsCourseInfo();
        // Same checks as playSco, for the AUDIOCOURSE standard, with the SCO and record built from
        // the course.
        if(elsCourseInfo == null){
            TbcDialog dialog = new TbcDialog.Builder().context(this).setContent(R.string.els_sco_play_data_error).setBtnList(new int[]{R.string.app_ok}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String text, int position, Dialog dialog) {
                            if (position == 0) {
                                finish();
                            }
                        }
            }
            ).setShadow(true).build();
            dialog.show();
        } else {
            String courseStandard = elsCourseInfo.getCourseStandard();
            if ("AUDIOCOURSE".equals(courseStandard)) {
                ElsScoInfo elsScoInfo = new ElsScoInfo();
                elsScoInfo.setCourseId(mCourseId);
                elsScoInfo.setScoId(mCourseId);
                elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
                elsScoInfo.setShowOrder("1.0");
                elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
                elsScoInfo.setIsChapter(false);
                result.setElsScoInfo(elsScoInfo);

                ElsScoStudyRecord elsScoStudyRecord = new ElsScoStudyRecord();
                elsScoStudyRecord.setScoId(mCourseId);
                elsScoStudyRecord.setCourseId(mCourseId);
                ElsCourseStudyRecord elsCourseStudyRecord = result.getElsCourseStudyRecord();
                if (elsCourseStudyRecord != null && elsCourseStudyRecord.getStudyRate() == 100.0F) {
                    elsScoStudyRecord.setStudyComplete(true);
                } else {
                    elsScoStudyRecord.setStudyComplete(false);
                }
                if (elsScoStudyRecord.getCurrentPosition() == null) {
                    elsScoStudyRecord.setCurrentPosition(0);
                }

                result.setElsScoStudyRecord(elsScoStudyRecord);
            }

        }

        if(result.getElsScoInfo() == null |result.getElsScoStudyRecord()==null){
            TbcDialog dialog = new TbcDialog.Builder().context(this).setContent(R.string.els_sco_play_data_error).setBtnList(new int[]{R.string.app_ok}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String text, int position, Dialog dialog) {
                            if (position == 0) {
                                finish();
                            }
                        }
            }
            ).setShadow(true).build();
            dialog.show();
        } else if (elsCourseInfo != null) {
            hideActionBtn();
            mCourseCoverImg.setVisibility(View.GONE);
            mAudioLayout.setVisibility(View.VISIBLE);
            mAudioControlLayout.setVisibility(View.VISIBLE);
            mCourseInfo = result.getElsCourseInfo();
            mCurrentScoInfo = result.getElsScoInfo();
            mCurrentScoStudyRecord = result.getElsScoStudyRecord();
            findData(mCurrentScoInfo.getCourseId());
            ArrayList<String> audioList = new ArrayList<>();
            audioList.add(elsCourseInfo.getVideoUrl());
            mAudioPlayer.setVoiceList(audioList);
            mAudioPlayer.play(0);
        }
        // Set even on the error path, which keeps the action button hidden for a selected course.
        mHasVideoClicked = true;
    }

    private void initAudioLayout() {
        // The frame animation is stopped at first and runs only while audio plays.
        mAudioAnimIv.setImageResource(R.drawable.els_audio_play_anim_list);
        mAudioAnim = (AnimationDrawable) mAudioAnimIv.getDrawable();
        mAudioAnim.stop();

        mAudioPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAudioPlayer != null) {
                    // Toggles on isPlaying; a pause also stops the animation and saves and syncs
                    // through pauseAudio.
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                        mAudioAnim.stop();
                        pauseAudio();
                    } else {
                        mAudioPlayer.play();
                        mAudioAnim.start();
                    }
                }
            }
        });

        // The player updates this screen's play button, seek bar and time texts itself; auto play
        // is off, so only play(0) in playAudioCourse starts it.
        mAudioPlayer.setAutoPlay(false);
        mAudioPlayer.setPlayBtn(mAudioPlayBtn, R.drawable.els_video_player_pause_btn_icon, R.drawable.els_video_player_play_btn_icon);
        mAudioPlayer.setSeekBar(mAudioSeekBar);
        mAudioPlayer.setVoiceCurrentProgressTv(mAudioCurrentTimeTv);
        mAudioPlayer.setVoiceDurationTv(mAudioTotalTimeTv);
        mAudioPlayer.setOnPlayListener(new VoicePlayerUtil.OnPlayListener() {
            @Override
            public void onSourceError(int errorCode) {
                hideProgress();
            }

            @Override
            public void onStartPlay(int index) {
                showProgress();
            }

            @Override
            public void onPrepared() {
                // Loading view is shown when a source starts and hidden when it is ready or fails;
                // the audio length is kept in duration, which the seek listener checks.
                hideProgress();
                mAudioAnim.start();
                duration = mAudioPlayer.getDuration();

            }

            @Override
            public void onPlayCompleted() {
                // At the end of the track the elapsed time is saved and the presenter asked to
                // refresh progress.
                mAudioAnim.stop();
                finishAudio();
            }
        });
        mAudioPlayer.setOnSeekBarChangeListener(new VoicePlayerUtil.OnSeekBarChangeListener() {

            private int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change runs the AUDIOCOURSE threshold check.
                updateAudioSeekBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Audio seeks are not limited; the record's position is only raised to the drag's
                // start when playback got further than it.
                if (duration > 0) {
                    if (mCurrentScoStudyRecord != null && mCurrentScoStudyRecord.getCurrentPosition() != null) {
                        if (startProgress > mCurrentScoStudyRecord.getCurrentPosition()) {
                            mCurrentScoStudyRecord.setCurrentPosition(startProgress);
                        }
                    }
                    updateAudioSeekBar();
                }
            }
        });
    }

    /**
     * 初始化视频播放按钮
     */
    private void initPlayBtn() {

        mVideoPlayBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pausing sends message 33 so the pause also saves the study record; the message
                // goes only if a handler exists.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if (mCommentFragment != null) {
                        mCommentFragment.closeSoftEditText();
                    }
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        mVideoPlayBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_play_btn_icon));
                        if (mPlayCtrlHandler != null) {
                            mPlayCtrlHandler.sendEmptyMessage(33);
                        }
                    } else {
                        // After a finished video, message 31 starts it again through playVideo.
                        // Otherwise the video resumes and playStartTime moves, so time spent
                        // paused is not counted as study time.
                        if (mIsVideoFinished) {
                            mPlayCtrlHandler.sendEmptyMessage(31);
                        } else {
                            mVideoView.start();
                            playStartTime = (new Date()).getTime();
                        }
                        mVideoPlayBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_pause_btn_icon));
                    }
                }
            }
        });
    }

    @Override
    public void showMicroCourse(ElsPlayerResult result) {
        // Micro courses are shown by the study fragment; the flag is cleared so the action button
        // can return.
        mStudyFragment.showMicroCourse(result);
        mHasVideoClicked = false;
    }

    @Override
    public void changeChapterView(boolean complete, boolean isFinish) {
        // The study fragment is rebuilt from mCourseInfo with autoplay off.
        updateStudyFragment(false);
    }

    private void getCourseInfo() {
        mPresenter.getCourseInfo(mCourseId);
    }

    @Override
    public void showFragments(ElsCourseInfo courseInfo) {
        // The list order fixes the page indexes 0, 1 and 2 used by the tabs; a null getOpenDsc
        // counts as false.
        mCourseInfo = courseInfo;
        ArrayList<Fragment> list = new ArrayList<>();
        mSummaryFragment = ElsDetailSummaryFragment.newInstance(mCourseInfo);
        mStudyFragment = ElsDetailStudyFragment.newInstance(mCourseInfo);
        boolean openDsc = false;
        if (courseInfo.getOpenDsc() != null) {
            openDsc = courseInfo.getOpenDsc();
        }
        mCommentFragment = ElsDetailCommentFragment.newInstance(mCourseId, openDsc);

        list.add(mSummaryFragment);
        list.add(mStudyFragment);
        list.add(mCommentFragment);
        ElsDetailPagerAdapter adapter = new ElsDetailPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
                // The comment keyboard is closed on leaving the comment page, so it does not stay
                // over the other pages.
                if (position != 2) {
                    if (mCommentFragment != null) {
                        mCommentFragment.closeSoftEditText();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void checkIfCanDownload(ElsCourseInfo elsCourseInfo) {
        // True only when the course exists, its status is not UNCHECKED, the study fragment
        // reports opened chapters, and getCanDownload is true. For a non-null course
        // mStudyFragment must already exist.
        if (elsCourseInfo != null && !"UNCHECKED".equals(elsCourseInfo.getCourseStatus())) {
            if (mStudyFragment.isChapterOpened()) {
                if (elsCourseInfo.getCanDownload()) {
                    mIsCourseCanDownload = true;
                } else {
                    mIsCourseCanDownload = false;
                }
            } else {
                mIsCourseCanDownload = false;
            }
        } else {
            mIsCourseCanDownload = false;
        }
    }

    public void setCommentHandler(Handler handler) {
        mCommentHandler = handler;
    }

    @Override
    public void showCourseBaseInfo(ElsCourseInfo elsCourseInfo) {
        // A custom cover is loaded with Glide only when the path is non-empty and getDefaultCover
        // is explicitly false; a null flag or a missing path gives the bundled default, stretched
        // with FIT_XY.
        if (elsCourseInfo.getCoverPath() != null && StringUtils.isNotEmpty(elsCourseInfo.getCoverPath())
                && elsCourseInfo.getDefaultCover() != null && !elsCourseInfo.getDefaultCover()) {
            Glide.with(this)
                    .load(elsCourseInfo.getCoverPath())
                    .asBitmap()
                    .placeholder(R.drawable.els_detail_course_cover)
                    .into(mCourseCoverImg);
            mCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            mCourseCoverImg.setImageResource(R.drawable.els_course_cover_default_new);
            mCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Reads mCourseInfo, not the parameter, so mCourseInfo must already be set.
        praisedStatus = mCourseInfo.getHasPraised();
        collectionStatus = mCourseInfo.getHasCollect();
    }

    @Override
    public void updateSelectState(boolean hasNotSelectCourse) {
        // The presenter passes the negated flag; not selected brings back the select button, first
        // tab and cover, selected hides the action and opens the chapter tab.
        hasSelectCourse = !hasNotSelectCourse;
        if (hasNotSelectCourse) {
            mActionLayout.setVisibility(View.VISIBLE);
            mActionBtn.setTag(ActionType.SELECT_COURSE);

            // A live video session is stopped by removing every queued play, tick, finish and
            // pause message, then stopping playback and ending native profiling.
            if (mPlayCtrlHandler != null) {
                mPlayCtrlHandler.removeMessages(10);
                mPlayCtrlHandler.removeMessages(11);
                mPlayCtrlHandler.removeMessages(31);
                mPlayCtrlHandler.removeMessages(33);
                mVideoView.stopPlayback();
                IjkMediaPlayer.native_profileEnd();
                mCourseCoverImg.setVisibility(View.VISIBLE);
                mLookHandout.setVisibility(View.GONE);
            }
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);

            mViewPager.setCurrentItem(0);
            mHasVideoClicked = false;
        } else {
            hideActionBtn();
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void updateStudyFragment(boolean isAutoPlay) {
        mStudyFragment.updateStepsAndItems(mCourseInfo, isAutoPlay);
    }


    @Override
    public void updateCourseInfo(ElsCourseInfo elsCourseInfo) {
        mCourseInfo = elsCourseInfo;
        checkIfCanDownload(elsCourseInfo);
    }

    @Override
    public void showSelectCourseTip(ElsCourseInfo elsCourseInfo) {
        // The same callback follows both a selection and a removal; status UNCHECKED means the
        // course was removed.
        if (elsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
            showToast(getString(R.string.remove_els_success));
        } else {
            showToast(getString(R.string.choose_success));
        }
    }

    @Override
    public void showRemoveCourseTip(ElsCourseInfo elsCourseInfo) {
        showToast(getString(R.string.remove_els_success));
    }

    @Override
    public void collectionOrCancelCourse(Boolean success) {
        // Flips the flag each time it is called; collectionOrCancelCourseSuccess then shows the
        // flipped value in the menu.
        collectionStatus = !collectionStatus;
    }

    @Override
    public void collectionOrCancelCourseSuccess(String handType) {
        if (StringUtils.isNotEmpty(handType)
                && handType.equals("COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.cancel_collection));
        } else if (StringUtils.isNotEmpty(handType)
                && handType.equals("CANCEL_COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.collection_success));
        }
        if (mMoreMenu != null) {
            mMoreMenu.setCollectBtnSelected(collectionStatus);
        }
    }

    @Override
    public void praisedOrCancelCourseSuccess(Boolean success) {
        // The toast follows the value before the flip: not praised yet shows "liked", praised
        // shows "cancelled"; then the flag flips and the menu follows.
        if (!praisedStatus) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), ResourcesUtils.getString(R.string.els_like_success));
        } else {
            ActivityUtils.showCenterShortToast(getApplicationContext(),ResourcesUtils.getString(R.string.els_lick_cancel));
        }
        praisedStatus = !praisedStatus;
        if (mMoreMenu != null) {
            mMoreMenu.setLikeBtnSelected(praisedStatus);
        }
    }

    @Override
    public void completeNewbieTask() {
        NoviceTaskUtil.noviceTaskCompleted(ElsDetailNewActivity.this, "TASK_COMPLETE_COURSE", "up_my_course");
    }

    /**
     * 切换菜单
     *
     * @param position
     */
    private void switchTab(int position) {
        // Highlights the title and cursor of the selected page and greys the other two; a position
        // outside 0 to 2 changes nothing.
        if (position == 0) {
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mIntroduceCursor.setVisibility(View.VISIBLE);

            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mChapterCursor.setVisibility(View.INVISIBLE);

            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mDiscussCursor.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mChapterCursor.setVisibility(View.VISIBLE);

            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mIntroduceCursor.setVisibility(View.INVISIBLE);

            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mDiscussCursor.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mDiscussCursor.setVisibility(View.VISIBLE);

            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mChapterCursor.setVisibility(View.INVISIBLE);

            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mIntroduceCursor.setVisibility(View.INVISIBLE);
        }
    }

    private void checkAndShowLookHandoutBtn() {
        // Needs mCurrentScoInfo; the handout button is shown only when the SCO has a non-empty
        // lecture url.
        if (StringUtils.isNotEmpty(mCurrentScoInfo.getLectureUrl())) {
            mLookHandout.setVisibility(View.VISIBLE);
        } else {
            mLookHandout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays a SCO picked from the chapter list. The ONESCREEN block builds objects that are then
     * discarded. Only scoItem's SCO info is used, and mCurrentScoStudyRecord is reloaded from the
     * local record of that SCO.
     */
    @Override
    public void onVideoScoClick(ElsCourseInfo elsCourseInfo, ElsCourseChapterItem scoItem, ElsCourseStudyRecord courseStudyRecord) {
        //设置播放视频
        playStartTime = (new Date()).getTime();
        // Unlike playSco, bad data here only shows a toast and the screen stays open.
        if (elsCourseInfo == null) {
            showToast(ResourcesUtils.getString(R.string.els_sco_play_data_error));
        } else {
            String courseStandard = elsCourseInfo.getCourseStandard();
            if ("ONESCREEN".equals(courseStandard)) {
                ElsScoInfo elsScoInfo = new ElsScoInfo();
                elsScoInfo.setCourseId(mCourseId);
                elsScoInfo.setScoId(mCourseId);
                elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
                elsScoInfo.setShowOrder("1.0");
                elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
                elsScoInfo.setIsChapter(false);
                ElsScoStudyRecord elsScoStudyRecord = new ElsScoStudyRecord();
                elsScoStudyRecord.setScoId(mCourseId);
                elsScoStudyRecord.setCourseId(mCourseId);
            }
        }

        if (courseStudyRecord == null | scoItem.getScoInfo() == null) {
            showToast(ResourcesUtils.getString(R.string.els_sco_play_data_error));
        } else {
            // The old video is paused and saved under the old SCO before the fields are swapped.
            if (mCourseInfo != null && mCurrentScoInfo != null) {
                pauseVideo(this, false);
            }

            mCourseInfo = elsCourseInfo;
            mCurrentScoInfo = scoItem.getScoInfo();
            // The record is read from local storage by SCO id; if none exists it stays null, and
            // the seek listener then refuses every forward drag.
            mCurrentScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(mCurrentScoInfo.getScoId());
            findData(mCurrentScoInfo.getCourseId());
            mCourseCoverImg.setVisibility(View.GONE);
            hideActionBtn();
            initVideoView();
            initProgressSeekBar();
            // As in playSco, the old handler's queue is cleared and a new handler plays the SCO
            // through message 31.
            if (mPlayCtrlHandler != null) {
                mPlayCtrlHandler.removeCallbacksAndMessages(null);
            }
            mPlayCtrlHandler = new PlayCtrlHandler(this);
            mPlayCtrlHandler.sendEmptyMessage(31);
        }
    }

    @Override
    public void onScoClick(String id, String launchUrl) {
        // Needs mCourseInfo. The SCO id is kept in resourceId for the web intents that come from
        // the presenter's play data.
        mPresenter.loadCoursePlayData(mCourseInfo.getId(), id);
        this.resourceId = id;
        this.launchUrl = launchUrl;
    }

    @Override
    public void onCourseCompleted(boolean hasFinishAllSteps) {
        LanguageUtil.getInstance().setConfiguration();
        // Resets the language config and shows the action button for the current selection state
        // and completion.
        checkAndShowActionBtn(hasSelectCourse, hasFinishAllSteps);
    }

    private void initVideoView() {
        // Any failure while loading the native player libraries is caught and dropped; playback
        // setup goes on after it.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {

        }

        // Listeners are set on each call and replace the ones from the previous SCO.
        mVideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCommentFragment != null) {
                    mCommentFragment.closeSoftEditText();
                }

                boolean consumed = false;
                // Only ACTION_DOWN toggles the controls and is consumed; other events return
                // false.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    controlTab();
                    consumed = true;
                }
                return consumed;
            }
        });

        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // A playback error queues message 31, which runs playVideo again for the same SCO.
                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.sendEmptyMessage(31);
                }
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (mCommentFragment != null) {
                    mCommentFragment.closeSoftEditText();
                }

                // Completion stops the tick loop, queues finish (message 11) and seeks to the end,
                // so the finish save sees the full length.
                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.removeMessages(10);
                    mPlayCtrlHandler.sendEmptyMessage(11);
                }
                mVideoView.seekTo(duration);
            }
        });

        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (mCommentFragment != null) {
                    mCommentFragment.closeSoftEditText();
                }

                // Once prepared, the loading view hides, the real length is kept in duration and
                // the study-time window starts again.
                mPlayerLoadingView.setVisibility(View.GONE);
                duration = (int) iMediaPlayer.getDuration();
                playStartTime = (new Date()).getTime();

                System.out.println("________>" + duration);
            }
        });

        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                return false;
            }
        });
    }

    /**
     * 点击事件，切换不同状态组件的显示输
     */
    private void controlTab() {

        // In landscape the title bar toggles; in every orientation the controls bar flips between
        // VISIBLE and GONE, and INVISIBLE is left as it is.
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (mLandscapeTitleLayout.getVisibility() == View.GONE) {
                mLandscapeTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mLandscapeTitleLayout.setVisibility(View.GONE);
            }
        }

        if (mVideoPlayerLl.getVisibility() == View.GONE) {
            mVideoPlayerLl.setVisibility(View.VISIBLE);
        } else if (mVideoPlayerLl.getVisibility() == View.VISIBLE) {
            mVideoPlayerLl.setVisibility(View.GONE);
        }
    }

    public int getScreenOrientation() {
        // The orientation is read from rotation and the current size together, so devices whose
        // natural orientation is landscape map correctly. Example: a phone at rotation 90 with
        // width 1920 and height 1080 gives LANDSCAPE. A tablet at rotation 0 with width 1280 and
        // height 800 fails both tests and takes the second switch, which also gives LANDSCAPE.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && (height > width)
                || (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && (width > height)) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;

    }

    private void updateSeekBar() {
        // Runs on each tick: sets the time texts, makes the bar's max the video length in
        // milliseconds and sets its progress to the current position.
        int currentPosition = mVideoView.getCurrentPosition();
        String formatedTime = ElsPlayUtil.stringForTime(currentPosition);

        mPlayTimeText.setText(formatedTime);

        int durationPlayer = mVideoView.getDuration();

        if (durationPlayer >= 0) {
            String toatlFormatTime = ElsPlayUtil.stringForTime(durationPlayer);
            mPlayTotalTimeText.setText(toatlFormatTime);
            mVideoPlayerProgressSeekBar.setSecondaryProgress(mVideoView.getBufferPercentage());
            mVideoPlayerProgressSeekBar.setMax(durationPlayer);
            mVideoPlayerProgressSeekBar.setProgress(currentPosition);
        }

        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getScoId())) {
            if (!mCurrentScoInfo.getScoId().equals(mCurrentScoInfo.getScoId())) {
                playCurrentCount = 0;
            }
        }

        // One-time threshold saves: TWOSCREEN uses the SCO's minimum study time, ONESCREEN the
        // course's, and THREESCREEN 80 percent of the length. Example: a 600000 ms THREESCREEN
        // video saves at the first tick past 480000. isFinish is true only when position equals
        // length exactly.
        if (playCurrentCount == 0 && mCurrentScoInfo != null) {
            if (mCurrentScoInfo.getMinStudyTime() != null && "TWOSCREEN".equals(mCourseInfo.getCourseStandard())) {
                if (currentPosition > mCurrentScoInfo.getMinStudyTime()) {
                    ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(mCurrentScoInfo.getScoId(), mCourseInfo.getId(), currentPosition, duration);
                    findData(mCurrentScoInfo.getCourseId());
                    boolean isFinish = false;
                    if (currentPosition == durationPlayer) {
                        isFinish = true;
                    }
                    mPresenter.changeChapterView(updateCount, this, mCurrentScoInfo.getCourseId(), isComplete, isFinish, mCourseInfo);
                    playCurrentCount++;
                }
            }

            if (mCourseInfo.getMinStudyTime() != null && "ONESCREEN".equals(mCourseInfo.getCourseStandard())) {
                if (currentPosition > mCourseInfo.getMinStudyTime()) {
                    ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(mCourseInfo.getId(), currentPosition);
                    findData(mCurrentScoInfo.getCourseId());
                    boolean isFinish = false;
                    if (currentPosition == durationPlayer) {
                        isFinish = true;
                    }
                    mPresenter.changeChapterView(updateCount, this, mCourseInfo.getId(), isComplete, isFinish, mCourseInfo);
                    playCurrentCount++;
                }
            }

            if ("THREESCREEN".equals(mCourseInfo.getCourseStandard())) {
                if (durationPlayer > 0 && currentPosition > durationPlayer * 0.8) {
                    //播放超过80%保存记录更新学习状态
                    ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(mCurrentScoInfo.getScoId(), mCourseInfo.getId(), currentPosition, durationPlayer);
                    findData(mCurrentScoInfo.getCourseId());
                    boolean isFinish = false;
                    if (currentPosition == durationPlayer) {
                        isFinish = true;
                    }
                    mPresenter.changeChapterView(updateCount, this, mCourseInfo.getId(), isComplete, isFinish, mCourseInfo);
                    playCurrentCount++;
                }
            }
        }

        // Playing past the length from onPrepared pauses the video and queues finish; while
        // duration is 0 a position of 0 does not trigger this.
        if (currentPosition > duration) {
            mVideoView.pause();
            if (mPlayCtrlHandler != null) {
                mPlayCtrlHandler.removeMessages(10);
                mPlayCtrlHandler.sendEmptyMessage(11);
            }
        }
    }

    private void updateAudioSeekBar() {
        // The audio version of the threshold save: only AUDIOCOURSE, with the course's minimum
        // study time and the same one-time gate.
        int currentPosition = mAudioPlayer.getCurrentPosition();
        int durationPlayer = mAudioPlayer.getDuration();

        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getScoId())) {
            if (!mCurrentScoInfo.getScoId().equals(mCurrentScoInfo.getScoId())) {
                playCurrentCount = 0;
            }
        }

        if (playCurrentCount == 0 && mCurrentScoInfo != null) {
            if (mCourseInfo.getMinStudyTime() != null && "AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {
                if (currentPosition > mCourseInfo.getMinStudyTime()) {
                    ElsSaveStudyRecordUtil.saveAudioStudyRecord(mCourseInfo.getId(), currentPosition);
                    findData(mCurrentScoInfo.getCourseId());
                    boolean isFinish = false;
                    if (currentPosition == durationPlayer) {
                        isFinish = true;
                    }
                    mPresenter.changeChapterView(updateCount, this, mCourseInfo.getId(), isComplete, isFinish, mCourseInfo);
                    playCurrentCount++;
                }
            }
        }
    }

    private void saveAudioStudyRecord() {
        // Study time is the milliseconds since playStartTime, and the window restarts. Example:
        // play at 10 000 ms and save at 40 000 ms records 30 000.
        String courseId = mCourseInfo.getId();
        Date currentDate = new Date();
        long time = currentDate.getTime();
        long currentStudyTime = time - playStartTime;
        playStartTime = time;
        if ("AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveAudioStudyRecord(courseId, currentStudyTime);
        }
    }

    private void finishAudio() {
        // The end of the audio saves its elapsed time, refreshes completion flags and asks the
        // presenter to reload progress with isFinish true.
        boolean isFinish = true;
        saveAudioStudyRecord();
        findData(mCurrentScoInfo.getCourseId());
        hideActionBtn();
        // 重新获取本地课程进度数据
        mPresenter.changeChapterView(updateCount, this, mCurrentScoInfo.getCourseId(), isComplete, isFinish, mCourseInfo);
    }

    private void pauseAudio() {
        // A pause saves its elapsed time and syncs this course's local record through ElsSyncUtil.
        saveAudioStudyRecord();
        findData(mCurrentScoInfo.getCourseId());
        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getCourseId())) {
            ElsSyncUtil.syncSingleCourseStudyRecord(this, mCurrentScoInfo.getCourseId(), isComplete);
        }
    }

    /**
     * 播放进度条修改监听器
     */
    private void initProgressSeekBar() {
        // The listener is set for each new SCO; drags backward always go through, and a SCO whose
        // record is marked complete seeks freely.
        mVideoPlayerProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (duration > 0) {
                    int stopProgress = seekBar.getProgress();

                    //盗播判断
                    int newPosition = stopProgress;
                    if (stopProgress > startProgress) {
                        // With no record or no completion flag, every forward drag is refused and
                        // nothing is sought; the bar stays where the drag left it until the next
                        // tick resets it.
                        if (mCurrentScoStudyRecord == null || mCurrentScoStudyRecord.getStudyComplete() == null) {
                            ActivityUtils.showShortToast(ElsDetailNewActivity.this, getString(R.string.sorry_seek_content));
                            return;
                        } else if (!mCurrentScoStudyRecord.getStudyComplete()) {
                            // For an incomplete SCO, the target is clamped to the furthest
                            // position reached: the recorded one, or the drag's start when
                            // playback got further. For example, recorded 90000 and a drag from
                            // 60000 to 150000 seeks to 90000.
                            Integer storedPosition = mCurrentScoStudyRecord.getCurrentPosition();
                            int currentPosition = Math.max(storedPosition != null ? storedPosition : 0, startProgress);
                            if (newPosition > currentPosition) {
                                newPosition = currentPosition;

                                ActivityUtils.showShortToast(ElsDetailNewActivity.this, getString(R.string.sorry_seek_content));
                            }
                        }
                    }

                    // When playback passed the stored position before the drag, the record is
                    // raised to the drag's start, so later clamps allow up to there.
                    if (mCurrentScoStudyRecord != null && mCurrentScoStudyRecord.getCurrentPosition() != null) {
                        if (startProgress > mCurrentScoStudyRecord.getCurrentPosition()) {
                            mCurrentScoStudyRecord.setCurrentPosition(startProgress);
                        }
                    }
                    mVideoView.seekTo(newPosition);

                    // Redraws at once instead of waiting for the next one-second tick.
                    updateSeekBar();
                }
            }
        });

    }

    private void saveStudyRecord(boolean isFinish) {
        // Needs mCurrentScoInfo and mCourseInfo. Standards tracked by position save the player
        // position, which is the full length when isFinish; the others save elapsed time since
        // playStartTime. Example: finishing a 300000 ms TWOSCREEN SCO saves position 300000.
        String scoId = mCurrentScoInfo.getScoId();
        String courseId = mCourseInfo.getId();
        String courseStandard = mCourseInfo.getCourseStandard();
        int videoCurrentPosition = 0;
        if (isFinish) {
            videoCurrentPosition = duration;
        } else {
            videoCurrentPosition = mVideoView.getCurrentPosition();
        }
        Date date = new Date();
        long time = date.getTime();
        // playStartTime is reset here, in onPrepared and playVideo, and when the play button
        // resumes the video. Each of those resets starts a new elapsed-time window.
        long currentStudyTime = time - playStartTime;
        playStartTime = time;
        // Each branch hands the values to ElsSaveStudyRecordUtil; SCORM12 and SCORM14 use the
        // TWOSCREEN saver, and the package and url standards share the online package saver.
        if ("THREESCREEN".equals(courseStandard)) {
            ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, videoCurrentPosition, duration);
        } else if ("TWOSCREEN".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, videoCurrentPosition, duration);
        } else if ("ONESCREEN".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, currentStudyTime);
        } else if ("ONLINEPACKAGE".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, currentStudyTime);
        } else if ("OLINEURL".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, currentStudyTime);
        } else if ("ONLINEDOC".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, currentStudyTime);
        } else if ("SCORM12".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, videoCurrentPosition, duration);
        } else if ("SCORM14".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, videoCurrentPosition, duration);
        } else if ("AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveAudioStudyRecord(courseId, currentStudyTime);
        }
    }

    /**
     * 播放视频
     */
    private void playVideo(final ElsDetailNewActivity activity) {
        // Shows loading, switches the button to pause, sets up the handout button, works out where
        // to resume, then starts the video and the progress ticks.
        playStartTime = (new Date()).getTime();
        mPlayerLoadingView.setVisibility(View.VISIBLE);
        mVideoPlayBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_pause_btn_icon));
        if (StringUtils.isNotEmpty(mCurrentScoInfo.getLectureUrl())) {
            mLookHandout.setVisibility(View.VISIBLE);
            mLookHandout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LanguageUtil.getInstance().setConfiguration();
                    if(!TbcFastClickUtil.isFastDoubleClick()) {
                        if (mCommentFragment != null) {
                            mCommentFragment.closeSoftEditText();
                        }

                        // Screen size comes from the application's window service; the panel takes
                        // the full width and the height left under the video.
                        WindowManager wm = (WindowManager) MainApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        int height = wm.getDefaultDisplay().getHeight();

                        if (!isShowLecture) {
                            mLookHandout.setText(R.string.cancel_handout);
                            mLectureWebview.setVisibility(View.VISIBLE);
                            mLectureTitle.setVisibility(View.VISIBLE);
                            mLectureLl.setVisibility(View.VISIBLE);
                            mTabLayout.setVisibility(View.GONE);
                            int heightsc = 0;
                            // Below Lollipop the status bar height is also taken off the panel
                            // height.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                heightsc = height - mVideoView.getHeight();
                            } else {
                                heightsc = height - mVideoView.getHeight() - getStatusBarHeight();
                            }
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLectureWebview.getLayoutParams();
                            layoutParams.height = heightsc;
                            layoutParams.width = width;
                            mLectureWebview.setLayoutParams(layoutParams);
                            mLectureWebview.loadUrl(mCurrentScoInfo.getLectureUrl());
                            isShowLecture = true;
                        } else {
                            mLookHandout.setText(R.string.els_look_for_notes);
                            mLectureWebview.setVisibility(View.GONE);
                            mLectureTitle.setVisibility(View.GONE);
                            mLectureLl.setVisibility(View.GONE);
                            mTabLayout.setVisibility(View.VISIBLE);
                            isShowLecture = false;
                        }
                    }
                }
            });
        } else {
            mLookHandout.setVisibility(View.GONE);
        }

        // TWOSCREEN and THREESCREEN resume at the SCO's saved position when it is over 0.
        // ONESCREEN resumes at rate times minimum study time over 100; for example rate 40 and
        // minimum 300000 give 120000, and rate 100 starts at 0.
        int seekPosition = 0;
        ElsCourseInfo elsCourseInfo = mCourseInfo;
        if ("THREESCREEN".equals(elsCourseInfo.getCourseStandard()) || "TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
            ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(mCurrentScoInfo.getScoId());
            if (elsScoStudyRecord != null && elsScoStudyRecord.getCurrentPosition() != null && elsScoStudyRecord.getCurrentPosition() > 0) {
                seekPosition = elsScoStudyRecord.getCurrentPosition();
            }
        }
        if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
            ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(elsCourseInfo.getId());
            if (courseStudyRecord != null && elsCourseInfo.getMinStudyTime() != null && courseStudyRecord.getStudyRate().floatValue() != (float) 100) {
                seekPosition = (int) (courseStudyRecord.getStudyRate().floatValue() * elsCourseInfo.getMinStudyTime() / 100.0);
            }
        }

        // Any earlier stream is stopped before the new path is set; with an empty url only a toast
        // is shown and the seek and start calls still run.
        mVideoView.stopPlayback();
        if (mCurrentScoInfo != null && mCurrentScoInfo.getVideoUrl() != null && StringUtils.isNotEmpty(mCurrentScoInfo.getVideoUrl())) {
            LogUtil.debug("els_video_url----->" + mCurrentScoInfo.getVideoUrl());
            mVideoView.setVideoPath(mCurrentScoInfo.getVideoUrl());
        } else {
            ActivityUtils.showShortToast(this, ResourcesUtils.getString(R.string.els_url_isnull));
        }
        mVideoView.setKeepScreenOn(true);
        mVideoView.requestFocus();
        mVideoView.seekTo(seekPosition);
        mVideoView.start();
        mVideoPlayerLl.setVisibility(View.VISIBLE);

        // Starts the one-second tick loop through message 10 on the same handler.
        if (mPlayCtrlHandler != null) {
            activity.mPlayCtrlHandler.sendEmptyMessage(10);
        }
        mHasVideoClicked = true;
    }

    private void finishVideo() {
        // Saves with the full length as position, refreshes completion flags, leaves full screen
        // if needed and asks the presenter to reload progress with isFinish true.
        boolean isFinish = true;
        saveStudyRecord(isFinish);
        findData(mCurrentScoInfo.getCourseId());
        mVideoPlayBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_play_btn_icon));
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeHalfScreen();
        }
        mCourseCoverImg.setVisibility(View.GONE);
        hideActionBtn();
        // 重新获取本地课程进度数据
        mPresenter.changeChapterView(updateCount, this, mCurrentScoInfo.getCourseId(), isComplete, isFinish, mCourseInfo);
        LanguageUtil.getInstance().setConfiguration();
    }

    private void pauseVideo(Activity activity, boolean isFinish) {
        // Pauses only a playing video; the button shows play, a partial record is saved and the
        // course record is synced.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mVideoPlayBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_play_btn_icon));

        saveStudyRecord(isFinish);

        findData(mCurrentScoInfo.getCourseId());

        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getCourseId())) {
            ElsSyncUtil.syncSingleCourseStudyRecord(this, mCurrentScoInfo.getCourseId(), isComplete);
        }
    }

    public void findData(String courseId) {
        // A local record with a rate under 100 means not complete and resets updateCount to 0. A
        // missing record or a null rate counts as complete and adds 1; for example, two finishes
        // after reaching 100 give updateCount 1 and then 2.
        ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (null != courseStudyRecord && courseStudyRecord.getStudyRate() != null && courseStudyRecord.getStudyRate().floatValue() < 100.0) {
            isComplete = false;  //没有学习完毕
            updateCount = 0;
        } else {
            isComplete = true;   //学习完毕
            updateCount++;
        }
    }

    private void changeHalfScreen() {
        // Restores the portrait chrome, portrait orientation and window flags; the head goes back
        // to 220 dp high.
        mMenuBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.VISIBLE);
        checkAndShowLookHandoutBtn();
        mLandscapeTitleLayout.setVisibility(View.GONE);
        mFullScreenBtn.setVisibility(View.VISIBLE);
        mVideoPlayerLl.setBackground(getResources().getDrawable(R.color.trans));
        // The tab strip comes back only when the handout panel is closed, since the two share that
        // space.
        if (mLectureWebview.getVisibility() == View.GONE) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        mFragmentContentLayout.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 220.0F));
        mHeadLayout.setLayoutParams(layoutParams);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension; if that resource is not found the
        // height is 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void showQuitDialog() {
        // No dialog is shown: the result carries the selection flag and course id back to the
        // caller, and the screen finishes.
        Intent intent = new Intent();
        intent.putExtra("hasSelectCourse", hasSelectCourse);
        intent.putExtra("courseId", mCourseId);
        setResult(TOUPDATESTATUS, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // Back presses go through handleBack and are always consumed; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    private void handleBack() {
        if(!TbcFastClickUtil.isFastDoubleClick()) {
            // In landscape, back first returns to the portrait layout; only in portrait does it
            // leave the screen.
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                changeHalfScreen();
            } else {
                if (mCommentFragment != null) {
                    mCommentFragment.closeSoftEditText();
                }
                showQuitDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code. RESULT_OK with request 1001 refreshes the comments.
        // H5ACTIVITY may show a reward dialog, OTHERACTIVITY may clear SCO records after an exam,
        // and every case except RESULT_OK ends the video session and refreshes the study steps.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001
                    && mCommentFragment != null) {
                mCommentFragment.refreshCommentList();
            }
        }else if(resultCode == H5ACTIVITY){
            if(data != null) {
                // The reward dialog shows only when the course earns score by study
                // (COURSE_COURSE_STUDY) and the returned score is above 0; missing extras read as
                // 0.
                double score = data.getDoubleExtra("score",0);
                double transAmount = data.getDoubleExtra("transAmount",0);
                double coinAmount = data.getDoubleExtra("coinAmount",0);
                if(mCourseInfo!=null&&mCourseInfo.getStepToGetScore().equals("COURSE_COURSE_STUDY")
                        &&score>0) {
                    final ElsSuccessDialog dialog =  new ElsSuccessDialog(this, score,transAmount,coinAmount,getString(R.string.i_know_that));
                    dialog.show();
                    dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mCommentFragment != null) {
                                mCommentFragment.closeSoftEditText();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
            if (mPlayCtrlHandler != null) {
                mVideoView.pause();
                // Dropping the handler makes every mPlayCtrlHandler != null check fail, so onPause
                // and onResume stop saving or restoring video. Messages already queued on the old
                // handler are removed first.
                mPlayCtrlHandler.removeCallbacksAndMessages(null);
                mPlayCtrlHandler = null;
                mCourseCoverImg.setVisibility(View.VISIBLE);
                mLookHandout.setVisibility(View.GONE);
            }
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false);
            }
        }else if (resultCode == OTHERACTIVITY) {
            if (mPlayCtrlHandler != null) {
                mVideoView.pause();
                mPlayCtrlHandler.removeCallbacksAndMessages(null);
                mPlayCtrlHandler = null;
                mCourseCoverImg.setVisibility(View.VISIBLE);
                mLookHandout.setVisibility(View.GONE);
            }

            if(data!=null) {
                // A missing passCount reads as 1; only 0 on a COURSE_EXAM course deletes this
                // course's local SCO records.
                int passCount = data.getIntExtra("passCount",1);
                if(passCount==0&&mCourseInfo.getStepToGetScore().equals("COURSE_EXAM")) {
                    ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId(mCourseId);
                }
            }

            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false);
            }
        } else {
            if (mPlayCtrlHandler != null) {
                mVideoView.pause();
                mPlayCtrlHandler.removeCallbacksAndMessages(null);
                mPlayCtrlHandler = null;
                mCourseCoverImg.setVisibility(View.VISIBLE);
                mLookHandout.setVisibility(View.GONE);
            }

            //重新刷新接口
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false);
            }
        }
    }

    @Override
    public void setHasVideoClicked(boolean hasVideoClicked) {
        mHasVideoClicked = hasVideoClicked;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Message 33 is queued, not run inline, so the pause and save happen on a later pass of
        // the handler's looper; the position is read now.
        LanguageUtil.getInstance().setConfiguration();
        if (mPlayCtrlHandler != null) {
            mPlayCtrlHandler.sendEmptyMessage(33);
            playCurrentPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved position is restored only while a video session exists and the position is
        // non-zero.
        if (mPlayCtrlHandler != null && playCurrentPosition != 0) {
            mVideoView.seekTo(playCurrentPosition);
            mVideoPlayerProgressSeekBar.setProgress(playCurrentPosition);
        }
    }

    /**
     * Native profiling is shut down only if a handler exists. Playback is always stopped. Audio
     * resources are released independently.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayCtrlHandler != null) {
            mPlayCtrlHandler.removeMessages(10);
            mPlayCtrlHandler.removeMessages(11);
            mPlayCtrlHandler.removeMessages(31);
            mPlayCtrlHandler.removeMessages(33);
            // Playback is stopped whether or not a handler exists.
            mVideoView.stopPlayback();
            IjkMediaPlayer.native_profileEnd();
        } else {
            mVideoView.stopPlayback();
        }
        if (mAudioAnim != null) {
            mAudioAnim.stop();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        // Undoes the fitsSystemWindows set in setComponents.
        mRootLayout.setFitsSystemWindows(false);
    }

    private void onChapterClick(String courseStandard, String videoUrl) {
        if ("ONESCREEN".equals(courseStandard)) {
            startVideoCourse();
        } else if ("TWOSCREEN".equals(courseStandard)) {
            if (StringUtils.isNotEmpty(videoUrl)) {
                startVideoCourse();
            } else {
                showTwoScreenLecture();
            }
        } else if ("THREESCREEN".equals(courseStandard)) {
            startVideoCourse();
        } else if ("ONLINEDOC".equals(courseStandard) || "ONLINEPACKAGE".equals(courseStandard)
                || "SCORM12".equals(courseStandard) || "SCORM14".equals(courseStandard)
                || "MOBILEMICROCOURSE".equals(courseStandard) || "KUAIKE".equals(courseStandard)
                || "OLINEURL".equals(courseStandard) || "CHAPTEROLINEURL".equals(courseStandard)) {
        } else if ("AUDIOCOURSE".equals(courseStandard)) {
            startAudioCourse();
        }
    }

    private void startVideoCourse() {

    }

    private void startAudioCourse() {

    }

    private void showTwoScreenLecture() {

    }

    private void showThreeScreenLecture() {

    }

    /**
     * Runs video playback steps on the looper of the thread that creates it. 10 updates the bar
     * and posts itself again after 1000 ms, 33 pauses and saves, 11 finishes, and 31 plays the
     * current SCO.
     */
    public class PlayCtrlHandler extends Handler {

        private WeakReference<ElsDetailNewActivity> mReference;

        public PlayCtrlHandler(ElsDetailNewActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            final ElsDetailNewActivity activity = mReference.get();
            // Once the weakly held activity is gone, messages are dropped.
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 10:
                    updateSeekBar();

                    // The tick reposts itself until removeMessages(10) or
                    // removeCallbacksAndMessages breaks the loop.
                    sendEmptyMessageDelayed(10, 1000);
                    mIsVideoFinished = false;
                    break;

                case 33: {
                    mIsVideoFinished = false;
                    pauseVideo(activity, false);
                    break;
                }

                case 11:
                    finishVideo();
                    // Set after the finish save, so the next press of the play button sends 31
                    // again and restarts the SCO.
                    mIsVideoFinished = true;
                    break;

                case 31:
                    playVideo(activity);
                    mIsVideoFinished = false;
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Tag values for mActionBtn, compared with equals in its click listener.
     */
    private interface ActionType {
        String SELECT_COURSE = "SELECT_COURSE";
        String STUDY = "STUDY";
        String SHARE = "SHARE";
    }

}
