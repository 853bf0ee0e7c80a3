/*
 * Shows a list of ExamInfo exams as ListView rows holding the exam name and a tick for passed
 * exams. updateData swaps in the list and refreshes, getView inflates or reuses a row through a
 * tag-held ViewHolder, and setItemView binds one exam. A row click, unless it is a fast double
 * click, passes the exam id to the registered listener.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

public class MapStageExamListAdapter extends BaseAdapter {


	public interface OnItemClickListener {

		void onItemClicked(String examId);
	}


	private LayoutInflater mInflater;
	private List<ExamInfo> mExamInfos;
	private OnItemClickListener mOnItemClickListener;


	public MapStageExamListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself and triggers a rebind; passing null empties the list view, as
	 * getCount then reports zero.
	 */
	public void updateData(List<ExamInfo> examInfoList) {
		mExamInfos = examInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mExamInfos != null ? mExamInfos.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated only when no recycled view is given, and the holder is kept in the
		// view's tag for later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.els_chapter_expandable_child_item, parent, false);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setItemView(position, viewHolder);

		return convertView;
	}

	private void setItemView(int position, ViewHolder viewHolder) {
		final ExamInfo examInfo = mExamInfos.get(position);
		viewHolder.scoName.setText(examInfo.getExamName());
		// A passed exam shows a tick; otherwise the tick is set to GONE so a recycled row does not
		// keep one. The divider line is hidden for every row.
		if (examInfo.isPassExam()) {
			viewHolder.childChapterStatus.setVisibility(View.VISIBLE);
			viewHolder.childChapterStatus.setBackgroundResource(R.drawable.els_ok);
		} else {
			viewHolder.childChapterStatus.setVisibility(View.GONE);
		}
		viewHolder.childChapterLine.setVisibility(View.GONE);


		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks that come too close together are dropped, and nothing happens while no
				// listener is set.
				if (!TbcFastClickUtil.isFastDoubleClick()){
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClicked(examInfo.getExamId());
					}
				}
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	private ViewHolder initViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.scoName = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_name);
		viewHolder.childChapterStatus = (ImageView) convertView.findViewById(R.id.els_expandable_child_chapter_status);
		viewHolder.childChapterLine = convertView.findViewById(R.id.els_expandable_child_chapter_line);
		viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.els_expandable_child_chapter_layout);
		return viewHolder;
	}


	private class ViewHolder {
		TextView scoName;
		ImageView childChapterStatus;
		View childChapterLine;
		LinearLayout itemLayout;
	}
}
