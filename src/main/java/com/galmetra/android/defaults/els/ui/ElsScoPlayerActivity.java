/*
 * Plays one SCO video of a course and records study progress while it plays. onCreate binds the
 * views and passes the SCO and course ids from the Intent to the presenter, and the presenter's
 * result arrives in playSco. For a ONESCREEN course, playSco first replaces the SCO and its record
 * with ones built from the course itself, then wires the controls and posts FLAG_PLAY to
 * PlayCtrlHandler. That handler drives playback: FLAG_PLAY seeks to a saved point and starts,
 * FLAG_UPDATE refreshes the seek bar every second, FLAG_PAUSE saves a study record by course
 * standard, and FLAG_COMPLETED saves, syncs with the server and finishes. Leaving by back or by
 * tapping the title pauses, starts a sync service and finishes with result 509.
 */
package com.galmetra.android.defaults.els.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.adapter.ElsWaterMarkAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.model.ElsScoPlayerModel;
import com.galmetra.android.defaults.els.presenter.ElsScoPlayerPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.view.ElsScoPlayerView;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
import com.galmetra.android.defaults.els.widget.IjkVideoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ElsScoPlayerActivity extends BaseMVPActivity<ElsScoPlayerPresenter> implements ElsScoPlayerView {
	/**
	 * Intent extra key for the SCO id read in initData; the course id is read with the literal key
	 * "courseId".
	 */
	public static final String SCOID = "sco_id";
	/**
	 * Result code set only after playback completes and the server sync succeeds; the quit path
	 * uses 509 instead.
	 */
	public static final int FINISHPLAY = 515;
	public static final int MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * Static, so the position captured in onPause survives into onResume and into any later
	 * instance of this activity in the same process; zero means onResume does no seek.
	 */
	private static int playCurrentPosition;

	private IjkVideoView mVideoView;
	private RelativeLayout mCtrlRelativeLayout;
	private RelativeLayout mCtrlTopRelativeLayout;
	private TextView mScoNameTextView;
	private ImageView mShare;
	private TextView mCtrlCenterTextView;
	private X5WebView mLectureX5WebView;
	private RelativeLayout mCtrlBottomRelativeLayout;
	private ImageView mPlayBtn;
	private TextView playTimeTextView;
	private TextView totalTimeTextView;
	private SeekBar mSeekBar;
	private TextView mLoadingView;
	GridView gridView;

	/**
	 * Length reported by the player in onPrepared; it stays 0 until then, which makes
	 * onStopTrackingTouch ignore every drag.
	 */
	private int duration;
	private ElsScoInfo mElsScoInfo;
	private ElsCourseInfo mElsCourseInfo;
	private PlayCtrlHandler mPlayCtrlHandler;
	private ElsScoStudyRecord mElsScoStudyRecord;
	/**
	 * Whether the course was already at a 100 study rate when playback began, set by findData from
	 * playSco. It is static so the static findData can set it, and all instances share it.
	 * FLAG_COMPLETED reads it to grant coins only on a first completion, and both exit paths pass
	 * it to the sync service.
	 */
	private static boolean isComplete = false;
	private String courseId;
	private String scoId;
	private long lastClickTime = 0; 
	private long playEndTime;
	/**
	 * Reset in onPrepared, when playback resumes and after each pause; pauseVideo measures study
	 * time as the wall-clock gap since this value.
	 */
	private long playStartTime = new Date().getTime();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes the same module key, up_my_course, that initShare uses to build the course link.
		AppCommonUtil.addWindowFlagSecure(getWindow(),"up_my_course");
		setContentView(R.layout.els_sco_player);
		// Views are bound before loadData is called, so playSco can use them whenever the result
		// arrives.
		init();
	}

	/**
	 * Sets isComplete from the local course record: a study rate below 100 means incomplete. Any
	 * rate of 100 or more counts as complete. A course without a local record counts as
	 * incomplete.
	 */
	public static void findData(String courseId){
		ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
		if(courseStudyRecord == null || courseStudyRecord.getStudyRate() < 100){
			isComplete = false;
		}else{
			isComplete = true;
		}
		
	}
	
	private void init() {
        initViews();
        initData();
    }

	@Override
	protected ElsScoPlayerPresenter initPresenter() {
		return new ElsScoPlayerPresenter(this);
	}

	private void initData() {
		Intent intent = getIntent();
		// getStringExtra returns null for a missing key, so either id may reach the presenter as
		// null.
		scoId = intent.getStringExtra(SCOID);
		courseId = intent.getStringExtra("courseId");
		mPresenter.loadData(courseId, scoId);
	}
	
	/**
	 * Checks the loaded result and starts playback. A missing course info shows an error dialog
	 * whose only button, index 0, finishes the activity. For a ONESCREEN course the result's SCO
	 * and record are replaced with new ones that use the course id as both SCO id and course id,
	 * the course title as name, and the course video URL. Any other standard keeps the SCO and
	 * record the presenter supplied.
	 */
	@Override
	public void playSco(ElsPlayerResult result) {
		ElsCourseInfo elsCourseInfo = result.getElsCourseInfo();
		if (elsCourseInfo == null) {
			TbcDialog dialog = new TbcDialog.Builder()
					.context(this)
					.setContent(R.string.els_sco_play_data_error)
					.setBtnList(new int[]{R.string.app_ok})
					.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
				@Override
				public void itemSelected(String name, int index, Dialog dialog) {
					if (index == 0) {
						finish();
					}
				}
			}).setShadow(true).build();
			dialog.show();
			return;
		} else {
			String courseStandard = elsCourseInfo.getCourseStandard();
			if("ONESCREEN".equals(courseStandard)) {
				ElsScoInfo elsScoInfo = new ElsScoInfo();
				elsScoInfo.setCourseId(courseId);
				elsScoInfo.setScoId(courseId);
				elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
				elsScoInfo.setShowOrder("1.0");
				elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
				elsScoInfo.setIsChapter(false);
				result.setElsScoInfo(elsScoInfo);

				ElsScoStudyRecord elsScoStudyRecord = new ElsScoStudyRecord();
				elsScoStudyRecord.setScoId(courseId);
				elsScoStudyRecord.setCourseId(courseId);
				result.setElsScoStudyRecord(elsScoStudyRecord);
			}
		}
		
		// Non-short-circuit OR: both getters are called, and either one being null shows the error
		// dialog and finishes on OK. A null course info has already returned above.
		if (result.getElsScoInfo() == null | result.getElsScoStudyRecord() == null) {
			TbcDialog dialog = new TbcDialog.Builder()
					.context(this)
					.setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
				@Override
				public void itemSelected(String name, int id, Dialog dialog) {
					if (id == 0) {
						finish();
					}
				}
			}).setShadow(true).build();
			dialog.show();
		} else {
            mElsCourseInfo = result.getElsCourseInfo();
            mElsScoInfo = result.getElsScoInfo();
			mElsScoStudyRecord = result.getElsScoStudyRecord();
			// findData must run before playback starts, so isComplete holds the state from before
			// this session; FLAG_COMPLETED compares it with the rate after the final save.
			findData(mElsScoInfo.getCourseId());
			initVideoView();
			initQuitBtn();
			initPlayBtn();
			initProgressSeekBar();
			// The handler is created only after every data field is set, because its messages read
			// mElsScoInfo and mElsCourseInfo; earlier callers check it for null instead.
			mPlayCtrlHandler = new PlayCtrlHandler(this);
            // FLAG_PLAY seeks to the saved point, starts the video and begins the one-second
            // FLAG_UPDATE loop.
            mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.FLAG_PLAY);

        }
    }

	private void initViews() {
		mVideoView = (IjkVideoView) findViewById(R.id.els_detail_video_view_player);
		mCtrlRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_rl);
		mCtrlTopRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_top);
		mScoNameTextView = (TextView) findViewById(R.id.els_video_player_sco_name);
		mShare = (ImageView) findViewById(R.id.els_video_player_sco_share);
		mCtrlCenterTextView = (TextView) findViewById(R.id.els_video_player_ctrl_center);
		mLectureX5WebView = (X5WebView) findViewById(R.id.els_video_player_lecture_content);
		mCtrlBottomRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_bottom);
		mPlayBtn = (ImageView) findViewById(R.id.els_video_player_play_btn);
		playTimeTextView = (TextView) findViewById(R.id.els_video_player_play_time);
		totalTimeTextView = (TextView) findViewById(R.id.els_video_player_total_time);
		mSeekBar = (SeekBar) findViewById(R.id.els_video_player_progress_seekbar);
		mLoadingView = (TextView) findViewById(R.id.els_video_player_loading_view);
		mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				initShare();
            }
        });
		mVideoView.toggleAspectRatio();
		// The watermark grid is set up only when HomeFragment.openWaterMark is set, otherwise
		// gridView stays null; its item clicks toggle the controls the same way a tap on the video
		// does.
		if (HomeFragment.openWaterMark){
			ElsWaterMarkAdapter adapter;
			gridView= (GridView) this.findViewById(R.id.els_sco_water_mark);
			adapter=new ElsWaterMarkAdapter(ElsScoPlayerActivity.this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// toggle the playback controls
					if (mCtrlRelativeLayout.getVisibility() == View.GONE){
						mCtrlRelativeLayout.setVisibility(View.VISIBLE);
					}else if (mCtrlRelativeLayout.getVisibility() == View.VISIBLE){
						mCtrlRelativeLayout.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Toggles play and pause. Pausing goes through FLAG_PAUSE so the study record is saved.
	 * Resuming resets playStartTime, so the next pause counts only the time since this tap. The
	 * icon always shows the action the next tap will take.
	 */
	private void initPlayBtn() {
		mPlayBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
					if (mPlayCtrlHandler != null) {
						mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.FLAG_PAUSE);
					}
				} else {
					mVideoView.start();
					playStartTime = new Date().getTime();
					mPlayBtn.setImageResource(R.drawable.els_video_player_pause_btn_icon);
				}
			}
        });
    }

	private void initQuitBtn() {
        mScoNameTextView.setText(mElsScoInfo.getScoName());
		// The SCO name label doubles as the exit control: tapping it runs the same quit path as
		// the back key.
		mScoNameTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showQuitDialog();
			}
		});
	}

    /**
     * super is never called, so the activity finishes only when showQuitDialog does, which needs a
     * loaded SCO with a course id.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

	private void initProgressSeekBar() {
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Progress when the drag began; comparing it with the drop point tells a forward seek
			// from a backward one.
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
				// Before onPrepared sets duration, a drop is ignored and the video keeps its
				// position.
				if (duration <= 0) {
					return;
				}

				int stopProgress = seekBar.getProgress();
				final int newPosition = stopProgress;

				// For TWOSCREEN and THREESCREEN, only backward seeks are free. A forward seek is
				// allowed only if the SCO is complete or the target does not pass the recorded
				// position or the drag's start, whichever is further. For example, if the recorded
				// position is 60000, dragging from 30000 to 90000 snaps back to 60000.
				if ("TWOSCREEN".equals(mElsCourseInfo.getCourseStandard()) || "THREESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
					if (stopProgress > startProgress) {
						// With no record, or no completion flag, every forward drop is refused
						// without moving the video; the bar keeps the drop point until the next
						// FLAG_UPDATE redraws it.
						if (mElsScoStudyRecord == null || mElsScoStudyRecord.getStudyComplete() == null) {
							ActivityUtils.showShortToast(ElsScoPlayerActivity.this, "对不起，只能移动到曾经学习过的位置");
							return;
						}
						if (!mElsScoStudyRecord.getStudyComplete()) {
							Integer storedPosition = mElsScoStudyRecord.getCurrentPosition();
							int currentPosition = Math.max(storedPosition != null ? storedPosition : 0, startProgress);
							if (newPosition > currentPosition) {
								ActivityUtils.showShortToast(ElsScoPlayerActivity.this, "对不起，只能移动到曾经学习过的位置");
								// The cap is stored back into the record, so a later drag is
								// measured against it.
								mElsScoStudyRecord.setCurrentPosition(currentPosition);
								mVideoView.seekTo(currentPosition);
								updateSeekbar(ElsScoPlayerActivity.this);
								return;
							}
						}
					}
				}
				// A ONESCREEN course refuses every drop, forward or backward, unless the course
				// was complete when playback began. Standards other than the three checked here,
				// such as SCORM12 or ONLINEPACKAGE, seek with no check at all.
				if ("ONESCREEN".equals(mElsCourseInfo.getCourseStandard())) {
					if (!isComplete) {
						ActivityUtils.showShortToast(ElsScoPlayerActivity.this, "对不起，只能移动到曾经学习过的位置");
						return;
					}
				}
				// An accepted position further than the stored one is written back so later
				// forward-seek checks in this session allow up to it.
				if (mElsScoStudyRecord != null && (mElsScoStudyRecord.getCurrentPosition() == null
						|| newPosition > mElsScoStudyRecord.getCurrentPosition())) {
					mElsScoStudyRecord.setCurrentPosition(newPosition);
				}
				mVideoView.seekTo(newPosition);
				updateSeekbar(ElsScoPlayerActivity.this);
			}
        });
	}

	/**
	 * Opens the share dialog for the course, not the SCO, and the link points at the course
	 * detail. Items 0 and 1 call wxFriendShare and wxCircleShare, passing the course title as both
	 * title and description. Item 2 shares to the colleague circle only when that feature is
	 * enabled, and otherwise shows a toast.
	 */
	private void initShare(){
		LiveShare liveShare = new LiveShare(ElsScoPlayerActivity.this);
		String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course", courseId);
		ElsShareDialog elsShareDialog = new ElsShareDialog(ElsScoPlayerActivity.this, new ElsShareDialog.ItemSelectedListener() {
			@Override
			public void itemSelected(int id) {
				switch (id){
					case 0://微信好友
						liveShare.wxFriendShare(mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCoverImgUrl(), shareUrl);
						break;
					case 1://朋友圈
						liveShare.wxCircleShare(mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCoverImgUrl(), shareUrl);
						break;
					case 2://同事圈
						if (WelcomeLocalDataSource.getEnabledColleague()) {
							liveShare.tsCircleShare(courseId, mElsCourseInfo.getCoverImgUrl(), mElsCourseInfo.getCourseTitle(),
									shareUrl, mElsCourseInfo.getCourseTitle(), "els");
						}else{
							ActivityUtils.showCenterShortToast(ElsScoPlayerActivity.this, ResourcesUtils.getString(R.string.colleague_circle_unopened));
						}
						break;
				}
			}
		});
		elsShareDialog.show();
	}

	/**
	 * Opens the UMeng share board with two platforms plus a custom colleague-circle button. The
	 * custom button reaches the callback with a null SHARE_MEDIA and is told apart by its keyword;
	 * it posts message 107, carrying the filled ColleagueShare, to handler. Choosing a platform
	 * builds a web share from the given title, description, URL and image. A blank image URL falls
	 * back to a bundled default image.
	 */
	public void socializeShare(final String title_km , final String descr_km, final String kmShareUrl, final String kmShareImageUrl, final String kmShareId, final String kmShareType) {
		final ColleagueShare colleagueShare = new ColleagueShare();

		final UMImage image;
		if (StringUtils.isNotBlank(kmShareImageUrl)) {
			image = new UMImage(this, kmShareImageUrl);
		} else {
			image = new UMImage(this, R.drawable.dis_message_default_course_img);
		}
		new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.addButton("share_circle_of_workmate_btn", "share_circle_of_workmate_btn", "discover_workmate", "discover_workmate")
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						colleagueShare.setShareTitle(title_km);
						colleagueShare.setShareDescription(descr_km);
						colleagueShare.setShareUrl(kmShareUrl);
						colleagueShare.setImageUrl(kmShareImageUrl);
						colleagueShare.setResourceId(kmShareId);
						colleagueShare.setResourceType(kmShareType);
						if (share_media == null) {
							if (snsPlatform.mKeyword.equals("share_circle_of_workmate_btn")) {
								Message.obtain(handler, 107, colleagueShare).sendToTarget();
							}
						} else {
							UMShareListener mShareListener = new ShareUtil.CustomShareListener(ElsScoPlayerActivity.this);
							UMWeb web = new UMWeb(kmShareUrl);
							web.setTitle(title_km);
							web.setThumb(image);
							web.setDescription(descr_km);
							new ShareAction(ElsScoPlayerActivity.this).withMedia(web)
									.setPlatform(share_media)
									.setCallback(mShareListener)
									.share();
						}
					}
				}).open();
	}

	/**
	 * Built on Looper.myLooper() during field initialization, so it runs on the thread that
	 * creates the activity; message 107 opens DisColleagueSendShareActivity with the
	 * ColleagueShare as a serializable extra.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 107:
					ColleagueShare share = new ColleagueShare();
					share = (ColleagueShare) msg.obj;
					Intent intent = new Intent(ElsScoPlayerActivity.this, DisColleagueSendShareActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("shareKmDetail", share);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
			}
			super.handleMessage(msg);
		}
	};


	private void initVideoView() {
		// The top and bottom bars consume every touch, so touches on them stop there instead of
		// passing on to the views behind.
		mCtrlTopRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

        mCtrlBottomRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
        });

		// Only ACTION_DOWN is consumed. A tap hides the control overlay when it is shown and shows
		// it when it is gone; an INVISIBLE overlay is left as it is.
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mCtrlRelativeLayout.getVisibility() == View.GONE){
						mCtrlRelativeLayout.setVisibility(View.VISIBLE);
					}else if (mCtrlRelativeLayout.getVisibility() == View.VISIBLE){
						mCtrlRelativeLayout.setVisibility(View.GONE);
					}
					flag = true;
				}
				return flag;
			}
		});

		mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				// Seeking to duration before FLAG_COMPLETED lets pauseVideo read the end of the
				// video as the current position when it saves.
				mVideoView.seekTo(duration);
				mVideoView.pause();
				if (mPlayCtrlHandler != null) {
					mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.FLAG_COMPLETED);
				}
			}
        });

        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
					mLoadingView.setVisibility(View.GONE);
					// duration is set here, once the player knows it; the seek guard and
					// pauseVideo both rely on it.
					duration = (int) mp.getDuration();
					// Study time restarts at prepare, so loading time is not counted toward the
					// time-based standards.
					playStartTime = new Date().getTime();
					System.out.println("________>" + duration);
				}
			});
	}


	/**
	 * Runs playback steps as messages on the thread that created it. It holds the activity only
	 * weakly and ignores any message that arrives once the activity is gone; onDestroy also clears
	 * its queue.
	 */
	private class PlayCtrlHandler extends Handler {

		/**
		 * The four codes only need to differ from each other; FLAG_UPDATE is the only one that
		 * reposts itself.
		 */
		private static final int FLAG_PLAY = 31;
		private static final int FLAG_PAUSE = 33;
		private static final int FLAG_COMPLETED = 11;
		private static final int FLAG_UPDATE = 10;

		private WeakReference<ElsScoPlayerActivity> mReference;

		public PlayCtrlHandler(ElsScoPlayerActivity activity) {
			mReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ElsScoPlayerActivity activity = mReference.get();
			if (null != activity) {
				switch (msg.what) {
					case FLAG_UPDATE:
						updateSeekbar(activity);
						// Reposting gives one seek bar refresh per second, for as long as the
						// activity lives or until onDestroy removes the pending message.
						sendEmptyMessageDelayed(FLAG_UPDATE, 1000);
						break;
					case FLAG_PLAY:
						playVideo(activity);
						break;
					case FLAG_PAUSE:
						pauseVideo(activity);
						break;
					case FLAG_COMPLETED:
						// Completion first saves the record as a pause would, then reads the
						// course record that this save may have updated.
						pauseVideo(activity);

						if (activity.mElsScoInfo != null && StringUtils.isNotEmpty(activity.mElsScoInfo.getCourseId())) {
							ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(activity.courseId);
							// Coins are granted only if the course was incomplete when playback
							// began and its rate is now exactly 100, so replaying a finished
							// course grants nothing.
							if (false == isComplete) {
								if (null != record) {
									if (null != record.getStudyRate()) {
										if (record.getStudyRate() == 100) {
											ElsScoPlayerModel.addCoinAmountInfo(activity.courseId);
										}
									}
								}
							}
							// The list holds only this one course record. It gets its SCO records
							// attached and is then sent as clientRecords. A null record, or one
							// without a course id, returns at once, skipping super.handleMessage,
							// the sync and the finish.
							List<ElsCourseStudyRecord> courseStudyRecords = new ArrayList<>();
							courseStudyRecords.add(record);
							if (courseStudyRecords == null || courseStudyRecords.size() < 1) {
								break;
							}

							for (int i = 0; i < courseStudyRecords.size(); i++) {
								ElsCourseStudyRecord elsCourseStudyRecord = courseStudyRecords.get(i);
								if (elsCourseStudyRecord == null || StringUtils.isEmpty(elsCourseStudyRecord.getCourseId())) {
									return;
								}
								List<ElsScoStudyRecord> elsScoStudyRecords = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(elsCourseStudyRecord.getCourseId());
								elsCourseStudyRecord.setScoStudyRecordList(elsScoStudyRecords);
							}
							ElsService elsService = ServiceManager.getService(ElsService.class);
						    Map<String, List<ElsCourseStudyRecord>> clientRecords = new HashMap<>();
						    clientRecords.put("clientRecords", courseStudyRecords);
						    Observable<ResponseModel<List<ElsCourseStudyRecord>>> responseModel = elsService.syncForApp(clientRecords, true, false, false);
						    responseModel.compose(RxJavaUtil.applySchedulersAndHandleError())
						    .map(new Func1<List<ElsCourseStudyRecord>, List<ElsCourseStudyRecord>>() {
						        @Override
						        public List<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> serveCourseStudyRecords) {
						           for (int i = 0; i < serveCourseStudyRecords.size(); i++) {
						             ElsCourseStudyRecord serveElsMobileCourseStudyRecord = serveCourseStudyRecords.get(i);
						             List<ElsScoStudyRecord> serveElsMobileCourseScoStudyRecords = serveElsMobileCourseStudyRecord.getScoStudyRecordList();
						             for (int j = 0; j < serveElsMobileCourseScoStudyRecords.size(); j++) {
						                ElsScoStudyRecord serveElsMobileCourseScoStudyRecord = serveElsMobileCourseScoStudyRecords.get(j);
						                ElsScoStudyRecord localElsMobileCourseScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(serveElsMobileCourseScoStudyRecord.getScoId());
						                if (localElsMobileCourseScoStudyRecord != null) {
						                   Integer totalTime = localElsMobileCourseScoStudyRecord.getTotalTime();
						                   if (totalTime != null) {
						                     serveElsMobileCourseScoStudyRecord.setTotalTime(totalTime);
						                   }
						                }
						             }
						             ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(serveElsMobileCourseScoStudyRecords);
						           }
						           ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecordList(serveCourseStudyRecords);
						           return serveCourseStudyRecords;
						        }	
						     }).subscribe(new Observer<List<ElsCourseStudyRecord>>() {
						        @Override
						        public void onCompleted() {
						        }
						        
						        @Override
						        public void onError(Throwable e) {
						        }
						        
						        @Override
						        public void onNext(List<ElsCourseStudyRecord> serveCourseStudyRecords) {
						        	Intent intent = new Intent();
						    		intent.putExtra("isComplete", isComplete);
						    		intent.putExtra("singleSync", true);
						    		intent.putExtra("courseId", activity.mElsScoInfo.getCourseId());
						    		ElsSyncServiceUtil.startService(activity, intent);
									Intent resultIntent = new Intent();
									activity.setResult(FINISHPLAY, resultIntent);
									activity.finish();
						        }
						     });
						}
						break;
					default:
						break;
				}
			}
			super.handleMessage(msg);
		}
		

		/**
		 * Chooses a start position by standard, then loads and starts the video. TWOSCREEN and
		 * THREESCREEN resume from the SCO's stored position when it is above 0. ONESCREEN resumes
		 * at the study rate's share of the course's minimum study time: a rate of 40 with a
		 * minimum of 600000 gives 40 * 600000 / 100.0 = 240000. A course at rate 100, and every
		 * other standard, starts at 0.
		 */
		private void playVideo(ElsScoPlayerActivity activity) {
			activity.mLoadingView.setVisibility(View.VISIBLE);
			ElsScoInfo elsScoInfo = activity.mElsScoInfo;
			ElsCourseInfo elsCourseInfo = activity.mElsCourseInfo;
			int seekPosition = 0;
			if ("THREESCREEN".equals(elsCourseInfo.getCourseStandard()) ||
					"TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
				ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(elsScoInfo.getScoId());
				if (elsScoStudyRecord != null) {
					if (elsScoStudyRecord.getCurrentPosition() != null && elsScoStudyRecord.getCurrentPosition() > 0) {
						seekPosition = elsScoStudyRecord.getCurrentPosition();
					}
				}
			}
			if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
				ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(elsCourseInfo.getId());
				if (elsCourseStudyRecord != null) {
					if (elsCourseStudyRecord.getStudyRate()!=100) {
						seekPosition = (int) ((elsCourseStudyRecord.getStudyRate() * elsCourseInfo.getMinStudyTime()) / 100.0);
					}
				}
			}
			// Any earlier stream is stopped before the new path is set.
			activity.mVideoView.stopPlayback();

			// With no URL a toast is shown, but the seek and start below still run on the view.
			if (activity.mElsScoInfo!=null&&activity.mElsScoInfo.getVideoUrl()!=null&&!activity.mElsScoInfo.getVideoUrl().isEmpty()){
				activity.mVideoView.setVideoPath(activity.mElsScoInfo.getVideoUrl());
			}else{
				ActivityUtils.showShortToast(ElsScoPlayerActivity.this,ResourcesUtils.getString(R.string.els_url_isnull));
			}
			activity.mVideoView.setKeepScreenOn(true);
			activity.mVideoView.requestFocus();
			// The seek is issued before start, so playback opens at the chosen point.
			activity.mVideoView.seekTo(seekPosition);
			activity.mVideoView.start();
			updateSeekbar(activity);
			// playVideo runs from a message on this handler, so mPlayCtrlHandler is set by now;
			// the FLAG_UPDATE posted here starts the refresh loop.
			if (activity.mPlayCtrlHandler != null) {
				activity.mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.FLAG_UPDATE);
			}
		}

		/**
		 * Pauses the video if it is playing, then saves a study record chosen by standard.
		 * THREESCREEN, TWOSCREEN, SCORM12 and SCORM14 store the current position and duration.
		 * ONESCREEN, ONLINEPACKAGE, OLINEURL and ONLINEDOC store the wall-clock study time
		 * instead. Any other standard saves nothing, but playStartTime is still reset.
		 */
		private void pauseVideo(ElsScoPlayerActivity activity) {
			if (activity.mVideoView.isPlaying()) {
				activity.mVideoView.pause();
			}
			ElsScoInfo elsScoInfo = activity.mElsScoInfo;
			ElsCourseInfo elsCourseInfo = activity.mElsCourseInfo;

			String scoId = elsScoInfo.getScoId();
			String courseId = elsCourseInfo.getId();
			String courseStandard = elsCourseInfo.getCourseStandard();
			int currentPosition = activity.mVideoView.getCurrentPosition();
			int duration = activity.duration;

			Date newdate = new Date();
			long end = newdate.getTime();
			// Example: playStartTime 10000 and now 70000 give 60000 milliseconds of study time.
			// Moving playStartTime to now keeps a later pause from counting the same span twice.
			long studyTime = end - activity.playStartTime;
			activity.playStartTime= end;

			if ("THREESCREEN".equals(courseStandard)) {
				ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, currentPosition, duration);
			} else if ("TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
			} else if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, studyTime);
			} else if ("ONLINEPACKAGE".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, studyTime);
			} else if ("OLINEURL".equals(elsCourseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, studyTime);
			} else if ("ONLINEDOC".equals(elsCourseInfo.getCourseStandard())){
				ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, studyTime);
			} else if ("SCORM12".equals(elsCourseInfo.getCourseStandard())){
				ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
			} else if ("SCORM14".equals(elsCourseInfo.getCourseStandard())){
				ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
			}
		}
	}

	/**
	 * Static so the handler can call it with the weakly held activity. The position text is always
	 * updated, but a negative duration returns before the total time, buffer and bar are touched.
	 * The bar's max is the player's duration, so its progress is a raw position, which is why
	 * onStopTrackingTouch can seek straight to the progress value.
	 */
	private static void updateSeekbar(ElsScoPlayerActivity activity) {
		int position = activity.mVideoView.getCurrentPosition();
		String timeString = ElsPlayUtil.stringForTime(position);
		activity.playTimeTextView.setText(timeString);

		int duration = activity.mVideoView.getDuration();
		if (duration < 0) {
			return;
		}

		String totalTimeString = ElsPlayUtil.stringForTime(duration);
		activity.totalTimeTextView.setText(totalTimeString);
		activity.mSeekBar.setSecondaryProgress((int) activity.mVideoView.getBufferPercentage());
        activity.mSeekBar.setMax(duration);
		activity.mSeekBar.setProgress(position);
    }

	/**
	 * Left empty, replacing the base implementation for this screen.
	 */
	@Override
    protected void setStatusBar() {
    }

	/**
	 * Captures the position into the static field, then posts FLAG_PAUSE so the handler pauses the
	 * video and saves the record. The play icon is set only if the video was still playing.
	 */
	@Override
	protected void onPause() {
		playCurrentPosition = mVideoView.getCurrentPosition();
		if (mVideoView.isPlaying()) {
			mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
		}

		if (mPlayCtrlHandler != null) {
			mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.FLAG_PAUSE);
		}
		super.onPause();
	}

	/**
	 * Resets playStartTime so time spent away is not counted, and seeks back to the captured
	 * position; playback is not restarted here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		playStartTime = new Date().getTime();
		if (playCurrentPosition != 0){
			mVideoView.seekTo(playCurrentPosition);
			mSeekBar.setProgress(playCurrentPosition);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing every queued message stops the FLAG_UPDATE loop and drops any pending pause or
		// completion.
		super.onDestroy();
        if (mPlayCtrlHandler != null) {
            mPlayCtrlHandler.removeCallbacksAndMessages(null);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down runs the quit path, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showQuitDialog();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows no dialog. It posts FLAG_PAUSE so the record is saved, and when a loaded SCO has a
	 * course id it starts the single-course sync service and finishes with result 509. With no SCO
	 * loaded yet, it at most queues the pause, if the handler exists, and the activity stays open.
	 */
	private void showQuitDialog() {
		if (mPlayCtrlHandler != null) {
			mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.FLAG_PAUSE);
		}
		if (mElsScoInfo != null && StringUtils.isNotEmpty(mElsScoInfo.getCourseId())) {
			Intent intent = new Intent();
			intent.putExtra("isComplete", isComplete);
			intent.putExtra("singleSync", true);
			intent.putExtra("courseId", mElsScoInfo.getCourseId());
			ElsSyncServiceUtil.startService(this, intent);
			Intent resultIntent = new Intent();
			setResult(509, resultIntent);
			finish();
		}
	}
}
