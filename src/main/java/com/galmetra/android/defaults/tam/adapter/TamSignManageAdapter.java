/*
 * Lists the sign-in sessions of one activity. loadData requests every LaunchSignInfo for
 * activityId from TamSignManageService and stores the list as the rows of the page it was given.
 * The request carries no paging fields, so the whole list arrives at once. On failure, the rows
 * are set to null and the same page object is still returned rather than null. Each row shows the
 * session's start time, a status text and an effective-time value.
 */
package com.galmetra.android.defaults.tam.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.tam.api.TamSignManageService;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;

/**
 * 签到管理的adapter
 * 
 */
public class TamSignManageAdapter extends BaseListViewAdapter<LaunchSignInfo> {

	/**
	 * Set once in the constructor; every load requests sessions for this activity.
	 */
	private String activityId;
	private LayoutInflater mInflater;
	private Context mContext;

	public TamSignManageAdapter(TbcListView listView, String activityId, Context context) {
		super(listView);
		this.mContext = context;
		this.activityId = activityId;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public Page loadData(Page page) {
		List<LaunchSignInfo> list = null;
		try {
			TamSignManageService service = ServiceManager.getCallService(TamSignManageService.class);
			Call<ResponseModel<List<LaunchSignInfo>>> call = service.loadSignInfos(activityId);
			ResponseModel<List<LaunchSignInfo>> listResponseModel = call.execute().body();
			if (listResponseModel != null && listResponseModel.getCode() == 1001) {
				list = listResponseModel.getResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("接口为：loadSignInfos", e);
		}
		// The page is returned in every case, with null rows when the request failed or the
		// response code was not 1001.
		page.setRows(list);
		return page;
	}

	@Override
	protected void updateMainView(Message msg) {

	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tam_sign_manage_item, parent, false);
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
	private void setItemView(int position, ViewHolder viewHolder) {
		LaunchSignInfo signInfo = itemList.get(position);
		// The start time is shown with a four-digit year, a month, a day, and a 24-hour hour and
		// minute.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 签到名称
		viewHolder.signNameTv.setText(sdf.format(signInfo.getStartTime()));
		// 签到状态
		if (signInfo.getStatus().equals("SIGN_ING")) {
			// Only the three status codes "SIGN_ING", "SIGN_END" and "SIGN_FILED" map to texts;
			// any other status leaves the text untouched.
			viewHolder.signStateTv.setText(ResourcesUtils.getString(R.string.tam_sign_in_process));
		} else if (signInfo.getStatus().equals("SIGN_END")) {
			viewHolder.signStateTv.setText(ResourcesUtils.getString(R.string.tam_sign_end));
		} else if (signInfo.getStatus().equals("SIGN_FILED")) {
			viewHolder.signStateTv.setText(ResourcesUtils.getString(R.string.tam_sign_filed));
		}
		// 有效用时
		int effectiveTime = TamUtil.getSignEffectiveTime(signInfo);
		// The effective time is computed by TamUtil from the whole sign record and inserted into a
		// formatted string resource as an integer.
		viewHolder.effectiveTimeTv.setText(ResourcesUtils.getString(R.string.tam_sign_time,effectiveTime));

	}

	/**
	 * 实例化ViewHolder
	 */
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.signNameTv = (TextView) convertView.findViewById(R.id.tam_sign_manage_item_name);
		viewHolder.signStateTv = (TextView) convertView.findViewById(R.id.tam_sign_manage_item_sign_state);
		viewHolder.effectiveTimeTv = (TextView) convertView.findViewById(R.id.tam_sign_manage_item_effective_time);
		return viewHolder;
	}

	/**
	 * Caches the three row views so lookups happen once per inflated row.
	 */
	private class ViewHolder {
		TextView signNameTv;
		TextView signStateTv;
		TextView effectiveTimeTv;
	}

}
