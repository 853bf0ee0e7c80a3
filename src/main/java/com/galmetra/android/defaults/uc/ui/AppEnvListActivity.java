/*
 * Lets the user pick a server environment from a list and switch to it. The choice rewrites the
 * shared host, base URLs, app key and app secret, saves the environment as JSON under CURRENTENV,
 * shows a toast, and returns to the login screen. The return button goes back to login the same
 * way without changing anything.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppEnv;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.adapter.AppEnvListAdapter;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class AppEnvListActivity extends BaseAppCompatActivity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_env_list);
		mContext = this;

		initFinishBtn();
		initListView();
	}

	private void initFinishBtn() {
		ImageView returnBtn = (ImageView) findViewById(R.id.return_btn);
		if (returnBtn != null) {
			returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleBack();
				}
			});
		}
	}

	private void initListView() {
		ListView listView = (ListView) findViewById(R.id.app_env_listview);
		if (listView != null) {
			final AppEnvListAdapter adapter = new AppEnvListAdapter(mContext);
			listView.setAdapter(adapter);
			adapter.setEnvSelectListener(new AppEnvListAdapter.OnAppEnvSelectListener() {
				@Override
				public void onAppEnvSelected(AppEnv currentEnv) {

					AppEnvConstants.host = currentEnv.getHost();
					AppEnvConstants.baseUrl = "https://" + AppEnvConstants.host + "/" + AppEnvConstants.baseDir + "/";
					AppEnvConstants.customBaseUrl = "https://" + AppEnvConstants.host + "/" + AppEnvConstants.custom_baseDir
							+ "/";
					AppEnvConstants.appKey = currentEnv.getAppKey();
					AppEnvConstants.appSecret = currentEnv.getAppSecret();
					String currentEnvStr = new Gson().toJson(currentEnv);
					// Serialised with Gson so the whole AppEnv, not just its host, is kept in
					// preferences.
					TbcSharedpreferences.save("CURRENTENV", currentEnvStr);

					ActivityUtils.showMiddleShortToast(mContext, ResourcesUtils.getString(R.string.app_env_switch_success, currentEnv.getName()));
					handleBack();
				}
			});
		}
	}

	// 处理返回按钮的逻辑
	private void handleBack() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		// A negative request code makes this behave like a plain start with no result delivered;
		// finish removes this screen from the back stack.
		startActivityForResult(intent, -1);
		finish();

	}
}
