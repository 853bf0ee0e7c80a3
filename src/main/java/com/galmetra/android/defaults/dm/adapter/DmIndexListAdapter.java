/*
 * Shows the downloaded courses and knowledge documents as RecyclerView rows and tracks an edit
 * mode in which rows can be checked. The caller supplies the list through setElsCourseInfos and a
 * listener through setOnItemClickListener. onBindViewHolder fills each row from the DmDocument's
 * course or knowledge info and sends taps either to a selection callback or to an open callback,
 * depending on edit mode. Selection lives in each DmDocument's selected flag, which the select and
 * deselect methods change in place. Those methods and setEditMode do not refresh the list, so the
 * caller must notify the adapter afterwards for rows to redraw.
 */
package com.galmetra.android.defaults.dm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.DmCourse;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.util.DmCourseUtil;
import com.galmetra.android.defaults.km.util.KmUtil;

import java.util.List;

public class DmIndexListAdapter
		extends RecyclerView.Adapter<DmIndexListAdapter.ViewHolder> {

	LayoutInflater mLayoutInflater;
	Activity mFragment;
	/**
	 * Holds the caller's list itself, not a copy, so selection changes show up in the caller's
	 * DmDocument objects. It is null until setElsCourseInfos is called, and the count and select
	 * methods treat null as an empty list.
	 */
	private List<DmDocument> mDocumentList;
	/**
	 * Controls both whether the check button is visible and what a row tap does; turning it off
	 * also clears every selected flag.
	 */
	private boolean mIsEditMode;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * Replaces the whole list by reference and redraws all rows.
	 */
	public void setElsCourseInfos(List<DmDocument> elsCourseInfos) {
		mDocumentList = elsCourseInfos;
		notifyDataSetChanged();
	}

	public DmIndexListAdapter(Activity fragment) {
		mLayoutInflater = LayoutInflater.from(fragment);
		mFragment = fragment;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = mLayoutInflater
				.inflate(R.layout.dm_index_list_downloaded_item, parent, false);
		ViewHolder holder = new ViewHolder(convertView);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final DmDocument dmDocument = mDocumentList.get(position);
		String type = dmDocument.getType();
		// The check icon is set from the flag even while the button is hidden, so a recycled row
		// never keeps the icon of the document it showed before.
		holder.checkBtn.setVisibility(mIsEditMode ? View.VISIBLE: View.GONE);
		setSelected(dmDocument.isSelected(), holder.checkBtn);
		// Only "course" takes this branch; every other type, including "km", is bound as knowledge
		// info, so getKmInfo must be non-null for those entries.
		if ("course".equals(type)) {
			final DmCourse courseInfo = dmDocument.getCourseInfo();
			ImageLoader.setRoundCornerCoverImage(holder.coverIv,
					courseInfo.getCoverImgUrl(),
					R.drawable.els_cover_default_transverse_img);
			holder.nameTv.setText(courseInfo.getCourseName());
			holder.sizeTv.setText(DmCourseUtil
					.bytes2mb(courseInfo.getDownloadTotalSize()));
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no listener set, taps do nothing. In edit mode the listener receives
					// the document's current flag, before any change, and decides what to do with
					// it; otherwise it receives the course id to open.
					if (mOnItemClickListener != null) {
						if (mIsEditMode) {
							mOnItemClickListener.onItemSelected(dmDocument.isSelected(),
									dmDocument);
						} else {
							mOnItemClickListener.onCourseClick(courseInfo.getCourseId());
						}
					}
				}
			});
		} else {
			final KnowledgeInfo kmInfo = dmDocument.getKmInfo();
			ImageLoader.setRoundCornerCoverImage(holder.coverIv,
					kmInfo.getCoverPath(),
					KmUtil.getFileTypeCover(kmInfo.getFileType()));
			holder.nameTv.setText(kmInfo.getKnowledgeName());
			holder.sizeTv.setText(DmCourseUtil.bytes2mb(kmInfo.getFileSize()));
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnItemClickListener != null) {
						if (mIsEditMode) {
							mOnItemClickListener.onItemSelected(dmDocument.isSelected(),
									dmDocument);
						} else {
							mOnItemClickListener.onKmClick(dmDocument.getKmInfo());
						}
					}
				}
			});
		}
		// getTypeName calls equals on the type, so the type must be non-null here.
		holder.typeTv.setText(getTypeName(type));
		long childCount = dmDocument.getChildCount();
		// A count below 1 hides the child line. For example, a course with childCount 3 shows
		// dm_child_document_count formatted with 3 and the course type label.
		if (childCount < 1) {
			holder.childInfoLayout.setVisibility(View.GONE);
		} else {
			holder.childInfoLayout.setVisibility(View.VISIBLE);
			holder.childCountTv.setText(ResourcesUtils
					.getString(R.string.dm_child_document_count, childCount,
							getTypeName(type)));
		}
	}

	/**
	 * Maps "course" and "km" to their localized labels and any other type to an empty string; a
	 * null type throws NullPointerException.
	 */
	public String getTypeName(String type) {
		if (type.equals("course")) {
			return ResourcesUtils.getString(R.string.dm_download_course);
		} else if (type.equals("km")) {
			return ResourcesUtils.getString(R.string.dm_download_document);
		} else {
			return "";
		}
	}

	public void setSelected(boolean isSelected, ImageView checkBtn) {
		if (isSelected) {
			checkBtn.setImageResource(R.drawable.dm_btn_selected);
		} else {
			checkBtn.setImageResource(R.drawable.dm_btn_unselected);
		}
	}

	/**
	 * Clears every flag without redrawing.
	 */
	public void removeAllSelected() {
		if (mDocumentList != null) {
			for (int i = 0; i < mDocumentList.size(); i++) {
				mDocumentList.get(i).setSelected(false);
			}
		}
	}

	/**
	 * Clears the flag on every entry whose id matches, so all entries with a duplicate id are
	 * cleared; a null scoId throws NullPointerException.
	 */
	public void removeSelectedById(String scoId) {
		if (mDocumentList != null) {
			for (int i = 0; i < mDocumentList.size(); i++) {
				if (scoId.equals(mDocumentList.get(i).getId())) {
					mDocumentList.get(i).setSelected(false);
				}
			}
		}
	}

	/**
	 * Uses the same matching rule as removeSelectedById but sets the flag instead.
	 */
	public void setSelectedById(String scoId) {
		if (mDocumentList != null) {
			for (int i = 0; i < mDocumentList.size(); i++) {
				if (scoId.equals(mDocumentList.get(i).getId())) {
					mDocumentList.get(i).setSelected(true);
				}
			}
		}
	}

	public void setAllSelected() {
		if (mDocumentList != null) {
			for (int i = 0; i < mDocumentList.size(); i++) {
				mDocumentList.get(i).setSelected(true);
			}
		}
	}

	/**
	 * Leaving edit mode drops all selections, so they are not shown the next time edit mode is
	 * turned on; nothing is redrawn here.
	 */
	public void setEditMode(boolean isEditMode) {
		mIsEditMode = isEditMode;
		if (!isEditMode) {
			removeAllSelected();
		}
	}

	@Override
	public int getItemCount() {
		// Returns zero before any list is set, so onBindViewHolder is never called on a null list.
		return mDocumentList != null ? mDocumentList.size() : 0;
	}

	/**
	 * Looks up each row's views once, when the row is inflated, so binding does no findViewById
	 * calls.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView checkBtn;
		private ImageView coverIv;
		private TextView nameTv;
		private TextView typeTv;
		private LinearLayout childInfoLayout;
		private TextView childCountTv;
		private TextView sizeTv;
		private LinearLayout itemLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			checkBtn = (ImageView) itemView
					.findViewById(R.id.dm_index_list_item_check_btn);
			coverIv = (ImageView) itemView
					.findViewById(R.id.dm_index_list_item_cover_iv);
			nameTv = (TextView) itemView
					.findViewById(R.id.dm_index_list_item_downloaded_name_tv);
			typeTv = (TextView) itemView
					.findViewById(R.id.dm_index_list_item_type_tv);
			childInfoLayout = (LinearLayout) itemView
					.findViewById(R.id.dm_index_list_item_child_info_layout);
			childCountTv = (TextView) itemView
					.findViewById(R.id.dm_index_list_item_child_count_tv);
			sizeTv = (TextView) itemView
					.findViewById(R.id.dm_index_list_item_size_tv);
			itemLayout = (LinearLayout) itemView
					.findViewById(R.id.dm_index_list_item_layout);
		}
	}

	public OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Callbacks for row taps: onItemSelected is used in edit mode, and the other two are used
	 * outside it.
	 */
	public interface OnItemClickListener {

		public void onCourseClick(String elsCourseInfo);

		public void onKmClick(KnowledgeInfo knowledgeInfo);

		public void onItemSelected(boolean isSelected, DmDocument dmDocument);
	}
}
