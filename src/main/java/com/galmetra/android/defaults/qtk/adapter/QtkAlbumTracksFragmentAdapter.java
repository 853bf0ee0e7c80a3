/*
 * RecyclerView adapter listing an album's tracks, with rows built in code rather than inflated.
 * Each row shows a one-based number and title, followed by a line with the creation date, duration
 * and play count. A tap forwards the row view to the owning fragment, but only when that fragment
 * implements RecyclerViewItemClickListener; the fragment then resolves the position itself. The
 * list reference is kept as given, so the caller owns it and must notify the adapter after
 * replacing it.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.util.TimeFormatUtil;
import com.galmetra.android.mc.util.DensityUtils;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 专辑节目列表adapter：每行显示序号与标题，以及发布日期、时长和播放次数。
 * A tapped row is handed to the fragment, which must implement RecyclerViewItemClickListener.
 */
public class QtkAlbumTracksFragmentAdapter extends RecyclerView.Adapter<QtkAlbumTracksFragmentAdapter.ViewHolder> {

    private final Fragment mFragment;
    /**
     * This is not final so that setTrackList can swap it. It may be null, in which case
     * getItemCount reports zero.
     */
    private List<Track> mTrackList;

    public QtkAlbumTracksFragmentAdapter(Fragment fragment, List<Track> trackList) {
        this.mFragment = fragment;
        this.mTrackList = trackList;
    }

    /**
     * 只替换列表，调用方需再调用notifyDataSetChanged
     */
    public void setTrackList(List<Track> trackList) {
        this.mTrackList = trackList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int padding = DensityUtils.dpToPx(context, 12);

        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setPadding(padding, padding, padding, padding);
        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
        // Titles wrap to at most two lines, with an ellipsis at the end.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        itemLayout.addView(titleView);

        TextView infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        infoView.setTextColor(ResourcesUtils.getColor(R.color.qtk_text_gray));
        infoView.setPadding(0, DensityUtils.dpToPx(context, 6), 0, 0);
        itemLayout.addView(infoView);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when the fragment does not implement the listener.
                if (mFragment instanceof RecyclerViewItemClickListener) {
                    ((RecyclerViewItemClickListener) mFragment).onClick(v);
                }
            }
        });
        return new ViewHolder(itemLayout, titleView, infoView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Track track = mTrackList.get(position);
        // Position 0 is shown as "1. " followed by the title.
        holder.titleView.setText((position + 1) + ". " + track.getTrackTitle());

        StringBuilder info = new StringBuilder();
        // A creation time of 0 or less drops both the date and its spacer, so the line starts with
        // the duration.
        if (track.getCreatedAt() > 0) {
            // The date is formatted with Locale.CHINA and the device's default time zone.
            info.append(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(track.getCreatedAt())))
                    .append("    ");
        }
        info.append(TimeFormatUtil.stringForTime(track.getDuration()));
        info.append("    ").append(track.getPlayCount()).append("次播放");
        holder.infoView.setText(info.toString());
    }

    @Override
    public int getItemCount() {
        return mTrackList != null ? mTrackList.size() : 0;
    }

    /**
     * Holds the two text views directly, because the rows are built in code and have no view ids
     * to look up.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView infoView;

        ViewHolder(View itemView, TextView titleView, TextView infoView) {
            super(itemView);
            this.titleView = titleView;
            this.infoView = infoView;
        }
    }

    /**
     * Implemented by the fragment passed to the constructor.
     */
    public interface RecyclerViewItemClickListener {
        /**
         * @param view 被点击的行，可用RecyclerView.getChildAdapterPosition取得位置
         */
        void onClick(View view);
    }
}
