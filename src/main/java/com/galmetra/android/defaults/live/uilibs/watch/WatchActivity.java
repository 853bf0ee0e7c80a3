/*
 * Plays either a live room or the recording of a finished one, depending on Param.watch_type.
 * onCreate builds the page in code and creates exactly one presenter: watch_type 2 uses
 * WatchPlaybackPresenter, and any other value uses CustomWatchLivePresenter. The presenters call
 * back into onPlayEvent, playPlayback, onPlaybackUnavailable, showRewardUsers and onRewarded,
 * which only update views or open the tip dialog. The tip button asks whichever presenter exists
 * for statistics and the list of users who can be tipped. onDestroy stops the presenter and the
 * VideoView.
 */
package com.galmetra.android.defaults.live.uilibs.watch;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.domain.OpenPelvaDorUser;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.util.LiveRewardDialog;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * 观看页: watches a live room (watch_type 1, through {@link CustomWatchLivePresenter}) or the
 * recording of a finished one (watch_type 2, through {@link WatchPlaybackPresenter}, played in a
 * VideoView). Shows the title, the player with its state, the summary and a tip button. The
 * {@link Param} comes in the intent extra "param"; the screen is built in code.
 */
public class WatchActivity extends BaseAppCompatActivity {

    private Param mParam;
    private CustomWatchLivePresenter mLivePresenter;
    private WatchPlaybackPresenter mPlaybackPresenter;
    private TextView mStateTv;
    private TextView mRewardInfoTv;
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParam = (Param) getIntent().getSerializableExtra("param");
        // Without a Param the screen closes before any view or presenter is created, which leaves
        // every field null for onDestroy.
        if (mParam == null) {
            finish();
            return;
        }
        setContentView(buildContentView());
        // Only 2 selects playback; 1, 0 or any other value is treated as a live room.
        if (mParam.watch_type == 2) {
            mPlaybackPresenter = new WatchPlaybackPresenter(this, mParam);
            mStateTv.setText("正在加载回放...");
            mPlaybackPresenter.start();
        } else {
            mLivePresenter = new CustomWatchLivePresenter(this, mParam);
            mStateTv.setText("正在连接直播...");
            mLivePresenter.start();
        }
    }

    private View buildContentView() {
        LinearLayout root = buildPage(mParam.liveTitle, Color.WHITE);
        // This expects buildPage to return a page whose first child is a RelativeLayout title bar
        // with the title view as its second child; the casts fail if that structure changes.
        RelativeLayout titleBar = (RelativeLayout) root.getChildAt(0);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleBar.getChildAt(1).getLayoutParams();
        // The title is kept 60dp from both edges of the title bar.
        titleParams.leftMargin = dp(60);
        titleParams.rightMargin = dp(60);

        FrameLayout playerLayout = new FrameLayout(this);
        playerLayout.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        // The VideoView stays hidden for live watching; only playPlayback shows it.
        mVideoView.setVisibility(View.GONE);
        playerLayout.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mStateTv = new TextView(this);
        mStateTv.setTextColor(Color.WHITE);
        mStateTv.setGravity(Gravity.CENTER);
        playerLayout.addView(mStateTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The player area is 16:9 of the screen width, for example 720 px wide gives 720 * 9 / 16
        // = 405 px.
        int playerHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        root.addView(playerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));

        TextView summary = new TextView(this);
        summary.setText(StringUtils.isNotBlank(mParam.summary) ? mParam.summary : "暂无简介");
        summary.setTextColor(getResources().getColor(R.color.app_content_text_color));
        summary.setPadding(dp(15), dp(12), dp(15), dp(12));
        // Height 0 with weight 1 lets the summary fill all the space between the player and the
        // tip area.
        root.addView(summary, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mRewardInfoTv = new TextView(this);
        mRewardInfoTv.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        mRewardInfoTv.setPadding(dp(15), 0, dp(15), dp(6));
        root.addView(mRewardInfoTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView rewardBtn = new TextView(this);
        rewardBtn.setText("打赏");
        rewardBtn.setGravity(Gravity.CENTER);
        rewardBtn.setTextColor(Color.WHITE);
        rewardBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rewardBtn.setBackgroundColor(getResources().getColor(R.color.blue_link));
        rewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one presenter is ever created in onCreate, so exactly one branch runs, and
                // both make the same two calls.
                if (mLivePresenter != null) {
                    mLivePresenter.getUserStatisticsNew();
                    mLivePresenter.loadRewardUsers();
                } else if (mPlaybackPresenter != null) {
                    mPlaybackPresenter.getUserStatisticsNew();
                    mPlaybackPresenter.loadRewardUsers();
                }
            }
        });
        root.addView(rewardBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return root;
    }

    /**
     * 直播播放器事件: 2 已连接, 3 已停止, 7 连接失败
     */
    void onPlayEvent(int code, String message) {
        switch (code) {
            case 2:
                mStateTv.setText("");
                break;
            case 3:
                mStateTv.setText("直播已停止");
                break;
            case 7:
                mStateTv.setText("直播暂时无法播放");
                break;
            default:
                break;
        }
    }

    /**
     * 播放回放视频
     */
    void playPlayback(String url) {
        // The buffering text stays until onPrepared clears it.
        mStateTv.setText("正在缓冲...");
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mStateTv.setText("");
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mStateTv.setText("回放暂时无法播放");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener; the state text is the only
                // notice.
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mStateTv.setText("回放已结束");
            }
        });
        // The listeners are set before the URI and start, so no early prepare or error event is
        // missed.
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    void onPlaybackUnavailable() {
        mVideoView.setVisibility(View.GONE);
        mStateTv.setText("暂无回放");
    }

    /**
     * 显示打赏框，没有可打赏的人时提示
     */
    void showRewardUsers(List<OpenPelvaDorUser> users) {
        // A null or empty list shows a toast instead of an empty dialog.
        if (users == null || users.isEmpty()) {
            ActivityUtils.showShortToast(this, "暂无可打赏的主持人");
            return;
        }
        // Both presenter fields are passed and one of them is always null, matching the choice
        // made in onCreate.
        new LiveRewardDialog(this, users, mParam.id, mLivePresenter, mPlaybackPresenter).show();
    }

    void onRewarded(String toUserName, int amount) {
        // A null name prints as empty; for example a host named Anna and 10 gives "你打赏了Anna 10金币".
        mRewardInfoTv.setText("你打赏了" + (toUserName != null ? toUserName : "") + " " + amount + "金币");
    }

    @Override
    protected void onDestroy() {
        // Each cleanup is null-checked because onCreate can return before any presenter or view
        // exists, and only one presenter is ever created.
        if (mLivePresenter != null) {
            mLivePresenter.stop();
        }
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.stop();
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
