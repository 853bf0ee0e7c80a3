/*
 * Runs the index screen, with two tabs (square and favorite) that swap fragments into one
 * container, plus an optional floating player. On create it shows the square tab and asks the
 * presenter for the user's last play record. A found record leads to a track-list request;
 * showTrackList then points the service's play list at the recorded track and adds the floating
 * player under a fixed tag. Each resume initializes the player SDK, and on connect the activity
 * adds the floating player if it is missing and a track is current, then reloads the square tab.
 * Leaving the screen by the return button or back releases the play service.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.presenter.QtkIndexPresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.util.XimalayaInitUtil;
import com.galmetra.android.defaults.qtk.view.QtkIndexView;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.List;

public class QtkIndexActivity extends BaseMVPActivity<QtkIndexPresenter> implements QtkIndexView {

    private LinearLayout leftScope;
    private LinearLayout rightScope;
    private ImageView leftCursor;
    private ImageView rightCursor;
    private ImageView searchBtn;
    private TextView squareScope;
    private TextView favoriteScope;

    /**
     * Set from the last play record. Search uses it to decide isShow, and showTrackList uses it to
     * pick the starting track.
     */
    private String lastRecordTrackId;
    /**
     * The floating player is added and later looked up by this tag, so both sites must use the
     * same value.
     */
    private final static String FRAGMENTTAG = "com.galmetra.android.defaults.qtk.ui.QtkIndexActivity";


    @Override
    protected QtkIndexPresenter initPresenter() {
        return new QtkIndexPresenter(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_index);
        initView();
        initQtkSquareFragment();

        // Answered through showUserPlayRecord.
        mPresenter.getUserPlayRecord();

    }

    private void initView() {
        //返回按钮事件处理
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the shared player before closing, the same as onBackPressed does.
                QtkPlayService.getInstance().releasePlayService();
                QtkIndexActivity.this.finish();
            }
        });

        searchBtn = (ImageView) findViewById(R.id.right_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = false;
                // Stays false until a play record has supplied a non-blank track id, including
                // while the presenter has not yet answered.
                if (StringUtils.isNotBlank(lastRecordTrackId)) {
                    isShow = true;
                }
                Intent intent = new Intent();
                intent.putExtra("isShow", isShow);
                intent.setClass(QtkIndexActivity.this, QtkSearchActivity.class);
                startActivity(intent);
            }
        });

        leftScope = (LinearLayout) findViewById(R.id.qtk_index_left_scope);
        rightScope = (LinearLayout) findViewById(R.id.qtk_index_right_scope);
        leftCursor = (ImageView) findViewById(R.id.qtk_index_left_cursor);
        rightCursor = (ImageView) findViewById(R.id.qtk_index_right_cursor);
        squareScope = (TextView) findViewById(R.id.qtk_index_square_scope);
        favoriteScope = (TextView) findViewById(R.id.qtk_index_favorite_scope);
        //切换列表
        leftScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab tap recolors both titles, moves the cursor and puts a new fragment
                // instance in the container. Any state held by the previous tab's fragment is
                // dropped.
                squareScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                favoriteScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));

                leftCursor.setVisibility(View.VISIBLE);
                rightCursor.setVisibility(View.INVISIBLE);

                initQtkSquareFragment();
            }
        });
        rightScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                squareScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                favoriteScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));

                leftCursor.setVisibility(View.INVISIBLE);
                rightCursor.setVisibility(View.VISIBLE);
                initQtkFavoriteFragment();
            }
        });
    }


    /**
     * Creates a new instance on each call. It is called from onCreate, from the left tab and from
     * every SDK connect.
     */
    private void initQtkSquareFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        QtkSquareFragment fragment = QtkSquareFragment.newInstance();
        transaction.replace(R.id.qtk_index_container, fragment);
        transaction.commit();
    }

    private void initQtkFavoriteFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        QtkFavoriteFragment fragment = QtkFavoriteFragment.newInstance();
        transaction.replace(R.id.qtk_index_container, fragment);
        transaction.commit();
    }

    private void initQtkFloatPlayFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        QtkFloatPlayFragment fragment = QtkFloatPlayFragment.newInstance();
        // Replacing by tag means a repeat call swaps in a fresh player rather than stacking a
        // second one.
        transaction.replace(R.id.qtk_index_play_float_container, fragment,FRAGMENTTAG);
        transaction.commit();
    }


    @Override
    public void showUserPlayRecord(UserPlayRecord userPlayRecord) {
        if (userPlayRecord != null) {
            //有上次的播放记录
            lastRecordTrackId = userPlayRecord.getSoundId();
            // The album's tracks come back through showTrackList.
            mPresenter.getTrackListById(userPlayRecord.getAlbumId());
        } else {
            // No record means there is nothing to resume, so the player area is hidden.
            findViewById(R.id.qtk_index_play_float_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void showTrackList(TrackList trackList) {
        List<Track> tracks = trackList.getTracks();
        int itemPosition = 0;
        // Compares ids as strings and keeps the last match; with no match, playback starts at
        // index 0. For example, ids 11, 22 and 33 with a recorded id of "22" give index 1.
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            if (String.valueOf(track.getDataId()).equals(lastRecordTrackId)) {
                itemPosition = i;
            }
        }
        // The play list is set before the fragment is added, so the fragment's updateData finds a
        // current track on its first resume.
        QtkPlayService.getInstance().setPlayList(tracks, itemPosition);
        findViewById(R.id.qtk_index_play_float_container).setVisibility(View.VISIBLE);
        initQtkFloatPlayFragment();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, and each run installs a new connect listener.
        XimalayaInitUtil.init(this);
        XimalayaInitUtil.setConnectListener(new XimalayaInitUtil.PlayerManagerConnectListener() {
            @Override
            public void onConnect() {
                QtkFloatPlayFragment fragment = (QtkFloatPlayFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENTTAG);
                // Adds the player only when none is attached under the tag and the service has a
                // current track. The square tab is reloaded on every connect regardless.
                if (fragment == null) {
                    Track track = QtkPlayService.getInstance().getCurrentTrack();
                    if (track != null) {
                        findViewById(R.id.qtk_index_play_float_container).setVisibility(View.VISIBLE);
                        initQtkFloatPlayFragment();
                    }
                }
                initQtkSquareFragment();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the player service on back, matching the return button.
        QtkPlayService.getInstance().releasePlayService();
        finish();
    }

    /**
     * Exposes the id from the last play record to other classes; it stays null until a record
     * arrives.
     */
    public String getLastRecordTrackId() {
        return lastRecordTrackId;
    }
}
