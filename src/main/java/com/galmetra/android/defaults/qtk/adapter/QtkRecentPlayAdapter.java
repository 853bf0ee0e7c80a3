/*
 * Lists recently played tracks with album cover, album title, track title, duration and a
 * percentage of how much was played. The constructor matches each track to a play record by
 * comparing its data id as text with the record's sound id, storing matches in a sparse array
 * keyed by that id. Binding looks the record up to compute the progress, and row taps and
 * more-icon taps go to two listeners that must be set before any tap.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.util.TimeFormatUtil;
import com.galmetra.android.mc.num.RoundTool;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.math.BigDecimal;
import java.util.List;

public class QtkRecentPlayAdapter extends RecyclerView.Adapter<QtkRecentPlayAdapter.ViewHolder> {

    private List<Track> data;
    private Activity mActivity;
    /**
     * Stays null when either list is null, in which case every row shows 0% progress.
     */
    LongSparseArray<UserPlayRecord> mLongSparseArray;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewMoreViewClickListener mOnMoreViewClickListener = null;

    /**
     * Either list may be null; the track list alone still drives the rows.
     */
    public QtkRecentPlayAdapter(List<Track> data, Activity activity, List<UserPlayRecord> records) {
        this.mActivity = activity;
        this.data = data;
        if (data != null && records != null) {
            mLongSparseArray = new LongSparseArray<>(records.size());
            for (Track track : data) {
                if (track != null) {
                    for (UserPlayRecord userPlayRecord : records) {
                        // Matching is by string equality, so ids that differ only in formatting do
                        // not match; if several records match one track, a later one replaces the
                        // earlier under the same key.
                        if (String.valueOf(track.getDataId()).equals(userPlayRecord.getSoundId())) {
                            System.out.println("--------->true");
                            mLongSparseArray.append(track.getDataId(), userPlayRecord);
                        }
                    }
                }
            }
            System.out.println("mLongSparseArray--------->" + mLongSparseArray.size());
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped row view, not its position.
         */
        void onItemClick(View view);
    }
    public static interface OnRecyclerViewMoreViewClickListener {
        void onMoreViewClick(int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Stores the listener fired when a row's more icon is tapped.
     */
    public void setOnLongItemClickListener(OnRecyclerViewMoreViewClickListener listener) {
        this.mOnMoreViewClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_recent_play_item, null);
        final ViewHolder viewHolder = new ViewHolder(view);

        //将创建的View注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException if no item listener was set before the tap.
                mOnItemClickListener.onItemClick(v);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Track track = data.get(position);

        // Cover and title come from the track's album, while the summary line shows the track
        // title.
        ImageLoader.setImageView(holder.trackCover, track.getAlbum().getCoverUrlMiddle(), R.drawable.qtk_album_default_cover, mActivity);
        holder.trackTitle.setText(track.getAlbum().getAlbumTitle());
        holder.trackSummary.setText(track.getTrackTitle());

        String totalTime = TimeFormatUtil.stringForTime(track.getDuration());
        holder.trackTotalTime.setText(totalTime);

        // Progress stays 0 when there is no record, either duration is null, or the sound duration
        // is zero, which also avoids dividing by zero.
        double percent = 0;
        if (mLongSparseArray != null) {
            UserPlayRecord userPlayRecord = mLongSparseArray.get(track.getDataId());
            if (userPlayRecord != null && userPlayRecord.getPlayDuration() != null && userPlayRecord.getSoundDuration() != null && userPlayRecord.getSoundDuration().intValue() != 0) {
                System.out.println("getPlayDuration----------------->" + userPlayRecord.getPlayDuration());
                System.out.println("getSoundDuration----------------->" + userPlayRecord.getSoundDuration());
                // E.g. 30 played of 120 gives 30 / 120 * 100 = 25.0.
                percent = userPlayRecord.getPlayDuration().doubleValue() / userPlayRecord.getSoundDuration().doubleValue() * 100;
                System.out.println("progress-------->" + percent);
            }
        }
        // The percent is rounded half-up to a whole number, e.g. 33.5 becomes 34, then shown with
        // a percent sign in the progress resource.
        int progress = (int) Double.valueOf(RoundTool.roundDouble(percent, 0, BigDecimal.ROUND_HALF_UP)).doubleValue();
        String stringProgress = ResourcesUtils.getString(R.string.qtk_recent_play_play_progress, progress + "%");
        holder.trackPlayProgress.setText(stringProgress);

        holder.moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time; throws if no more-view listener was
                // set.
                mOnMoreViewClickListener.onMoreViewClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView trackCover;
        TextView trackTitle;
        TextView trackSummary;
        TextView trackTotalTime;
        TextView trackPlayProgress;
        ImageView moreImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            trackCover = (ImageView) itemView.findViewById(R.id.qtk_recent_play_item_track_cover);
            trackTitle = (TextView) itemView.findViewById(R.id.qtk_recent_play_item_track_title);
            trackSummary = (TextView) itemView.findViewById(R.id.qtk_recent_play_item_track_summary);
            trackTotalTime = (TextView) itemView.findViewById(R.id.qtk_recent_play_item_track_total_time);
            trackPlayProgress = (TextView) itemView.findViewById(R.id.qtk_recent_play_item_track_play_progress);
            moreImageView = (ImageView) itemView.findViewById(R.id.qtk_recent_play_item_more_view);
        }
    }
}
