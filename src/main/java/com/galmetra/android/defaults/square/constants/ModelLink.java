/*
 * String pieces for building links to module pages. Some are absolute paths beginning with "/",
 * some are hash routes such as "#/courseInfo/", and some are short names such as "myCourse".
 * Values that end in "/" or "=" are prefixes, so an id or parameter value can be appended directly
 * to them. Several names match codes in AppCode, and their values are the path form of the code.
 */
package com.galmetra.android.defaults.square.constants;

public class ModelLink {
	public static final String IMALL_BODY = "/imall/html/user/mobile";
	public static final String SUBJECT = "mySubject";
	public static final String Race_Main_BODY = "/race-mobile/mobile";
	public static final String WX_Main_BODY = "/wx/html/front";
	public static final String CMS = "myNews";
	public static final String AF = "myAf";
	public static final String EMSJ = "myJudge";
	public static final String IM = "myMsg";
	public static final String KM = "myKm";
	public static final String ELS = "myCourse";
	public static final String MAP = "myLeanRoadMap";
	public static final String EMS = "myExam";
	public static final String QA = "myQa";
	public static final String IS = "myIsStore";
	public static final String WB = "myWb";
	/**
	 * OA and RACE both hold "titleName=", a query-parameter prefix, so they produce the same text.
	 */
	public static final String OA = "titleName=";
	public static final String MY_ERM = "myErm";
	public static final String RACE = "titleName=";
	public static final String OEM = "myOem";
	public static final String QSM = "myQuestionnaire";
	public static final String IS_NEIGOU_USER = "/is/html/neigou/neigou.user.do";
	public static final String MY_TMS = "myTms";
	public static final String INDEX_BODY = "/index.do";
	/**
	 * This is INDEX_BODY followed by a hash route, the same "/index.do#/" form used by EMS_DETAIL,
	 * EMSJ_DETAIL and AF_DETAIL; ELS_DETAIL and QSM_DETAIL hold only the "#/" part.
	 */
	public static final String SUBJECT_DETAIL = "/index.do#/subjectDetail/";
	public static final String QSM_DETAIL = "#/qsmInfo/";
	public static final String QA_WENDA_DETAIL = "#/toQuestionDetail/";
	public static final String QA_ASK = "#/toAskQuestion/";
	public static final String OEM_DETAIL = "/oem/objectList.do?projectId=";
	/**
	 * The path ends with "elsSign=", so the parameter value is appended immediately after it.
	 */
	public static final String OA_BODY = "/oa/html/workflowInstanceMobile/workflowInstanceMobile.toBudgetab.do?elsSign=";
	public static final String MAP_DETAIL = "/elsMap/difStage.do?rmProjectId=";
	public static final String ELS_DETAIL = "#/courseInfo/";
	public static final String ELS_LEARNING_MAP = "/elsMap/selectMap.do";
	public static final String EMS_DETAIL = "/index.do#/examInto/";
	public static final String EMS_DETAIL_HTLJ = "/index.do#/myExam/examTrans/";
	public static final String EMSJ_DETAIL = "/index.do#/toMarking/";
	public static final String KM_DETAIL = "/km/kmView.do?knowledgeId=";
	public static final String AF_DETAIL = "/index.do#/myAf/";
	public static final String KM_MP4_DETAIL = "#/toKnowledgeView/";
	/**
	 * This is the path form of AppCode.DISCOUNT_COUPONS's value "mobileCouponList", with ".do"
	 * added.
	 */
	public static final String DISCOUNT_COUPONS = "/mobileCouponList.do";/*　、备注：折扣券包*/
	public static final String GIFT_CARDS = "/mobileCards.do";/*　、备注：礼品卡密*/
	public static final String myShipping_address = "/cardAddress.do";/*　、备注：地址簿*/
	public static final String mySign = "mySign";
	public static final String Study_Mall_Body = "/xmall/mobile/index";
	public static final String MY_STUDY_MALL = "/index.html";
	
}
