/*
 * Builds the environment list once, in the constructor, from three sources in a fixed order: the
 * constants in use, the saved current entry, then the saved array. addAppEnv drops entries with no
 * host or a host already listed, so the first source to supply a host keeps its position and name.
 * After loading, every listed entry has a non-empty host and a non-empty name, which getView
 * relies on. Taps are forwarded only when a listener was set through setEnvSelectListener.
 */
package com.galmetra.android.defaults.uc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppEnv;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境列表适配器: lists the server environments the app can switch to. The list holds the
 * environment in use (AppEnvConstants), the one last chosen (saved as JSON under CURRENTENV) and
 * any further ones saved as a JSON array under APP_ENV_LIST; each host appears once. A tap on a
 * row hands its environment to the OnAppEnvSelectListener.
 */
public class AppEnvListAdapter extends BaseAdapter {

	/**
	 * Preference key of the extra environments (JSON array of AppEnv).
	 */
	private static final String APP_ENV_LIST_KEY = "APP_ENV_LIST";

	private final Context mContext;
	/**
	 * Filled only during construction; nothing later adds or removes entries, so preference
	 * changes after that are not reflected.
	 */
	private final List<AppEnv> mAppEnvList = new ArrayList<AppEnv>();
	/**
	 * May stay null; taps are then ignored.
	 */
	private OnAppEnvSelectListener mEnvSelectListener;

	public AppEnvListAdapter(Context context) {
		this.mContext = context;
		// Loading in the constructor makes getCount correct before the first getView.
		loadAppEnvList();
	}

	public void setEnvSelectListener(OnAppEnvSelectListener envSelectListener) {
		this.mEnvSelectListener = envSelectListener;
	}

	private void loadAppEnvList() {
		Gson gson = new Gson();

		// The environment in use comes first and is named after its host.
		if (StringUtils.isNotEmpty(AppEnvConstants.host)) {
			AppEnv currentEnv = new AppEnv();
			currentEnv.setName(AppEnvConstants.host);
			currentEnv.setHost(AppEnvConstants.host);
			currentEnv.setAppKey(AppEnvConstants.appKey);
			currentEnv.setAppSecret(AppEnvConstants.appSecret);
			addAppEnv(currentEnv);
		}

		// JSON that cannot be parsed is logged and skipped, so the remaining sources still load.
		String savedEnvStr = TbcSharedpreferences.get("CURRENTENV", "");
		if (StringUtils.isNotEmpty(savedEnvStr)) {
			try {
				addAppEnv(gson.fromJson(savedEnvStr, AppEnv.class));
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		String envListStr = TbcSharedpreferences.get(APP_ENV_LIST_KEY, "");
		if (StringUtils.isNotEmpty(envListStr)) {
			try {
				// The anonymous TypeToken keeps the generic element type, so Gson builds AppEnv
				// objects instead of maps.
				List<AppEnv> envList = gson.fromJson(envListStr, new TypeToken<List<AppEnv>>() {
				}.getType());
				// Gson can yield null here, for example for the JSON literal null.
				if (envList != null) {
					for (AppEnv appEnv : envList) {
						addAppEnv(appEnv);
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds an environment unless it has no host or its host is listed already.
	 */
	private void addAppEnv(AppEnv appEnv) {
		if (appEnv == null || StringUtils.isEmpty(appEnv.getHost())) {
			return;
		}
		// Hosts are compared exactly and case-sensitively; a duplicate keeps the first entry seen
		// along with its name.
		for (AppEnv listed : mAppEnvList) {
			if (appEnv.getHost().equals(listed.getHost())) {
				return;
			}
		}
		// An empty name falls back to the host. getView calls getName().equals without a null
		// check, so this step is required.
		if (StringUtils.isEmpty(appEnv.getName())) {
			appEnv.setName(appEnv.getHost());
		}
		mAppEnvList.add(appEnv);
	}

	@Override
	public int getCount() {
		return mAppEnvList.size();
	}

	@Override
	public AppEnv getItem(int position) {
		return mAppEnvList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView itemView;
		// Only a recycled TextView is reused; anything else gets a new, styled one.
		if (convertView instanceof TextView) {
			itemView = (TextView) convertView;
		} else {
			itemView = new TextView(mContext);
			int padding = dip2px(16);
			itemView.setPadding(padding, padding, padding, padding);
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			itemView.setTextColor(Color.rgb(51, 51, 51));
		}

		final AppEnv appEnv = getItem(position);
		// The check mark goes on the entry whose host equals the host currently in
		// AppEnvConstants.
		boolean isCurrent = appEnv.getHost().equals(AppEnvConstants.host);
		String text = appEnv.getName();
		// A name that differs from its host adds the host on a second line, as in "Test\nhost"; an
		// entry named after its host shows one line.
		if (!appEnv.getName().equals(appEnv.getHost())) {
			text = text + "\n" + appEnv.getHost();
		}
		if (isCurrent) {
			text = "\u2713 " + text;
		}
		itemView.setText(text);
		// The listener is replaced on each bind, so a recycled row reports the environment of its
		// current position.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnvSelectListener != null) {
					mEnvSelectListener.onAppEnvSelected(appEnv);
				}
			}
		});
		return itemView;
	}

	private int dip2px(float dp) {
		float density = mContext.getResources().getDisplayMetrics().density;
		// Same rounding as elsewhere: 16dp at density 1.5 is 24, plus 0.5 truncates to 24.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 环境选择监听
	 */
	public interface OnAppEnvSelectListener {
		/**
		 * Receives the AppEnv object of the tapped row itself, as held in the list.
		 */
		void onAppEnvSelected(AppEnv currentEnv);
	}
}
