/*
 * Lists one album's tracks, lets the user sort them by creation time, and starts playback from the
 * tapped track. newInstance puts the album, dimension and purchase flag into the arguments, and
 * onCreate reads them back. onCreateView then asks the presenter for the track list by the paid or
 * the free route. showTrackList copies the result into mTrackArrayList, a list shared by the
 * adapter and the sort handler. onClick hands that same list and the tapped position to
 * QtkPlayService.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.adapter.QtkAlbumTracksFragmentAdapter;
import com.galmetra.android.defaults.qtk.presenter.QtkAlbumTracksPresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.util.DividerItemDecoration;
import com.galmetra.android.defaults.qtk.util.TrackCreateTimeDownComparator;
import com.galmetra.android.defaults.qtk.util.TrackCreateTimeUpComparator;
import com.galmetra.android.defaults.qtk.view.QtkAlbumTracksView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QtkAlbumTracksFragment extends BaseMVPFragment<QtkAlbumTracksPresenter>
        implements QtkAlbumTracksView, QtkAlbumTracksFragmentAdapter.RecyclerViewItemClickListener {

    @Override
    protected QtkAlbumTracksPresenter initPresenter() {
        return new QtkAlbumTracksPresenter(this);
    }

    private static final String ID = "id";
    private static final String ALBUM = "album";
    private static final String ISBUY = "isbuy";

    /**
     * Created in the constructor and afterwards only cleared and refilled. The adapter is built
     * over this same list, so it sees each later sort.
     */
    private ArrayList<Track> mTrackArrayList;
    private Album mAlbum;
    RecyclerView trackRecyclerView;
    private String dimension;

    private View fragmentView;

    /**
     * Starts false, so the first sort tap orders tracks with the down comparator. Later taps
     * alternate between the up and down comparators.
     */
    private boolean isDownSort = false;

    public static QtkAlbumTracksFragment newInstance(Album album,String dimension,boolean isBuy) {
        QtkAlbumTracksFragment fragment = new QtkAlbumTracksFragment();
        Bundle args = new Bundle();
        args.putParcelable(ALBUM, album);
        args.putBoolean(ISBUY,isBuy);
        args.putString("dimension", dimension);
        fragment.setArguments(args);
        return fragment;
    }

    boolean isBuy = true;

    public QtkAlbumTracksFragment() {
        mTrackArrayList = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dimension = getArguments().getString("dimension");
        mAlbum = getArguments().getParcelable(ALBUM);
        // Defaults to true when the isbuy argument is missing.
        isBuy = getArguments().getBoolean(ISBUY,true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.qtk_album_tracks, container, false);
        trackRecyclerView = fragmentView.findViewById(R.id.qtk_album_tracks_recyclerview);
        // mAlbum must be non-null here. Paid albums use the charge track-list request and free
        // ones the plain request; both pass the album id and its track count.
        boolean isCharge = mAlbum.isPaid();
        System.out.println("isCharge----------->"+isCharge);
        //是否收费
        if (isCharge){
            mPresenter.getChargeAlbumTrackList(mAlbum.getId(),mAlbum.getIncludeTrackCount());
        }else {
            mPresenter.getTrackListById(mAlbum.getId(), mAlbum.getIncludeTrackCount());
        }
        return fragmentView;
    }

    @Override
    public void showTrackList(List<Track> trackList) {

        // Replaces the list rather than appending to it; a null trackList leaves it empty.
        if (mTrackArrayList != null) {
            mTrackArrayList.clear();
        }
        if (mTrackArrayList != null && trackList != null) {
            mTrackArrayList.addAll(trackList);
        }

        // The adapter gets this fragment as its item click listener, so row taps come to onClick.
        final QtkAlbumTracksFragmentAdapter adapter =
                new QtkAlbumTracksFragmentAdapter(QtkAlbumTracksFragment.this, mTrackArrayList);

        trackRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        trackRecyclerView.setItemAnimator(new DefaultItemAnimator());

        trackRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        trackRecyclerView.setAdapter(adapter);

        LinearLayout sortLinearLayout = fragmentView.findViewById(R.id.qtk_album_tracks_sort_ll);
        final ImageView sortIconImageView =
                fragmentView.findViewById(R.id.qtk_album_tracks_sort_icon);
        sortLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownSort) {
                    isDownSort = false;
                    sortIconImageView.setImageResource(
                            R.drawable.qtk_play_popupwindow_item_sort_time_up);
                    // Sorts the shared list in place, then notifies the adapter so the rows redraw
                    // in the new order.
                    Collections.sort(mTrackArrayList, new TrackCreateTimeUpComparator());
                } else {
                    isDownSort = true;
                    sortIconImageView.setImageResource(
                            R.drawable.qtk_play_popupwindow_item_sort_time_down);
                    Collections.sort(mTrackArrayList, new TrackCreateTimeDownComparator());
                }
                adapter.setTrackList(mTrackArrayList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Albums not yet bought only show a toast, and nothing plays.
        if (!isBuy){
            ActivityUtils.showShortToast(getActivity(),"您暂无播放权限哦");
        }else {
            // 为没有所属专辑信息的音轨补上当前专辑信息
            if (ListUtil.isNotEmptyList(mTrackArrayList)) {
                // Each track without album info gets one built from mAlbum, so the player has a
                // title and covers for every track. Tracks that already have album info keep it.
                for (Track track : mTrackArrayList) {
                    SubordinatedAlbum album = track.getAlbum();
                    if (album == null) {
                        album = new SubordinatedAlbum();
                        album.setAlbumId(mAlbum.getId());
                        album.setAlbumTitle(mAlbum.getAlbumTitle());
                        album.setCoverUrlLarge(mAlbum.getCoverUrlLarge());
                        album.setCoverUrlMiddle(mAlbum.getCoverUrlMiddle());
                        album.setCoverUrlSmall(mAlbum.getCoverUrlSmall());
                        album.setRecSrc(mAlbum.getRecommentSrc());
                        album.setUptoDateTime(mAlbum.getUpdatedAt());
                        track.setAlbum(album);
                    }
                }
            }
            // The tapped row's adapter position is the index into mTrackArrayList, which playList
            // starts from.
            int position = trackRecyclerView.getChildAdapterPosition(view);
            // This static field is set before playList so the service already holds this screen's
            // dimension when playback starts.
            QtkPlayService.dimension = dimension;
            QtkPlayService.getInstance().playList(mTrackArrayList, position);
            Intent i = new Intent();
            i.setClass(getActivity(), QtkPlayActivity.class);
            getActivity().startActivity(i);
        }
    }
}
