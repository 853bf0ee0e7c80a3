/*
 * Binds a list of OpenAlbumInfo albums into a RecyclerView row layout showing cover, title, intro
 * and track count. A row click is resolved to its album through the RecyclerView's child position
 * and passed to the activity, which must implement RecyclerViewItemClickListener. Data is supplied
 * later through setData.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;

import java.util.List;

public class QtkChargeAlbumAdapter extends RecyclerView.Adapter<QtkChargeAlbumAdapter.ViewHolder>{

    private Activity mActivity;
    private List<OpenAlbumInfo> mData;
    /**
     * Needed only to turn a clicked item view back into its adapter position.
     */
    private RecyclerView mRecyclerView;

    public QtkChargeAlbumAdapter(Activity activity, RecyclerView recyclerView){
        this.mActivity = activity;
        this.mRecyclerView = recyclerView;
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must trigger a
     * refresh afterwards.
     */
    public void setData(List<OpenAlbumInfo> data) {
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_charge_album_item, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached once per holder, so the position is looked up at click
                // time rather than captured at creation.
                int position = mRecyclerView.getChildAdapterPosition(view);
                // The cast fails with ClassCastException if the activity does not implement the
                // listener interface.
                RecyclerViewItemClickListener listener = (RecyclerViewItemClickListener)mActivity;
                listener.onClick(mData.get(position));
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OpenAlbumInfo album = mData.get(position);

        holder.itemTrackCount.setVisibility(View.VISIBLE);

        ImageLoader.setImageView(holder.itemCover, album.getCoverUrlMiddle(), R.drawable.qtk_album_default_cover, mActivity);
        holder.itemTitle.setText(album.getAlbumTitle());
        holder.itemSummary.setText(album.getAlbumIntro());

        // The count is formatted as text into the string resource, e.g. an album with 12 tracks
        // fills the resource's pattern with "12".
        String trackCount = ResourcesUtils.getString(R.string.qtk_album_track_count, String.valueOf(album.getIncludeTrackCount()));
        holder.itemTrackCount.setText(trackCount);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView itemCover;
        TextView itemTitle;
        TextView itemSummary;
        TextView itemTrackCount;

        public ViewHolder(View itemView) {
            super(itemView);
            itemCover = (ImageView) itemView.findViewById(R.id.qtk_charge_item_cover);
            itemTitle = (TextView) itemView.findViewById(R.id.qtk_charge_item_title);
            itemSummary = (TextView) itemView.findViewById(R.id.qtk_charge_item_summary);
            itemTrackCount = (TextView) itemView.findViewById(R.id.qtk_charge_item_track_count);
        }
    }

    /**
     * Implemented by the hosting activity to receive the album behind a tapped row.
     */
    public interface RecyclerViewItemClickListener{
        void onClick(OpenAlbumInfo albumInfo);
    }
}
