/*
 * Shows hot search keywords as cells in rows of four, drawing dividers only between cells, and
 * reports a tapped keyword to an optional listener. updateData must run before binding, since it
 * stores the list and computes which 1-based positions form the last row.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import java.util.List;

public class QtkHotSearchListAdapter extends RecyclerView.Adapter<QtkHotSearchListAdapter.ViewHolder>{

    private List<String> hotSearchList;

    private ItemClickListener mItemClickListener;

    /**
     * 1-based range of positions in the last row of four, whose bottom divider is hidden.
     */
    private int lastLineMinIndex;
    private int lastLineMaxIndex;

    public void updateData(List<String> data) {
        this.hotSearchList = data;

        // Zero-based index of the last row; e.g. 10 items give 9 / 4 = 2, so positions 9 to 12
        // form the last row, though only 9 and 10 exist.
        int line = (data.size() - 1) / 4;

        lastLineMinIndex = line * 4 + 1;
        lastLineMaxIndex = (line + 1) * 4;

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_hot_search_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final String keyword = hotSearchList.get(position);

        holder.content.setText(keyword);

        if ((position + 1) <= lastLineMaxIndex && (position + 1) >= lastLineMinIndex) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

        // Every fourth cell ends a row, so its right divider is hidden.
        if ((position + 1) % 4 == 0) {
            holder.rightDivider.setVisibility(View.GONE);
        } else {
            holder.rightDivider.setVisibility(View.VISIBLE);
        }

        // The listener is read at click time, so one set after binding still takes effect; with
        // none set the tap is ignored.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(keyword);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotSearchList != null ? hotSearchList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        View rightDivider;
        View bottomDivider;
        RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.qtk_hot_search_item_content);
            rightDivider = itemView.findViewById(R.id.qtk_hot_search_item_right_divider);
            bottomDivider = itemView.findViewById(R.id.qtk_hot_search_item_bottom_divider);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.qtk_hot_search_item_layout);
        }
    }

    /**
     * Receives the tapped keyword string.
     */
    public interface ItemClickListener {
        void onItemClick(String keyword);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
