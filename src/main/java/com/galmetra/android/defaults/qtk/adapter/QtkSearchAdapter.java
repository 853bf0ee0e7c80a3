/*
 * Shows a list of CustomizedSearch results in a RecyclerView, one inflated row per entry with
 * cover image, title, intro and a formatted track count. The caller supplies the list through
 * setData, and binding reads entries by position from that list. A row tap looks up the row's
 * adapter position in the RecyclerView passed to the constructor and hands the matching entry to
 * the hosting Activity, which is cast to RecyclerViewItemClickListener.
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
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedSearch;

import java.util.List;

/**
 * 专辑列表adapter
 */
public class QtkSearchAdapter extends RecyclerView.Adapter<QtkSearchAdapter.ViewHolder> {

    private List<CustomizedSearch> mData;
    private Activity mActivity;
    private RecyclerView mRecyclerView;

    /**
     * The activity serves both as the image-loading context and as the click receiver, so it must
     * implement RecyclerViewItemClickListener or a tap throws ClassCastException; the RecyclerView
     * is kept to map a tapped view back to its position.
     */
    public QtkSearchAdapter(Activity mActivity, RecyclerView recyclerView) {
        this.mActivity = mActivity;
        this.mRecyclerView = recyclerView;
    }

    /**
     * Only swaps the list reference and makes no notify call, so the rows on screen change only
     * once the caller notifies the adapter.
     */
    public void setData(List<CustomizedSearch> list){
        mData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewholder = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_search_album_item, null);
        ViewHolder viewHolder = new ViewHolder(viewholder);
        viewholder.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The position is looked up at tap time rather than captured when the row is
                // created, because holders are recycled across positions.
                int itemPosition = mRecyclerView.getChildAdapterPosition(v);
                RecyclerViewItemClickListener listener = (RecyclerViewItemClickListener) mActivity;
                listener.onClick(mData.get(itemPosition));
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CustomizedSearch customizedSearch = mData.get(position);
        holder.itemTrackCount.setVisibility(View.VISIBLE);
        ImageLoader.setImageView(holder.itemCover, customizedSearch.getCoverUrlMiddle(), R.drawable.tmc_review_default_cover, mActivity);
        holder.itemTitle.setText(customizedSearch.getTitle());
        holder.itemSummary.setText(customizedSearch.getIntro());
        String trackCount = ResourcesUtils.getString(R.string.qtk_album_track_count, String.valueOf(customizedSearch.getIncludeTrackCount()));
        holder.itemTrackCount.setText(trackCount);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData call, yields zero rows rather than an
        // exception.
        return null != mData ? mData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView itemCover;
        TextView itemTitle;
        TextView itemSummary;
        TextView itemTrackCount;

        public ViewHolder(View view) {
            super(view);
            itemCover = (ImageView) view.findViewById(R.id.qtk_search_item_cover);
            itemTitle = (TextView) view.findViewById(R.id.qtk_search_item_title);
            itemSummary = (TextView) view.findViewById(R.id.qtk_search_item_summary);
            itemTrackCount = (TextView) view.findViewById(R.id.qtk_search_item_track_count);
        }
    }

    public interface RecyclerViewItemClickListener{
        void onClick(CustomizedSearch album);
    }
}
