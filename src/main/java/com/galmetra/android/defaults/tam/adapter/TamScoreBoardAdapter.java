/*
 * Shows the score ranking of one activity. loadData first fetches a page of UserScoreInfo for
 * mActivityId, then requests the contacts for those users. It copies each contact's face URL onto
 * the matching score entry before returning the page. Both requests run synchronously inside
 * loadData, and because result is assigned before the contacts call, a failure there still returns
 * the score page, just without face URLs. The constructor adds a header row once. Each list row
 * shows a rank cup or badge, a circular avatar, the name and the score.
 */
package com.galmetra.android.defaults.tam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.UserScoreInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 微活动积分排行榜
 * 
 */
public class TamScoreBoardAdapter extends BaseListViewAdapter<UserScoreInfo> {

	private final LayoutInflater 		mInflater;
	private       Context      			mContext;
	/**
	 * Fixed at construction; every loadData requests scores for this activity only.
	 */
	private       String      			mActivityId;

	public TamScoreBoardAdapter(TbcListView listView, String activityId,Context context) {
		super(listView);
		mActivityId = activityId;
		mContext    = context;
		mInflater   = LayoutInflater.from(mContext);
		// The header is added once per adapter instance; creating another adapter on the same list
		// view adds another header.
		addHeadView(listView);		
	}

	@Override
	public Page<UserScoreInfo> loadData(Page<UserScoreInfo> userScoreInfoPage) {
		Page<UserScoreInfo> result = null;
		// Rows are cleared on the request page; the server's page is what gets returned.
		userScoreInfoPage.setRows(null);

		try {
			TamService service = ServiceManager.getCallService(TamService.class);

			Call<ResponseModel<Page<UserScoreInfo>>> pageCall = 
					service.listUserScoreInfoByActivityId(userScoreInfoPage,mActivityId);
					
			ResponseModel<Page<UserScoreInfo>> pageResponseModel = pageCall.execute()
					.body();

			// Only response code 1001 produces a page.
			if (pageResponseModel != null
					&& pageResponseModel.getCode() == 1001) {
				result = pageResponseModel.getResult();
			}

			// The contacts lookup runs only when the score page has rows to enrich.
			if (result != null && result.getRows() != null) {

				// User ids are sent in row order, one per row.
				Call<ResponseModel<List<EimContacts>>> call = EimUtil
						.loadContactsWithPinyinByUserIdsCall(getUserIds(result));

				ResponseModel<List<EimContacts>> model = call.execute().body();

				// Face URLs are merged only on code 1001; otherwise entries keep whatever face URL
				// the score service returned.
				if (model != null && model.getCode() == 1001) {
					setUserBaseInfo(model.getResult(), result.getRows());
				}
			}
		} catch (Exception e) {
			// An exception from either request lands here, and result still holds any score page
			// already received.
			LogUtil.error("获取微活动失败，接口为：listUserScoreInfoByActivityId", e);
		}
		return result;
	}

	/**
	 * 添加头标题
	 */
	private void addHeadView(TbcListView listView) {
		
		// Inflated with a null root, so the layout_* attributes on the header layout's root
		// element are not applied.
		View headView = mInflater.inflate(R.layout.tam_score_board_item_header,null);
		
		listView.addHeaderView(headView);
	}

	@Override
	protected void updateMainView(Message msg) {
		
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tam_score_board_list_item, parent, false);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setItemView(position, viewHolder);
		return convertView;
	}

	/**
	 * 给组件赋值
	 */
	private void setItemView(int position, final ViewHolder viewHolder) {
		// A null entry leaves the row's views as they were.
		final UserScoreInfo userScoreInfo = itemList.get(position);
		
		if (userScoreInfo != null) 
		{
			// 排行小图标
			if (userScoreInfo.getRanking() != null&&userScoreInfo.getRanking()>0) 
			{
				int ranking  = userScoreInfo.getRanking();
				
				// 复用的视图可能残留上一行的名次文字
				viewHolder.rankTv.setText("");
				// Places 1 to 3 get a gold, silver or copper cup background with no text. Any
				// other positive rank, for example 7, gets the plain ranking background with the
				// text "7".
				switch (ranking) {
				case 1:// 第一名金杯
					viewHolder.rankTv.setBackgroundResource(R.drawable.tam_golden_cup);
					break;
				case 2:// 第二名银杯
					viewHolder.rankTv.setBackgroundResource(R.drawable.tam_silver_cup);
					break;
				case 3:// 第三名铜杯
					viewHolder.rankTv.setBackgroundResource(R.drawable.tam_copper_cup);
					break;
				default:
					viewHolder.rankTv.setBackgroundResource(R.drawable.tam_ranking_background);
					viewHolder.rankTv.setText(""+ranking);
					break;
				}
			}
			
			// 头像
			Glide.with(mContext).load(userScoreInfo.getFaceUrl()).asBitmap()
					.centerCrop()
					.error(R.drawable.user_head_img_default_cover)
					.placeholder(R.drawable.user_head_img_default_cover)
					.into(new BitmapImageViewTarget(viewHolder.headImage) {
						// Every loaded bitmap is wrapped in a circular RoundedBitmapDrawable, so
						// avatars appear as circles. The placeholder and error drawables do not
						// pass through this method and stay uncropped.
						@Override
						protected void setResource(Bitmap resource) {
							RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
									.create(mContext.getResources(), resource);
							circularBitmapDrawable.setCircular(true);
							viewHolder.headImage.setImageDrawable(circularBitmapDrawable);
						}
					});
			
			// 用户名称
			viewHolder.nameTv.setText(userScoreInfo.getUserName());
			// 分数
			
			int score = userScoreInfo.getTotalScore();
			
			// The integer score is inserted into a formatted string resource.
			viewHolder.scoreTv.setText(ResourcesUtils.getString(R.string.tam_score_board_score_value,score));
		}
	}
	
	/**
	 * 实例化ViewHolder
	 */
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.rankTv = (TextView) convertView
				.findViewById(R.id.tam_score_board_list_item_ranking_icon);
		viewHolder.headImage = (ImageView) convertView
				.findViewById(R.id.tam_score_board_list_item_headimage);
		viewHolder.nameTv = (TextView) convertView
				.findViewById(R.id.tam_score_board_list_item_name);
		viewHolder.scoreTv = (TextView) convertView
				.findViewById(R.id.tam_score_board_list_item_score);
		return viewHolder;
	}

	private class ViewHolder {
		TextView rankTv;
		ImageView headImage;
		TextView nameTv;
		TextView scoreTv;
	}
	
	/**
	 * Collects one user id per row in the same order, keeping duplicates.
	 */
	private List<String> getUserIds(Page<UserScoreInfo> requestNetworkList){
		List<String> userList = new ArrayList<String>();
		for (int i = 0; i < requestNetworkList.getRows().size(); i++) {
			userList.add(requestNetworkList.getRows().get(i).getUserId());
		}

		return userList;
	}

	/**
	 * For each score entry, this scans the contacts list and copies the face URL from the first
	 * contact with the same user id. Entries with no match keep their current face URL. With 20
	 * rows and 20 contacts, it makes at most 400 comparisons.
	 */
	private void setUserBaseInfo(List<EimContacts> contactsList,
			List<UserScoreInfo> userScoreInfoList) {

		for (int i = 0; i < userScoreInfoList.size(); i++) {
			UserScoreInfo userScoreInfo = userScoreInfoList.get(i);

			for (int j = 0; j < contactsList.size(); j++) {
				EimContacts contacts = contactsList.get(j);
				String userId = contacts.getUserId();

				// equals is called on the score entry's id, so a contact with a null id never
				// matches.
				if (userScoreInfo.getUserId().equals(userId)) {
					userScoreInfo.setFaceUrl(contacts.getFaceUrl());
					break;
				}
			}

		}
	}

}
