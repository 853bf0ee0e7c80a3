/*
 * Lets the user add a comment of up to 300 characters to a shared item and publish it to the
 * colleague circle. The item arrives as a ColleagueShare in the intent extra "shareKmDetail".
 * onCreate reads that extra first, because initContentInfo uses it to fill the title, cover image
 * and description according to the resource type. The post button copies the trimmed text and the
 * share into a WorkmateCircleItem and sends it through DiscoverService. A true reply leads to
 * jumpIntent, which sets AppWebViewActivity.shareConfirm to true and finishes, while leaving
 * through the exit dialog sets it to false.
 */
package com.galmetra.android.defaults.dis.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * @Title: DisColleagueSendShareActivity.java
 * @Package com.galmetra.android.defaults.dis.ui
 * @Description: 社区发布分享
 */
public class DisColleagueSendShareActivity extends BaseAppCompatActivity {
	/**
	 * Minimum gap in milliseconds between two accepted taps on the post button; lastClickTime
	 * holds the time of the last accepted tap.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;
	private EditText shareEditText;
	private TextView shareTitleText;
	private TextView shareDescriptionTextView;
	/**
	 * Share data read from the intent; it must be non-null before initContentInfo runs, and its
	 * fields are edited in place before publishing.
	 */
	private ColleagueShare colleagueShare;
	private ImageView shareImageCover;
	/**
	 * Holds the subscription of the publish request started in publishColleagueMsgWithShare.
	 */
	protected Subscription mSubscription;
	private TbcProgressBar mTbcProgressBar;
	private String editContent;
	/**
	 * Resource type of the share; it picks the cover image and decides in jumpIntent whether a
	 * result is returned to the caller.
	 */
	private String shareType;
	private WorkmateCircleItem workmateCircleItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取传递过来的分享数据
		colleagueShare = (ColleagueShare) getIntent().getSerializableExtra("shareKmDetail");
		setContentView(R.layout.activity_dis_colleague_send_share_km);
		initReturnBtn();
		// Must run after setContentView, since it looks up views, and after colleagueShare has
		// been read.
		initContentInfo();
		initPostBtn();
	}

	/**
	 * 退出按钮
	 */
	private void initReturnBtn() {
		TextView returnBtn = (TextView) findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showReturnDiolog();
			}
		});
	}

	/**
	 * 初始化分享内容
	 */
	private void initContentInfo() {
		// 输入的内容
		shareEditText = (EditText) findViewById(R.id.dis_share_et_content);
		shareEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			/**
			 * 输入字数实时监测
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// Worked example: 305 characters give -5, shown in red; exactly 300 gives 0 in a
				// second color; 299 or fewer hides the counter.
				int leftLength = 300 - s.length();
				TextView wordCount = (TextView) findViewById(R.id.dis_share_tv_word_count);
				if (leftLength < 0) {
					wordCount.setVisibility(View.VISIBLE);
					wordCount.setText(String.valueOf(leftLength));
					wordCount.setTextColor(getResources().getColor(R.color.color_FD3259));
				} else if (leftLength == 0) {
					wordCount.setVisibility(View.VISIBLE);
					wordCount.setText(String.valueOf(leftLength));
					wordCount.setTextColor(getResources().getColor(R.color.praise_item));
				} else {
					wordCount.setVisibility(View.GONE);
				}
			}
		});
		// 分享内容区
		shareImageCover = (ImageView) findViewById(R.id.km_share_img);
		shareTitleText = (TextView) findViewById(R.id.km_share_title);
		shareDescriptionTextView = (TextView) findViewById(R.id.km_share_description);
		editContent = shareEditText.getText().toString();
		String shareDescription = colleagueShare.getShareDescription();
		String shareTitle = colleagueShare.getShareTitle();
		shareType = colleagueShare.getResourceType();
		// The title is always set here; for KM shares only, an empty title is then replaced by a
		// default string.
		shareTitleText.setText(shareTitle);
		// 内容描述 默认不显示
		shareDescriptionTextView.setVisibility(View.GONE);
		if ("KM".equals(shareType)) {
			if (StringUtils.isNotEmpty(shareTitle)) {
				shareTitleText.setText(shareTitle);
			} else {
				shareTitleText.setText(R.string.dis_share_no_title_default);
			}
			shareImageCover.setBackground(getResources().getDrawable(R.drawable.dis_message_default_km_img));
		} else if ("els".equals(shareType)) {
			shareImageCover.setBackground(getResources().getDrawable(R.drawable.dis_message_default_course_img));
		} else if ("QA".equals(shareType)) {
			shareImageCover.setBackground(getResources().getDrawable(R.drawable.dis_message_default_qa_img));
		} else if ("QTK_TRACK".equals(shareType)) {
			// Track and live shares load their remote cover with Glide and show the description;
			// only the live branch and the fallback branch set an error image.
			Glide.with(this)
					.load(colleagueShare.getImageUrl())
					.into(shareImageCover);
			shareDescriptionTextView.setVisibility(View.VISIBLE);
			shareDescriptionTextView.setText(shareDescription);
		} else if ("live_mobile".equals(shareType)) {
			Glide.with(this)
					.load(colleagueShare.getImageUrl())
					.error(R.drawable.live_list_item_default_cover)
					.into(shareImageCover);
			shareDescriptionTextView.setVisibility(View.VISIBLE);
			shareDescriptionTextView.setText(shareDescription);
		} else {
			// Any other type, including a null type, loads the remote cover and falls back to the
			// default share image on error.
			Glide.with(this)
					.load(colleagueShare.getImageUrl())
					.error(R.drawable.dis_work_share_default_img)
					.into(shareImageCover);
		}
		colleagueShare.setShareDescription(shareDescription);
	}

	/**
	 * 发布按钮
	 */
	private void initPostBtn() {
		TextView postText = (TextView) findViewById(R.id.right_btn);
		workmateCircleItem = new WorkmateCircleItem();
		mTbcProgressBar = new TbcProgressBar.Builder().createOn(this).build();
		postText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				//防止快速重复点击发布按钮
				// Taps less than a second after the last accepted one are ignored; the time is
				// recorded before the length check, so a rejected long text still starts a new
				// 1000 ms window.
				if ((System.currentTimeMillis() - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
					lastClickTime = System.currentTimeMillis();
					workmateCircleItem.setContent(shareEditText.getText().toString().trim());
					colleagueShare.setShareUrl(colleagueShare.getShareUrl());
					if (StringUtils.isEmpty(colleagueShare.getImageUrl())) {
						colleagueShare.setImageUrl("els");
					}
					workmateCircleItem.setImColleagueShare(colleagueShare);
					mTbcProgressBar.show();
					// Checks the untrimmed text length, so 300 characters including surrounding
					// spaces still pass; longer text shows a dialog and hides the progress bar.
					if (shareEditText.getText().length() <= 300) {
						//发布显示
						mTbcProgressBar.show();
						initContentInfo();
						publishColleagueMsgWithShare(workmateCircleItem);
					} else {
						DisDeleteDialog disToastDialog = new DisDeleteDialog(DisColleagueSendShareActivity.this, "", null, "字数应该在300字以内",
								ResourcesUtils.getString(R.string.ok));
						disToastDialog.show();
						mTbcProgressBar.dismiss();
					}
				}
			}
		});
	}

	/**
	 * 请求服务
	 *
	 * @param workmateCircleItem(param)
	 */
	private void publishColleagueMsgWithShare(WorkmateCircleItem workmateCircleItem) {
		// These locals hold the title and description text; blank values are left as they are, and
		// non-blank ones longer than 300 or 1500 characters are cut before sending.
		String titleLength = workmateCircleItem.getImColleagueShare().getShareTitle();
		String descriptionLength = workmateCircleItem.getImColleagueShare().getShareDescription();
		if (StringUtils.isNotBlank(titleLength)) {
			if (titleLength.length() > 300) {
				titleLength = titleLength.substring(0, 299);
			}
			workmateCircleItem.getImColleagueShare().setShareTitle(titleLength);
		}
		if (StringUtils.isNotBlank(descriptionLength)) {
			if (descriptionLength.length() > 1500) {
				descriptionLength = descriptionLength.substring(0, 1499);
			}
			workmateCircleItem.getImColleagueShare().setShareDescription(descriptionLength);
		}
		// Gets the service from ServiceManager; the compose call applies the app's schedulers and
		// error handling before the observer receives the result.
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<Boolean>> observable = discoverService
				.publishColleagueMsgWithShare(workmateCircleItem);
		// Keeps the subscription in mSubscription. The progress bar is dismissed in onError, in
		// jumpIntent and when the server returns false.
		mSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// The progress bar is dismissed here because a failed request does not reach
				// jumpIntent.
				if (mTbcProgressBar != null) {
					mTbcProgressBar.dismiss();
				}
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				LogUtil.debug("errorThrowable", appErrorInfo.getCause() + appErrorInfo.getErrorCode());
				showErrorMessage(appErrorInfo);
			}

			@Override
			public void onNext(Boolean aBoolean) {
				// 切换语言显示
				LanguageUtil.getInstance().setConfiguration();
				// A true reply shows a success toast, except for STUDY_BILL items, and then leaves
				// through jumpIntent; a false reply keeps the screen open so the user can post
				// again.
				if (aBoolean) {
					if (!workmateCircleItem.getImColleagueShare().getResourceType().equals("STUDY_BILL")) {
						ActivityUtils.showShortToast(
								DisColleagueSendShareActivity.this,
								ResourcesUtils.getString(R.string.live_share_success));
					}
					jumpIntent();
				} else {
					if (mTbcProgressBar != null) {
						mTbcProgressBar.dismiss();
					}
					ActivityUtils.showShortToast(DisColleagueSendShareActivity.this,
							R.string.discover_colleague_send_failed);
				}
			}
		});
	}

	/**
	 * 退出编辑确认对话框
	 */
	private void showReturnDiolog() {
		String title = "退出此次编辑？";
		TbcDialog dialog = new TbcDialog.Builder().context(this).setContent(title)
				.setBtnList(new String[] { "取消", "退出" }).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
					@Override
					public void itemSelected(String btnText, int position, Dialog dialog) {
						// Position 0 is "取消" and only closes the dialog; position 1 is "退出", which
						// marks the share as not confirmed and closes the screen.
						if (position == 0) {
							dialog.dismiss();
						} else if (position == 1) {
							dialog.dismiss();
							AppWebViewActivity.shareConfirm = false;
							finish();
						}
					}
				}).build();
		dialog.show();
	}

	/**
	 * 发布成功后跳转
	 */
	private void jumpIntent() {
		if (mTbcProgressBar != null) {
			mTbcProgressBar.dismiss();
		}
		AppWebViewActivity.shareConfirm = true;
		// Only KM and QTK_TRACK shares return RESULT_OK to the caller; other types finish without
		// setting a result here.
		if ("KM".equals(shareType) || "QTK_TRACK".equals(shareType)) {
			Intent intent = new Intent();
			this.setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows the exit dialog and consumes the back key; other keys are passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showReturnDiolog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
}
