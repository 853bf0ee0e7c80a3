/*
 * Shows a mini player bar that mirrors the shared QtkPlayService and controls it. The fragment
 * registers itself as a track listener in onCreate and unregisters in onDestroy, so the service's
 * start, stop, progress and track-change callbacks repaint this view. onResume and every track
 * change re-read the current track and play list from the service through updateData. Like and
 * unlike go through the presenter, whose callbacks set isLike and the heart icon. The cover spins
 * with one animator that is paused and resumed in place rather than restarted.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.presenter.QtkFloatPlayPresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.service.TrackStateListener;
import com.galmetra.android.defaults.qtk.util.CircleProgressBar;
import com.galmetra.android.defaults.qtk.view.QtkFloatPlayView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class QtkFloatPlayFragment extends BaseMVPFragment<QtkFloatPlayPresenter> implements QtkFloatPlayView, TrackStateListener {

    /**
     * Re-read from the service in updateData; while it is null, taps on the like button do
     * nothing.
     */
    private Track mCurrentTrack;
    /**
     * Starts false, so a tap before the presenter reports the like status will add a favorite. It
     * changes only through the presenter callbacks, never in the click handler itself.
     */
    private boolean isLike;

    private TextView mTrackNameTextView;
    private TextView mAlbumNameTextView;
    private ImageView mCoverImageView;
    private ImageView likeImageView;
    private ImageView playPauseImageView;
    private ImageView nextTrackImageView;

    private ObjectAnimator mObjectAnimator; //动画
    private CircleProgressBar mCircleProgressBar;

    /**
     * Must be inflated before initViews runs, because initViews looks up every child view through
     * it.
     */
    View fragmentView;

    @Override
    protected QtkFloatPlayPresenter initPresenter() {
        return new QtkFloatPlayPresenter(this);
    }

    public static QtkFloatPlayFragment newInstance() {
        QtkFloatPlayFragment instance = new QtkFloatPlayFragment();
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists and removed in onDestroy; the two calls must stay
        // paired.
        QtkPlayService.getInstance().addTrackStateListener(this);
    }

    private void initAnimator() {
        // The 0 to 360 range is only the first run; stopPlayCoverAnim rewrites these values so a
        // later start continues from the stopped angle.
        mObjectAnimator = ObjectAnimator.ofFloat(mCoverImageView, View.ROTATION, 0f, 360f);
        mObjectAnimator.setRepeatCount(-1);//无限循环
        mObjectAnimator.setDuration( 20 * 1000);//20s旋转一周
        mObjectAnimator.setInterpolator(new LinearInterpolator());//匀速
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.qtk_play_float_music_layout, container, false);
        fragmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转到播放详情页面
                Intent intent = new Intent();
                intent.setClass(getActivity(), QtkPlayActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // initViews must run first, because initAnimator targets mCoverImageView, which is still
        // null before initViews sets it.
        initViews();
        initAnimator();
        return fragmentView;
    }

    private void initViews() {
        mTrackNameTextView = (TextView) fragmentView.findViewById(R.id.qtk_play_float_music_layout_track_name);
        mAlbumNameTextView = (TextView) fragmentView.findViewById(R.id.qtk_play_float_music_layout_album_name);
        mCoverImageView = (ImageView) fragmentView.findViewById(R.id.qtk_play_float_music_layout_cover);
        likeImageView = (ImageView) fragmentView.findViewById(R.id.qtk_play_float_music_layout_like);
        playPauseImageView = (ImageView) fragmentView.findViewById(R.id.qtk_play_float_music_layout_play);
        nextTrackImageView = (ImageView) fragmentView.findViewById(R.id.qtk_play_float_music_layout_next_track);
        mCircleProgressBar = (CircleProgressBar) fragmentView.findViewById(R.id.qtk_play_float_music_layout_progress_bar);

        // Sets the first icon from the service's state; onResume runs updateData and sets it
        // again.
        if (QtkPlayService.getInstance().isPlaying()) {
            playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_pause);
        } else {
            playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_play);
        }

        likeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentTrack != null) {
                    if (isLike) {
                        //取消喜欢
                        mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(mCurrentTrack.getDataId()));
                    } else {
                        //喜欢
                        mPresenter.addMyFavorite(
                                String.valueOf(mCurrentTrack.getDataId()),
                                mCurrentTrack.getTrackTitle(),
                                mCurrentTrack.getAlbum() != null ? String.valueOf(mCurrentTrack.getAlbum().getAlbumId()) : null,
                                null);
                    }
                }
            }
        });
        playPauseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates the icon and rotation at once instead of waiting for onPlayStart or
                // onPlayStop. Those callbacks apply the same state again, and the isRunning guards
                // make the repeat harmless.
                if (QtkPlayService.getInstance().isPlaying()) {
                    QtkPlayService.getInstance().pause();
                    playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_play);
                    stopPlayCoverAnim();
                } else {
                    playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_pause);
                    QtkPlayService.getInstance().play();
                    startPlayCoverAnim();
                }
            }
        });

        nextTrackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No repaint here; the new track arrives through updateTrackinfo, which calls
                // updateData.
                QtkPlayService.getInstance().playNext();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    private void updateData() {
        // Fetched fresh on each call, so this reflects whatever the service is playing now.
        mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
        if (mCurrentTrack != null) {
            ImageLoader.setRoundImageView(mCoverImageView, mCurrentTrack.getCoverUrlMiddle(), R.drawable.qtk_play_track_default_cover, this);
            mTrackNameTextView.setText(mCurrentTrack.getTrackTitle());
            String albumTitle = "";
            if (mCurrentTrack.getAlbum() != null) {
                albumTitle = mCurrentTrack.getAlbum().getAlbumTitle();
            }
            // With no album, the label shows the prefix followed by an empty title.
            mAlbumNameTextView.setText("专辑：" + albumTitle);

            // The answer comes back asynchronously through showAlbumLikeStatus.
            mPresenter.checkIsExistByReferId(String.valueOf(mCurrentTrack.getDataId()));
        }

        List<Track> mTrackList = QtkPlayService.getInstance().getPlayList();
        if (ListUtil.isNotEmptyList(mTrackList)) {
            // A one-track list gets the gray next icon. When the list check fails, the icon keeps
            // its previous image.
            if (mTrackList.size() < 2) {
                //禁止下一首
                nextTrackImageView.setImageResource(R.drawable.qtk_play_float_music_next_gray);
            } else {
                nextTrackImageView.setImageResource(R.drawable.qtk_play_float_music_next);
            }

        }
        // Brings the icon and the rotation in line with the service after a resume or a track
        // change.
        if (QtkPlayService.getInstance().isPlaying()) {
            playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_pause);
            startPlayCoverAnim();
        } else {
            playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_play);
            stopPlayCoverAnim();
        }


    }

    @Override
    public void showAlbumLikeStatus(boolean isLike) {
        // Kept so the next like tap knows whether to remove or add.
        this.isLike = isLike;
        if (isLike) {
            likeImageView.setImageResource(R.drawable.qtk_play_float_music_like);
        } else {
            likeImageView.setImageResource(R.drawable.qtk_play_float_music_unlike);
        }
    }

    @Override
    public void showAddMyFavoriteSuccess() {
        this.isLike = true;
        likeImageView.setImageResource(R.drawable.qtk_play_float_music_like);
    }

    @Override
    public void showRemoveMyFavoriteSuccess() {
        this.isLike = false;
        likeImageView.setImageResource(R.drawable.qtk_play_float_music_unlike);
    }

    @Override
    public void updateProgress(int currPos, int duration) {
        int progress = currPos;
        int max = duration;
        // Negative inputs are clamped to zero. For example, (-1, -1) becomes max 0 and progress 0.
        // A position past the duration is passed through unchanged.
        if (currPos < 0) {
            progress = 0;
        }
        if (duration < 0) {
            max = 0;
        }
        mCircleProgressBar.setMax(max);
        mCircleProgressBar.setProgress(progress);
    }

    @Override
    public void updateTrackinfo(PlayableModel lastModel, PlayableModel curModel) {
        // lastModel is not used; the whole bar is rebuilt from the service's current state.
        updateData();
    }

    @Override
    public void onPlayStop() {
        playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_play);
        stopPlayCoverAnim();
    }

    @Override
    public void onPlayStart() {
        playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_pause);
        startPlayCoverAnim();
    }

    private void startPlayCoverAnim() {
        // The isRunning check keeps a second start from restarting the animation at its start
        // value, which would make the cover jump.
        if (mObjectAnimator != null && !mObjectAnimator.isRunning()) {
            mObjectAnimator.start();
        }
    }

    private void stopPlayCoverAnim() {
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            mObjectAnimator.cancel();
            // After cancel, the animated value is the angle where the cover stopped. For example,
            // stopping at 90 sets the range to 90 to 450, so the next start resumes at 90 instead
            // of snapping back to 0.
            float valueAvatar = (Float) mObjectAnimator.getAnimatedValue();
            mObjectAnimator.setFloatValues(valueAvatar, 360f + valueAvatar);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayCoverAnim();
        // Unregistering stops the service from calling into this fragment after it is destroyed.
        QtkPlayService.getInstance().removeTrackStateListener(this);
    }
}
