/*
 * Item click listener that passes a click to onNoDoubleClick unless it repeats the same view id
 * within 800 ms of the last accepted click.
 */
package com.galmetra.android.mc.comp.listview;

import android.view.View;
import android.widget.AdapterView;

/**
 * 防止重复点击的OnItemClickListener
 */
public abstract class TbcFastClickUtil implements AdapterView.OnItemClickListener {
	
	public static final int MIN_CLICK_DELAY_TIME = 800;
	/**
	 * Static, so the last accepted time is shared by every instance and by isFastDoubleClick,
	 * while the last view id is kept per instance.
	 */
	private static long mLastClickTime = 0;
	private int mLastViewId = -1;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long currentTime = System.currentTimeMillis();
		int mCurrentId = view.getId();
		
		// A new id passes at once; a repeated id needs more than 800 ms since the last accepted
		// click: after one at 1000 ms, one at 1500 ms is dropped and one at 1900 ms passes.
		if(mLastViewId != mCurrentId){
			mLastViewId = mCurrentId;
			mLastClickTime = currentTime;
			onNoDoubleClick(parent, view, position, id);
		}else{
			if(currentTime - mLastClickTime > MIN_CLICK_DELAY_TIME){
				mLastClickTime = currentTime;
				onNoDoubleClick(parent, view, position, id);
			}
		}
	}

	/**
	 * True within 800 ms of the last accepted click; otherwise records the current time and
	 * returns false.
	 */
	public static boolean isFastDoubleClick(){
		long currentTime = System.currentTimeMillis();
		if(currentTime - mLastClickTime > MIN_CLICK_DELAY_TIME){
			mLastClickTime = currentTime;
			return false;
		}else{
			return true;
		}
	}
	protected abstract void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id);
}
