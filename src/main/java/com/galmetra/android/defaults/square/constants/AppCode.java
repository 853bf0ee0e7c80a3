/*
 * String constants for app codes, the keys that identify each module in the app list the server
 * returns and the local cache stores. APP_SQUARE is sent as the scope when AppSquareModel requests
 * the list. Many of these codes make up MobileAppLocalDataSource.localAppList, which decides which
 * apps of type "DEFAULT" are kept when the list is saved. Most values are lower-case snake_case,
 * but a few follow page names or route fragments instead.
 */
package com.galmetra.android.defaults.square.constants;

public class AppCode {
	
	/**
	 * Its value "ALL" is passed as the first argument of listMobileAppByConditionNew in
	 * AppSquareModel.getMobileApps, and it is also one of the codes in localAppList.
	 */
	public static final String APP_SQUARE = "ALL";
	public static final String UP_MY_COURSE = "up_my_course";
	public static final String EMS_MY_EXAM = "ems_my_exam";
	public static final String CMSINNER_USER = "cmsinner_user";
	public static final String DOWNLOAD_MANAGER = "download_manager";
	public static final String AF_MY_APPROVEFLOW = "af_my_approveflow";
	public static final String QSM_USER = "qsm_user";
	public static final String WB_USER = "wb_user";
	public static final String QA_WENDA = "qa_wenda";
	public static final String QTK = "qtk";
	public static final String QTK_SGQT = "qtk_sgqt";
	public static final String MY_PUBLISH = "my_publish";
	public static final String MY_COLLECTION = "my_collection";
	public static final String IM_INFORMATION_CENTER = "im_information_center";
	public static final String KM_USER = "km_user";
	public static final String ELS_SUBJECT_MANAGE = "els_subject_manage";
	public static final String ELS_STUDY_SUBJECT = "els_study_subject";
	public static final String MY_LEVEL = "my_level";/*、备注：我的等级*/
	public static final String SIGN_CENTER = "sign_center";/*、备注：签到中心*/
	public static final String MY_TASK = "my_task";/*备注：我的任务*/
	public static final String MY_LEARNING_FILE = "my_learning_file";/*、备注：我的学习档案*/
	public static final String APP_SETTING = "app_setting";/*、备注：设置*/
	/**
	 * The value follows the camelCase page name that ModelLink.DISCOUNT_COUPONS turns into the
	 * path "/mobileCouponList.do", not the snake_case form of the other codes.
	 */
	public static final String DISCOUNT_COUPONS = "mobileCouponList";/*　、备注：折扣券包*/
	public static final String GIFT_CARD = "mobileCards";/*、备注：礼品卡密*/
	public static final String SHIPPING_ADDRESS = "shipping_address";/*、备注：地址簿*/
	public static final String APP_ME = "app_me";/*、备注：我*/
	public static final String TAM_ACTIVITY_MANAGE = "tam_activity_manage";/*、备注：活动管理*/
	public static final String GUANG_HUA_FULISHE = "guang_hua_fulishe";/*、备注：光華福利社*/
	public static final String IM_INFORMATION_MANAGER = "im_information_manager";/*、备注：资讯管理*/
	public static final String COLLEAGUE_CIRCLE = "colleague_circle";/*、备注：同事圈*/
	public static final String EMS_RACE_MANAGE = "ems_race_manage";/*、备注：赛事管理*/
	public static final String EMS_MARKING_CENTER = "ems_marking_center";/*、备注：阅卷中心*/
	public static final String UC_PERSONAL_MANAGE = "uc_personal_manage";/*、备注：个人信息管理*/
	public static final String ELS_MOBILE_MY_COURSE = "els_mobile_my_course";/*、备注：我的课程清单*/
	public static final String MY_CARD = "my_card";/*、备注：我的证书*/
	public static final String MY_COS = "my_cos";/*、备注：我的收藏*/
	public static final String MY_COMMENT = "my_comment";/*、备注：我的评论*/
	public static final String MY_ERM = "erm_my_erm";/*、备注：我的学位课程*/
	public static final String WP_OA = "wp_oa";/*、备注：wp_oa*/
	public static final String ELS_COURSE_CENTER = "els_course_center";/*、备注：课程中心*/
	public static final String ELS_STUDY_MALL = "els_study_mall";/*、备注：学习商城*/
	public static final String OEM_USER = "oem_user";/*、备注：生产对象*/
	public static final String MY_TMS = "tms_my_tms";/*、备注：我的培训*/
	/**
	 * MY_LIVE and LIVE_USER hold the same string "live_user", so a lookup by either one matches
	 * the same stored app; localAppList lists it through MY_LIVE.
	 */
	public static final String MY_LIVE = "live_user";/*、备注：直播*/
	public static final String ELS_MY_ROAD_MAP = "els_my_road_map";/*、备注：学习地图*/
	public static final String LIVE_USER = "live_user";/*、备注：直播*/
	public static final String EXCHANGE_RECORD = "imall_exchange_record";
    public static final String ELS_VIP_COURSE = "els_vip_course";
	public static final String IS_STORE_USER = "is_store_user";
	public static final String IS_NEIGOU_USER = "is_neigou_user";
	public static final String VM_USER = "vm_user";
    /**
     * This is a hash-route fragment, not an app code, and has the same value as
     * ModelLink.QA_WENDA_DETAIL.
     */
    public static final String QA_WENDA_DETAIL = "#/toQuestionDetail/";
    public static final String LINK = "link_link";
}
