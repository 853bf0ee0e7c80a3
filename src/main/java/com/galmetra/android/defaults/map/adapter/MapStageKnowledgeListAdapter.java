/*
 * Shows a list of KmKnowledgeDetail items as ListView rows with only the knowledge name, keeping
 * the status icon and divider hidden. updateData swaps in the list and refreshes, and getView
 * inflates or reuses a row through a tag-held ViewHolder before setItemView binds it. On a click
 * that is not a fast double click, the listener gets the knowledge id and a file type taken from
 * the stored file name.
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
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

public class MapStageKnowledgeListAdapter extends BaseAdapter {


	public interface OnItemClickListener {

		/**
		 * fileType is the last three characters of the stored file name, or an empty string when
		 * none is taken.
		 */
		void onItemClicked(String knowledgeId, String fileType);
	}


	private LayoutInflater mInflater;
	private List<KmKnowledgeDetail> mKnowledgeDetails;
	private OnItemClickListener mOnItemClickListener;


	public MapStageKnowledgeListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself and triggers a rebind; a null list yields zero rows.
	 */
	public void updateData(List<KmKnowledgeDetail> knowledgeDetailList) {
		mKnowledgeDetails = knowledgeDetailList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mKnowledgeDetails != null ? mKnowledgeDetails.size() : 0;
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
		// Inflates only when no recycled row is given, keeping the holder in the row's tag so
		// reused rows skip the lookups.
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
		final KmKnowledgeDetail knowledgeInfo = mKnowledgeDetails.get(position);
		viewHolder.scoName.setText(knowledgeInfo.getKnowledgeName());

			viewHolder.childChapterStatus.setVisibility(View.GONE);
		viewHolder.childChapterLine.setVisibility(View.GONE);


		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TbcFastClickUtil.isFastDoubleClick()) {
					if (mOnItemClickListener != null) {
						// fileType stays empty unless the name is non-empty and longer than three
						// characters: "report.pdf" gives "pdf", while a name of exactly three
						// characters such as "pdf" gives "".
						String fileType = "";
						String fileName = knowledgeInfo.getStoredFileName();
						if (StringUtils.isNotEmpty(fileName) && fileName.length() > 3) {
							fileType = fileName.substring(fileName.length() - 3);
						}
						mOnItemClickListener.onItemClicked(knowledgeInfo.getKnowledgeId(), fileType);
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
