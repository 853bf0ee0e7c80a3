/*
 * Feeds a grid of app entries, each cell an icon plus a title. The title depends on the app code:
 * both course codes get a fixed title, and the road-map and live codes use MobileAppUtil's default
 * name. Every other code uses its own app name, or the default name when that is empty. Icons come
 * from codeToIconMap, which pairs appCodeArr and appIconArr by index. Glide loads them into each
 * cell, tied to the fragment's lifecycle.
 */
package com.galmetra.android.defaults.me.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeMainAppGridViewAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;

	private List<MobileApp> mList;
	private Fragment mFragment;
	// app codes begin
	public static final String[] appCodeArr= {
			"sign_center",
			"my_card",
			"guang_hua_fulishe",
			"imall_exchange_record",
			"download_manager",
			"my_collection",
			"up_my_course",
			"els_course_center",
			"my_level",
			"my_publish",
			"my_comment",
			"my_learning_file",
			"my_task"
	};
	// app codes end
	// local icon begin
	public static final Integer[] appIconArr= {
			R.drawable.me_main_app_sign_center,
			R.drawable.me_main_app_my_card,
			R.drawable.me_main_fulishe,
			R.drawable.me_main_app_exchange_record,
			R.drawable.me_main_app_download_manager,
			R.drawable.me_main_app_my_collection,
			R.drawable.me_main_app_my_course,
			R.drawable.me_main_app_micro_course,
			R.drawable.me_main_app_my_level,
			R.drawable.me_main_app_my_publish,
			R.drawable.me_main_app_my_comment,
			R.drawable.me_main_app_my_learning_file,
			R.drawable.me_main_app_my_task
	};
	// local icon end

	public static final Map<String,Integer> codeToIconMap=new HashMap<String,Integer>(){{
		// Entry i links appCodeArr[i] to appIconArr[i], so both arrays must keep the same order
		// and length. A new code needs its icon at the same index and its own put line here.
		put(appCodeArr[0], appIconArr[0]);
		put(appCodeArr[1], appIconArr[1]);
		put(appCodeArr[2], appIconArr[2]);
		put(appCodeArr[3], appIconArr[3]);
		put(appCodeArr[4], appIconArr[4]);
		put(appCodeArr[5], appIconArr[5]);
		put(appCodeArr[6], appIconArr[6]);
		put(appCodeArr[7], appIconArr[7]);
		put(appCodeArr[8], appIconArr[8]);
		put(appCodeArr[9], appIconArr[9]);
		put(appCodeArr[10], appIconArr[10]);
		put(appCodeArr[11], appIconArr[11]);
		put(appCodeArr[12], appIconArr[12]);
	}};

	public MeMainAppGridViewAdapter(List<MobileApp> appList, Fragment fragment) {
		// The fragment must already be attached, so that getActivity returns the activity used to
		// build the inflater.
		mLayoutInflater = LayoutInflater.from(fragment.getActivity());
		mFragment = fragment;
		mList = appList;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so size and items reflect the caller's list each time the
		// grid asks.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh cell; convertView is not reused.
		View view = mLayoutInflater.inflate(R.layout.me_main_app_gridview_item, parent, false);
		ImageView iconImageView = (ImageView) view.findViewById(R.id.me_main_app_gridview_item_icon);
		TextView titleTextView = (TextView) view.findViewById(R.id.me_main_app_gridview_item_title);

		MobileApp mobleApp=mList.get(position);
		// 取空处理
		String defaultName=MobileAppUtil.getAppDefaultName(mobleApp.getAppCode(),mobleApp.getAppName());
		// 我的课程使用固定的标题
		if ("els_mobile_my_course".equals(mobleApp.getAppCode())
				|| "up_my_course".equals(mobleApp.getAppCode())) {
			defaultName = ResourcesUtils.getString(R.string.els_main_title);
			titleTextView.setText(defaultName);
		}
		// 我的轨迹和直播使用默认名称
		else if("els_my_road_map".equals(mobleApp.getAppCode()) || "live_user".equals(mobleApp.getAppCode())) {
			titleTextView.setText(defaultName);
		}
		else {
			titleTextView.setText(StringUtils.isNotEmpty(mobleApp.getAppName()) ? mobleApp.getAppName() : defaultName);
		}
		// Codes absent from codeToIconMap, such as "els_mobile_my_course", pass null to Glide.
		Glide.with(mFragment).load(codeToIconMap.get(mobleApp.getAppCode())).into(iconImageView);
		return view;
	}
}
