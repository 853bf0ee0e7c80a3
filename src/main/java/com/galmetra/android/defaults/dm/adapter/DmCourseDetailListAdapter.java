/*
 * Binds course items to rows showing the name, the total size in megabytes and, in edit mode, a
 * check icon drawn from each item's selected flag. A row tap goes to an optional listener: in edit
 * mode with the item and its current flag, otherwise with only its id. The selection helpers
 * change flags on the list in place and do not notify, so the owner has to refresh the adapter
 * before icons change; leaving edit mode clears every flag.
 */
package com.galmetra.android.defaults.dm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.dm.util.DmCourseUtil;

import java.util.List;

public class DmCourseDetailListAdapter extends RecyclerView.Adapter<DmCourseDetailListAdapter.ModelViewHolder> {
    private OnItemClickListener mOnItemClickListener;
	/**
	 * Held by reference, so flag changes made here are visible to whoever passed the list in.
	 */
	private List<DmSco> mDmScoList;
	private Activity mActivity;
	private boolean mIsEditMode;

	public DmCourseDetailListAdapter(List<DmSco> dmScoList, Activity activity) {
		mActivity = activity;
		mDmScoList = dmScoList;
	}

	/**
	 * Replaces the list reference and redraws all rows; this is how flag changes become visible.
	 */
	public void updateData(List<DmSco> dmScoList) {
		mDmScoList = dmScoList;
		this.notifyDataSetChanged();
	}

	@Override
	public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 创建View
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_download_detail_item, null);
		// 创建ViewHolder
		DmCourseDetailListAdapter.ModelViewHolder viewHolder = new DmCourseDetailListAdapter.ModelViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ModelViewHolder holder, final int position) {
		final DmSco sco = mDmScoList.get(position);
		
		// The icon is set on every bind, so a recycled row never keeps another item's check state.
		holder.checkBtn.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        setSelected(sco.isSelected(), holder.checkBtn);
        
		holder.nameTextView.setText(sco.getScoName());
		holder.sizeTextView.setText(DmCourseUtil.bytes2mb(sco.getTotal()));
		
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					// The listener receives the flag as it was before the tap; toggling it and
					// refreshing is left to the listener.
					if (mIsEditMode) {
						mOnItemClickListener.onItemSelect(sco.isSelected(), sco);
					} else {
						mOnItemClickListener.onItemClick(sco.getScoId());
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
    	if (mDmScoList != null) {
    		for (int i = 0; i < mDmScoList.size(); i ++) {
    			mDmScoList.get(i).setSelected(false);
    		}
    	}
    }
    
    /**
     * scoId must not be null, since equals is called on it; every item with a matching id is
     * cleared, not just the first.
     */
    public void removeSelectedById(String scoId) {
    	if (mDmScoList != null) {
    		for (int i = 0; i < mDmScoList.size(); i ++) {
    			if (scoId.equals(mDmScoList.get(i).getScoId())) {
    				mDmScoList.get(i).setSelected(false);
    			}
    		}
    	}
    }
    
    public void setSelectedById(String scoId) {
    	if (mDmScoList != null) {
    		for (int i = 0; i < mDmScoList.size(); i ++) {
    			if (scoId.equals(mDmScoList.get(i).getScoId())) {
    				mDmScoList.get(i).setSelected(true);
    			}
    		}
    	}
    }
    
    public void setAllSelected() {
    	if (mDmScoList != null) {
    		for (int i = 0; i < mDmScoList.size(); i ++) {
    			mDmScoList.get(i).setSelected(true);
    		}
    	}
    }
    
    
    /**
     * Only state is changed here; rows show or hide the check icon on their next bind.
     */
    public void setEditMode(boolean isEditMode) {
    	mIsEditMode = isEditMode;
    	if (!mIsEditMode) {
    		removeAllSelected();
    	}
    }

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no row is bound before a list is supplied.
		return null == mDmScoList ? 0 : mDmScoList.size();
	}
	
	public static class ModelViewHolder extends RecyclerView.ViewHolder {
		private ImageView checkBtn;
		private TextView nameTextView;
		private TextView sizeTextView;
		private RelativeLayout itemLayout;

		public ModelViewHolder(View itemView) {
			super(itemView);
			checkBtn = (ImageView) itemView.findViewById(R.id.course_download_detail_item_check_btn);
			nameTextView = (TextView) itemView.findViewById(R.id.course_download_detail_item_sco_name);
			sizeTextView = (TextView) itemView.findViewById(R.id.course_download_detail_item_download_size);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.course_download_detail_item_info_rl);
		}
	}

	public interface OnItemClickListener {
        void onItemClick(String scoId);
        
        void onItemSelect(boolean isSelected, DmSco sco);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
