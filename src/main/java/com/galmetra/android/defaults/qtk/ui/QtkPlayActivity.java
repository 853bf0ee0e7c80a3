/*
 * Shows the audio player screen as a view of the QtkPlayService singleton. It reads the current
 * track and play list from the service and registers itself as a TrackStateListener, so play
 * start, stop, progress and track changes redraw the screen. Play, pause, next, previous, seek and
 * list picks go back to the service. Favourite state goes through QtkPlayPresenter, and only the
 * QtkPlayView callbacks change isLike. The cover spins while audio plays and keeps its angle
 * across pauses; updateData re-reads everything on each resume and track change.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.qtk.adapter.QtkPlayTrackListPopupWindowAdapter;
import com.galmetra.android.defaults.qtk.presenter.QtkPlayPresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.service.TrackStateListener;
import com.galmetra.android.defaults.qtk.util.TrackCreateTimeDownComparator;
import com.galmetra.android.defaults.qtk.util.TrackCreateTimeUpComparator;
import com.galmetra.android.defaults.qtk.util.XimalayaInitUtil;
import com.galmetra.android.defaults.qtk.view.QtkPlayView;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.DensityUtils;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Collections;
import java.util.List;

/**
 * 音频播放器页面
 */
public class QtkPlayActivity extends BaseMVPActivity<QtkPlayPresenter> implements QtkPlayView,
        QtkPlayTrackListPopupWindowAdapter.RecyclerViewItemClickListener, TrackStateListener {

    ViewPager mCoverViewPager;

    /**
     * Round cover that mObjectAnimator rotates; updateData loads the current track's middle-size
     * cover into it, with a default drawable as placeholder.
     */
    ImageView mCoverImageView;

    TextView mTrackNameTextView;

    TextView mAlbumNameTextView;

    TextView mPlayTimeTextView;

    TextView mTotalTimeTextView;

    /**
     * Max and progress come from updateProgress and updateData; releasing a drag asks the service
     * to seek by the progress-to-max ratio.
     */
    SeekBar mSeekBar;

    ImageView mAlbumListImageView;

    ImageView mPlayPauseImageView;

    ImageView mNextTrackImageView;

    ImageView mPreTrackImageView;

    private ImageView mTrackLikeImageView;

    /**
     * Endless rotation of mCoverImageView; stopPlayCoverAnim rewrites its value range so a later
     * start continues from the angle where it stopped instead of jumping back to 0.
     */
    private ObjectAnimator mObjectAnimator;

    /**
     * Track on screen, re-read from the service by updateData; null when the service has none, and
     * then the like and share clicks return without doing anything.
     */
    private Track mCurrentTrack;

    /**
     * Replaced by a new Dialog on each showTrackListDialog call; the cancel button and onClick
     * dismiss whichever dialog is current.
     */
    Dialog trackListDialog;

    /**
     * Play list taken from the service in initData; the track list dialog sorts it in place, and
     * onClick hands it to the service with an index into that sorted order.
     */
    private List<Track> mTrackList;

    //true表示降序（点击小图标变为向下箭头），false表示升序(点击小图标变为向上箭头)
    boolean isDownSort = true;

    public static final String POS = "pos";

    public static final int QTK_SHARE_CIRCLE_WORKMATE = 10001;

    public static final String TRACKLIST = "TrackList";

    private float mCurrentPosX;
    private float mCurrentPosY;
    // 手脚落下点x  
    private float mPosX;
    // 手脚落下点y  
    private float mPosY;

    /**
     * Changed only by the presenter's view callbacks, not by the click itself, so the like icon
     * shows the state the presenter last reported.
     */
    private boolean isLike = false;//表示收藏状态，true：喜欢，false:不喜欢

    /**
     * A non-blank value makes handleBack open the album detail page before finishing; it is
     * cleared after that launch so the page is opened once.
     */
    private String fromPage;
    public static final String FROMPAGE = "FROMPAGE";

    private boolean isLoadingTrack = false;

    /**
     * Order matters: initData must run before initViews because initViews reads mTrackList for the
     * next/previous icons, and initAnimator must follow initViews because it targets
     * mCoverImageView, which is null until initViews assigns it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_play);
        initData();
        initViews();
        initAnimator();
    }

    private void initAnimator() {
        mObjectAnimator = ObjectAnimator.ofFloat(mCoverImageView, View.ROTATION, new float[]{0, 360});
        //表示值从0到360变化
        mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        //表示无限循环
        mObjectAnimator.setDuration(20 * 1000);
        //20秒转一圈
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        //匀速运动
    }

    private void initData() {
        fromPage = getIntent().getStringExtra(FROMPAGE);
        // Registered here and removed in onDestroy, so service callbacks reach this screen for its
        // whole life.
        QtkPlayService.getInstance().addTrackStateListener(this);
        mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
        mTrackList = QtkPlayService.getInstance().getPlayList();
    }

    /**
     * Binds every view and click handler; the handlers read mCurrentTrack and mTrackList at click
     * time, so they see the values updateData last stored.
     */
    private void initViews() {

        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QtkPlayActivity.this.handleBack();
            }
        });

        mCoverViewPager = (ViewPager) findViewById(R.id.qtk_play_album_cover_view_pager);
        mCoverImageView = (ImageView) findViewById(R.id.qtk_play_album_cover);
        mTrackNameTextView = (TextView) findViewById(R.id.qtk_play_track_name);
        mAlbumNameTextView = (TextView) findViewById(R.id.qtk_play_album_name);
        mPlayTimeTextView = (TextView) findViewById(R.id.qtk_play_track_play_time);
        mTotalTimeTextView = (TextView) findViewById(R.id.qtk_play_track_total_time);
        mSeekBar = (SeekBar) findViewById(R.id.qtk_play_seekbar);
        mAlbumListImageView = (ImageView) findViewById(R.id.qtk_play_track_list);
        mPlayPauseImageView = (ImageView) findViewById(R.id.qtk_play_track_play_pause_view);
        mNextTrackImageView = (ImageView) findViewById(R.id.qtk_play_next_track_view);
        mPreTrackImageView = (ImageView) findViewById(R.id.qtk_play_pre_track_view);

        mTrackLikeImageView = (ImageView) findViewById(R.id.qtk_play_track_like_view);
        mTrackLikeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTrack == null) {
                    return;
                }
                // Picks remove or add from the last known isLike; when the track has no album a
                // null album id is sent with the add request.
                if (isLike) {
                    mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(mCurrentTrack.getDataId()));
                } else {
                    mPresenter.addMyFavorite(String.valueOf(mCurrentTrack.getDataId()), mCurrentTrack.getTrackTitle(), mCurrentTrack.getAlbum() != null ? String.valueOf(mCurrentTrack.getAlbum().getAlbumId()) : null, QtkPlayService.dimension);
                }
            }
        });

        mPlayPauseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayCoverAnim();
                // Decides from the service's live state rather than from the icon: when playing it
                // pauses, shows the play icon and stops the spin; otherwise it shows the pause
                // icon, plays and restarts the spin from the saved angle.
                if (QtkPlayService.getInstance().isPlaying()) {
                    QtkPlayService.getInstance().pause();
                    mPlayPauseImageView.setImageResource(R.drawable.qtk_play_play_icon);

                    stopPlayCoverAnim();
                } else {
                    mPlayPauseImageView.setImageResource(R.drawable.qtk_play_pause_icon);
                    QtkPlayService.getInstance().play();
                    startPlayCoverAnim();
                }
            }
        });

        mAlbumListImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackListDialog();
            }
        });

        // With fewer than two tracks the next and previous icons turn gray; a null or empty list
        // leaves the layout's own images. The click handlers below call the service in every case.
        if (ListUtil.isNotEmptyList(mTrackList)) {
            if (mTrackList.size() < 2) {
                mNextTrackImageView.setImageResource(R.drawable.qtk_play_next_icon_gray);
                mPreTrackImageView.setImageResource(R.drawable.qtk_play_pre_icon_gray);
            } else {
                mNextTrackImageView.setImageResource(R.drawable.qtk_play_next_icon);
                mPreTrackImageView.setImageResource(R.drawable.qtk_play_pre_icon);
            }
        }


        mNextTrackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QtkPlayService.getInstance().playNext();
            }
        });

        mPreTrackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QtkPlayService.getInstance().playPre();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, passing both values so the service works from
                // the ratio: progress 30000 with max 120000 is a quarter of the track.
                QtkPlayService.getInstance().seekToByPercent(seekBar.getProgress(), seekBar.getMax());
            }
        });
        ImageView shareBtn = (ImageView) findViewById(R.id.qtk_play_share_btn);
        if (shareBtn != null) {
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTrack == null) {
                        return;
                    }
                    // Sharing needs the colleague feature turned on; the request code lets
                    // onActivityResult recognise the share result, and otherwise only a toast is
                    // shown.
                    if (WelcomeLocalDataSource.getEnabledColleague()) {
                        ColleagueShare colleagueShare = new ColleagueShare();
                        colleagueShare.setResourceType("QTK_TRACK");
                        colleagueShare.setResourceId(String.valueOf(mCurrentTrack.getDataId()));
                        colleagueShare.setImageUrl(mCurrentTrack.getCoverUrlMiddle());
                        colleagueShare.setShareTitle(mCurrentTrack.getTrackTitle());
                        // Album title follows the label, or nothing when the track has no album.
                        colleagueShare.setShareDescription("专辑：" + (mCurrentTrack.getAlbum() != null ? mCurrentTrack.getAlbum().getAlbumTitle() : ""));
                        colleagueShare.setShareUrl("http://www.learning-portal.example");
                        Intent intent = new Intent(QtkPlayActivity.this, DisColleagueSendShareActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("shareKmDetail", colleagueShare);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, QTK_SHARE_CIRCLE_WORKMATE);
                    } else {
                        ActivityUtils.showCenterShortToast(QtkPlayActivity.this, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                    }
                }
            });
        }
    }

    /**
     * With a fromPage set and a track whose album id is 42, this opens QtkAlbumDetailActivity with
     * album_id "42" and an empty dimension, then finishes; without an album the id is an empty
     * string.
     */
    private void handleBack() {
        if (StringUtils.isNotBlank(fromPage)) {
            Intent intent = new Intent();
            intent.putExtra(FROMPAGE, fromPage);
            String albumId= "";
            if(mCurrentTrack != null && mCurrentTrack.getAlbum() != null){
                albumId = String.valueOf(mCurrentTrack.getAlbum().getAlbumId());
            }
            intent.putExtra("album_id", albumId);
            intent.putExtra("dimension", "");
            intent.setClass(QtkPlayActivity.this, QtkAlbumDetailActivity.class);
            startActivity(intent);
            fromPage = null;
        }
        // Runs whether or not the album page was opened, so back always leaves this screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before updateData on every resume, and updateData then re-reads the service's
        // current track and play state whenever the screen comes to the foreground.
        XimalayaInitUtil.init(this);
        updateData();
    }

    @Override
    protected QtkPlayPresenter initPresenter() {
        return new QtkPlayPresenter(this);
    }

    /**
     * 显示音频列表页
     */
    private void showTrackListDialog() {
        // Builds a fresh bottom-anchored dialog as wide as the screen and 300dp high each time it
        // is shown.
        trackListDialog = new Dialog(this, R.style.qtk_play_track_list_dialog_style);
        View popupView = getLayoutInflater().inflate(R.layout.qtk_play_popupwindow, null);
        trackListDialog.setContentView(popupView);
        trackListDialog.setCanceledOnTouchOutside(true);
        trackListDialog.setCancelable(true);
        Window dialogWindow = trackListDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels; // 宽度
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lp.height = DensityUtils.dpToPx(this, 300);
        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);

        RecyclerView trackListRecyclerView = (RecyclerView) popupView.findViewById(R.id.qtk_play_popupwindow_recyclerview);
        // Every opening re-sorts with TrackCreateTimeDownComparator; the adapter gets the current
        // track's id, or -1 when there is none.
        Collections.sort(mTrackList, new TrackCreateTimeDownComparator());
        final QtkPlayTrackListPopupWindowAdapter adapter = new QtkPlayTrackListPopupWindowAdapter(this,
                mTrackList, mCurrentTrack != null ? mCurrentTrack.getDataId() : -1);
        trackListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        trackListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        trackListRecyclerView.setAdapter(adapter);

        TextView cancelTextView = (TextView) popupView.findViewById(R.id.qtk_play_popupwindow_cancel_btn);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackListDialog != null) {
                    trackListDialog.dismiss();
                }
            }
        });

        final LinearLayout sortLinearLayout = (LinearLayout) popupView.findViewById(R.id.qtk_play_popupwindow_sort_ll);
        final ImageView sortIconImageView = (ImageView) popupView.findViewById(R.id.qtk_play_popupwindow_sort_icon);
        sortLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two comparators and swaps the arrow icon; the adapter
                // gets the same list object and is told to redraw all rows.
                if (isDownSort) {
                    isDownSort = false;
                    sortIconImageView.setImageResource(R.drawable.qtk_play_popupwindow_item_sort_time_up);
                    Collections.sort(mTrackList, new TrackCreateTimeUpComparator());
                } else {
                    isDownSort = true;
                    sortIconImageView.setImageResource(R.drawable.qtk_play_popupwindow_item_sort_time_down);
                    Collections.sort(mTrackList, new TrackCreateTimeDownComparator());
                }
                adapter.setTrackList(mTrackList);
                adapter.notifyDataSetChanged();
            }
        });

        // Shows only if the dialog is not already visible.
        if (trackListDialog != null && !trackListDialog.isShowing()) {
            trackListDialog.show();
        }
    }

    @Override
    public void onClick(int pos) {
        if (trackListDialog != null && trackListDialog.isShowing()) {
            trackListDialog.dismiss();
        }
        QtkPlayService.getInstance().playList(mTrackList, pos);
    }

    private void startPlayCoverAnim() {
        // Starts only when not already running, so repeated calls from onPlayStart and updateData
        // do not restart the rotation.
        if (mObjectAnimator != null && mObjectAnimator != null && !mObjectAnimator.isRunning()) {
            mObjectAnimator.start();
        }
    }

    private void stopPlayCoverAnim() {
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            // After cancel the range is reset to start at the current angle: stopped at 90
            // degrees, the next start runs from 90 to 450, so the cover resumes without a jump.
            mObjectAnimator.cancel();
            float valueAvatar = (float) mObjectAnimator.getAnimatedValue();
            mObjectAnimator.setFloatValues(valueAvatar, valueAvatar + 360);
        }
        if (mCoverImageView != null) {
            // Clears any view-level Animation on the cover; the ObjectAnimator rotation is stopped
            // by the cancel above.
            mCoverImageView.clearAnimation();
        }
    }

    @Override
    public void showAlbumLikeStatus(boolean like) {
        isLike = like;
        if (like) {
            mTrackLikeImageView.setImageResource(R.drawable.qtk_play_like_icon);
        } else {
            mTrackLikeImageView.setImageResource(R.drawable.qtk_play_unlike_icon);
        }
    }

    @Override
    public void showAddMyFavoriteSuccess() {
        isLike = true;
        mTrackLikeImageView.setImageResource(R.drawable.qtk_play_like_icon);
    }

    @Override
    public void showRemoveMyFavoriteSuccess() {
        isLike = false;
        mTrackLikeImageView.setImageResource(R.drawable.qtk_play_unlike_icon);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware Back press through handleBack and returns true to consume it, so the
        // album page can be opened before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent for this screen.
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void updateProgress(int currPos, int duration) {
        // Negative values are clamped to 0 before formatting and setting the seek bar.
        if (currPos < 0) {
            currPos = 0;
        }
        if (duration < 0) {
            duration = 0;
        }
        String currPosFormatedTime = ElsPlayUtil.stringForTime(currPos);
        String durationFormatedTime = ElsPlayUtil.stringForTime(duration);
        mPlayTimeTextView.setText(currPosFormatedTime);
        mTotalTimeTextView.setText(durationFormatedTime);
        // Max is set before progress because SeekBar clamps progress to the current max: progress
        // 90000 set while the max is still 60000 would show 60000.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(currPos);
    }

    @Override
    public void updateTrackinfo(PlayableModel lastModel, PlayableModel curModel) {
        updateData();
    }


    private void updateData() {
        mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
        if (mCurrentTrack != null) {
            // Asks the presenter whether this track id is a favourite; the answer arrives later
            // through showAlbumLikeStatus.
            mPresenter.checkIsExistByReferId(String.valueOf(mCurrentTrack.getDataId()));
            ImageLoader.setRoundImageView(mCoverImageView, mCurrentTrack.getCoverUrlMiddle(), R.drawable.qtk_play_track_default_cover, this);
            mAlbumNameTextView.setText(mCurrentTrack.getAlbum() != null ? mCurrentTrack.getAlbum().getAlbumTitle() : "");
            mTrackNameTextView.setText(mCurrentTrack.getTrackTitle());

            // Starts from the track's last played position; negative values become 0.
            int currPos = mCurrentTrack.getLastPlayedMills();
            int duration = mCurrentTrack.getDuration();
            if (currPos < 0) {
                currPos = 0;
            }
            if (duration < 0) {
                duration = 0;
            }
            String currPosFormatedTime = ElsPlayUtil.stringForTime(currPos);
            // The track's duration is in seconds but stringForTime takes milliseconds, so multiply
            // by 1000 here. The seek bar below is given the duration in milliseconds too.
            String durationFormatedTime = ElsPlayUtil.stringForTime(duration * 1000); //duration为s
            mPlayTimeTextView.setText(currPosFormatedTime);
            mTotalTimeTextView.setText(durationFormatedTime);
            // Here the max is converted to milliseconds to match the progress from
            // getLastPlayedMills. updateProgress sets both from the values the service reports.
            mSeekBar.setMax(duration * 1000);
            mSeekBar.setProgress(currPos);
        }
        // Runs even when there is no current track, so the button and spin always match the
        // service's play state.
        if (QtkPlayService.getInstance().isPlaying()) {
            mPlayPauseImageView.setImageResource(R.drawable.qtk_play_pause_icon);
            startPlayCoverAnim();
        } else {
            mPlayPauseImageView.setImageResource(R.drawable.qtk_play_play_icon);
            stopPlayCoverAnim();
        }
    }

    @Override
    public void onPlayStop() {
        mPlayPauseImageView.setImageResource(R.drawable.qtk_play_play_icon);
        stopPlayCoverAnim();
    }

    @Override
    public void onPlayStart() {
        mPlayPauseImageView.setImageResource(R.drawable.qtk_play_pause_icon);
        startPlayCoverAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spin and unregisters, so the service no longer calls back into this destroyed
        // screen.
        stopPlayCoverAnim();
        QtkPlayService.getInstance().removeTrackStateListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the share request started above marks the share novice
        // task as done.
        if ((requestCode == QTK_SHARE_CIRCLE_WORKMATE) && (resultCode == RESULT_OK)) {
            //任务完成
            NoviceTaskUtil.noviceTaskCompleted(QtkPlayActivity.this, "TASK_SHARE_SGQT", "qtk_sgqt");
        }
    }
}
