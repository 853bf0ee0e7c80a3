/*
 * Shares a web link with a title, description and thumbnail through the Umeng share SDK to WeChat,
 * either through a picker limited to WeChat and WeChat Moments or straight to one of them. It can
 * also hand a share object to the in-app colleague-circle screen. Each Umeng share gets a new
 * CustomShareListener that turns the SDK's result, error and cancel callbacks into toasts and, for
 * type "KM", marks a novice task as done. The activity passed to the constructor is used for every
 * SDK call and intent; the listener holds it only weakly.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class LiveShare {
	private Activity mActivity;

	public LiveShare(Activity activity) {
		mActivity = activity;
	}



	/**
	 * Opens the share board offering WeChat Moments and WeChat. A blank imageUrl falls back to the
	 * live cover drawable, unlike the direct WeChat methods, which fall back to the course image.
	 * Its listener gets a null type, so no novice task is recorded from here.
	 */
	public void socializeShare(String shareTitle, String shareContent, String imageUrl, String url) {
		UMShareListener mShareListener = new CustomShareListener(mActivity, null);
		UMImage umImage;
		if (StringUtils.isNotBlank(imageUrl)) {
			umImage = new UMImage(mActivity, imageUrl);
		} else {
			umImage = new UMImage(mActivity, R.drawable.live_list_item_default_cover);
		}
		UMWeb umWeb = new UMWeb(url);
		umWeb.setTitle(shareTitle);//标题
		umWeb.setThumb(umImage);  //缩略图
		umWeb.setDescription(shareContent);//描述
		ShareAction mShareAction  = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
				.withMedia(umWeb)
				.setCallback(mShareListener);
		mShareAction.open();
	}

	/**
	 * Shares with a null type, so success never records the KM novice task.
	 */
	public void wxFriendShare(String shareTitle, String shareContent, String imageUrl, String url) {
		wxFriendShare(shareTitle,shareContent,imageUrl,url,null);
	}
	/**
	 * Shares straight to WeChat without a picker; type is used only by the listener, where "KM"
	 * completes the share task on success.
	 */
	public void wxFriendShare(String shareTitle, String shareContent, String imageUrl, String url , String type) {
		UMShareListener mShareListener = new CustomShareListener(mActivity, type);
		UMImage umImage;
		if (StringUtils.isNotBlank(imageUrl)) {
			umImage = new UMImage(mActivity, imageUrl);
		} else {
			umImage = new UMImage(mActivity, R.drawable.dis_message_default_course_img);
		}
		UMWeb umWeb = new UMWeb(url);
		umWeb.setTitle(shareTitle);//标题
		umWeb.setThumb(umImage);  //缩略图
		umWeb.setDescription(shareContent);//描述
		ShareAction mShareAction  = new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
				.withMedia(umWeb)
				.setCallback(mShareListener);
		mShareAction.share();
	}

	public void wxCircleShare(String shareTitle, String shareContent, String imageUrl, String url) {
		wxCircleShare(shareTitle,shareContent,imageUrl,url,null);
	}

	/**
	 * Same as the WeChat path but targets WeChat Moments.
	 */
	public void wxCircleShare(String shareTitle, String shareContent, String imageUrl, String url,String type) {
		UMShareListener mShareListener = new CustomShareListener(mActivity, type);
		UMImage umImage;
		if (StringUtils.isNotBlank(imageUrl)) {
			umImage = new UMImage(mActivity, imageUrl);
		} else {
			umImage = new UMImage(mActivity, R.drawable.dis_message_default_course_img);
		}
		UMWeb umWeb = new UMWeb(url);
		umWeb.setTitle(shareTitle);//标题
		umWeb.setThumb(umImage);  //缩略图
		umWeb.setDescription(shareContent);//描述
		ShareAction mShareAction  = new ShareAction(mActivity)
				.withMedia(umWeb)
				.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(mShareListener);
		mShareAction.share();
	}

	/**
	 * Needs the colleague feature to be enabled; otherwise only a centered toast appears. The
	 * share object travels as a Serializable extra under the key "shareKmDetail". Type "KM" starts
	 * the screen for result with request code 108, so the calling activity's onActivityResult sees
	 * it; any other type, including null, starts it plainly.
	 */
	public void tsCircleShare(String resourceId, String imageUrl, String shareTitle, String shareUrl, String shareDescription ,String type) {
		if (WelcomeLocalDataSource.getEnabledColleague()) {
			//打开协同圈界面并且携带上分享对象
			ColleagueShare colleagueShare = new ColleagueShare();
			colleagueShare.setResourceType(type);//类型
			colleagueShare.setResourceId(resourceId);//id
			colleagueShare.setImageUrl(imageUrl);//图片路径
			colleagueShare.setShareTitle(shareTitle);//标题
			colleagueShare.setShareUrl(shareUrl);//分享后的跳转路径
			colleagueShare.setShareDescription(shareDescription);
			Intent intent = new Intent(mActivity, DisColleagueSendShareActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("shareKmDetail",colleagueShare);
			intent.putExtras(bundle);
			if("KM".equals(type)){
				mActivity.startActivityForResult(intent,108);
			}else {
				mActivity.startActivity(intent);
			}

		} else {
			ActivityUtils.showCenterShortToast(mActivity, ResourcesUtils.getString(R.string.colleague_circle_unopened));
		}
	}

	private class CustomShareListener implements UMShareListener {

		/**
		 * Weak so that a pending SDK callback does not keep the activity alive; get() can then
		 * return null, and that null is passed straight to the toast and task calls.
		 */
		private WeakReference<Activity> mActivity;
		private String type;

		private CustomShareListener(Activity activity, String type) {
			mActivity = new WeakReference<>(activity);
			this.type = type;
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Success is acknowledged only for platforms outside this list; for example, WEIXIN
			// passes and gets the toast, while SMS or EMAIL get no feedback.
			if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
					&& platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
					&& platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
					&& platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
					&& platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM
					&& platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE
					&& platform != SHARE_MEDIA.EVERNOTE) {
				LanguageUtil.getInstance().setConfiguration();
				ShareResult shareResult = new ShareResult();
				shareResult.setShareState("success");
				ActivityUtils.showShortToast(mActivity.get(), ResourcesUtils.getString(R.string.live_share_success));
				if("KM".equals(type)){
					NoviceTaskUtil.noviceTaskCompleted(mActivity.get(), "TASK_KM_SHARE", "km_user");
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable throwable) {
			// Unlike onResult, this resets the language configuration for every platform, even
			// those that get no failure toast.
			LanguageUtil.getInstance().setConfiguration();
			if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
					&& platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
					&& platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
					&& platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
					&& platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM
					&& platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE
					&& platform != SHARE_MEDIA.EVERNOTE) {
				ShareResult shareResult = new ShareResult();
				shareResult.setShareState("fail");
				shareResult.setShareType(ShareMedia.mediaMap.get(platform));
				ActivityUtils.showShortToast(mActivity.get(), ResourcesUtils.getString(R.string.live_share_failed));
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// Cancellation shows its toast for every platform, with no excluded-platform filter.
			LanguageUtil.getInstance().setConfiguration();
			ShareResult shareResult = new ShareResult();
			shareResult.setShareState("cancel");
			shareResult.setShareType(ShareMedia.mediaMap.get(platform));
			ActivityUtils.showShortToast(mActivity.get(), ResourcesUtils.getString(R.string.live_cancel_share));
		}
	}
}
