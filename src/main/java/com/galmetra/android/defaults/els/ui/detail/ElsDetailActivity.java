/*
 * Runs a course detail screen. It asks ElsCourseDetailPresenter for the course named in the
 * launching intent, and only when showCourseInfo delivers it does it bind the views, tab pager,
 * comment box and select button. The presenter answers a play request through playSco, which makes
 * the course, sco and sco study record current and creates a PlayCtrlHandler. That handler's
 * messages drive playVideo, the one-second updateSeekBar loop, pauseVideo and finishVideo. Those
 * paths save study records by course standard and call findData, which recomputes isComplete and
 * updateCount from the local course record. Web-based content opens in child screens, and their
 * result codes reset the player and refresh the chapter list.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ActivityLifecycleManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dis.util.CommonUtils;
import com.galmetra.android.defaults.els.adapter.ElsDetailPagerAdapter;
import com.galmetra.android.defaults.els.adapter.ElsWaterMarkAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenProcessInstance;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.els.ui.ElsDownloadNewActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailChapterFragment;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailDiscussFragment;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailIntroduceFragment;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.defaults.els.view.ElsCourseDetailView;
import com.galmetra.android.defaults.els.widget.ElsApplyCourseDialog;
import com.galmetra.android.defaults.els.widget.ElsMoreMenu;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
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
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.DateUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 课程详情界面
 */
public class ElsDetailActivity extends BaseAppCompatActivity implements ElsCourseDetailView, ElsDetailChapterFragment.CallBack {

    /**
     * Milliseconds that must pass after the last guarded click, measured against the shared
     * lastClickTime. That field is used by fullscreen, share, remove, download, handout,
     * play/pause and quit, so the guard spans all of them. For example, a play tap at t=5000
     * followed by a back tap at t=5600 ignores the back tap, because 600 is less than 1000.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * 详情页其它类型课程返回
     */
    public static final int OTHERACTIVITY = 510;
    /**
     * 详情页
     */
    public static final int H5ACTIVITY = 511;
    /**
     * 详情页
     */
    public static final int CHAPTERACTIVITY = 512;
    /**
     * 详情页
     */
    public static final int TOUPDATESTATUS = 513;
    /**
     * 播放控制消息
     */
    private static final int MSG_UPDATE_SEEKBAR = 10;
    /**
     * These codes, together with MSG_UPDATE_SEEKBAR, are the what values that PlayCtrlHandler
     * dispatches to playVideo, pauseVideo, updateSeekBar and finishVideo. removeMessages calls
     * elsewhere rely on the same values to cancel pending work.
     */
    private static final int MSG_FINISH_VIDEO = 11;
    private static final int MSG_PLAY_VIDEO = 31;
    private static final int MSG_PAUSE_VIDEO = 33;
    /**
     * Replaced by initViewPager every time the selected state is applied, so these references
     * always point at the fragments of the current adapter and the presenter's views.
     */
    ElsDetailIntroduceFragment elsDetailIntroduceFragment;
    ElsDetailChapterFragment elsDetailChapterFragment;
    ElsDetailDiscussFragment elsDetailDiscussFragment;
    /**
     * 课程id
     */
    private String courseId = "";
    /**
     * 封面图片
     */
    private ImageView coverImg;
    /**
     * 返回按钮
     */
    private ImageView backImg;
    /**
     * 播放view
     */
    private IjkVideoView mVideoView;
    /**
     * loading标签
     */
    private TextView loadingText;
    /**
     * 播放/暂停按钮
     */
    private ImageView playerBtn;
    /**
     * 当前播放时间
     */
    private TextView playTimeTextView;
    /**
     * 拖动条
     */
    private SeekBar mSeekBar;
    /**
     * 总时间
     */
    private TextView playTotalTextView;
    /**
     * 切换全屏按钮
     */
    private ImageView fullScreenImg;
    /**
     * 查看讲义view
     */
    private RelativeLayout mLook_handout_layout;
    /**
     * 查看讲义textview
     */
    private static TextView handOutTextView;
    /**
     * 用于切换tab的viewpager
     */
    private ViewPager viewPager;
    /**
     * 网页
     */
    private X5WebView webView;
    /**
     * Stays null until the first send, keyboard close or updateEditTextBodyVisible call. The
     * default created elsewhere is PUBLIC, and its type decides whether a send posts a new comment
     * or a reply.
     */
    private CommentConfig commentConfig;
    /**
     * 评论内容
     */
    private EditText commentEditText;
    /**
     * 最外层布局
     */
    private LinearLayout els_detail_main;
    /**
     * 简介点击
     */
    private LinearLayout introduceLayout;
    /**
     * 简介内容
     */
    private TextView introduceTitle;
    /**
     * 简介下标
     */
    private ImageView introduceCursor;
    /**
     * 章节点击
     */
    private LinearLayout chapterLayout;
    /**
     * 章节内容
     */
    private TextView chapterTitle;
    /**
     * 章节下标
     */
    private ImageView chapterCursor;
    /**
     * 讨论点击
     */
    private LinearLayout discussLayout;
    /**
     * 讨论内容
     */
    private TextView discussTitle;
    /**
     * 讨论下标
     */
    private ImageView discussCursor;
    /**
     * 申请字符内容
     */
    private TextView applyCourseText;
    /**
     * 主视频view
     */
    private RelativeLayout els_detail_video;
    /**
     * 评论输入框布局
     */
    private LinearLayout commentEditBody;
    //键盘是否显示
    private boolean isShow;
    private int count = 0;
    //屏幕高度
    private int screenHeight;
    //键盘高度
    private int currentKeyboardH;
    /**
     * 布局管理器
     */
    private LinearLayoutManager layoutManager;
    //圈子item的高度
    private int selectCircleItemH;
    //编辑输入框与屏幕上方的数值
    private int editTextBodyHeight;
    /**
     * 课程对象
     */
    public ElsCourseInfo mElsCourseInfo;
    /**
     * 课程信息中的sco对象
     */
    private ElsScoInfo mElsScoInfo;
    /**
     * sco对象对应study对象
     */
    private ElsScoStudyRecord mElsScoStudyRecord;
    /**
     * 水印
     */
    private GridView gridView;
    private LinearLayout els_other_ll;
    /**
     * Holds the sco seen on the previous updateSeekBar tick. It is compared with mElsScoInfo to
     * detect a sco switch, and showOpenPhoneCourseStudyRecord clears it when the course is
     * unselected.
     */
    public ElsScoInfo elsScoInfo;
    /**
     * Captured in onPause and restored in onResume only when it is not zero.
     */
    public int playCurrentPosition;
    private LinearLayout els_video_player_ll;
    private TextView els_video_player_sco_name;
    private ImageView els_video_player_sco_share;
    /**
     * Null means no playback session. playSco creates the handler, and onActivityResult drops it.
     * Many methods test it for null to decide whether the player needs pausing, restoring or
     * stopping.
     */
    private PlayCtrlHandler mPlayCtrlHandler;
    /**
     * Written by findData from the local course study record. It is passed on to chapter
     * refreshes, seek rules and sync calls.
     */
    public boolean isComplete = false;
    /**
     * Zero means the current sco has not yet reached its recording threshold in updateSeekBar. The
     * counter is incremented after the save, so each sco triggers that threshold save once until a
     * switch resets it.
     */
    public int playCurrentCount = 0;
    /**
     * Passed to changeChapterView. findData resets it to 0 while the course is incomplete and
     * increments it on each call that finds the course complete or unrecorded.
     */
    public int updateCount = 0;
    private boolean isFullScreen = false;
    private RelativeLayout els_video_player_ctrl_top;
    private ElsCourseDetailPresenter mPresenter;
    /**
     * 是否收藏
     */
    private boolean collectionStatus = false;
    /**
     * 是否点赞
     */
    private boolean praisedStatus = false;
    /**
     * 是否已选课
     */
    private boolean hasSelectCourse;
    /**
     * Timestamp of the last click accepted by a guarded handler. Because it is shared, one
     * accepted click delays every other guarded control.
     */
    private long lastClickTime = 0;
    private LinearLayout els_detail_introduce_ll;
    private TextView send_max_text;
    private int positionFromDiscussActivity;
    private ImageView mMenuBtn;
    private RelativeLayout mCommentEditLayout;
    /**
     * Player duration in milliseconds, cached by onPrepared. It stays 0 until the first prepare,
     * which is why the seek listener ignores drags while it is 0. finishVideo records it as the
     * final position.
     */
    private int duration;
    private TextView sendCommentText;
    private boolean isShowLecture;
    private TextView mLectureTitle;
    /**
     * Last player result handed to a web child screen. checkUserCanLoadCourse reads its course
     * standard.
     */
    private ElsPlayerResult result;
    /**
     * Sent as the protocol extra to both web child screens. It is only replaced by a non-null
     * value.
     */
    ElsCourseVerification elsCourseVerification;
    private RelativeLayout els_video_rl;
    /**
     * The sco id from getScoId, forwarded to the sco web screen when it is non-empty.
     */
    private String resourceId;
    private String launchUrl;
    /**
     * 播放开始时间
     */
    private long playStartTime;
    /**
     * 播放结束时间
     */
    private long playEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate. showCourseInfo registers the activity again
        // once data arrives.
        ActivityLifecycleManager.addActivity(this);
        // AppCommonUtil decides on the window flag from the up_my_course key before the content
        // view exists.
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_details_mian_new);
        LanguageUtil.getInstance().setConfiguration();
        // 透明状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // The presenter must exist before initData, because initData immediately asks it for the
        // course.
        mPresenter = initPresenter();
        initData();
    }

    protected ElsCourseDetailPresenter initPresenter() {
        return new ElsCourseDetailPresenter(this);
    }

    /**
     * Precondition: the intent carries either a non-empty courseId extra or a courseinfo extra.
     * With neither, getId is called on null.
     */
    private void initData() {
        //获取主页面传来的课程对象
        Intent intent = getIntent();
        mElsCourseInfo = (ElsCourseInfo) intent.getSerializableExtra("courseinfo");
        courseId = intent.getStringExtra("courseId");
        if (StringUtils.isEmpty(courseId)) {
            courseId = mElsCourseInfo.getId();
        }
        // The presenter answers through showCourseInfo, and only there are views bound. Until then
        // every view field is still null.
        mPresenter.getCourseInfo(courseId);
    }

    /**
     * 初始化view
     */
    private void initView() {


        // Binds each view field and wires the controls. It runs from showCourseInfo, so listeners
        // and later methods assume this has already happened once.
        els_other_ll = (LinearLayout) findViewById(R.id.els_other_ll);

        coverImg = (ImageView) findViewById(R.id.els_detail_course_cover_img);

        backImg = (ImageView) findViewById(R.id.els_detail_back_img);

        mVideoView = (IjkVideoView) findViewById(R.id.els_detail_video_view_player);

        loadingText = (TextView) findViewById(R.id.els_detail_player_loading_view);

        playerBtn = (ImageView) findViewById(R.id.els_video_player_pause_btn);

        playTimeTextView = (TextView) findViewById(R.id.els_detail_play_time_text);

        mSeekBar = (SeekBar) findViewById(R.id.els_video_player_progress_seekBar);

        playTotalTextView = (TextView) findViewById(R.id.els_detail_play_total_time_text);

        fullScreenImg = (ImageView) findViewById(R.id.els_detail_full_screen_img);

        mLook_handout_layout = (RelativeLayout) findViewById(R.id.els_detail_look_handout_layout);

        handOutTextView = (TextView) findViewById(R.id.els_detail_look_handout);

        /**
         * 主页面
         */
        els_detail_main = (LinearLayout) findViewById(R.id.els_detail_main);
        /**
         * 申请课程
         */
        applyCourseText = (TextView) findViewById(R.id.els_detail_apply_course_btn);
        /**
         * 评论内容
         */
        mCommentEditLayout = (RelativeLayout) findViewById(R.id.els_detail_comment_edit_layout);
        /**
         * 菜单
         */
        mMenuBtn = (ImageView) findViewById(R.id.els_detail_menu_btn);

        //菜单监听
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomMenu();
            }
        });
        /**
         * 简介
         */
        introduceLayout = (LinearLayout) findViewById(R.id.els_detail_introduce_layout);

        introduceTitle = (TextView) findViewById(R.id.els_detail_introduce_title);

        introduceCursor = (ImageView) findViewById(R.id.els_detail_introduce_cursor);
        /**
         * 章节
         */
        chapterLayout = (LinearLayout) findViewById(R.id.els_detail_chapter_layout);

        chapterTitle = (TextView) findViewById(R.id.els_detail_chapter_title);

        chapterCursor = (ImageView) findViewById(R.id.els_detail_chapter_cursor);
        /**
         * 讨论区
         */
        discussLayout = (LinearLayout) findViewById(R.id.els_detail_discuss_layout);
        discussTitle = (TextView) findViewById(R.id.els_detail_discuss_title);
        discussCursor = (ImageView) findViewById(R.id.els_detail_discuss_cursor);

        els_detail_video = (RelativeLayout) findViewById(R.id.els_detail_video);
        /**
         * 简介+章节+讨论view
         */
        els_detail_introduce_ll = (LinearLayout) findViewById(R.id.els_detail_introduce_ll);
        els_video_player_ll = (LinearLayout) findViewById(R.id.els_video_player_ll);

        commentEditBody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        /**
         * 评论内容
         */
        commentEditText = (EditText) findViewById(R.id.els_detail_comments_et);
        /**
         * 评论提示
         */
        send_max_text = (TextView) findViewById(R.id.send_max_text);

        // The watcher restyles the send button and shows the remaining-character counter against
        // the same 140 limit the send handler checks.
        commentEditText.addTextChangedListener(new EditChangedListener());
        /**
         * 评论发表
         */
        sendCommentText = (TextView) findViewById(R.id.els_detail_comment_release_btn);

        //设置title
        discussTitle.setText(getString(R.string.comment_area));
        chapterTitle.setText(getString(R.string.chapter));
        introduceTitle.setText(getString(R.string.introduce));
        //根据是否有水印来判断显示内容

        if (HomeFragment.openWaterMark) {
            //水印
            gridView = (GridView) findViewById(R.id.els_water_mark);
            //加载适配器
            ElsWaterMarkAdapter adapter = new ElsWaterMarkAdapter(this);
            // The watermark grid only exists when HomeFragment.openWaterMark is true; otherwise
            // gridView stays null. Taps on a grid item toggle the player controls, the same as a
            // tap on the video.
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l)
                {
                    controlTab();
                }

            });
        }

        //视频详情页菜单view
        els_video_player_ctrl_top = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_top);
        //视频详情页名称
        els_video_player_sco_name = (TextView) findViewById(R.id.els_video_player_sco_name);
        //视频详情页分享
        els_video_player_sco_share = (ImageView) findViewById(R.id.els_video_player_sco_share);
        //横屏切竖屏
        els_video_player_sco_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen the sco name in the top bar acts as the way back to portrait.
                changeHalfScreen();
            }
        });
        //分享弹窗
        els_video_player_sco_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare();

            }
        });
        //发表评论
        sendCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 140-character check uses the untrimmed text, so 141 characters are rejected
                // even if some are trailing spaces. Whitespace-only input passes it, then trims to
                // empty and gets the not-null toast.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if(commentEditText.getText().length() > 140){
                        ActivityUtils.showCenterShortToast(ElsDetailActivity.this, getString(R.string.word_limit));
                    }else if (mPresenter != null) {
                        String content = commentEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ActivityUtils.showShortToast(ElsDetailActivity.this, getString(R.string.comment_not_null));
                        } else {

                            // Without a prior config the send defaults to a public comment. A
                            // REPLY config set through updateEditTextBodyVisible routes the same
                            // text to addReplyCourse instead.
                            if (commentConfig == null) {
                                commentConfig = new CommentConfig();
                                commentConfig.commentType = CommentConfig.Type.PUBLIC;
                            }
                            if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                                mPresenter.addCourseComment(content, commentConfig, courseId);
                            } else {
                                mPresenter.addReplyCourse(content, commentConfig, courseId);
                            }
                        }

                    }
                }

            }
        });
        //切换全屏
        fullScreenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE is 0, so a landscape screen returns to
                // portrait and any other orientation goes fullscreen. Nothing happens before a sco
                // is loaded, because initFullScreen reads the sco name.
                if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    closeSoftEditText();
                    if (mElsScoInfo != null) {
                        if (getScreenOrientation() == 0) {
                            changeHalfScreen();
                        } else {
                            initFullScreen();
                        }
                    }
                }
            }
        });
        //返回
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back runs the same throttled quit path as the hardware back key.
                closeSoftEditText();
                showQuitDialog();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.els_detail_view_pager);

        webView = (X5WebView) findViewById(R.id.els_video_player_lecture_content);

        mLectureTitle = (TextView) findViewById(R.id.els_video_player_lecture_title);

        // The play button listener is installed once here. The seek bar and player listeners are
        // instead reinstalled for each sco in playSco.
        initPlayBtn();

        mVideoView.setAspectRatio(3);

    }

    /**
     * 底部菜单
     */
    private void showBottomMenu() {
        // ElsMoreMenu reports actions as type codes 0 to 6: the two share targets, colleague
        // circle, collect, like, download and unselect. The share URL is built once per menu
        // opening from the course id.
        final LiveShare liveShare = new LiveShare(this);
        String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course", mElsCourseInfo.getId());
        ElsMoreMenu moreMenu = new ElsMoreMenu(this, new ElsMoreMenu.ItemSelectedListener() {
            @Override
            public void itemSelected(int type) {
                switch (type) {
                    case 0:
                        //微信好友
                        liveShare.wxFriendShare(mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCoverImgUrl(), shareUrl);
                        break;
                    case 1:
                        //微信朋友圈
                        liveShare.wxCircleShare(mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCoverImgUrl(), shareUrl);
                        break;
                    case 2:
                        //同事圈
                        if (WelcomeLocalDataSource.getEnabledColleague()) {
                            liveShare.tsCircleShare(courseId, mElsCourseInfo.getCoverImgUrl(),
                                    mElsCourseInfo.getCourseTitle(), shareUrl, mElsCourseInfo.getCourseTitle(), "els");
                        } else {
                            ActivityUtils.showCenterShortToast(ElsDetailActivity.this, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                        }
                        break;
                    case 3:
                        //点击收藏
                        collectCourse2();
                        break;
                    case 4:
                        //点击点赞
                        mPresenter.praisedOrCancelCourse(mElsCourseInfo.getId());
                        break;
                    case 5:
                        // A download needs a course status other than UNCHECKED (the status this
                        // class treats as not selected) and getCanDownload true. Each failed
                        // condition gets its own toast.
                        if (!mElsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                            if (mElsCourseInfo.getCanDownload()) {
                                //跳转到下载页面
                                downloadCourse();
                            } else {
                                showToast(ResourcesUtils.getString(R.string.els_can_not_download));
                            }
                        } else {
                            showToast("请先选择课程");
                        }
                        break;
                    case 6:
                        //取消选课
                        removeCourse();
                        break;
                }
            }
        });
        // The menu's collect, like and remove states are set after show from the local flags, so
        // they reflect the last toggles this activity recorded.
        moreMenu.show();
        moreMenu.setCollectBtnSelected(collectionStatus);
        moreMenu.setLikeBtnSelected(praisedStatus);
        moreMenu.setRemoveBtnVisible(hasSelectCourse);
    }

    /**
     * 横切全屏显示的样式修改
     */
    private void initFullScreen() {
        /**影藏返回按钮**/
        mMenuBtn.setVisibility(View.GONE);
        // Hides the portrait chrome, shows the top bar with the sco name, forces landscape and
        // sets the fullscreen window flags. changeHalfScreen reverses each of these steps. A
        // non-null mElsScoInfo is required for the name.
        backImg.setVisibility(View.GONE);
        mLook_handout_layout.setVisibility(View.GONE);
        els_video_player_ctrl_top.setVisibility(View.VISIBLE);

        /**显示详情的名字**/
        els_video_player_sco_name.setText(mElsScoInfo.getScoName());
        els_video_player_ll.setBackground(getResources().getDrawable(R.color.els_video_back));
        /**隐藏下半部分内容*/
        els_other_ll.setVisibility(View.GONE);
        /**全屏按钮影藏*/
        fullScreenImg.setVisibility(View.GONE);
        // 设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 设置全屏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR sets only the fullscreen bit and keeps the window's other flags.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // The comment box is hidden in landscape. changeHalfScreen brings it back only when the
        // discussion tab is current.
        mCommentEditLayout.setVisibility(View.GONE);
    }

    /**
     * 全屏变竖屏
     */
    private void changeHalfScreen() {
        /**显示返回按钮**/
        mMenuBtn.setVisibility(View.VISIBLE);
        backImg.setVisibility(View.VISIBLE);
        mLook_handout_layout.setVisibility(View.VISIBLE);
        // Comment box visibility is derived from the current page, index 2 being discussion,
        // rather than restored to whatever it was before.
        checkAndShowCommentEdit(viewPager.getCurrentItem());

        els_video_player_ctrl_top.setVisibility(View.GONE);
        /**显示下半部分内容*/
        els_other_ll.setVisibility(View.VISIBLE);
        /**全屏按钮显示*/
        fullScreenImg.setVisibility(View.VISIBLE);
        /**
         * 还原透明背景
         */
        els_video_player_ll.setBackground(getResources().getDrawable(R.color.trans));
        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 取消全屏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // AND with the complement clears only the fullscreen bit set by initFullScreen.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * 分享
     */
    private void initShare() {
        // Throttled by the shared lastClickTime. The dialog offers three targets, reported as
        // types 0, 1 and 2.
        if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            closeSoftEditText();

            lastClickTime = System.currentTimeMillis();
            final LiveShare liveShare = new LiveShare(this);
            String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course", mElsCourseInfo.getId());
            ElsShareDialog elsShareDialog = new ElsShareDialog(this, new ElsShareDialog.ItemSelectedListener() {
                @Override
                public void itemSelected(int type) {
                    switch (type) {
                        case 0:
                            //微信好友
                            liveShare.wxFriendShare(mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCourseTitle(),
                                    mElsCourseInfo.getCoverImgUrl(), shareUrl);
                            break;
                        case 1:
                            //微信朋友圈
                            liveShare.wxCircleShare(mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCourseTitle(),
                                    mElsCourseInfo.getCoverImgUrl(), shareUrl);
                            break;
                        case 2:
                            //同事圈
                            if (WelcomeLocalDataSource.getEnabledColleague()) {
                                liveShare.tsCircleShare(courseId, mElsCourseInfo.getCoverImgUrl(), mElsCourseInfo.getCourseTitle(), shareUrl, mElsCourseInfo.getCourseTitle(), "els");
                            } else {
                                ActivityUtils.showCenterShortToast(ElsDetailActivity.this, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                            }
                            break;

                    }
                }
            });
            elsShareDialog.show();
        }
    }

    /**
     * Asks for confirmation first. The cancel button only dismisses the dialog.
     */
    private void removeCourse() {
        String content = getString(R.string.cancel_exam_sure);
        final TbcShowDialog tbcShowDialog = new TbcShowDialog(this, content, getString(R.string.ok));
        tbcShowDialog.show();
        tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbcShowDialog.dismiss();
            }
        });
        tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm it asks the presenter to remove the selection. It also deletes the
                // local course info, course study record, sco infos and sco study records for
                // courseId immediately, without waiting for the presenter's outcome.
                if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    tbcShowDialog.dismiss();
                    mPresenter.removeSelectedCourse(courseId);
                    ElsCourseLocalDataSource.deleteElsCourseInfo(courseId);
                    ElsCourseStudyRecordLocalDataSource.deleteElsCourseStudyRecord(courseId);
                    ElsScoStudyRecordLocalDataSource.delElsScoInfoByCourseId(courseId);
                    ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId(courseId);

                }
            }
        });

    }

    /**
     * 获取横屏方向
     *
     * @return 竖屏：REVERSE_PORTRAIT或PORTRAIT 横屏：REVERSE_LANDSCAPE或LANDSCAPE
     */
    public int getScreenOrientation() {
        // Maps the display rotation to an ActivityInfo constant, taking the device's natural
        // orientation into account. Example: a portrait-natural phone at ROTATION_90 with width
        // 1920 and height 1080 takes the first branch and yields LANDSCAPE (0). Callers only
        // compare against LANDSCAPE, so REVERSE_LANDSCAPE counts as not landscape.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // Reached for landscape-natural or square screens. A square screen never satisfies
            // either strict comparison above, so it maps as landscape-natural.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // Builds new fragments and a new adapter on every call, and rebinds the presenter's three
        // views to them. It is called from both selectedCourse and unSelectedCourse.
        ArrayList<Fragment> fragments = new ArrayList<>();
        elsDetailIntroduceFragment = ElsDetailIntroduceFragment.newInstance();
        elsDetailChapterFragment = ElsDetailChapterFragment.newInstance();
        elsDetailDiscussFragment = ElsDetailDiscussFragment.newInstance(mPresenter, mElsCourseInfo);
        elsDetailChapterFragment.setElsCourseDetailPresenter(mPresenter, mElsCourseInfo);
        elsDetailIntroduceFragment.setElsCourseDetailPresenter(mPresenter, mElsCourseInfo);
        mPresenter.setElsDiscussView(elsDetailDiscussFragment);
        mPresenter.setElsChapterView(elsDetailChapterFragment);
        mPresenter.setElsCourseInfoView(elsDetailIntroduceFragment);
        fragments.add(elsDetailIntroduceFragment);//简介
        fragments.add(elsDetailChapterFragment);//章节
        // The discussion page is added only when getOpenDsc is non-null and true. Otherwise the
        // pager holds two pages and the discussion tab header is hidden.
        if (mElsCourseInfo != null && mElsCourseInfo.getOpenDsc() != null && mElsCourseInfo.getOpenDsc()) {
            fragments.add(elsDetailDiscussFragment);//讨论
        } else {
            discussLayout.setVisibility(View.GONE);
        }
        ElsDetailPagerAdapter adapter = new ElsDetailPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab headers in step with swipes. The select button reappears on pages
                // 0 and 1 only if the course is not selected.
                if (position == 0) {
                    tabChecked(introduceTitle, introduceCursor);
                    tabUnChecked(chapterTitle, chapterCursor);
                    tabUnChecked(discussTitle, discussCursor);
                    checkAndShowSelectBtn();
                } else if (position == 1) {
                    tabChecked(chapterTitle, chapterCursor);
                    tabUnChecked(introduceTitle, introduceCursor);
                    tabUnChecked(discussTitle, discussCursor);
                    checkAndShowSelectBtn();
                } else if (position == 2) {
                    tabChecked(discussTitle, discussCursor);
                    tabUnChecked(introduceTitle, introduceCursor);
                    tabUnChecked(chapterTitle, chapterCursor);
                    // The select button is hidden on the discussion page, whatever the selected
                    // state.
                    applyCourseText.setVisibility(View.GONE);
                }
                // The comment box follows the page, becoming visible only on index 2.
                checkAndShowCommentEdit(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 分享
     */
    private void shareCourse() {
        String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course", mElsCourseInfo.getId());
        socializeShare(mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCourseTitle(), shareUrl, mElsCourseInfo.getCoverImgUrl(), mElsCourseInfo.getId(),
                "els");
    }

    /**
     * 社会化分享
     *
     * @param title           分享标题
     * @param descr           分享简介
     * @param kmShareUrl      原文链接
     * @param kmShareImageUrl 原文图片
     * @param kmShareId       资源号
     * @param kmShareType     资源类型
     */
    public void socializeShare(String title, final String descr, final String kmShareUrl,
                               final String kmShareImageUrl, final String kmShareId, final String kmShareType) {
        final String title_km = title;
        final ColleagueShare colleagueShare = new ColleagueShare();

        UMImage image;
        if (StringUtils.isNotBlank(kmShareImageUrl)) {
            image = new UMImage(this, kmShareImageUrl);
        } else {
            image = new UMImage(this, R.drawable.dis_message_default_course_img);
        }
        final UMImage image1 = image;
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("share_circle_of_workmate_btn", "share_circle_of_workmate_btn", "discover_workmate", "discover_workmate")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        colleagueShare.setShareTitle(title_km);
                        colleagueShare.setShareDescription(descr);
                        colleagueShare.setShareUrl(kmShareUrl);
                        colleagueShare.setImageUrl(kmShareImageUrl);
                        colleagueShare.setResourceId(kmShareId);
                        colleagueShare.setResourceType(kmShareType);
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("share_circle_of_workmate_btn")) {
                                Message.obtain(handler, 107, colleagueShare).sendToTarget();
                            }
                        } else {
                            UMShareListener mShareListener = new ShareUtil.CustomShareListener(ElsDetailActivity.this);
                            UMWeb web = new UMWeb(kmShareUrl);
                            web.setTitle(title_km);//标题
                            web.setThumb(image1);  //缩略图
                            web.setDescription(descr);//描述
                            new ShareAction(ElsDetailActivity.this).withMedia(web)
                                    .setPlatform(share_media)//传入平台
                                    .setCallback(mShareListener)//回调监听器
                                    .share();
                        }
                    }
                }).open();
    }

    //分发事件
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 107:
                    ColleagueShare colleagueShare = (ColleagueShare) msg.obj;
                    Intent intent = new Intent(ElsDetailActivity.this, DisColleagueSendShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareKmDetail", colleagueShare);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 选课
     */
    private void selectedCourse() {
        // Rebuilds the pager and opens the chapter page. The headers are set explicitly as well,
        // so the chapter tab appears checked right away.
        hasSelectCourse = true;
        initViewPager();
        viewPager.setCurrentItem(1);
        tabChecked(chapterTitle, chapterCursor);
        tabUnChecked(introduceTitle, introduceCursor);
        tabUnChecked(discussTitle, discussCursor);
        applyCourseText.setVisibility(View.GONE);
    }

    /**
     * 取消选课
     */
    private void unSelectedCourse() {
        // Rebuilds the pager, stops any running playback and returns to the introduction page with
        // the select button visible.
        hasSelectCourse = false;
        initViewPager();
        //停止播放
        if (mPlayCtrlHandler != null) {
            // Pending playback messages are removed by code; stopPlayback is what ends the stream
            // here.
            mPlayCtrlHandler.removeMessages(MSG_UPDATE_SEEKBAR);
            mPlayCtrlHandler.removeMessages(MSG_FINISH_VIDEO);
            mPlayCtrlHandler.removeMessages(MSG_PLAY_VIDEO);
            mPlayCtrlHandler.removeMessages(MSG_PAUSE_VIDEO);
            mVideoView.stopPlayback();
            // Pairs with native_profileBegin in initVideoView.
            IjkMediaPlayer.native_profileEnd();
            coverImg.setVisibility(View.VISIBLE);
        }

        viewPager.setCurrentItem(0);
        tabChecked(introduceTitle, introduceCursor);
        tabUnChecked(chapterTitle, chapterCursor);
        tabUnChecked(discussTitle, discussCursor);
        applyCourseText.setVisibility(View.VISIBLE);
    }


    /**
     * 申请选课
     */
    private void initApplyCourse() {
        // The presenter's reply arrives through showOpenPhoneCourseStudyRecord, which applies the
        // new selected state.
        applyCourseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    closeSoftEditText();
                    mPresenter.loadSelectCourseData(courseId);
                }
            }
        });
    }

    /**
     * 关闭键盘
     */
    private void closeSoftEditText() {
        // Guarantees a non-null config before hiding the box. The GONE path of
        // updateEditTextBodyVisible also empties the text, so every caller here discards an unsent
        // draft.
        if (commentConfig == null) {
            commentConfig = new CommentConfig();
            commentConfig.commentType = CommentConfig.Type.PUBLIC;
        }
        updateEditTextBodyVisible(View.GONE, commentConfig);
    }

    /**
     * 初始化点击事件
     */
    private void initTab() {
        // Each tab tap closes the comment box and changes the page. Header styling is then done by
        // the page-change listener in initViewPager.
        introduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftEditText();
                viewPager.setCurrentItem(0);
            }
        });
        chapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftEditText();
                viewPager.setCurrentItem(1);
            }
        });
        discussLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftEditText();
                viewPager.setCurrentItem(2);
            }
        });
    }

    /**
     * Checked and unchecked tabs differ in title color and in whether the cursor is VISIBLE or
     * INVISIBLE. INVISIBLE keeps the cursor's space, so the header layout does not shift.
     */
    private void tabChecked(TextView title, ImageView cursor) {
        title.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
        cursor.setVisibility(View.VISIBLE);
    }

    private void tabUnChecked(TextView title, ImageView cursor) {
        title.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
        cursor.setVisibility(View.INVISIBLE);
    }

    /**
     * 点击控制头部和底部是否显示
     */
    private void controlTab() {

        // The top bar toggles only when the screen reports LANDSCAPE, while the bottom control bar
        // toggles in every orientation. In portrait, for example, one tap hides the controls and
        // the next tap shows them.
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (els_video_player_ctrl_top.getVisibility() == View.GONE) {
                els_video_player_ctrl_top.setVisibility(View.VISIBLE);
            } else {
                els_video_player_ctrl_top.setVisibility(View.GONE);
            }
        }
        if (els_video_player_ll.getVisibility() == View.GONE) {
            els_video_player_ll.setVisibility(View.VISIBLE);
        } else if (els_video_player_ll.getVisibility() == View.VISIBLE) {
            els_video_player_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化ijkplay
     */
    private void initVideoView() {
        // Any Throwable from loading the native libraries or starting profiling is caught and
        // ignored, so the listeners below are registered either way.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {

        }
        // Only ACTION_DOWN is consumed and toggles the controls. Other touch actions return false,
        // but every touch first closes the comment box.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean ret = false;
                closeSoftEditText();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    controlTab();
                    ret = true;
                }

                return ret;
            }
        });
        // Each player error posts another MSG_PLAY_VIDEO, so playVideo rebuilds the stream and
        // seeks to the stored resume position.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer player, int framework_err, int impl_err) {
                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.sendEmptyMessage(MSG_PLAY_VIDEO);
                }
                return false;
            }
        });
        // Seeking to the cached duration first means finishVideo, which saves with isFinish true,
        // records the full length.
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                closeSoftEditText();
                mVideoView.seekTo(duration);
                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.sendEmptyMessage(MSG_FINISH_VIDEO);
                }
            }
        });
        // Hides the loading label and caches the duration, cast from long to int milliseconds. It
        // also restarts the study timer, so loading time is not counted as study time.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                closeSoftEditText();
                loadingText.setVisibility(View.GONE);
                duration = (int) iMediaPlayer.getDuration();
                playStartTime = new Date().getTime();
                System.out.println("________>" + duration);
            }
        });
    }

    /**
     * 点赞或取消点赞成功
     *
     * @param b
     */
    @Override
    public void praisedOrCancelCourseSuccess(Boolean b) {
        // The toast is chosen from the status before the flip, and the argument b is not read.
        // Example: not yet praised gives the like-success toast, and praisedStatus then becomes
        // true.
        if (!praisedStatus) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), ResourcesUtils.getString(R.string.els_like_success));
        } else {
            ActivityUtils.showCenterShortToast(getApplicationContext(), ResourcesUtils.getString(R.string.els_lick_cancel));
        }
        praisedStatus = !praisedStatus;
    }

    /**
     * 收藏或取消收藏
     */
    private void collectCourse2() {
        closeSoftEditText();
        if (!TbcFastClickUtil.isFastDoubleClick()) {
            String type;
            if (!collectionStatus) {
                type = "CANCEL_COLLECT";
                mPresenter.collectionOrCancelCourse(mElsCourseInfo.getId(), type);
            } else {
                type = "COLLECT";
                mPresenter.collectionOrCancelCourse(mElsCourseInfo.getId(), type);
            }
        }
    }

    /**
     * 切换收藏状态
     *
     * @param b
     */
    @Override
    public void collectionOrCancelCourse(Boolean b) {
        // Flips the local collection flag without reading b. showBottomMenu shows it through
        // setCollectBtnSelected.
        collectionStatus = !collectionStatus;
    }

    @Override
    public void collectionOrCancelCourseSuccess(String handType) {
        if (StringUtils.isNotEmpty(handType) && handType.equals("COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.cancel_collection));
        } else if (StringUtils.isNotEmpty(handType) && handType.equals("CANCEL_COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.collection_success));
        }
    }

    /**
     * 获取sco信息成功
     */
    @Override
    public void getScoId(String scoId, String launchUrl) {
        // Requests the play data for this sco. The presenter answers through playSco or one of the
        // playNoVideoUrl callbacks, and the stored resourceId feeds the sco web screen.
        mPresenter.loadCoursePlayData(mElsCourseInfo.getId(), scoId);
        resourceId = scoId;
        this.launchUrl = launchUrl;
    }

    /**
     * 更新播放时间
     */
    private void updateSeekBar() {
        // Runs once a second from PlayCtrlHandler. All times are milliseconds. Before the player
        // knows its length getDuration is negative, so the labels and bar are left unchanged.
        int currentPosition = mVideoView.getCurrentPosition();
        String formatedTime = ElsPlayUtil.stringForTime(currentPosition);
        playTimeTextView.setText(formatedTime);
        int durationPlayer = mVideoView.getDuration();
        if (durationPlayer >= 0) {
            String toatlFormatTime = ElsPlayUtil.stringForTime(durationPlayer);
            playTotalTextView.setText(toatlFormatTime);
            mSeekBar.setSecondaryProgress(mVideoView.getBufferPercentage());
            mSeekBar.setMax(durationPlayer);
            mSeekBar.setProgress(currentPosition);
        }

        //若播放的sco与之前不一致，变回调用次数，若不改变，两个视频在播放时，因为变量没有变，状态不会改变
         if (elsScoInfo != null && StringUtils.isNotEmpty(elsScoInfo.getScoId()) && !elsScoInfo.getScoId().equals(mElsScoInfo.getScoId())) {
            playCurrentCount = 0;
        }

        // On the first tick after playback starts, elsScoInfo is still null, so the threshold
        // checks begin on the following tick, once it has been copied from mElsScoInfo.
        if(playCurrentCount == 0 && elsScoInfo != null) {

            /**
             * 如果是二屏课程
             */
            if (elsScoInfo.getMinStudyTime() != null && "TWOSCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                // Two-screen courses record once the position passes the sco's minimum study time.
                // isFinish is true only when the position equals the duration exactly.
                if (currentPosition > elsScoInfo.getMinStudyTime()) {
                    ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(elsScoInfo.getScoId(), mElsCourseInfo.getId(), currentPosition, duration);
                    findData(elsScoInfo.getCourseId());
                    boolean isFinish = false;
                    if (currentPosition == durationPlayer) {
                        isFinish = true;
                    }
                    mPresenter.changeChapterView(updateCount, this, elsScoInfo.getCourseId(), isComplete, isFinish);
                    playCurrentCount++;
                }
            }
            /**
             * 如果是一屏视频课程
             */
            if (mElsCourseInfo.getMinStudyTime() != null && "ONESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                // One-screen courses use the course's minimum study time as the threshold and pass
                // the current position as the amount to save.
                if (currentPosition > mElsCourseInfo.getMinStudyTime()) {
                    ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(mElsCourseInfo.getId(), currentPosition);
                    findData(elsScoInfo.getCourseId());
                    boolean isFinish = false;
                    if (currentPosition == durationPlayer) {
                        isFinish = true;
                    }
                    mPresenter.changeChapterView(updateCount, this, mElsCourseInfo.getId(), isComplete, isFinish);
                    playCurrentCount++;
                }
            }
            /**
             * 如果是三屏课程
             */
            if ("THREESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                // Three-screen courses record after 80 percent of the length. Example: with a
                // duration of 600000, the save happens on the first tick past 480000. A duration
                // of 0 or less is skipped.
                if (durationPlayer > 0 && currentPosition > durationPlayer * 0.8) {
                    ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(mElsScoInfo.getScoId(), mElsCourseInfo.getId(), currentPosition,
                            durationPlayer);
                    findData(elsScoInfo.getCourseId());
                    boolean isFinish = false;
                    if (currentPosition == durationPlayer) {
                        isFinish = true;
                    }
                    mPresenter.changeChapterView(updateCount, this, mElsCourseInfo.getId(), isComplete, isFinish);
                    playCurrentCount++;
                }
            }
        }
        // Remembers this tick's sco so the next tick can detect a switch.
        if (mElsScoInfo != null) {
            elsScoInfo = mElsScoInfo;
        }
    }

    @Override
    public void playSco(final ElsPlayerResult elsPlayerResult) {
        // The study timer restarts even if the result turns out unusable below.
        playStartTime = new Date().getTime();


        final ElsCourseInfo elsCourseInfo = elsPlayerResult.getElsCourseInfo();

        // A result without course info shows the data-error dialog. Its only button closes the
        // screen.
        if (elsCourseInfo == null) {
            Dialog dialog = new TbcDialog.Builder().context(this).setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String btnText, int position, Dialog dialog) {
                            if (position == 0) {
                                finish();
                            }
                        }
                    }).setShadow(true).build();
            dialog.show();
        } else if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {

            // One-screen courses have no sco list, so a single synthetic sco is built with the
            // course id as its sco id, the course title as its name and the course's video URL.
            // The shared playback code can then treat the course like any sco.
            ElsScoInfo elsScoInfo = new ElsScoInfo();
            elsScoInfo.setCourseId(courseId);
            elsScoInfo.setScoId(courseId);
            elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
            elsScoInfo.setShowOrder("1.0");
            elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
            elsScoInfo.setIsChapter(false);
            elsPlayerResult.setElsScoInfo(elsScoInfo);


            // The matching study record carries no position or completion flag, so the seek rules
            // for one-screen courses rely on isComplete instead.
            ElsScoStudyRecord elsScoStudyRecord = new ElsScoStudyRecord();
            elsScoStudyRecord.setScoId(courseId);
            elsScoStudyRecord.setCourseId(courseId);

            elsPlayerResult.setElsScoStudyRecord(elsScoStudyRecord);

        }

        // Equivalent to requiring that both the sco info and its study record are present.
        if (!Boolean.logicalOr(elsPlayerResult.getElsScoInfo() == null,elsPlayerResult.getElsScoStudyRecord() == null)) {
            // 切换前先暂停并保存上一个sco的学习记录
            if (mElsCourseInfo != null && mElsScoInfo != null) {
                pauseVideo(this, false);
            }
            // These three fields become the current playback state read by playVideo, the seek
            // listener and saveStudyRecord.
            mElsCourseInfo = elsPlayerResult.getElsCourseInfo();
            mElsScoInfo = elsPlayerResult.getElsScoInfo();
            mElsScoStudyRecord = elsPlayerResult.getElsScoStudyRecord();
            // 根据课程学习记录更新完成状态
            findData(mElsScoInfo.getCourseId());
            coverImg.setVisibility(View.GONE);
            // Registers the player listeners again for each sco, so they are replaced each time.
            initVideoView();
            // 初始化播放进度
            initProgressSeekBar();
            // A fresh handler is created for each sco, after the older handler's delayed seek
            // bar messages are removed.
            if (mPlayCtrlHandler != null) {
                mPlayCtrlHandler.removeMessages(MSG_UPDATE_SEEKBAR);
            }
            // The new handler uses the calling thread's looper. Its first message starts
            // playVideo, and playVideo starts the seek bar loop.
            mPlayCtrlHandler = new PlayCtrlHandler(this);
            // 发送开始播放的消息
            mPlayCtrlHandler.sendEmptyMessage(MSG_PLAY_VIDEO);
        } else {
            Dialog dialog = new TbcDialog.Builder().context(this).setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String btnText, int position, Dialog dialog) {
                            if (position == 0) {
                                finish();
                            }
                        }
                    }).setShadow(true).build();
            dialog.show();
        }
    }

    @Override
    public void showApplyCourse() {
        // Shows that an application request is in progress, by changing the select button's label.
        applyCourseText.setText(R.string.applying);
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord) {
        // The presenter's reply to a select or unselect request. UNCHECKED resets the per-playback
        // counters, applies the unselected state and removes the local course info. Any other
        // status applies the selected state and reports the novice task.
        mElsCourseInfo = openPhoneCourseStudyRecord;
        if (mElsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
            isComplete = false;
            playCurrentPosition = 0;
            elsScoInfo = null;
            playCurrentCount = 0;
            updateCount = 0;
            unSelectedCourse();
            showDownLoadBtn();
            ElsCourseLocalDataSource.deleteElsCourseInfo(courseId);
            ActivityUtils.showCenterShortToast(this, getString(R.string.remove_els_success));
        } else {
            selectedCourse();
            ActivityUtils.showCenterShortToast(this, getString(R.string.choose_success));
            NoviceTaskUtil.noviceTaskCompleted(this, "TASK_COMPLETE_COURSE", "up_my_course");
        }
    }


    /**
     * Chooses the selected or unselected layout from the course status. Both choices build the
     * pager, so initView must already have run.
     */
    public void initStatus() {
        if (mElsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
            unSelectedCourse();
        } else {
            selectedCourse();
        }
    }

    /**
     * 判断显示选修按钮
     */
    private void checkAndShowSelectBtn() {
        // Used on pages 0 and 1; page 2 hides the button without consulting the selected state.
        if (hasSelectCourse) {
            applyCourseText.setVisibility(View.GONE);
        } else {
            applyCourseText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 讨论发言布局
     */
    private void checkAndShowCommentEdit(int fragmentIndex) {
        // Index 2 is the discussion page, when that page exists.
        if (fragmentIndex == 2) {
            mCommentEditLayout.setVisibility(View.VISIBLE);
        } else {
            mCommentEditLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void playNoVideoUrlCourse(ElsPlayerResult elsPlayerResult) {
        // Starts the course web screen with request code H5ACTIVITY. onActivityResult branches on
        // the result code the child returns, not on this request code.
        Intent intent = new Intent(ElsDetailActivity.this, ElsChapterWebActivity.class);
        intent.putExtra("ELS", elsPlayerResult.getElsCourseInfo());
        intent.putExtra("protocol", elsCourseVerification);
        startActivityForResult(intent, H5ACTIVITY);
        result = elsPlayerResult;
    }

    @Override
    public void playNoVideoUrlScoCourse(final ElsPlayerResult elsPlayerResult) {
        Intent intent = new Intent(ElsDetailActivity.this, ElsChapterScoWebActivity.class);
        // Requires the result to carry sco info. The sco id from getScoId is passed on as
        // resourceId only when it is non-empty.
        intent.putExtra("courseId", elsPlayerResult.getElsScoInfo().getCourseId());
        intent.putExtra("ELS", elsPlayerResult.getElsCourseInfo());
        intent.putExtra("scoName", elsPlayerResult.getElsScoInfo().getScoName());
        intent.putExtra("protocol", elsCourseVerification);
        intent.putExtra("courseStandard", elsPlayerResult.getElsCourseInfo().getCourseStandard());
        if (StringUtils.isNotEmpty(resourceId)) {
            intent.putExtra("resourceId", resourceId);
        }
        startActivityForResult(intent, H5ACTIVITY);
        result = elsPlayerResult;
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // A null verification leaves the earlier one in place, so the protocol extra keeps the
        // last non-null value.
        if (elsCourseVerification != null) {
            this.elsCourseVerification = elsCourseVerification;
        }
        String standard = result != null ? result.getElsCourseInfo().getCourseStandard() : null;
        if (standard != null && (standard.equals("ONLINEDOC") || standard.equals("OLINEURL"))) {
        }
    }

    @Override
    public void hasPraised() {
        // Seeds the local like state from the loaded course.
        praisedStatus = mElsCourseInfo.getHasPraised();
    }

    @Override
    public void hasCollection(ElsCourseChapter elsCourseChapter) {
        // Seeds the local collection state from the chapter data.
        collectionStatus = elsCourseChapter.getHasCollection();
    }

    @Override
    public void showDownLoadBtn() {


    }

    private void downloadCourse() {
        closeSoftEditText();
        // Throttled, but lastClickTime is updated only when both storage permissions are already
        // held and the download screen opens.
        if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            if (hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(ElsDetailActivity.this, ElsDownloadNewActivity.class);
                intent.putExtra("courseInfo", mElsCourseInfo);
                intent.putExtra("courseId", mElsCourseInfo.getId());
                startActivity(intent);
            } else {
                // On Android M and later, without write permission, the call requests both
                // permissions and returns false, so no toast appears. The toast shows when it
                // returns true: below M, or with write granted but read missing.
                if (isGrantExternalRW()) {
                    ActivityUtils.showCenterShortToast(this, "没有存储权限,请在系统设置里手动赋予权限！");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the language saved in preferences when it is not the empty default. It also
        // closes the comment box, which clears any draft.
        super.onConfigurationChanged(newConfig);
        //同步更改语言
        String app_language = TbcSharedpreferences.get("language", "");
        if (!"".equals(app_language)) {
            ActivityLifecycleManager.selectLanguage(this, app_language);
        }
        closeSoftEditText();
    }

    public boolean isGrantExternalRW() {
        boolean isPermission = false;
        // Request code 1 asks for read and write storage together. Only the write permission
        // decides whether the request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            isPermission = true;
        }
        return isPermission;
    }

    public static boolean hasPermission(Context context, String permission) {

        // Checks with checkCallingOrSelfPermission, which also counts the caller's permissions
        // during an IPC call.
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        // Entry point once the presenter has loaded the course. The course and its server id
        // replace the intent values, and views are bound before initStatus, which needs the pager
        // and tab views. The order of these calls must stay.
        ActivityLifecycleManager.addActivity(this);
        mElsCourseInfo = elsCourseInfo;
        courseId = mElsCourseInfo.getId();
        initView();
        initTab();
        initStatus();
        initApplyCourse();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProcess(OpenProcessInstance openProcessInstance) {
        // The dialog appears only when isReadReason is true. A ParseException from formatting the
        // approval time is printed, and no dialog is shown.
        try {
            if (openProcessInstance.isReadReason()) {
                String time = DateUtil.longToString(openProcessInstance.getApproveTime(), "yyyy-MM-dd HH:mm:ss");
                ElsApplyCourseDialog elsApplyCourseDialog = new ElsApplyCourseDialog(this, time, openProcessInstance.getUserName(),
                        openProcessInstance.getApproveReason());
                elsApplyCourseDialog.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // The error's cause text is shown as a short toast.
        ActivityUtils.showShortToast(this, appErrorInfo.getCause());
    }

    /**
     * 播放开始
     */
    private void playVideo(final ElsDetailActivity mActivity) {
        // Handles MSG_PLAY_VIDEO, sent by playSco and by the player's error listener. The loading
        // label stays up until onPrepared hides it.
        playStartTime = new Date().getTime();
        mActivity.loadingText.setVisibility(View.VISIBLE);
        final ElsScoInfo elsScoInfo = mActivity.mElsScoInfo;
        playerBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_pause_btn_icon));
        // The handout toggle is offered only when the sco has a lecture URL; otherwise the handout
        // label is hidden.
        if (StringUtils.isNotEmpty(mActivity.mElsScoInfo.getLectureUrl())) {
            handOutTextView.setVisibility(View.VISIBLE);
            handOutTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeSoftEditText();
                    if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                        lastClickTime = System.currentTimeMillis();
                        // While the handout is shown, the web view is sized to the screen height
                        // minus the video height, less the status bar before Lollipop. Example:
                        // 1920 minus 540 gives 1380 pixels. The tabs stop taking clicks until the
                        // handout is closed.
                        WindowManager wm = (WindowManager) MainApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        int height = wm.getDefaultDisplay().getHeight();
                        if (!isShowLecture) {
                            handOutTextView.setText(R.string.cancel_handout);
                            webView.setVisibility(View.VISIBLE);
                            mLectureTitle.setVisibility(View.VISIBLE);
                            els_detail_main.getRootView().getHeight();
                            int heightsc;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                heightsc = height - mVideoView.getHeight();
                            } else {
                                heightsc = height - mVideoView.getHeight() - getStatusBarHeight();
                            }
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                            layoutParams.height = heightsc;
                            layoutParams.width = width;
                            webView.setLayoutParams(layoutParams);
                            webView.loadUrl(mElsScoInfo.getLectureUrl());
                            isShowLecture = true;
                            introduceLayout.setClickable(false);
                            discussLayout.setClickable(false);
                            chapterLayout.setClickable(false);
                        } else {
                            handOutTextView.setText(R.string.els_look_for_notes);
                            webView.setVisibility(View.GONE);
                            mLectureTitle.setVisibility(View.GONE);
                            isShowLecture = false;
                            introduceLayout.setClickable(true);
                            discussLayout.setClickable(true);
                            chapterLayout.setClickable(true);
                        }
                    }
                }
            });
        } else {
            handOutTextView.setVisibility(View.GONE);
        }
        // Chooses the resume position. Two- and three-screen courses use the sco record's stored
        // position when it is positive; otherwise playback starts at 0.
        int seekPosition = 0;
        final ElsCourseInfo elsCourseInfo = mActivity.mElsCourseInfo;
        if ("THREESCREEN".equals(elsCourseInfo.getCourseStandard())
                || "TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
            ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(elsScoInfo.getScoId());
            if (elsScoStudyRecord != null && elsScoStudyRecord.getCurrentPosition() != null && elsScoStudyRecord.getCurrentPosition() > 0) {
                seekPosition = elsScoStudyRecord.getCurrentPosition();
            }
        }
        // One-screen courses derive the position from the course study rate, as a percent of the
        // minimum study time. Example: rate 40 and minimum 300000 give 120000. A rate of exactly
        // 100.0 starts at 0.
        if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
            ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(elsCourseInfo.getId());
            if (courseStudyRecord != null && courseStudyRecord.getStudyRate() != null && elsCourseInfo.getMinStudyTime() != null
                    && courseStudyRecord.getStudyRate() != 100.0) {
                seekPosition = (int) (courseStudyRecord.getStudyRate() * elsCourseInfo.getMinStudyTime() / 100.0);
            }
        }

        // 停止视频
        mVideoView.stopPlayback();
        // 数据处理完成后根据sco对象设置播放地址
        if (mActivity.mElsScoInfo != null && mActivity.mElsScoInfo.getVideoUrl() != null && !mActivity.mElsScoInfo.getVideoUrl().isEmpty()) {
            // An empty or missing URL only produces a toast. The seek and start calls below still
            // run.
            mVideoView.setVideoPath(mActivity.mElsScoInfo.getVideoUrl());
        } else {
            ActivityUtils.showShortToast(this, ResourcesUtils.getString(R.string.els_url_isnull));
        }
        //播放器保持屏幕常亮
        mVideoView.setKeepScreenOn(true);
        // Focus goes to the player, which takes it from the comment box.
        mVideoView.requestFocus();
        // 跳转到上次播放时间
        mVideoView.seekTo(seekPosition);
        // 开始播放
        mVideoView.start();
        // 显示控制布局
        els_video_player_ll.setVisibility(View.VISIBLE);
        // Starts the self-repeating seek bar loop for this session.
        if (mActivity.mPlayCtrlHandler != null) {
            mActivity.mPlayCtrlHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
        }
    }

    private void initPlayBtn() {
        // A pause also posts MSG_PAUSE_VIDEO, so the study record is saved and synced. A resume
        // only restarts the player and the study timer, without reloading the stream.
        playerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSoftEditText();
                if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        playerBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_play_btn_icon));
                        if (mPlayCtrlHandler != null) {
                            mPlayCtrlHandler.sendEmptyMessage(MSG_PAUSE_VIDEO);
                        }
                    } else {
                        playStartTime = new Date().getTime();
                        mVideoView.start();
                        playerBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_pause_btn_icon));
                    }
                }
            }
        });
    }

    private void initProgressSeekBar() {
        // Enforces the course's seek rules when a drag ends. It is reinstalled for each sco, and
        // its saved start position belongs to this listener instance.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The drag's starting position, used as a floor for the forward limit.
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While duration is still 0, before the first prepare, a drag causes no seek.
                if (duration > 0) {
                    int stopProgress = seekBar.getProgress();
                    int newPosition = stopProgress;
                    // 拖动时不允许拖动到未播放的进度
                    if ("TWOSCREEN".equals(mElsCourseInfo.getCourseStandard())
                            || "THREESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                        // On two- and three-screen courses a forward drag past the last stored
                        // position (or past the drag's start, if playback got further) is clamped
                        // back to it unless the sco is complete; with no completion flag at all,
                        // the drag is refused without seeking.
                        if (stopProgress > startProgress) {
                            if (mElsScoStudyRecord != null && mElsScoStudyRecord.getStudyComplete() != null) {
                                if (!mElsScoStudyRecord.getStudyComplete()) {
                                    Integer storedPosition = mElsScoStudyRecord.getCurrentPosition();
                                    // Example: stored position 120000 and drag start 90000 give a
                                    // limit of 120000. A drag to 200000 is pulled back to 120000
                                    // with a toast. Backward drags are not limited.
                                    int currentPosition = Math.max(storedPosition != null ? storedPosition : 0, startProgress);
                                    if (newPosition > currentPosition) {
                                        newPosition = currentPosition;
                                        ActivityUtils.showShortToast(ElsDetailActivity.this, getString(R.string.sorry_seek_content));
                                    }
                                }
                            } else {
                                ActivityUtils.showShortToast(ElsDetailActivity.this, getString(R.string.sorry_seek_content));
                                return;
                            }
                        }
                    } else if ("ONESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
                        // For one-screen courses, any drag, forward or back, is refused while the
                        // course is incomplete.
                        if (!isComplete) {
                            ActivityUtils.showShortToast(ElsDetailActivity.this, getString(R.string.sorry_seek_content));
                            return;
                        }
                    }
                    // The stored position is raised to an accepted seek beyond it, so the next
                    // forward limit moves with it.
                    if (mElsScoStudyRecord != null && (mElsScoStudyRecord.getCurrentPosition() == null
                            || newPosition > mElsScoStudyRecord.getCurrentPosition())) {
                        mElsScoStudyRecord.setCurrentPosition(newPosition);
                    }
                    // The labels and bar are refreshed at once rather than waiting for the next
                    // one-second tick.
                    mVideoView.seekTo(newPosition);
                    updateSeekBar();
                }
            }
        });
    }

    /**
     * 保存学习记录
     *
     * @param isFinish 是否结束播放视频
     */
    private void saveStudyRecord(boolean isFinish) {
        // Needs a current sco and course. The position is the cached duration when finishing;
        // otherwise it is the player's current position.
        String scoId = mElsScoInfo.getScoId();
        String courseId = mElsCourseInfo.getId();
        String courseStandard = mElsCourseInfo.getCourseStandard();
        int videoCurrentPosition;
        if (isFinish) {
            videoCurrentPosition = duration;
        } else {
            videoCurrentPosition = mVideoView.getCurrentPosition();
        }

        Date currentDate = new Date();
        long time = currentDate.getTime();
        // Elapsed wall time since the timer last restarted. Resetting it means the next save
        // counts only new time. Example: timer at 1000 and save at 61000 record 60000, and the
        // timer becomes 61000.
        long currentStudyTime = time - playStartTime;
        playStartTime = time;
        // Three-screen, two-screen and both SCORM standards save position and duration. One-screen
        // and the online package, URL and document standards save elapsed time. Any other standard
        // saves nothing.
        if ("THREESCREEN".equals(courseStandard)) {
            ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, videoCurrentPosition, duration);
        } else if ("TWOSCREEN".equals(mElsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, videoCurrentPosition, duration);
        } else if ("ONESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, currentStudyTime);
        } else if ("ONLINEPACKAGE".equals(mElsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, currentStudyTime);
        } else if ("OLINEURL".equals(mElsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, currentStudyTime);
        } else if ("ONLINEDOC".equals(mElsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, currentStudyTime);
        } else if ("SCORM12".equals(mElsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, videoCurrentPosition, duration);
        } else if ("SCORM14".equals(mElsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, videoCurrentPosition, duration);
        }
    }

    /**
     * 播放结束
     */
    private void finishVideo() {
        // Saves the full-length record, refreshes completion, leaves landscape and shows the
        // cover. It then lets the presenter refresh the chapter list with isFinish true.
        boolean isFinish = true;
        saveStudyRecord(isFinish);
        findData(mElsScoInfo.getCourseId());
        playerBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_play_btn_icon));
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeHalfScreen();
        }
        coverImg.setVisibility(View.VISIBLE);
        mPresenter.changeChapterView(updateCount, this, mElsScoInfo.getCourseId(), isComplete, isFinish);
    }

    /**
     * 播放暂停
     */
    private void pauseVideo(ElsDetailActivity mActivity, boolean isFinish) {
        // Used for MSG_PAUSE_VIDEO (from the pause button, onPause and quit) and before playSco
        // switches sco. It saves the record, refreshes completion and syncs this course's record
        // with the new isComplete.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        playerBtn.setBackground(getResources().getDrawable(R.drawable.els_video_player_play_btn_icon));
        saveStudyRecord(isFinish);
        findData(mElsScoInfo.getCourseId());
        if (mElsScoInfo != null && StringUtils.isNotEmpty(mElsScoInfo.getCourseId())) {
            ElsSyncUtil.syncSingleCourseStudyRecord(this, mElsScoInfo.getCourseId(), isComplete);
        }
    }

    /**
     * 根据课程学习记录更新完成状态和更新次数
     *
     * @param courseId
     */
    public void findData(String courseId) {
        // A missing record or a null rate counts as complete and increments updateCount. A rate
        // below 100 counts as incomplete and resets it. Example: two calls at rate 100.0 give
        // updateCount 1 and then 2, and a call at 99.5 gives 0.
        ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (elsCourseStudyRecord != null && elsCourseStudyRecord.getStudyRate() != null && elsCourseStudyRecord.getStudyRate() < 100.0) {
            isComplete = false;
            updateCount = 0;
        } else {
            isComplete = true;
            updateCount++;
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stores the caller's config for the next send. A VISIBLE call reads its type, so it needs
        // a non-null config. A GONE call empties the text, clears focus and hides the keyboard.
        this.commentConfig = commentConfig;
        if (View.VISIBLE == visibility) {
            commentEditText.requestFocus();
            if (commentEditText.getText().length() > 0) {
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.els_select_course_btn_shape));
            } else {
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                commentEditText.setHint(R.string.submit_comment);
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            } else if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                commentEditText.setHint(R.string.submit_comment);
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }

            isShow = true;
            CommonUtils.showSoftInput(commentEditText.getContext(), commentEditText);
        } else if (View.GONE == visibility) {
            isShow = false;
            commentEditText.setText("");
            commentEditText.setHint(R.string.submit_comment);
            commentEditText.clearFocus();
            sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            CommonUtils.hideSoftInput(commentEditText.getContext(), commentEditText);
        }
    }

    /**
     * 监听软键盘的显示
     */

    private void setViewTreeObserver() {
        ViewTreeObserver swipeRefreshLayoutVTO = els_detail_main.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                els_detail_main.getWindowVisibleDisplayFrame(r);
                int getViewPagerHeight = viewPager.getBottom() - viewPager.getTop();
                int statusBarH = getStatusBarHeight();
                //获取屏幕的高度
                int screenH = els_detail_main.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                if (r.top != statusBarH) {
                    // r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }
                WindowManager windowManager = (WindowManager) MainApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getWidth();
                int height = windowManager.getDefaultDisplay().getHeight();
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                int commentBodyHeight = commentEditBody.getHeight();
                int scollY;
                if (Build.VERSION.SDK_INT > 19) {
                    scollY = screenHeight - els_detail_video.getHeight() - currentKeyboardH - commentBodyHeight / 2;
                } else {
                    scollY = screenHeight - els_detail_video.getHeight() - currentKeyboardH - commentBodyHeight / 2 - statusBarH;
                }
                //软键盘没有弹出的时候
                if (keyboardH < 200) {
                    updateEditTextBodyVisible(View.GONE, commentConfig);
                    commentEditText.clearFocus();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        commentEditBody.setY(height - els_detail_video.getHeight() - commentBodyHeight);
                    } else {
                        commentEditBody.setY(height - els_detail_video.getHeight() - commentBodyHeight - statusBarH);
                    }
                    isShow = false;
                } else {
                    //软键盘弹出的时候触发
                    //点击选择 false 使用键盘输入 true
                    if (count == 0) {
                        isShow = false;
                    } else {
                        commentEditText.requestFocus();
                        isShow = true;
                    }
                    count++;
                    commentEditBody.setY(scollY);
                }
            }
        });
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension and returns 0 when the resource is not
        // found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void clearEditContent() {
        // Empties the box and resets the send button to its empty look. The keyboard and focus are
        // left as they are.
        commentEditText.setText("");
        sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
    }

    /**
     * 根据评论的位置 测量圈子item的高度
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
    }

    @Override
    protected void onPause() {
        // The pause is queued on the handler, so the save and sync run on the looper after onPause
        // returns. The position is kept for onResume.
        super.onPause();
        if (mPlayCtrlHandler != null) {
            mPlayCtrlHandler.sendEmptyMessage(MSG_PAUSE_VIDEO);
            playCurrentPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commentEditText != null) {
            commentEditText.clearFocus();
        }
        // Restores the position and the bar but does not restart playback. The study timer
        // restarts, so time away is not counted.
        if (mPlayCtrlHandler != null && playCurrentPosition != 0) {
            mVideoView.seekTo(playCurrentPosition);
            mSeekBar.setProgress(playCurrentPosition);
        }
        if (mPlayCtrlHandler != null) {
            playStartTime = new Date().getTime();
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels queued playback work, then stops the stream and ends native profiling. This
        // happens only when a session was started.
        super.onDestroy();
        if (mPlayCtrlHandler != null) {
            // Pending playback messages are removed by code; the stopPlayback call is what ends
            // playback.
            mPlayCtrlHandler.removeMessages(MSG_UPDATE_SEEKBAR);
            mPlayCtrlHandler.removeMessages(MSG_FINISH_VIDEO);
            mPlayCtrlHandler.removeMessages(MSG_PLAY_VIDEO);
            mPlayCtrlHandler.removeMessages(MSG_PAUSE_VIDEO);
            mVideoView.stopPlayback();
            IjkMediaPlayer.native_profileEnd();
        }
    }

    /**
     * Ignores messages once the weakly held activity has been collected. Each case then calls
     * methods of the enclosing activity.
     */
    public class PlayCtrlHandler extends Handler {
        private WeakReference<ElsDetailActivity> mReference;

        public PlayCtrlHandler(ElsDetailActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ElsDetailActivity mActivity = mReference.get();
            if (mActivity != null) {
                switch (msg.what) {
                    case MSG_PLAY_VIDEO:
                        playVideo(mActivity);
                        break;
                    case MSG_PAUSE_VIDEO:
                        pauseVideo(mActivity, false);
                        break;
                    case MSG_UPDATE_SEEKBAR:
                        // Each tick reschedules itself 1000 ms later, so the loop runs until
                        // MSG_UPDATE_SEEKBAR is removed.
                        updateSeekBar();
                        // 每一秒更新一次进度条
                        sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR, 1000);
                        break;
                    case MSG_FINISH_VIDEO:
                        finishVideo();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to showQuitDialog instead of the default finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            showQuitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showQuitDialog() {
        // Despite its name, no dialog is shown. In landscape the first accepted back only returns
        // to portrait. In portrait it queues a pause, starts a single-course sync and returns
        // hasSelectCourse and courseId with TOUPDATESTATUS before finishing.
        if (System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis();
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                changeHalfScreen();
            } else {
                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.sendEmptyMessage(MSG_PAUSE_VIDEO);
                }
                if (mElsScoInfo != null && StringUtils.isNotEmpty(mElsScoInfo.getCourseId())) {
                    Intent intent = new Intent();
                    intent.putExtra("isComplete", isComplete);
                    intent.putExtra("singleSync", true);
                    intent.putExtra("courseId", mElsScoInfo.getCourseId());
                    ElsSyncServiceUtil.startService(this, intent);
                }
                Intent intent = new Intent();
                intent.putExtra("hasSelectCourse", hasSelectCourse);
                intent.putExtra("courseId", courseId);
                setResult(TOUPDATESTATUS, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当回复树形评论返回时
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                positionFromDiscussActivity = data.getIntExtra("position", 0);
                mPresenter.deleteReplySuccess(positionFromDiscussActivity, -1);
            }
        } else if (resultCode == H5ACTIVITY) {
            if (data != null) {
                // Missing extras default to 0. The reward dialog needs the course's score step to
                // be COURSE_COURSE_STUDY and a score above 0.
                double score = data.getDoubleExtra("score", 0);
                double transAmount = data.getDoubleExtra("transAmount", 0);
                double coinAmount = data.getDoubleExtra("coinAmount", 0);

                // 学习内容给积分，提示积分或者学习币
                if (mElsCourseInfo != null && mElsCourseInfo.getStepToGetScore().equals("COURSE_COURSE_STUDY") && score > 0) {
                    final ElsSuccessDialog dialog = new ElsSuccessDialog(this, score, transAmount, coinAmount, getString(R.string.i_know_that));
                    dialog.show();
                    dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeSoftEditText();
                            updateEditTextBodyVisible(View.GONE, commentConfig);
                            dialog.dismiss();
                        }
                    });
                }
            }
            // Returning from any child screen stops the handler's seek bar updates, clears the
            // handler reference, and shows the cover, so playback must be started again from the
            // chapter list.
            if (mPlayCtrlHandler != null) {
                mVideoView.pause();
                mPlayCtrlHandler.removeMessages(MSG_UPDATE_SEEKBAR);
                mPlayCtrlHandler = null;
                coverImg.setVisibility(View.VISIBLE);
            }
            mPresenter.changeChapterFragmentView(true);
        } else if (resultCode == OTHERACTIVITY) {
            if (mPlayCtrlHandler != null) {
                mVideoView.pause();
                mPlayCtrlHandler.removeMessages(MSG_UPDATE_SEEKBAR);
                mPlayCtrlHandler = null;
                coverImg.setVisibility(View.VISIBLE);
            }
            // 考试未通过时删除本地sco学习记录
            if (data != null) {
                // A missing passCount defaults to 1, which counts as a pass. Only an explicit 0 on
                // a COURSE_EXAM course deletes the local sco study records.
                int passCount = data.getIntExtra("passCount", 1);
                if (passCount == 0) {
                    if (mElsCourseInfo.getStepToGetScore().equals("COURSE_EXAM")) {
                        ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId(courseId);
                    }
                }
            }
            mPresenter.changeChapterFragmentView(true);
        } else {
            // Every other result code, including a cancelled child, gets the same player teardown
            // and chapter refresh.
            if (mPlayCtrlHandler != null) {
                mVideoView.pause();
                mPlayCtrlHandler.removeMessages(MSG_UPDATE_SEEKBAR);
                mPlayCtrlHandler = null;
                coverImg.setVisibility(View.VISIBLE);
            }
            mPresenter.changeChapterFragmentView(true);
        }
    }

    /**
     * Restyles the send button and manages the remaining-character counter for the 140-character
     * limit that the send handler enforces.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本

        private final int charMaxNum = 140;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Stores the sequence passed before the change; afterTextChanged uses its length to
            // pick the send button's look.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.els_select_course_btn_shape));
            } else {
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }
            // Past the limit the counter shows a negative remainder in color_FD3259; for example,
            // 145 characters show -5. Exactly 140 shows 0 in praise_item, and below the limit the
            // counter is hidden.
            if(s.length() > charMaxNum){
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.color_FD3259));
            } else if(s.length() == charMaxNum){
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.praise_item));
            } else {
                send_max_text.setVisibility(View.GONE);
            }
        }
    }
}
