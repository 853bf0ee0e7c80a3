/*
 * RecyclerView adapter for the playlist in the play screen's popup, with rows built in code. Each
 * row has a single-line title that takes the remaining width, plus a gray duration. The title of
 * the track whose data id equals the id given at construction is highlighted. A tap reads the
 * holder's current adapter position and passes it to the context, but only when that context
 * implements RecyclerViewItemClickListener. The highlighted id is final, so moving the highlight
 * requires a new adapter.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.util.TimeFormatUtil;
import com.galmetra.android.mc.util.DensityUtils;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * 播放页底部弹出的播放列表adapter：正在播放的声音高亮显示。
 * A tapped row's position is handed to the context, which must implement
 * RecyclerViewItemClickListener.
 */
public class QtkPlayTrackListPopupWindowAdapter
        extends RecyclerView.Adapter<QtkPlayTrackListPopupWindowAdapter.ViewHolder> {

    /**
     * This is the context passed to the constructor, and it receives the click callbacks. It is
     * not the parent view's context.
     */
    private final Context mContext;
    private List<Track> mTrackList;
    /**
     * Compared with Track.getDataId on each bind to choose the highlight color.
     */
    private final long mCurrentTrackId;

    public QtkPlayTrackListPopupWindowAdapter(Context context, List<Track> trackList, long currentTrackId) {
        this.mContext = context;
        this.mTrackList = trackList;
        this.mCurrentTrackId = currentTrackId;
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
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemLayout.setPadding(padding, padding, padding, padding);
        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title fill the space the duration leaves, ellipsizing
        // instead of pushing the duration off the row.
        itemLayout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView durationView = new TextView(context);
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        durationView.setTextColor(ResourcesUtils.getColor(R.color.qtk_text_gray));
        durationView.setPadding(padding, 0, 0, 0);
        itemLayout.addView(durationView);

        // The holder is final so the click listener can read the holder's position at tap time,
        // rather than fixing a position when the row is created.
        final ViewHolder holder = new ViewHolder(itemLayout, titleView, durationView);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Taps that arrive while the holder has no adapter position, reported as
                // NO_POSITION, are dropped.
                if (position != RecyclerView.NO_POSITION && mContext instanceof RecyclerViewItemClickListener) {
                    ((RecyclerViewItemClickListener) mContext).onClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Track track = mTrackList.get(position);
        holder.titleView.setText(track.getTrackTitle());
        boolean isCurrent = track.getDataId() == mCurrentTrackId;
        // The color is set on every bind, so recycled rows lose an old highlight.
        holder.titleView.setTextColor(ResourcesUtils.getColor(
                isCurrent ? R.color.qtk_index_title : R.color.app_text_black));
        holder.durationView.setText(TimeFormatUtil.stringForTime(track.getDuration()));
    }

    @Override
    public int getItemCount() {
        return mTrackList != null ? mTrackList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView durationView;

        ViewHolder(View itemView, TextView titleView, TextView durationView) {
            super(itemView);
            this.titleView = titleView;
            this.durationView = durationView;
        }
    }

    public interface RecyclerViewItemClickListener {
        /**
         * @param pos 被点击的声音在列表中的位置
         */
        void onClick(int pos);
    }
}
