/*
 * Shows a splash advertisement for three seconds, then opens the index screen, passing on the
 * messageType and messageValue extras it received. The image comes from the local cache file when
 * the download has finished, and otherwise from the URL extra. When a content URL is stored,
 * tapping the ad opens it in AdWebViewActivity; the skip button goes straight to the index. The
 * tap handlers set the click flag so the timer does not navigate again after the user has chosen.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class AdActivity extends BaseAppCompatActivity {

	private String navigateType;
	private String navigateValue;
	private String imgURL;
	/**
	 * Written by the tap handlers and read by the timer, all on the main thread.
	 */
	boolean click = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_ad_activity);
		initData();
		initComponents();
	}

	@Override
	protected void setStatusBar() {

	}

	private void initData() {
		Intent intent = getIntent();
		navigateType = intent.getStringExtra("messageType");
		navigateValue = intent.getStringExtra("messageValue");
		imgURL = intent.getStringExtra(WelcomeModel.AD_IMG_URL);
	}

	private void initComponents() {

		File imgFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(),
				"welcome.jpg");
		ImageView img = (ImageView) findViewById(R.id.uc_ad_img);
		if (MainApplication.isAdFileDownloadFinished && imgFile.exists()) {
			// The cache file always has the same name, so memory and disk caching are skipped to
			// make sure the newest image is shown.
			Glide.with(this).load(imgFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
		} else {
			Glide.with(this).load(imgURL).into(img);
		}

		// A blank stored URL leaves the image unclickable, so the ad only acts as a timed splash.
		final String contentUrl=TbcSharedpreferences.get("AD_CONTENT_URL", "");
		if (StringUtils.isNotBlank(contentUrl)) {
			//广告链接不为空时可点击
			img.setClickable(true);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click = true;
					String contentTitle = TbcSharedpreferences.get("AD_CONTENT_TITLE", "");
					//广告点击统计数据
					new CkEventColectionUtil().pushEntranceStartData(contentTitle);
					Intent intent = new Intent(AdActivity.this, AdWebViewActivity.class);
					// The link is passed through the formatter with the "AD" tag before the web
					// view opens it.
					String url=LinkUtil.getFormatLink(contentUrl,"AD");
					intent.putExtra("url", url);
					intent.putExtra("title", contentTitle);
					intent.putExtra("messageType", navigateType);
					intent.putExtra("messageValue", navigateValue);
					startActivity(intent);
					finish();
				}
			});
		} else {
			img.setClickable(false);
		}

		// Fires once after three seconds on the main thread. map is used only for its side effect,
		// and the null it returns is discarded by the empty subscribe.
		Observable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
				.map(new Func1<Long, Object>() {
					@Override
					public Object call(Long aLong) {
						if (!click) {
							Intent intent = new Intent();
							intent.setClass(AdActivity.this, IndexActivity.class);
							intent.putExtra("messageType", navigateType);
							intent.putExtra("messageValue", navigateValue);
							startActivity(intent);
							finish();
						}
						return null;
					}
				}).subscribe();

		TextView skipBtn = (TextView) findViewById(R.id.uc_ad_skip_btn);
		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click = true;
				Intent intent = new Intent();
				intent.setClass(AdActivity.this, IndexActivity.class);
				intent.putExtra("messageType", navigateType);
				intent.putExtra("messageValue", navigateValue);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Back leaves the whole app rather than returning to the previous screen.
			AppCommonUtil.exitApp(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
