/*
 * Backs a list of search-history strings, reusing row views through a HistoryViewHolder stored as
 * each view's tag. updateData replaces the list and triggers a redraw, and each getView rebinds
 * the text and two click handlers for that row. Tapping the text reports the history string and
 * tapping the delete button reports the row position, both only when a listener has been set.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import java.util.ArrayList;
import java.util.List;

public class QtkSearchHistoryListAdapter extends BaseAdapter{
    private List<String> mHistoryList;
    private LayoutInflater mLayoutInflater;
    private OnHistoryClickListener mHistoryClickListener;

    /**
     * Starts with an empty list so getCount returns 0 before any data arrives.
     */
    public QtkSearchHistoryListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mHistoryList = new ArrayList<>();
    }

    /**
     * The list must not be null, because getCount and binding call methods on it directly.
     */
    public void updateData(List<String> historyList) {
        mHistoryList = historyList;
        notifyDataSetChanged();
    }

    public void setHistoryClickListener(OnHistoryClickListener historyClickListener) {
        mHistoryClickListener = historyClickListener;
    }

    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HistoryViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag is reused, which avoids repeated findViewById lookups.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.qtk_search_history_list_item, null);
            viewHolder = new HistoryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        setItemComponent(position, viewHolder);
        return convertView;
    }

    private void setItemComponent(final int position, final HistoryViewHolder viewHolder) {
        final String history = mHistoryList.get(position);
        viewHolder.historyConentTv.setText(history);
        // Listeners are set again on every bind because a recycled row may have shown another
        // entry; the captured history string and position belong to the current one.
        viewHolder.historyConentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mHistoryClickListener) {
                    mHistoryClickListener.onHistoryClick(history);
                }
            }
        });

        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mHistoryClickListener) {
                    mHistoryClickListener.onDeleteBtnClick(position);
                }
            }
        });
    }

    private static class HistoryViewHolder {
        TextView historyConentTv;
        ImageView deleteBtn;

        public HistoryViewHolder(View view) {
            historyConentTv = (TextView) view.findViewById(R.id.qtk_search_history_item_content);
            deleteBtn = (ImageView) view.findViewById(R.id.qtk_search_history_item_delete_btn);
        }
    }

    public interface OnHistoryClickListener{
        void onHistoryClick(String history);
        void onDeleteBtnClick(int position);
    }
}
