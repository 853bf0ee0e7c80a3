/*
 * Builds a vertical list of chapter rows directly inside a LinearLayout, without an adapter.
 * setDatas stores the items and calls notifyDataSetChanged, which removes all children and adds
 * one freshly inflated row per item from getView, in list order. Each row shows a 1-based number,
 * the item title and a status icon, with colors chosen from finish status, isChildSuccess and
 * selection. Rows are also kept in viewList, which initBg walks on every click to recolor all rows
 * before the index is passed to the listener.
 */
package com.galmetra.android.defaults.els.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildListView extends LinearLayout {

	/**
	 * Items backing the rows; setDatas replaces a null list with an empty one, so an empty list
	 * gives no rows.
	 */
	private List<ElsCourseChapterItem> mDatas;
	/**
	 * When true, the status icon stays invisible even for a completed item, but the completed
	 * colors still apply.
	 */
	private boolean isChildSuccess;
	private OnItemClickListener onItemClickListener;
	/**
	 * Rows added by notifyDataSetChanged; initBg reads this list, not the current children, when
	 * recoloring.
	 */
	private List<View> viewList = new ArrayList();

	public int viewType = 0;
	/**
	 * Created lazily on the first getView call from this view's own context.
	 */
	private LayoutInflater inflater;

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public ChildListView(Context context) {
		super(context);
	}

	public ChildListView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildListView(Context context, @Nullable AttributeSet attrs,
						 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Stores the data and rebuilds the rows at once, so callers need no separate notify call.
	 */
	public void setDatas(List<ElsCourseChapterItem> datas, boolean isChildSuccess) {
		this.mDatas = datas;
		if (mDatas == null)
			mDatas = new ArrayList<>();
		this.isChildSuccess = isChildSuccess;
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	public void notifyDataSetChanged() {
		// Old rows go first so a rebuild doesn't stack new rows under them; with empty data the
		// view is left empty.
		removeAllViews();
		if (mDatas == null || mDatas.size() == 0)
			return;
		// One params object is shared by all rows: full width, height wrapped to each row's
		// content.
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mDatas.size(); i++) {
			final int index = i;
			View view = getView(index);
			viewList.add(view);
			if (view == null)
				throw new NullPointerException("listview item layout is null, please check getView()...");
			// Adding at position i keeps the on-screen order equal to the order in mDatas.
			addView(view, index, layoutParams);
		}
	}

	/**
	 * Inflates a new row for mDatas[index] on each call, with no view reuse. A null parent with
	 * attachToRoot false leaves the row unattached, so notifyDataSetChanged can add it with its
	 * own params.
	 */
	private View getView(final int index) {
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}
		View convertView;
		convertView = inflater
				.inflate(R.layout.els_child_list_item, null,false);
		TextView childChapterNumber = (TextView) convertView
				.findViewById(R.id.els_expandable_child_chapter_number);
		TextView childChapterName = (TextView) convertView
				.findViewById(R.id.els_expandable_child_chapter_name);
		ImageView childChapterStatus = (ImageView) convertView
				.findViewById(R.id.els_expandable_child_chapter_status);
		// The label is 1-based: index 2 shows "(3)".
		childChapterNumber.setText("(" + (index + 1) + ")");
		childChapterName.setText(mDatas.get(index).getResourceTitle());
		String chapterStatus = mDatas.get(index).getFinishStatus();
		// Status "COMPLETED" gives praise_item text and a visible els_ok icon. Any other non-empty
		// status, and an empty one, gives color_666666 text and an invisible icon.
		if (StringUtils.isNotEmpty(chapterStatus)) {
			if (chapterStatus.equals("COMPLETED")) {
				childChapterNumber
						.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
				childChapterName
						.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
				childChapterStatus.setVisibility(View.VISIBLE);
				childChapterStatus.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.els_ok));
			} else {
				childChapterNumber
						.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
				childChapterName
						.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
				childChapterStatus.setVisibility(View.INVISIBLE);
			}
			// Checked only when the status is non-empty; it hides the icon that the COMPLETED
			// branch just showed.
			if (isChildSuccess) {
				childChapterStatus.setVisibility(View.INVISIBLE);
			}
		} else {
			childChapterNumber
					.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
			childChapterName
					.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
			childChapterStatus.setVisibility(View.INVISIBLE);
		}
		// Runs after the status colors, so a selected item always shows themeColor text; icon
		// visibility is left as set above.
		if(mDatas.get(index).isSelected()){
			childChapterNumber
					.setTextColor(MainApplication.getContext().getResources().getColor(R.color.themeColor));
			childChapterName
					.setTextColor(MainApplication.getContext().getResources().getColor(R.color.themeColor));
		}
		// The handler captures index, so the listener gets the row's position as it was when the
		// row was built.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every row in viewList is set to praise_item before the listener runs,
				// overwriting grey, theme and completed colors alike.
				initBg();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, index);
				}
			}
		});
		return convertView;
	}

	/**
	 * Recolors the number and name of each stored row to praise_item; the status icon is not
	 * touched.
	 */
	private void initBg() {
		for (View v:viewList){
			TextView childChapterNumber = (TextView) v
					.findViewById(R.id.els_expandable_child_chapter_number);
			TextView childChapterName = (TextView) v
					.findViewById(R.id.els_expandable_child_chapter_name);
			childChapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
			childChapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
		}
	}

	/**
	 * Gets the clicked row view and its zero-based position in the data list.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int index);
	}
}
