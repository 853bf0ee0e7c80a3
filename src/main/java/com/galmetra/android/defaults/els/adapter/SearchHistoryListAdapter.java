/*
 * Shows search-history strings in a list and passes taps back to whoever owns the list. The owner
 * replaces the whole list through updateData. Tapping an entry's text sends the string to the
 * listener, and tapping its delete button sends its position. The adapter never changes the list
 * itself, so removal and reloading are left to the listener.
 */
package com.galmetra.android.defaults.els.adapter;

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

public class SearchHistoryListAdapter extends BaseAdapter {
	private final static String SEARCH_HISTORY = "search_history";
	
	private LayoutInflater mLayoutInflater;
	private List<String> mHistoryList;
	private OnHistoryClickListener mHistoryClickListener;
	
	public SearchHistoryListAdapter(Context mContext) {
		mLayoutInflater = LayoutInflater.from(mContext);
		mHistoryList = new ArrayList<String>();
	}
	/**
	 * The given list is kept by reference, not copied, and must not be null because getCount calls
	 * size on it.
	 */
	public void updateData(List<String> historyList){
		this.mHistoryList = historyList;
		this.notifyDataSetChanged();
	}
	
	public void setHistoryClickListener(OnHistoryClickListener l){
		mHistoryClickListener = l;
	}
	
	@Override
	public int getCount() {
		return mHistoryList.size();
	}

	/**
	 * Items are read straight from mHistoryList when binding, so getItem and getItemId return
	 * fixed placeholder values.
	 */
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
		final HistoryViewHolder historyViewHolder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.search_history_list_item, null);
			historyViewHolder = new HistoryViewHolder(convertView);
			convertView.setTag(historyViewHolder);
		}else{
			historyViewHolder = (HistoryViewHolder) convertView.getTag();
		}
		
		setItemComponent(position, historyViewHolder);
		return convertView;
	}
	
	
	/**
	 * Listeners are set again on every bind, so a recycled row reports its current string and
	 * position. The listener is checked at click time, so it may be set after rows are built.
	 */
	private void setItemComponent(final int position, HistoryViewHolder historyViewHolder){
		final String history = mHistoryList.get(position);
		historyViewHolder.historyConentTv.setText(history);
		historyViewHolder.historyConentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mHistoryClickListener != null){
					mHistoryClickListener.onHistoryClick(history);
				}
			}
		});
		
		historyViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mHistoryClickListener != null){
					// Only the position is passed, so the listener must remove that entry and call
					// updateData for the list to change.
					mHistoryClickListener.onDeleteBtnClick(position);
				}
			}
		});
	}
	
	private static class HistoryViewHolder{
		public HistoryViewHolder(View itemView) {
			this.historyConentTv = (TextView) itemView.findViewById(R.id.search_main_history_item_content);
			this.deleteBtn = (ImageView) itemView.findViewById(R.id.search_main_history_item_delete_btn);
		}
		
		TextView historyConentTv;
		ImageView deleteBtn;
	}
	
	/**
	 * Callbacks for the two tap targets of a history row.
	 */
	public interface OnHistoryClickListener{
		void onHistoryClick(String content);
		void onDeleteBtnClick(int position);
	}

}
