/*
 * Shows in-progress downloads, each either a course item or a knowledge file, with name, megabyte
 * progress, a percentage bar and a status text. Rows are bound from the item data, then kept
 * current by update pushes from the download manager, which find the row through a registry of
 * every holder ever bound, keyed by the url stored in each holder's tag. When a push reports
 * status -3 the presenter is asked to fetch the list again. Selection helpers change flags on the
 * list in place without notifying, and while edit mode is on the pushes are ignored.
 */
package com.galmetra.android.defaults.dm.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.presenter.DmDownloadingPresenter;
import com.galmetra.android.defaults.dm.util.DmCourseUtil;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;

public class DmDownloadingListAdapter extends BaseRecycleViewAdapter<DmDocument, DmDownloadingListAdapter.ViewHolder>
		implements FileDownloadManager.DownloadStatusUpdater {
	private DmDownloadingPresenter mPresenter;
	private List<DmDocument> mItemList;
	private OnItemClickListener mOnItemClickListener;
	private boolean mIsEditMode;
	private Activity mActivity;
	/**
	 * Every holder ever bound, added once and never removed; recycled holders stay valid entries
	 * because each rebind rewrites their url tag.
	 */
	private List<ViewHolder> mViewHolderList;
	private LayoutInflater mLayoutInflater;

	public DmDownloadingListAdapter(DmDownloadingPresenter presenter, Activity activity) {
		mLayoutInflater = LayoutInflater.from(activity);
		mActivity = activity;
		mViewHolderList = new ArrayList<ViewHolder>();
		mPresenter = presenter;
	}

	public void updateData(List<DmDocument> itemList) {
		mItemList = itemList;
		this.notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = mLayoutInflater.inflate(R.layout.dm_downloading_list_item, parent, false);
		ViewHolder holder = new ViewHolder(convertView);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final DmDocument dmDocument = mItemList.get(position);
		String url = "";
		// Check icon and its visibility are reset on every bind so recycled rows don't show a
		// stale state.
		holder.checkBtn.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
		setSelected(dmDocument.isSelected(), holder.checkBtn);
		
		String type = dmDocument.getType();
		if ("course".equals(type)) {
			DmSco dmSco = dmDocument.getScoInfo();
			url = dmSco.getUrl();
			holder.nameTv.setText(dmSco.getScoName());

			// Must be non-null, since it is unboxed when stored on the holder and when compared
			// with 4.
			Byte status = dmSco.getStatus();
			holder.setStatus(status);

			// Status 4 is the code for which update pushes write a speed, so here only the colour
			// and red bar are set; for other codes the text comes from getStatus.
			if (4 == status) {
				holder.speedTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
				Drawable progressDrawable = ResourcesUtils.getDrawable(R.drawable.dm_progressbar_red);
				holder.progressBar.setProgressDrawable(progressDrawable);
			} else {
				holder.speedTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
				holder.speedTv.setText(getStatus(status));
				Drawable progressDrawable = ResourcesUtils.getDrawable(R.drawable.dm_progressbar);
				holder.progressBar.setProgressDrawable(progressDrawable);
			}
			// Missing sizes count as 0, which also keeps the bar at 0 instead of dividing by zero.
			long total = dmSco.getTotal() != null ? dmSco.getTotal() : 0;
			long soFar = dmSco.getSoFar() != null ? dmSco.getSoFar() : 0;
			holder.progressTv.setText(DmCourseUtil.bytes2mb(soFar) + " / "
					+ DmCourseUtil.bytes2mb(total));

			float progressFloat = 0;
			if (0 != total) {
				// Example: 1,536,000 of 6,144,000 bytes gives 0.25, so the bar shows 25 of 100;
				// the cast to int truncates, so 99.9% still shows 99.
				progressFloat = (float) soFar / total;
			}
			holder.progressBar.setMax(100);
			holder.progressBar.setProgress((int) (progressFloat * 100));
		} else {
			// Any type other than course is treated as a knowledge file, whose info must then be
			// present.
			KnowledgeInfo knowledgeInfo =dmDocument.getKmInfo();
			url = knowledgeInfo.getFileUrl();
			holder.nameTv.setText(knowledgeInfo.getKnowledgeName());

			Byte status = knowledgeInfo.getStatus();
			holder.setStatus(status);

			if (4 == status) {
				holder.speedTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			} else {
				holder.speedTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
				holder.speedTv.setText(getStatus(status));
			}
			long total = knowledgeInfo.getFileSize() != null ? knowledgeInfo.getFileSize() : 0;
			long soFar = knowledgeInfo.getFileDownloadSize() != null ? knowledgeInfo.getFileDownloadSize() : 0;
			holder.progressTv.setText(DmCourseUtil.bytes2mb(soFar) + " / "
					+ DmCourseUtil.bytes2mb(total));

			float progressFloat = 0;
			if (0 != total) {
				progressFloat = (float) soFar / total;
			}
			holder.progressBar.setMax(100);
			holder.progressBar.setProgress((int) (progressFloat * 100));
		}
		// The url is the key that update uses to find this row, and also what a click reports.
		holder.setTag(url); // 存url，用于匹配下载进度更新
		// contains keeps each holder in the registry once however often it is rebound.
		if (!mViewHolderList.contains(holder)) {
			mViewHolderList.add(holder);
		}

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In edit mode the listener gets the flag from before the tap; otherwise its first
				// argument is the row url, whatever the parameter name says.
				if (mOnItemClickListener != null) {
					if (mIsEditMode) {
						mOnItemClickListener.onItemSelected(dmDocument.isSelected(), dmDocument);
					} else {
						// The status comes from the holder, which is set on bind and by each
						// update() push.
						mOnItemClickListener.onItemClick((String)holder.getTag(), holder.getStatus());
					}
				}
			}
		});
	}
	
	private void setSelected(boolean isSelected, ImageView checkBtn) {
        if (isSelected) {
        	checkBtn.setImageResource(R.drawable.dm_btn_selected);
        } else {
        	checkBtn.setImageResource(R.drawable.dm_btn_unselected);
        }
    }
    
    public void removeAllSelected() {
    	if (mItemList != null) {
    		for (int i = 0; i < mItemList.size(); i ++) {
    			mItemList.get(i).setSelected(false);
    		}
    	}
    }
    
    /**
     * Matches on the document id; documentId must not be null because equals is called on it.
     */
    public void removeSelectedById(String documentId) {
    	if (mItemList != null) {
    		for (int i = 0; i < mItemList.size(); i ++) {
    			if (documentId.equals(mItemList.get(i).getId())) {
    				mItemList.get(i).setSelected(false);
    			}
    		}
    	}
    }
    
    /**
     * Also compares against the document id, despite the parameter name.
     */
    public void setSelectedById(String scoId) {
    	if (mItemList != null) {
    		for (int i = 0; i < mItemList.size(); i ++) {
    			if (scoId.equals(mItemList.get(i).getId())) {
    				mItemList.get(i).setSelected(true);
    			}
    		}
    	}
    }
    
    public void setAllSelected() {
    	if (mItemList != null) {
    		for (int i = 0; i < mItemList.size(); i ++) {
    			mItemList.get(i).setSelected(true);
    		}
    	}
    }
    
    
    /**
     * Turning edit mode on also stops update from touching rows, so bars stay still until edit
     * mode ends or rows are rebound.
     */
    public void setEditMode(boolean isEditMode) {
    	mIsEditMode = isEditMode;
    	if (!mIsEditMode) {
    		removeAllSelected();
    	}
    }

	/**
	 * Only -3, -2 and 3 have a label; any other code, 4 included, yields an empty string.
	 */
	private String getStatus(byte status) {
		String statusName = "";
		if (-3 == status) {
			statusName = ResourcesUtils.getString(R.string.my_course_complete);
		} else if (-2 == status) {
			statusName = ResourcesUtils.getString(R.string.paused);
		} else if (3 == status) {
			statusName = ResourcesUtils.getString(R.string.wait_ing);
		}
		return statusName;
	}

	@Override
	public int getItemCount() {
		return mItemList != null ? mItemList.size() : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		private String tag;
		private TextView nameTv;
		private ProgressBar progressBar;
		private TextView speedTv;
		private TextView progressTv;
		private ImageView checkBtn;
		private LinearLayout itemLayout;
		/**
		 * Status last bound or pushed for this row, read when the row is clicked.
		 */
		private byte status;

		public ViewHolder(View itemView) {
			super(itemView);
			nameTv = (TextView) itemView.findViewById(R.id.dm_downloading_list_item_name_tv);
			progressBar = (ProgressBar) itemView.findViewById(R.id.dm_downloading_list_item_progressbar);
			speedTv = (TextView) itemView.findViewById(R.id.dm_downloading_list_item_speed_tv);
			progressTv = (TextView) itemView.findViewById(R.id.dm_downloading_list_item_progress_tv);
			checkBtn = (ImageView) itemView.findViewById(R.id.dm_downloading_list_item_check_btn);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.dm_downloading_list_item_layout);
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public byte getStatus() {
			return status;
		}

		public void setStatus(byte status) {
			this.status = status;
		}
	}

	/**
	 * Returns the first holder whose url tag equals the given url, or null if no bound row has it;
	 * a linear scan over every holder created.
	 */
	private ViewHolder checkCurrentHolder(String url) {
		ViewHolder holder = null;
		for (int i = 0; i < mViewHolderList.size(); i ++) {
			holder = mViewHolderList.get(i);
			if (holder.getTag().equals(url)) {
				return holder;
			}
		}
		
		return null;
	}

	@Override
	public void update(DownloadFileInfo downloadFileInfo, byte status, boolean refreshAll, float speed) {
		// While editing, pushes are dropped entirely, including the reload on completion below.
		if (!mIsEditMode) {
			final ViewHolder viewHolder = checkCurrentHolder(downloadFileInfo.getUrl());
			if (null != viewHolder) {
				System.out.println("==DmDownloadingListAdapter.update==" + status);
				viewHolder.setStatus(status);
				if (4 == status) {
					viewHolder.speedTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
					// Rounds to two decimals: speed 12.3456 becomes 1234.56, rounded to 1235, then
					// 12.35, shown as 12.35KB/s.
					float f = (float)Math.round(100 * speed) / 100;
					String speedStr = f + "KB/s";
					viewHolder.speedTv.setText(speedStr);
					Drawable progressDrawable = ResourcesUtils.getDrawable(R.drawable.dm_progressbar_red);
					viewHolder.progressBar.setProgressDrawable(progressDrawable);
				} else {
					viewHolder.speedTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
					viewHolder.speedTv.setText(getStatus(status));
					Drawable progressDrawable = ResourcesUtils.getDrawable(R.drawable.dm_progressbar);
					viewHolder.progressBar.setProgressDrawable(progressDrawable);
				}

				// Sizes here come from the pushed download info rather than the list items, with
				// the same percentage math as on bind.
				long total = downloadFileInfo.getFileSizeLong();
				long soFar = downloadFileInfo.getDownloadedSizeLong();
				viewHolder.progressTv.setText(DmCourseUtil.bytes2mb(soFar) + " / "
						+ DmCourseUtil.bytes2mb(total));

				float progressFloat = 0;
				if (0 != total) {
					progressFloat = (float) soFar / total;
				}
				viewHolder.progressBar.setMax(100);
				viewHolder.progressBar.setProgress((int) (progressFloat * 100));
			}
			// Checked even when no visible row matched the url.
			if (-3 == status) { // 如果被下载完成
				mPresenter.getDownloadingFileList(); // 重新获取正在下载的Document列表
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(String scoId, byte status);

		void onItemSelected(boolean isSelected, DmDocument documentId);
	}
}
