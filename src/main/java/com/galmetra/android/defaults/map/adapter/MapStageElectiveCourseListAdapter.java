/*
 * Shows a list of RmCourseInfo courses as ListView rows holding a name and a tick for finished
 * courses. updateData swaps in the list and the overForceTime flag and refreshes. getView reuses
 * rows through a tag-held ViewHolder, and setItemView binds one course. A row click, unless it is
 * a fast double click, goes to the registered listener: an unfinished course while overForceTime
 * is set triggers onExpiredItemClicked, any other course triggers onItemClicked with its id.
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
import com.galmetra.android.defaults.map.domain.RmCourseInfo;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

public class MapStageElectiveCourseListAdapter extends BaseAdapter {

	/**
	 * Receives row clicks; for each accepted click the adapter calls exactly one of these two
	 * methods.
	 */
	public interface OnItemClickListener {

		void onItemClicked(String courseId);

		void onExpiredItemClicked();
	}


	private LayoutInflater mInflater;
	private List<RmCourseInfo> mCourseList;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Read when a row is clicked, not when it is bound, so the value from the latest updateData
	 * decides the outcome.
	 */
	private boolean mOverForceTime;

	public MapStageElectiveCourseListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy, then asks the list view to rebind; a null list
	 * gives zero rows.
	 */
	public void updateData(List<RmCourseInfo> courseList, boolean overForceTime) {
		mCourseList = courseList;
		mOverForceTime = overForceTime;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCourseList != null ? mCourseList.size() : 0;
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
		// A row is inflated only when no recycled view is passed in; its ViewHolder is stored as
		// the tag and read back on reuse.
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
		final RmCourseInfo rmCourseInfo = mCourseList.get(position);
		viewHolder.scoName.setText(rmCourseInfo.getCourseName());
		// The tick is set to GONE for unfinished courses so a recycled row does not keep one from
		// an earlier course.
		if (rmCourseInfo.isFinish()) {
			viewHolder.childChapterStatus.setVisibility(View.VISIBLE);
			viewHolder.childChapterStatus.setBackgroundResource(R.drawable.els_ok);
		} else {
			viewHolder.childChapterStatus.setVisibility(View.GONE);
		}
		viewHolder.childChapterLine.setVisibility(View.GONE);


		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TbcFastClickUtil.isFastDoubleClick()){
					if (mOnItemClickListener != null) {
						// E.g. overForceTime true with an unfinished course gives
						// onExpiredItemClicked, while a finished course still opens by id.
						if (mOverForceTime && !rmCourseInfo.isFinish()){
							mOnItemClickListener.onExpiredItemClicked();
						} else {
							mOnItemClickListener.onItemClicked(rmCourseInfo.getCourseId());
						}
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
