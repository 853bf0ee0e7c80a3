/*
 * Shows the user's activities in a TbcListView. loadData pulls one page from
 * TamService.loadMyActivities, returning null on a non-1001 code or any exception. getItemView
 * inflates a row, looks up its views into a ViewHolder and hands it to setItemComponent.
 * setItemComponent reads the ActInfo at that position from itemList and fills the row with a cover
 * image, title, an optional type icon, a date range and a stage label. Labels whose data is
 * missing are set to GONE instead of being left blank.
 */
package com.galmetra.android.defaults.tam.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;

import retrofit2.Call;

public class TamMainListAdapter extends BaseListViewAdapter<ActInfo> {

	private LayoutInflater mInflater ;
	/**
	 * Used as the context for image loading in setItemComponent.
	 */
	private Activity 		mActivity;
	
	public TamMainListAdapter(TbcListView listView, Activity activity) {
		super(listView);
		mInflater = LayoutInflater.from(activity);
		mActivity = activity;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = new ViewHolder();
		convertView = mInflater
				.inflate(R.layout.discover_list_item, null);
		holder.coverIv = (ImageView) convertView
				.findViewById(R.id.discover_list_item_cover);
		holder.stageTv = (TextView) convertView
				.findViewById(R.id.discover_list_item_stage);
		holder.typeIv = (ImageView) convertView
				.findViewById(R.id.discover_list_item_type_icon);
		holder.titleTv = (TextView) convertView
				.findViewById(R.id.discover_list_item_title);
		holder.timeTv = (TextView) convertView
				.findViewById(R.id.discover_list_item_time);
		holder.itemLayout = (LinearLayout) convertView
				.findViewById(R.id.discover_list_item_layout);
		
		// The holder is filled right after lookup; it is not stored as the view tag.
		setItemComponent(position, holder);
		return convertView;
	}

	@Override
	protected void updateMainView(Message msg) {

	}

	@Override
	public Page<ActInfo> loadData(Page<ActInfo> page) {

		Page<ActInfo> result = null;
		// Rows are cleared on the request page; the returned value is the server's page, or null.
		page.setRows(null);

		try {
			TamService service = ServiceManager.getCallService(TamService.class);
			Call<ResponseModel<Page<ActInfo>>> call = service.loadMyActivities(page);

			ResponseModel<Page<ActInfo>> responseModel = call.execute().body();

			// Only response code 1001 produces a page.
			if (responseModel != null && responseModel.getCode() == 1001) {
				result = responseModel.getResult();
			}

		} catch (Exception e) {
			// The error is logged and loadData returns null.
			LogUtil.error("获取所有线下活动失败，接口为：loadMyActivities", e);
		}
		return result;
	}
	
	
	private void setItemComponent(int position, ViewHolder holder) {
			
		ActInfo actInfo = this.itemList.get(position);
		
		// The default cover drawable is passed along with the cover path.
		ImageLoader.setImageView(holder.coverIv, actInfo.getCoverPath(),R.drawable.discover_list_item_default_cover,mActivity);
		
		// The icon is shown only when actType is exactly "act_operational"; calling equals on the
		// literal means a null type simply hides it.
		holder.typeIv.setVisibility("act_operational".equals(actInfo.getActType())?View.VISIBLE:View.GONE);
		
		holder.titleTv.setText(actInfo.getActivityName());
		
		// Both ends are required, so a missing start or end hides the whole date line instead of
		// showing half a range.
		if(actInfo.getStartTime()!=null&&actInfo.getEndTime()!=null){
			holder.timeTv.setVisibility(View.VISIBLE);
			// Each time value is treated as epoch milliseconds. Both dates are formatted as
			// year.month.day and joined with an em dash.
			String beginTimeStr = DateUtil.formatDate(new Date(actInfo.getStartTime()), "yyyy.MM.dd");
			String endTimeStr = DateUtil.formatDate(new Date(actInfo.getEndTime()), "yyyy.MM.dd");
			holder.timeTv.setText(beginTimeStr+"—"+endTimeStr);
		}else{
			holder.timeTv.setVisibility(View.GONE);
		}
		
		// The stage text is derived from the status; an empty result hides the label entirely.
		String actStage = DiscoverUtil.getActStageText(actInfo.getStatus());
		if (StringUtils.isNotEmpty(actStage)) {
			holder.stageTv.setVisibility(View.VISIBLE);
			holder.stageTv.setText(actStage);
		}else {
			holder.stageTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Static so holders keep no reference to the adapter.
	 */
	private static class ViewHolder{
		ImageView coverIv;
		TextView stageTv;
		ImageView typeIv;
		TextView titleTv;
		TextView timeTv;
		LinearLayout itemLayout;
	}
}
