/*
 * Loads pages of live activities from the remote live service and renders each one as a list row
 * with poster, anchor, title, status badge, audience line and lock icon. The list component calls
 * loadData to fetch a page, filtered by the status last passed to setStatus, and getItemView to
 * draw rows from itemList. getItemView reuses recycled row views through a ViewHolder kept in the
 * view tag, and bindViewHolder fills it. The badge colour and the audience line depend on the
 * activity's status string.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.constants.LiveStatusConstants;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * List adapter whose rows come from PelvaDorActivityInfo pages loaded synchronously in loadData.
 */
public class LiveMainAdapter extends BaseListViewAdapter<PelvaDorActivityInfo> {

	private LayoutInflater mLayoutInflater;
	private Context        mContext;
	/**
	 * Status filter sent with every loadData request; it stays null until setStatus is called.
	 */
	private String         status;

	/**
	 * The context is kept for image loading, and the inflater is built from it once so each row
	 * inflation reuses it.
	 */
	public LiveMainAdapter(TbcListView mTbcListView , Context context) {
		super(mTbcListView);
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Returns the fetched page, or null when the response body is missing, the code is not 1001,
	 * the result has no rows, or any exception is thrown. For example, a 1001 reply whose result
	 * holds an empty row list yields null, as does a 1002 reply, which is only logged. The call
	 * uses execute(), so it blocks and must not run on the main thread.
	 */
	@Override
	public Page<PelvaDorActivityInfo> loadData(Page<PelvaDorActivityInfo> page) {
		Page<PelvaDorActivityInfo> pelvaDorActivityInfoPage = null;
		// The rows of the request page are cleared before it is sent as a request argument.
		page.setRows(null);
		try {
			PelvaDorLiveService liveService =
					ServiceManager.getCallService(PelvaDorLiveService.class);

			Call<ResponseModel<Page<PelvaDorActivityInfo>>> call = liveService
					.loadActivityInfo(status , page , MainApplication.getUserId_2() ,
							MainApplication.getCorpCode());
			Response<ResponseModel<Page<PelvaDorActivityInfo>>> execute = call.execute();
			ResponseModel<Page<PelvaDorActivityInfo>> body = execute.body();
			if (null != body) {
				// Only code 1001 counts as success; any other code is logged at debug level and
				// leaves the result null.
				if (body.getCode() == 1001) {
					pelvaDorActivityInfoPage = body.getResult();
					// A page with null or zero rows is reported the same way as a failure, so
					// callers see null for "no data".
					if (pelvaDorActivityInfoPage == null || pelvaDorActivityInfoPage.getRows() == null
							|| pelvaDorActivityInfoPage.getRows().size() <= 0) {
						pelvaDorActivityInfoPage = null;
					}
				} else {
					LogUtil.debug("获取正在直播的信息失败，接口为：loadActivityInfo" ,
							body.getMsg());
				}
			}
		} catch (Exception e) {
			// Network, parsing and service lookup errors all end here and are swallowed, so
			// loadData returns null instead of throwing.
			LogUtil.error(
					"获取发现模块中运营活动失败，接口为：listOperationalActivityInfo" , e);
		}
		return pelvaDorActivityInfoPage;
	}

	/**
	 * Left empty; this adapter does nothing with messages from the list component.
	 */
	@Override
	protected void updateMainView(Message message) {

	}

	/**
	 * The first time a row is drawn it inflates the layout and caches its child views in a
	 * ViewHolder on the tag. Later calls with a recycled view read the holder back instead of
	 * calling findViewById again.
	 */
	@Override
	protected View getItemView(int position , View convertView , ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.live_main_recycler_view_item , null);

			viewHolder = initViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Binding reads the entry at the given position in itemList, the base class's list.
		PelvaDorActivityInfo pelvaDorActivityInfo = itemList.get(position);
		bindViewHolder(pelvaDorActivityInfo , viewHolder);
		return convertView;
	}

	/**
	 * Sets every row widget from one activity. The status text comes from STATUSMAP, and the
	 * branches below choose the badge shape and the audience line.
	 */
	private void bindViewHolder(PelvaDorActivityInfo pelvaDorActivityInfo , ViewHolder viewHolder) {
		ImageLoader.setImageView(viewHolder.posterImageView , pelvaDorActivityInfo.getPosterUrl() ,
				R.drawable.live_list_item_default_cover , mContext);
		ImageLoader
				.setRoundImageView(viewHolder.anchorPortraitImageView ,
						pelvaDorActivityInfo.getAnchorFaceUrl() ,
						R.drawable.user_head_img_default_cover , mContext);
		viewHolder.anchorNameTextView.setText(pelvaDorActivityInfo.getAnchorName());
		viewHolder.nameTextView.setText(pelvaDorActivityInfo.getActivityName());

		if (StringUtils.isNotBlank(pelvaDorActivityInfo.getStatus())) {
			viewHolder.statusTextView.setText(LiveStatusConstants.STATUSMAP.get(pelvaDorActivityInfo
					.getStatus()));
			//直播即将开始，只显示时间，不显示在线/在线+回放观众人数
			if("WAIT".equals(pelvaDorActivityInfo.getStatus())){
				// For a WAIT activity, the audience line holds the start time formatted as
				// yyyy-MM-dd HH:mm:ss instead of a count, or is empty when there is no start time.
				Long time = pelvaDorActivityInfo.getStartTime();
				if(time!=null){
					viewHolder.watchCountTextView.setText(DateUtil.formatDate(time ,"yyyy-MM-dd HH:mm:ss"));
				}else{
					viewHolder.watchCountTextView.setText("");
				}
				viewHolder.statusTextView.setBackground(
					ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_wait_shape));
			}else if ("LIVING".equals(pelvaDorActivityInfo.getStatus())) {
				// A null online count is shown as 0 in the watch-count string rather than leaving
				// the line blank.
				if (pelvaDorActivityInfo.getOnLine() != null) {
					viewHolder.watchCountTextView.setText(ResourcesUtils
							.getString(R.string.live_main_recycler_view_item_watch_count , pelvaDorActivityInfo.getOnLine()));
				} else {
					viewHolder.watchCountTextView.setText(ResourcesUtils
							.getString(R.string.live_main_recycler_view_item_watch_count , 0));
				}
				viewHolder.statusTextView.setBackground(
						ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
			} else if ("FINISH".equals(pelvaDorActivityInfo.getStatus())) {
				// FINISH uses the watched-count string, so the same online value reads as a past
				// audience.
				if (pelvaDorActivityInfo.getOnLine() != null) {
					viewHolder.watchCountTextView.setText(ResourcesUtils
							.getString(R.string.live_main_recycler_view_item_watched_count , pelvaDorActivityInfo.getOnLine()));
				} else {
					viewHolder.watchCountTextView.setText(ResourcesUtils
							.getString(R.string.live_main_recycler_view_item_watched_count , 0));
				}
				// Only when the activity has both a recording and playback enabled does the badge
				// switch to the living shape, and its text is replaced by the playback label
				// instead of the STATUSMAP text.
				if(pelvaDorActivityInfo != null && pelvaDorActivityInfo.getHasRecord() && pelvaDorActivityInfo.getEnableRecord()) {
					//有回放文件并有回放权限，显示已有回放
					viewHolder.statusTextView.setBackground(
							ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
					viewHolder.statusTextView.setText(R.string.live_can_playback);
				}else{
					viewHolder.statusTextView.setBackground(
							ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_finish_shape));
				}
			} else if ("RECORD".equals(pelvaDorActivityInfo.getStatus())) {
				// RECORD is drawn like LIVING: watch-count string with 0 for null and the living
				// badge shape.
				if (pelvaDorActivityInfo.getOnLine() != null) {
					viewHolder.watchCountTextView.setText(ResourcesUtils
							.getString(R.string.live_main_recycler_view_item_watch_count , pelvaDorActivityInfo.getOnLine()));
				} else {
					viewHolder.watchCountTextView.setText(ResourcesUtils
							.getString(R.string.live_main_recycler_view_item_watch_count , 0));
				}
				viewHolder.statusTextView.setBackground(
						ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
			}
		}else {
			// A blank status gets the finish shape, the unknown label and an enrolment count of 0.
			// A non-blank status outside the four handled values only gets its STATUSMAP text.
			viewHolder.statusTextView.setBackground(ResourcesUtils
					.getDrawable(R.drawable.live_main_recycler_view_item_live_status_finish_shape));
			viewHolder.statusTextView.setText(R.string.live_unknow);
			viewHolder.watchCountTextView.setText(ResourcesUtils
					.getString(R.string.live_main_recycler_view_item_enroll_count , 0));
		}
		// The lock icon marks password-protected activities and is shown only when the password is
		// not blank.
		if (pelvaDorActivityInfo != null && StringUtils.isNotBlank(pelvaDorActivityInfo.getPassword())) {
			viewHolder.lockImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lockImageView.setVisibility(View.GONE);
		}


	}

	/**
	 * Looks up each row widget once by id, for getItemView to store in the view tag.
	 */
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();

		viewHolder.posterImageView = (ImageView) convertView
				.findViewById(R.id.live_main_recycler_view_item_live_poster);
		viewHolder.anchorPortraitImageView = (ImageView) convertView
				.findViewById(R.id.live_main_recycler_view_item_live_anchor_portrait);
		viewHolder.anchorNameTextView = (TextView) convertView
				.findViewById(R.id.live_main_recycler_view_item_live_anchor_name);
		viewHolder.statusTextView = (TextView) convertView
				.findViewById(R.id.live_main_recycler_view_item_live_status);
		viewHolder.nameTextView = (TextView) convertView
				.findViewById(R.id.live_main_recycler_view_item_live_name);
		viewHolder.watchCountTextView = (TextView) convertView
				.findViewById(R.id.live_main_recycler_view_item_live_watch_count);
		viewHolder.lockImageView = (ImageView) convertView
				.findViewById(R.id.live_main_recycler_view_item_live_lock);

		return viewHolder;
	}

	/**
	 * Call this before the next load so the request carries the new status filter.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Caches a row's child views so rebinding a recycled row needs no view lookups.
	 */
	private static class ViewHolder {

		ImageView posterImageView;
		ImageView anchorPortraitImageView;
		TextView anchorNameTextView;
		TextView statusTextView;
		TextView nameTextView;
		TextView watchCountTextView;
		ImageView lockImageView;
	}

}
