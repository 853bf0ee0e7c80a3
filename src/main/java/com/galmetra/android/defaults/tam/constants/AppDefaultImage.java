package com.galmetra.android.defaults.tam.constants;

import com.galmetra.android.defaults.R;

/**
 * app 默认图片
 */
public class AppDefaultImage {

	/**
	 * app 图片加载失败时的默认用户头像
	 */
	public static final int USERPHOTODEFAULTIMG = R.drawable.user_photo_default;
	/**
	 * app 图片加载失败时的默认封面图片
	 */
	public static final int GRAPHCOVERDEFAULTIMG = R.drawable.graph_cover_default;

}
