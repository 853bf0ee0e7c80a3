/*
 * Shows the user's recently played tracks and, when a row is tapped, finds that track's album,
 * loads the album's tracks and starts playing from the tapped track. onCreate first uses an intent
 * flag to decide whether the floating player container is shown, then binds the views and asks the
 * presenter to load data. The presenter answers through showRecentPlayList or showEmptyView. A row
 * tap stores trackId and requests album detail; showAlbumDetail stores mAlbum and asks for either
 * a charge check (paid albums) or the track list, which arrives in showTrackList. trackId and
 * mAlbum must be set before showTrackList runs. onResume adds the floating player only when none
 * is attached under FRAGMENTTAG and the play service has a current track that is playing.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.adapter.QtkRecentPlayAdapter;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.presenter.QtkRecentPlayPresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.view.QtkRecentPlayView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/** 
 * @description 精品课--最近播放
 */
public class QtkRecentPlayActivity  extends BaseMVPActivity<QtkRecentPlayPresenter> implements QtkRecentPlayView {

    /**
     * Tag used to add the floating player fragment; showFloatPlayFragmentOnResume looks it up by
     * this tag so that it does not add a second one.
     */
    private static final String FRAGMENTTAG = "com.galmetra.android.defaults.qtk.ui.QtkRecentPlayActivity";
    /**
     * Boolean intent extra key; QtkSearchActivity and QtkSquareFragment use the same key to pass
     * this flag on to QtkAlbumDetailActivity.
     */
    public static final String ISSHOW = "isShow";
    RecyclerView mRecyclerView;
    LinearLayout mEmptyLinearLayout;
    private TextView mEmptyRecommendBtn;

    public QtkRecentPlayActivity(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData and initViews, because both call findViewById.
        setContentView(R.layout.qtk_recent_play);
        initData();
        initViews();
    }

    private void initData(){
        showFloaPlayFragment();
    }

    /**
     * 功能描述：根据intent传值决定是否显示悬浮播放
     */
    private void showFloaPlayFragment() {
        //通过intent传值获取是否显示悬浮播放
        boolean isShow = getIntent().getBooleanExtra(ISSHOW, false);
        // A missing extra counts as false, so by default the container is hidden and no fragment
        // is added.
        if (isShow){
            findViewById(R.id.qtk_play_float_container).setVisibility(View.VISIBLE);
            initQtkFloatPlayFragment();
        }else{
            findViewById(R.id.qtk_play_float_container).setVisibility(View.GONE);
        }
    }

    /**
     * 功能描述：初始化
     */
    private void initViews() {
        initFinishBtn(R.id.return_btn);
        mRecyclerView = (RecyclerView) findViewById(R.id.qtk_recent_play_recyclerview);
        mEmptyLinearLayout = (LinearLayout) findViewById(R.id.qtk_recent_play_empty_ll);
        mEmptyRecommendBtn = (TextView) findViewById(R.id.qtk_recent_play_empty_recommend);
        // Called last, because the presenter's callbacks use the three views assigned just above.
        mPresenter.loadData();
    }

    @Override
    protected QtkRecentPlayPresenter initPresenter() {
        return new QtkRecentPlayPresenter(this);
    }

    /**
     * 功能描述：展示列表
     */
    @Override
    public void showRecentPlayList(List<Track> tracks, final List<UserPlayRecord> userPlayRecords) {
        // The list is shown only when both tracks and play records are non-empty; otherwise the
        // empty view is shown instead.
        if (ListUtil.isEmptyList(tracks) || ListUtil.isEmptyList(userPlayRecords)) {
            showEmptyView();
        } else {
            mEmptyLinearLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            final QtkRecentPlayAdapter adapter = new QtkRecentPlayAdapter(tracks,
                    this,
                    userPlayRecords);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(adapter);
            final List<Track> list = tracks;
            adapter.setOnItemClickListener(new QtkRecentPlayAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The clicked child's adapter position is used directly as an index into
                    // tracks, so the adapter's rows must map one-to-one onto that list.
                    int postion = mRecyclerView.getChildAdapterPosition(view);
                    Track track = list.get(postion);
                    // Stored so that showTrackList can start playback at this track once the
                    // album's track list arrives.
                    trackId = track.getDataId();
                    mPresenter.getAlbumDetail(String.valueOf(track.getAlbum().getAlbumId()));
                }
            });
            // A long press opens a menu dialog with no title and a single delete item.
            adapter.setOnLongItemClickListener(new QtkRecentPlayAdapter.OnRecyclerViewMoreViewClickListener() {
                @Override
                public void onMoreViewClick(int position) {
                    TbcMenuDialog.Builder dialogBuilder = new TbcMenuDialog.Builder();
                    dialogBuilder.context(QtkRecentPlayActivity.this).title(null);
                    dialogBuilder.items("删除").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                        @Override
                        public void itemSelected(String itemTitle, int position) {

                        }
                    }).build().show();
                }
            });
        }
    }

    /**
     * 功能描述：初始化悬浮播放Fragment
     */
    private void initQtkFloatPlayFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        QtkFloatPlayFragment qtkFloatPlayFragment = QtkFloatPlayFragment.newInstance();
        // replace swaps out whatever is already in the container, so only one fragment sits under
        // FRAGMENTTAG; the commit runs asynchronously.
        fragmentTransaction.replace(R.id.qtk_play_float_container,qtkFloatPlayFragment, FRAGMENTTAG);
        fragmentTransaction.commit();
    }
    /**
     * Album resolved by the last showAlbumDetail; showTrackList copies its fields into tracks that
     * have no album.
     */
    Album mAlbum;
    /**
     * Data id of the last tapped track; it stays 0 until a row is tapped.
     */
    long trackId;

    @Override
    protected void onResume() {
        super.onResume();
        showFloatPlayFragmentOnResume();
    }

    /**
     * 功能描述：正在播放时显示悬浮播放
     */
    private void showFloatPlayFragmentOnResume(){
        String fragmentTag = FRAGMENTTAG;
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        //根据Tag找到QtkFloatPlayFragment
        QtkFloatPlayFragment floatPlayFragment = (QtkFloatPlayFragment) fm.findFragmentByTag(fragmentTag);
        //如果为空，才需要生成
        if (floatPlayFragment == null){
            Track track = QtkPlayService.getInstance().getCurrentTrack();;
            // The player is shown only when there is a current track and playback is active; a
            // paused track does not bring it up here.
            if(track!=null&&QtkPlayService.getInstance().isPlaying()){
                findViewById(R.id.qtk_play_float_container).setVisibility(View.VISIBLE);
                initQtkFloatPlayFragment();
            }
        }
    }

    @Override
    public void showAlbumDetail(List<Album> albums) {
        // Only the first album in the result is used; an empty result does nothing.
        if (ListUtil.isNotEmptyList(albums)) {
            mAlbum = albums.get(0);
            if (mAlbum.isPaid()) {
                mPresenter.isChargeTrack(mAlbum.getId());
            } else {
                mPresenter.getTrackListById(mAlbum.getId());
            }
        }
    }

    @Override
    public void showTrackList(List<Track> tracks) {
        if (ListUtil.isNotEmptyList(tracks)) {
            // If no track matches trackId, playback starts at index 0. If several tracks match,
            // the last match wins, because the loop keeps overwriting the index.
            int startIndex = 0;
            for (int i = 0; i < tracks.size(); i++) {
                Track track = tracks.get(i);
                if (trackId == track.getDataId()) {
                    startIndex = i;
                }
                SubordinatedAlbum subordinatedAlbum = track.getAlbum();
                // A track without album info gets one built from mAlbum, so the player has a title
                // and cover images. Tracks that already carry an album keep it.
                if (subordinatedAlbum == null) {
                    subordinatedAlbum = new SubordinatedAlbum();
                    subordinatedAlbum.setAlbumId(mAlbum.getId());
                    subordinatedAlbum.setAlbumTitle(mAlbum.getAlbumTitle());
                    subordinatedAlbum.setCoverUrlLarge(mAlbum.getCoverUrlLarge());
                    subordinatedAlbum.setCoverUrlMiddle(mAlbum.getCoverUrlMiddle());
                    subordinatedAlbum.setCoverUrlSmall(mAlbum.getCoverUrlSmall());
                    subordinatedAlbum.setRecSrc(mAlbum.getRecommentSrc());
                    subordinatedAlbum.setUptoDateTime(mAlbum.getUpdatedAt());
                    track.setAlbum(subordinatedAlbum);
                }
            }
            // The whole album is queued, and playback starts at the tapped track before the player
            // screen opens.
            QtkPlayService.getInstance().playList(tracks, startIndex);
            Intent intent = new Intent();
            intent.setClass(this, QtkPlayActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showEmptyView() {
        mEmptyLinearLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // The recommend button opens QtkIndexActivity and finishes this screen, so pressing back
        // does not return to the empty list.
        mEmptyRecommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(QtkRecentPlayActivity.this, QtkIndexActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
