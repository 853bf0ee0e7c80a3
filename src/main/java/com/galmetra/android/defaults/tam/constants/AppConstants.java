/*
 * Holds string constants used as keys, names and identifiers across the module, including the
 * default app id.
 */
package com.galmetra.android.defaults.tam.constants;

public class AppConstants {
	public static final String DEFAULT_APPID = "CloudStudy";

	public static final String PHOTO_IMG_PATH_LIST ="photo_img_path_list";
	public static final String CAMERA_IMG_PATH_LIST ="camera_img_path_list";
	public static final String GRID_IMG_PATH_LIST ="grid_img_path_list";
	/**
	 * Holds the same value as GRID_IMG_PATH_LIST, so the two constants are interchangeable.
	 */
	public static final String GRDI_IMG_PATH_LIST ="grid_img_path_list";
	public final static String jsObjectName = "mobile_android";//js交互对象名称
	public static final String BROADCAST_LOGOUT = "broadcast_logout";
	public static final String BROADCAST_NO_TIPS = "broadcast_no_tips";
	public final static String CHECKED_ID = "checkedId";
	public static final String MODEL_LINK = "model_link";//活动地址跳转类型
	public final static String WB = "wb";
	public final static String USERID = "userId";
	public static final String ROADBED = "tbc";
}
