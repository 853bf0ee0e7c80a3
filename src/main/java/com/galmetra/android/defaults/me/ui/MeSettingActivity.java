/*
 * Builds the settings screen, where each row in me_setting_activity gets a click handler that
 * opens another screen, flips a stored preference, or asks MeSettingPresenter to act. The
 * presenter reports back through the MeSettingView callbacks implemented below. initData must run
 * before initComponents, because the handlers and dialogs read mContext and mMeSettingPresenter.
 * The clear-cache result reaches the user through ClearCacheHandler, so its toast is shown on the
 * thread whose looper that handler was created on. Version checks send currentVersionName, which
 * showCurrentVersion fills during setup, to the presenter, which answers with either an update
 * dialog or a latest-version dialog.
 */
package com.galmetra.android.defaults.me.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.presenter.MeSettingPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.me.view.MeSettingView;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.uc.ui.HelpActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * 设置的Activity
 * 
 **/
public class MeSettingActivity extends BaseAppCompatActivity
		implements MeSettingView{
	
	/**
	 * Same object as this activity; it is the context for the dialogs, toasts and the progress
	 * bar.
	 */
	private Context mContext;
	
	private MeSettingPresenter mMeSettingPresenter;
	
	/**
	 * Filled by showCurrentVersion during initComponents and sent to the presenter when the
	 * version row is tapped.
	 */
	private String currentVersionName;
	
	/**
	 * Created lazily on the first showProgressBar call and reused afterwards.
	 */
	private TbcProgressBar progressBar;
	
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread running onCreate,
	 * so its messages are handled on that thread.
	 */
	private ClearCacheHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting_activity);
		initData();
		initComponents();
	}

	private void initData() {
		mContext = this;
		mMeSettingPresenter = new MeSettingPresenter(this);
		mHandler = new ClearCacheHandler();
	}
	
	private void initComponents() {
		// The stored "language" preference wins; when it is absent the system locale's language
		// code is used, and the value "en" hides the service and help rows below.
		String language = TbcSharedpreferences.get("language", getResources().getConfiguration().locale.getLanguage());
		ImageView returnBtn = (ImageView) findViewById(R.id.return_btn);
		if (returnBtn != null) {
			returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MeSettingActivity.this.finish();					
				}
			});
		}
		final RelativeLayout clearCacheLayout = (RelativeLayout) findViewById(R.id.me_setting_clear_cache_layout);
		if (clearCacheLayout != null){
			clearCacheLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// to clearCache								
					TbcDialog dialog = new TbcDialog.Builder().context(mContext)
				    		.setTitle(R.string.me_setting_clear_cache)
				    		.setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
				    		.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
								
								@Override
								public void itemSelected(String btnText,int position,Dialog dialog) {
									// Index 1 is the second button, OK; tapping Cancel at index 0
									// takes no action here.
									if(position == 1){
										// to clearCache
										mMeSettingPresenter.clearCache();
										dialog.dismiss();
									}
								}
							}).setShadow(true).build();
					dialog.show();
				}
			});
		}
		final RelativeLayout kfLayout = (RelativeLayout) findViewById(R.id.me_setting_service_layout);
		if(language.equals("en")){
			kfLayout.setVisibility(View.GONE);
		}
		else{
			kfLayout.setVisibility(View.VISIBLE);
		}
		kfLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MeSettingActivity.this, MeFunctionWebViewActivity.class); 																																																										
				// The customer service link comes from the "my_cos" function entry, formatted with
				// "ME", and its title is passed along for the web view header.
				String url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("my_cos"), "ME");
				String title = MeUtil.getFunctionTitle("my_cos");
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		final RelativeLayout helpLayout = (RelativeLayout) findViewById(R.id.me_setting_help_layout);	
		if(language.equals("en")){
			helpLayout.setVisibility(View.GONE);
		}
		else{
			helpLayout.setVisibility(View.VISIBLE);
		}
		
		helpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String helpUrl= WelcomeLocalDataSource.getHelpUrl();
				Intent intent = new Intent();
				
				// A non-empty stored help URL opens the web help page; an empty one falls back to
				// the built-in HelpActivity.
				if(StringUtils.isNotEmpty(helpUrl)){
					if(helpUrl.contains("?")){
						StringBuilder sb = new StringBuilder();
						// The language parameter is inserted right after the "?", so "h/p?a=1"
						// becomes "h/p?" + appendLanguageCookie() + "&a=1". A URL with two "?"
						// splits into three parts. One ending in "?" splits into a single part,
						// because split drops trailing empty strings. Both of those are left
						// unchanged.
						String[] urlSplits = helpUrl.split("\\?");
						if(urlSplits.length == 2){
							sb.append(urlSplits[0]).append("?");
							sb.append(MeUtil.appendLanguageCookie()).append("&");
							sb.append(urlSplits[1]);
							helpUrl = sb.toString();
						}
					}
					intent.setClass(MeSettingActivity.this, MeHelpWebViewActivity.class);																																																																									
					intent.putExtra("help_url", helpUrl);
				}
				else{
					intent.setClass(MeSettingActivity.this, HelpActivity.class);																																																																									
				}
				startActivity(intent);
			}
		});
		final CheckBox remindCheckBox = (CheckBox) findViewById(R.id.me_setting_switch_checkbox);
		if(remindCheckBox != null){
			// The box is set from the stored value before its listener is attached, so restoring
			// the state does not write it back.
			boolean isRemind = TbcSharedpreferences.get("WIFI_DOWNLOAD_REMINDER_KEY", false);
			remindCheckBox.setChecked(isRemind);
			remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					TbcSharedpreferences.save("WIFI_DOWNLOAD_REMINDER_KEY",isChecked);
				}
			});
		}
		RelativeLayout downloadRemindWithNoWifiLayout = (RelativeLayout) findViewById(R.id.me_setting_download_remind_layout);
		if(downloadRemindWithNoWifiLayout != null){
			downloadRemindWithNoWifiLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(remindCheckBox != null){
						// Tapping the row toggles the box, which fires the listener above and
						// saves the new value.
						remindCheckBox.setChecked(!remindCheckBox.isChecked());
					}
				}
			});
		}
		RelativeLayout change_language = (RelativeLayout) findViewById(R.id.change_language);
		change_language.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MeSettingActivity.this, MeChangeLanguageActivity.class);
				startActivity(intent);
			}
		});
		RelativeLayout versionLayout = (RelativeLayout) findViewById(R.id.me_setting_version_layout);
		if(versionLayout != null){
			versionLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					mMeSettingPresenter.getLatestVersionInfo(currentVersionName);
				}
			});
		}
		// Sets currentVersionName, which the version row sends to the presenter when tapped.
		showCurrentVersion();
		RelativeLayout logoutLayout = (RelativeLayout) findViewById(R.id.me_setting_logout_layout);
		logoutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Logs out first, then closes this screen.
				AppCommonUtil.logoutApp(MeSettingActivity.this);
				MeSettingActivity.this.finish();
			}
		});
	}

	private void showCurrentVersion() {
		TextView currentVersionTV = (TextView) findViewById(R.id.me_setting_version_tv);
		currentVersionName = AppInfoUtil.getVersionName(mContext);
		int versionCode = AppInfoUtil.getVersionCode(mContext);
		if(currentVersionTV != null) {
			// The label combines the version name and the numeric version code in one formatted
			// string.
			currentVersionTV.setText(ResourcesUtils.getString(R.string.me_setting_current_version_text, currentVersionName, versionCode));			
		}
	}

	@Override
	public void showProgressBar() {
		if(progressBar == null){
			progressBar = new TbcProgressBar.Builder().createOn(mContext).build();
		}
		progressBar.show();
	}

	@Override
	public void hideProgressBar() {
		if(progressBar != null && progressBar.isShowing()){
			progressBar.dismiss();
		}
	}

	@Override
	public void showVersionInfoDialog(final AppVersion appVersion) {
		if(appVersion != null){
			boolean isForceUpdate = appVersion.getForceUpgrade();
			// A forced update gets a single Update button. An optional one gets Cancel at index 0
			// and Update at index 1.
			int[] btnList = new int[isForceUpdate?1:2];
			if(isForceUpdate){
				btnList[0] = R.string.app_update;
			}else{
				btnList[0] = R.string.app_cancel;
				btnList[1] = R.string.app_update;
			}
			String lastVersionText = ResourcesUtils.getString(R.string.app_the_last_version); 
			String version = appVersion.getVersion();
			String updateContentText = ResourcesUtils.getString(R.string.app_version_update_content);
			String releaseNotes = appVersion.getReleaseNotes();
		    TbcDialog dialog = new TbcDialog.Builder().context(mContext)
		    		.setTitle(R.string.app_version_update)
		    		.setContent(lastVersionText + version + 
		    				"\n" + updateContentText + "\n" + releaseNotes)
		    		.setShadow(true)
		    		.setBtnList(btnList)
		    		.setBtnSelectListener(new TbcDialog.BtnSelectListener() {

				@Override
				public void itemSelected(String btnText,int position,Dialog dialog) {
					// The button is identified by its text rather than its index, since Update
					// sits at index 0 or 1 depending on isForceUpdate.
					if(btnText.equals(ResourcesUtils.getString(R.string.app_update))){					
						mMeSettingPresenter.updateApplication(MeSettingActivity.this, appVersion.getUrl());
					}
					// The dialog closes after either button, including after an update has been
					// started.
					dialog.dismiss();
				}
				
			}).build();
		    // A forced-update dialog is made non-cancelable, so the user has to pick Update.
		    dialog.setCancelable(isForceUpdate?false:true);
		    dialog.show();
		}
	}

	@Override
	public void showNoUpdateDialog() {
	    TbcDialog dialog = new TbcDialog.Builder().context(mContext)
	    		.setTitle(R.string.app_version_is_the_last)
	    		.setBtnList(new int[]{R.string.app_ok})
	    		.setShadow(true)
	    		.setBtnSelectListener(new TbcDialog.BtnSelectListener() {

			@Override
			public void itemSelected(String btnText,int position,Dialog dialog) {
				dialog.dismiss();
			}
			
		}).build();
	    dialog.show();
	}	

	@Override
	public void showClearCacheSuccessMessage() {
		// Posts message 100 instead of toasting directly, so the toast appears on the handler's
		// thread whichever thread calls this.
		mHandler.sendEmptyMessage(100);
	}

	@Override
	public void showErrorMessage(AppErrorInfo appErrorInfo) {
		// Shows the error's cause text as a short toast.
		ActivityUtils.showShortToast(mContext, appErrorInfo.getCause());
	}
	
	private class ClearCacheHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 100, sent by showClearCacheSuccessMessage, shows a message; any other code
			// is ignored.
			switch (msg.what) {
                case 100:
                	ActivityUtils.showMiddleShortToast(mContext, getString(R.string.clear_success));
                    break;
                default:
                    break;
			}
		}
	}

}
