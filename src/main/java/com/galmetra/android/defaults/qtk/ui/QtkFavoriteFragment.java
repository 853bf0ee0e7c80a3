/*
 * Shows the user's favorites as an expandable list of tracks and albums, together with counts for
 * recently played and paid albums and links to those screens. onCreateView asks the presenter for
 * both counts and for the favorites list, and the results come back through
 * showRecentPlayAlbumCount, showChargeAlbumCount and showMyFavoriteList. The fragment keeps its
 * own copies of the tracks and albums, so when the presenter reports a removal,
 * showRemoveMyFavoriteSuccess drops the matching item locally and rebuilds the list without
 * reloading. Tapping a free track plays it right away, while a paid, non-free track is first
 * resolved through the presenter and then played in showChargeTrack. The "isShow" flag sent to
 * other screens is true only when the host QtkIndexActivity has a non-blank last recorded track
 * id.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.qtk.adapter.QtkFavoriteExpandableAdapter;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkFavoritePresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.util.OpenTrackInfoToTrackUtil;
import com.galmetra.android.defaults.qtk.view.QtkFavoriteView;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//我的收藏列表 包括单曲和专辑
public class QtkFavoriteFragment extends BaseMVPFragment<QtkFavoritePresenter>
        implements QtkFavoriteView, QtkFavoriteExpandableAdapter.ItemClickListener {
    /**
     * Its groups and children come from QtkFavoriteExpandableAdapter; child click handling is
     * attached in showMyFavoriteList.
     */
    ExpandableListView mTrackListView;
    /**
     * Replaced by a new instance on every list refresh; the child-click listener reads whichever
     * instance is current.
     */
    QtkFavoriteExpandableAdapter adapter;

    TextView mRecentPlayCountTextView;
    TextView mChargeAlbumCountTextView;

    /**
     * Set in onAttach by casting the context, so attaching this fragment to any other activity
     * type throws ClassCastException.
     */
    private QtkIndexActivity qtkIndexActivity;

    /**
     * Local copies of the last delivered lists; showRemoveMyFavoriteSuccess filters these rather
     * than asking the presenter again.
     */
    private ArrayList<Track> mTracks = new ArrayList<>();
    private ArrayList<Album> mAlbums = new ArrayList<>();

    @Override
    protected QtkFavoritePresenter initPresenter() {
        return new QtkFavoritePresenter(this);
    }

    public static QtkFavoriteFragment newInstance() {
        QtkFavoriteFragment qtkMyFragment = new QtkFavoriteFragment();
        return qtkMyFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        qtkIndexActivity = (QtkIndexActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, as onCreateView requires;
        // the fragment manager attaches it.
        View view = inflater.inflate(R.layout.qtk_favorite, container, false);

        mTrackListView = (ExpandableListView) view.findViewById(R.id.qtk_my_track_exlistview);

        //最近播放，V专栏数量
        mRecentPlayCountTextView = (TextView) view.findViewById(R.id.qtk_my_track_recent_play_count);
        mChargeAlbumCountTextView = (TextView) view.findViewById(R.id.qtk_my_track_charge_album_count);

        //最近播放，V专栏数量
        mPresenter.getRecentPlayCount();
        mPresenter.getChargeAlbumCount();

        // The favorites arrive asynchronously through showMyFavoriteList, which also wires up
        // child clicks.
        mPresenter.loadData();

        RelativeLayout recentPlayRl = (RelativeLayout) view.findViewById(R.id.qtk_my_track_recent_play_rl);
        recentPlayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is derived the same way at every navigation point: a host id such as
                // "1001" gives true, while a null id (no host or no record) gives false.
                String lastRecordTrackId = null;
                if (qtkIndexActivity != null) {
                    lastRecordTrackId = qtkIndexActivity.getLastRecordTrackId();
                }

                boolean isShow = false;
                if (StringUtils.isNotBlank(lastRecordTrackId)) {
                    isShow = true;
                }

                Intent intent = new Intent();
                intent.putExtra("isShow", isShow);
                intent.setClass(getActivity(), QtkRecentPlayActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout vipRl = (RelativeLayout) view.findViewById(R.id.qtk_my_track_charge_album_rl);
        vipRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lastRecordTrackId = null;
                if (qtkIndexActivity != null) {
                    lastRecordTrackId = qtkIndexActivity.getLastRecordTrackId();
                }

                boolean isShow = false;
                if (StringUtils.isNotBlank(lastRecordTrackId)) {
                    isShow = true;
                }

                Intent intent = new Intent();
                // This screen reads only "isShow" from the intent; the empty dimension extra is
                // sent alongside it.
                intent.putExtra("dimension", "");
                intent.putExtra("isShow", isShow);
                intent.setClass(getActivity(), QtkChargeAlbumActivity.class);
                startActivity(intent);
            }
        });


        return view;
    }


    @Override
    public void showMyFavoriteList(List<Track> trackList, List<Album> albumList) {
        // Clear-then-copy keeps the local lists equal to the latest delivery, so a removal never
        // works on stale entries.
        if (mTracks != null) {
            mTracks.clear();
        }

        if (trackList != null) {
            mTracks.addAll(trackList);
        }

        if (mAlbums != null) {
            mAlbums.clear();
        }

        if (albumList != null) {
            mAlbums.addAll(albumList);
        }

        // The adapter is built from the delivered lists, while the copies in mTracks and mAlbums
        // serve later removals.
        adapter = new QtkFavoriteExpandableAdapter(trackList, albumList, this);
        mTrackListView.setAdapter(adapter);

        //默认展开
        int count = mTrackListView.getCount();
        for (int i = 0; i < count; i++) {

            mTrackListView.expandGroup(i);

        }

        //点击item事件
        mTrackListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child's runtime type picks the action: a Track is played, an Album opens its
                // detail page, and any other object is ignored but still consumes the click.
                Object obj = adapter.getChild(groupPosition, childPosition);
                //单曲
                if (obj instanceof Track) {
                    Track track = (Track) obj;

                    System.out.println("是否付费------->" + track.isPaid());
                    System.out.println("是否免费------->" + track.isFree());
                    System.out.println("---------->" + track.getAlbum().getAlbumTitle());
                    System.out.println("---------->" + track.getAlbum().getAlbumId());

                    // Only a track marked paid and not free goes through the presenter, which
                    // calls back showChargeTrack; every other track plays from the data already
                    // held.
                    if (track.isPaid() && !track.isFree()) {//付费
                        mPresenter.getChargeTrackInfo(track);
                    } else {//免费
                        // The tapped track becomes a one-item playlist started at index 0, and the
                        // same list and position are passed to QtkPlayActivity so that both agree.
                        ArrayList<Track> playList = new ArrayList<>();
                        playList.add(track);
                        QtkPlayService.getInstance().playList(playList, 0);

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), QtkPlayActivity.class);
                        intent.putExtra("pos", 0);
                        intent.putParcelableArrayListExtra("TrackList", playList);
                        getActivity().startActivity(intent);
                    }
                } else if (obj instanceof Album) {
                    //专辑
                    Album album = (Album) obj;
                    String lastRecordTrackId = null;
                    if (qtkIndexActivity != null) {
                        lastRecordTrackId = qtkIndexActivity.getLastRecordTrackId();
                    }

                    boolean isShow = false;
                    if (StringUtils.isNotBlank(lastRecordTrackId)) {
                        isShow = true;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("album_id", String.valueOf(album.getId()));
                    intent.putExtra("dimension", "");
                    intent.putExtra("isShow", isShow);
                    intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
                    getActivity().startActivity(intent);
                }
                // Returning true marks the click as handled, so the list does no default handling
                // for it.
                return true;
            }
        });
    }


    @Override
    public void showRemoveMyFavoriteSuccess(String referId) {
        // referId is compared as a string against each track's data id and each album's id, and
        // both lists are scanned, so an id matching entries in both lists removes all of them.
        if (mTracks != null) {
            Iterator<Track> iter = mTracks.iterator();
            while (iter.hasNext()) {
                Track track = iter.next();
                if (referId.equals(String.valueOf(track.getDataId()))) {
                    // Removing through the iterator lets the list shrink during the scan without a
                    // ConcurrentModificationException.
                    iter.remove();
                }
            }
        }

        if (mAlbums != null) {
            Iterator<Album> iter = mAlbums.iterator();
            while (iter.hasNext()) {
                Album album = iter.next();
                if (referId.equals(String.valueOf(album.getId()))) {
                    iter.remove();
                }
            }
        }

        // The list is rebuilt from the filtered local copies, and every group is expanded again,
        // because a new adapter starts collapsed.
        adapter = new QtkFavoriteExpandableAdapter(mTracks, mAlbums, this);
        mTrackListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //默认展开
        int count = mTrackListView.getCount();
        for (int i = 0; i < count; i++) {

            mTrackListView.expandGroup(i);

        }
    }

    @Override
    public void onClick(final Object obj) {
        // The dialog has no title; its items depend on the clicked object's type, and the listener
        // matches on position rather than on the item text.
        TbcMenuDialog.Builder builder = new TbcMenuDialog.Builder();
        builder.context(getActivity()).title(null);


        if (obj instanceof Track) {
            final Track closedTrack = (Track) obj;
            builder.items("删除", "查看专辑").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                @Override
                public void itemSelected(String itemTitle, int position) {
                    // For a track, position 0 removes the favorite by the track's data id and
                    // position 1 opens the track's album detail.
                    if (position == 0) {
                        //按照trackid删除单曲
                        mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(closedTrack.getDataId()));
                    } else if (position == 1) {
                        //查看专辑
                        SubordinatedAlbum album = closedTrack.getAlbum();

                        String lastRecordTrackId = null;
                        if (qtkIndexActivity != null) {
                            lastRecordTrackId = qtkIndexActivity.getLastRecordTrackId();
                        }

                        boolean isShow = false;
                        if (StringUtils.isNotBlank(lastRecordTrackId)) {
                            isShow = true;
                        }

                        Intent intent = new Intent();
                        intent.putExtra("album_id", String.valueOf(album.getAlbumId()));
                        intent.putExtra("dimension", "");
                        intent.putExtra("isShow", isShow);
                        intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            }).build().show();

        } else if (obj instanceof Album) {
            final Album album = (Album) obj;
            builder.items("删除").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                @Override
                public void itemSelected(String itemTitle, int position) {
                    // An album's menu has a single item, so only position 0 is handled, and it
                    // removes the favorite by album id.
                    if (position == 0) {
                        //按照albumid删除专辑
                        mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(album.getId()));
                    }
                }
            }).build().show();
        }
    }

    @Override
    public void showRecentPlayAlbumCount(int count) {
        // The count is written as plain digits; for example, 7 shows "7".
        mRecentPlayCountTextView.setText(String.valueOf(count));
    }

    @Override
    public void showChargeAlbumCount(int count) {
        mChargeAlbumCountTextView.setText(String.valueOf(count));
    }

    @Override
    public void showChargeTrack(OpenTrackInfo openTrackInfo, Track originalTrack) {
        // A null result from the presenter leaves the screen unchanged and starts no playback.
        if (openTrackInfo != null) {
            Track track = OpenTrackInfoToTrackUtil.openTrackInfoToTrack(openTrackInfo);

            //track中有的信息不是旧的track中也有，但数据不完整，例，track中对应的album没数据，需要从旧的track中设置
            if (track != null) {
                // originalTrack is the one tapped in the list and passed to getChargeTrackInfo, so
                // its album is carried over onto the converted track.
                track.setAlbum(originalTrack.getAlbum());
            }

            // This is the same single-track play path as the free branch, using the converted
            // track in place of the listed one.
            ArrayList<Track> playList = new ArrayList<>();
            playList.add(track);
            QtkPlayService.getInstance().playList(playList, 0);

            Intent intent = new Intent();
            intent.setClass(getActivity(), QtkPlayActivity.class);
            intent.putExtra("pos", 0);
            intent.putParcelableArrayListExtra("TrackList", playList);
            getActivity().startActivity(intent);
        }
    }
}
