/*
 * Shows live activity search results in a RecyclerView and opens the detail screen when a result
 * is tapped. getItemViewType maps each entry's status to view type 1 (WAIT), 2 (LIVING) or 3
 * (anything else), and onBindViewHolder uses that type to decide which counters, badges and score
 * label a row shows. Every row is built from the same LivingHolder layout. The list of activities
 * is the one handed to the constructor and is read by position on every bind.
 */
package com.galmetra.android.defaults.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.util.RatioImageView;
import com.galmetra.android.defaults.live.util.RoundTransformation;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

/**
 * Adapter for search results; one holder class serves all three view types.
 */
public class LiveSearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater mLayoutInflater;

	/**
	 * The caller's list reference is stored as is, so changes to that list show up after the
	 * adapter is notified.
	 */
	private List<PelvaDorActivityInfo> mPelvaDorActivityInfos;

	private Activity mActivity;

	private RecyclerView mRecyclerView;

	/**
	 * The activity is used for inflating, Glide loads, string lookups and starting the detail
	 * screen.
	 */
	public LiveSearchRecyclerViewAdapter(Activity activity,
			List<PelvaDorActivityInfo> mlist, RecyclerView mRecyclerView) {

		this.mRecyclerView = mRecyclerView;
		this.mActivity = activity;
		mLayoutInflater = LayoutInflater.from(activity);
		mPelvaDorActivityInfos = mlist;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = mLayoutInflater.inflate(R.layout.live_search_item,
				parent, false);
		return new LivingHolder(itemView);
	}

	/**
	 * 绑定数据，点击item 跳转到直播详情页面
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// Tapping a row opens LiveDetailActivity for the entry at the position captured when the
		// row was bound.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that come too quickly after the previous one are ignored, so one double tap
				// does not open the detail screen twice.
				if (!TbcFastClickUtil.isFastDoubleClick()) {
					PelvaDorActivityInfo pelvaDorActivityInfo = mPelvaDorActivityInfos.get(position);
					// A null entry shows a no-permission toast instead of opening the detail
					// screen.
					if (pelvaDorActivityInfo != null) {
						Intent intent = new Intent();
						intent.setClass(mActivity, LiveDetailActivity.class);
						// enableGain is passed both as its own extra and inside the serialized
						// PelvaDorActivityInfo extra.
						intent.putExtra("enableGain", pelvaDorActivityInfo.getEnableGain());
						intent.putExtra("PelvaDorActivityInfo", pelvaDorActivityInfo);
						mActivity.startActivity(intent);
					} else {
						ActivityUtils.showShortToast(mActivity, "暂无权限");
					}
				}
			}
		});

		// The cast is valid because onCreateViewHolder only ever returns LivingHolder.
		LivingHolder holder2 = (LivingHolder) holder;
		// The poster, or the default cover when the URL is blank, is loaded through
		// RoundTransformation with 10; the default cover is also the error image. The masking
		// layout is made visible in both branches.
		if (StringUtils.isNotBlank(mPelvaDorActivityInfos.get(position).getPosterUrl())) {
			Glide.with(mActivity).load(mPelvaDorActivityInfos.get(position).getPosterUrl()).transform(new RoundTransformation(mActivity, 10)).error(R.drawable.live_list_item_default_cover).into(holder2.posterImageView);
			holder2.maskingLl.setVisibility(View.VISIBLE);
		} else {
			Glide.with(mActivity).load(R.drawable.live_list_item_default_cover).transform(new RoundTransformation(mActivity, 10)).error(R.drawable.live_list_item_default_cover).into(holder2.posterImageView);
			holder2.maskingLl.setVisibility(View.VISIBLE);
		}

		ImageLoader.setRoundImageView(holder2.anchorPortraitImageView, mPelvaDorActivityInfos.get(position).getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mActivity);
		holder2.anchorNameTextView.setText(mPelvaDorActivityInfos.get(position).getAnchorName());
		holder2.nameTextView.setText(mPelvaDorActivityInfos.get(position).getActivityName());
		// Type 2 (LIVING) shows the watch count, defaulting to 0, together with liveListItemImg.
		if (getItemViewType(position) == 2) {
			holder2.watchCountTextView.setVisibility(View.VISIBLE);
			holder2.liveListItemImg.setVisibility(View.VISIBLE);
			if (mPelvaDorActivityInfos.get(position).getOnLine() != null) {
				holder2.watchCountTextView.setText(ResourcesUtils
						.getString(R.string.live_main_recycler_view_item_watch_count , mPelvaDorActivityInfos.get(position).getOnLine()));
			} else {
				holder2.watchCountTextView.setText(ResourcesUtils
						.getString(R.string.live_main_recycler_view_item_watch_count , 0));
			}

		} else if (getItemViewType(position) == 3) {
			holder2.watchCountTextView.setVisibility(View.VISIBLE);
			holder2.liveListItemImg.setVisibility(View.GONE);
			// When startAuth is true, the broadcast label is shown and the score is hidden.
			if(mPelvaDorActivityInfos.get(position).getStartAuth()!=null&&mPelvaDorActivityInfos.get(position).getStartAuth()){
				holder2.broadcastLogoTextView.setVisibility(View.VISIBLE);
				holder2.scoreTextView.setVisibility(View.GONE);
			}else{
				holder2.broadcastLogoTextView.setVisibility(View.GONE);
				// The score label appears only for a score above 0 on a COURSE activity. For
				// example, score 2.0 on a COURSE reads as the live_credits text followed by "2.0",
				// while the same score on another activity type stays hidden.
				if(mPelvaDorActivityInfos.get(position).getScore()!=null && mPelvaDorActivityInfos.get(position).getScore()>0.0){
					holder2.scoreTextView.setVisibility(View.VISIBLE);
					holder2.scoreTextView.setText(mActivity.getString(R.string.live_credits)+mPelvaDorActivityInfos.get(position).getScore());
				}else{
					holder2.scoreTextView.setVisibility(View.GONE);
				}
				//课程类型的直播需要显示学时
				if(!"COURSE".equals(mPelvaDorActivityInfos.get(position).getActivityType())){
					holder2.scoreTextView.setVisibility(View.GONE);
				}
			}
			// Type 3 uses the watched-count string, with 0 when the online count is null.
			if (mPelvaDorActivityInfos.get(position).getOnLine() != null) {
				holder2.watchCountTextView.setText(ResourcesUtils
						.getString(R.string.live_main_recycler_view_item_watched_count , mPelvaDorActivityInfos.get(position).getOnLine()));
			} else {
				holder2.watchCountTextView.setText(ResourcesUtils
						.getString(R.string.live_main_recycler_view_item_watched_count , 0));
			}

		} else {
			// Type 1 (WAIT) hides the count and shows liveListItemImg.
			holder2.watchCountTextView.setVisibility(View.GONE);
			holder2.liveListItemImg.setVisibility(View.VISIBLE);
		}

		// The lock icon is shown only for entries whose password is not blank.
		if (mPelvaDorActivityInfos.get(position) != null && StringUtils.isNotBlank(mPelvaDorActivityInfos.get(position).getPassword())) {
			holder2.lockImageView.setVisibility(View.VISIBLE);
		} else {
			holder2.lockImageView.setVisibility(View.GONE);
		}

		// The start time is formatted with the pattern held in the live_format string resource.
		String format = mActivity.getString(R.string.live_format);

		Long startTime = mPelvaDorActivityInfos.get(position).getStartTime();
		String dataStart = DateUtil.formatDate(startTime, format);
		holder2.broadcastTimeTextView.setText(dataStart);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return mPelvaDorActivityInfos == null ? 0 : mPelvaDorActivityInfos.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Maps status to view type by exact match: "WAIT" gives 1, "LIVING" gives 2, and anything
		// else, such as "FINISH" or "RECORD", gives 3.
		return mPelvaDorActivityInfos.get(position).getStatus().compareTo("WAIT") == 0 ? 1 : mPelvaDorActivityInfos.get(position).getStatus().compareTo("LIVING") == 0 ? 2 : 3;
	}

	/**
	 * Holds every view of a search row, including the broadcast label and score label that only
	 * type 3 rows use.
	 */
	public static class LivingHolder extends RecyclerView.ViewHolder {

		RatioImageView posterImageView;

		LinearLayout maskingLl;

		ImageView anchorPortraitImageView;

		TextView anchorNameTextView;

		TextView broadcastTimeTextView;

		TextView nameTextView;

		TextView watchCountTextView;

		ImageView lockImageView;
		TextView broadcastLogoTextView; //广播提示

		TextView scoreTextView;    //广播学时

		ImageView liveListItemImg;


		public LivingHolder(View itemView) {
			super(itemView);
			posterImageView = itemView.findViewById(R.id.live_search_item_live_poster);
			maskingLl = itemView.findViewById(R.id.live_search_item_live_masking_ll);
			anchorPortraitImageView = (ImageView) itemView
					.findViewById(R.id.live_search_item_creater_photo);
			anchorNameTextView = (TextView) itemView
					.findViewById(R.id.live_search_item_creater_name);
			broadcastTimeTextView = (TextView) itemView
					.findViewById(R.id.live_search_item_broadcast_time);
			nameTextView = (TextView) itemView
					.findViewById(R.id.live_search_item_live_title);
			watchCountTextView = (TextView) itemView
					.findViewById(R.id.live_search_item_watch_count);
			lockImageView = (ImageView) itemView
					.findViewById(R.id.live_search_item_lock_logo);

			broadcastLogoTextView = (TextView) itemView.findViewById(R.id.live_list_item_search_logo);
			scoreTextView = itemView.findViewById(R.id.live_list_item_live_score);
			liveListItemImg = itemView.findViewById(R.id.live_list_item_img);

		}
	}
}
