/*
 * Turns a task type string into navigation to a detail page, a cover image, a type label, or a
 * time range text, for the task list screens. The constant comes first in every type comparison,
 * so a null or unknown type takes the default branch instead of throwing. Both navigate methods
 * build a web link and open it in AppWebViewActivity with "title" and "url" extras. The setCover
 * overloads and setTaskType only fill the views they are given.
 */
package com.galmetra.android.defaults.tdlist.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <p>Title:TaskUtil</p>
 * <p>Description: 待办任务帮助类</p>
 */
public class TaskUtil {
	
	/**
	 * @Description 根据任务类型跳转到任务详情界面
	 * @Input taskType:任务类型
	 * @Input resourceId:任务资源id
	 * @Input reportFrom:来源
	 * @Input title:标题
	 * @Output void
	 */
	public static void navigateToTaskDetail(String taskType, String resourceId,String reportFrom,String title,Context context){
		// Stays empty for any type not listed below, such as MOOC or ELS_COURSE, and is still
		// passed on to getModelDetailLink.
		String moduleCode = "";
		//考试
		if("EMS_EXAM".equals(taskType) || "EXAM".equals(taskType)){
			moduleCode ="ems_my_exam";
		}else if("QSM_SURVEY".equals(taskType) || "SURVEY".equals(taskType)){//调查
			moduleCode = "qsm_user";
		}else if("OEM_PROJECT".equals(taskType) || "EVAL".equals(taskType)){//评估项目
			moduleCode = "oem_user";
		}else if("ELS_ROAD_MAP".equals(taskType)){//能力地图
			moduleCode ="els_my_road_map";
		}else if("AF_APPROVE".equals(taskType)){//事务审批
			moduleCode = "af_my_approveflow";
		}else if("EMS_JUDGE".equals(taskType)){//成绩审核
			moduleCode = "ems_marking_center";
		}
		String url = MobileAppUtil.getModelDetailLink(moduleCode, resourceId);
		Intent intent = new Intent(context, AppWebViewActivity.class);
		intent.putExtra("title", title);
		// reportFrom is merged into the link by LinkUtil rather than sent as a separate extra.
		intent.putExtra("url", LinkUtil.getFormatLink(url, reportFrom));
		context.startActivity(intent);
	}

	
	/**
	 * Builds the survey link by hand instead of from a module code: protocol, host, the front
	 * index page, the language query from MeUtil, then a hash route. For resourceId "42" and
	 * Status "done", the link ends in #/qsmInfo/42/done.
	 */
	public static void navigateToQSMTaskDetail(String Status,String resourceId,String reportFrom,String title,Context context){
		StringBuilder sbModelDetailLink = new StringBuilder();
		sbModelDetailLink.append(GlobalH5UrlDefine.wxProtocol);//协议
		sbModelDetailLink.append(AppEnvConstants.host);
		sbModelDetailLink.append("/wx/html/front");
		// The query part carries only the language value; the route comes after the # and is read
		// by the page itself.
		sbModelDetailLink.append("/index.do").append("?");
		sbModelDetailLink.append(MeUtil.appendLanguageCookie());
		sbModelDetailLink.append("#/qsmInfo/");
		sbModelDetailLink.append(resourceId);
		sbModelDetailLink.append("/"+Status);
		Intent intent = new Intent(context, AppWebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", LinkUtil.getFormatLink(sbModelDetailLink.toString(), reportFrom));
		context.startActivity(intent);
	}
	
	/**
	 * @Description 设置封面图片
	 * @Input String taskType 
	 * @Input ImageView iv 
	 * @Output void
	 */
	public static void setCover(String taskType,ImageView iv) {
		// These are fixed icons, not placeholders for a remote image; eight types have their own
		// icon and all others keep the generic default cover.
		int defaultCover = R.drawable.home_today_task_default_cover;
		if("EMS_EXAM".equals(taskType)){//考试
			defaultCover = R.drawable.home_today_task_exam_icon;
		}else if("QSM_SURVEY".equals(taskType)){//调查
			defaultCover = R.drawable.home_today_task_survey_icon;
		}else if("ELS_MICRO_COURSE".equals(taskType)){//微课
			defaultCover = R.drawable.home_today_task_micro_icon;
		}else if("OEM_PROJECT".equals(taskType)){//评估项目
			defaultCover = R.drawable.home_today_task_evalucation_icon;
		}else if("ELS_ROAD_MAP".equals(taskType)){//能力地图
			defaultCover = R.drawable.home_today_task_map_icon;
		}else if("ELS_COURSE".equals(taskType)){//正文课程
			defaultCover = R.drawable.home_today_task_course_icon;
		}else if("AF_APPROVE".equals(taskType)){//事务审批
			defaultCover = R.drawable.home_today_task_check_icon;
		}else if("EMS_JUDGE".equals(taskType)){//成绩审核
			defaultCover = R.drawable.home_today_task_making_icon;
		}
		iv.setImageResource(defaultCover);
	}
	
	
	/**
	 * @Description 设置封面图片
	 * @Input String taskType 
	 * @Input String coverUrl 
	 * @Input ImageView cover 
	 * @Input Fragment fragment 
	 * @Output void
	 */
	public static void setCover(String taskType, String coverUrl,ImageView cover,Fragment fragment) {
		// Only exam, survey and evaluation have their own fallback here, so types such as
		// ELS_COURSE get the generic cover even though they have an icon in the two-argument
		// overload.
		int defaultCover = R.drawable.home_today_task_default_cover;
		if("EMS_EXAM".equals(taskType)){//考试
			defaultCover = R.drawable.home_today_task_ems_default_cover;
		}else if("QSM_SURVEY".equals(taskType)){//调查
			defaultCover = R.drawable.home_today_task_qsm_default_cover;
		}else if("OEM_PROJECT".equals(taskType)){//评估项目
			defaultCover = R.drawable.home_today_task_oem_default_cover;
		}
		// This overload passes the Fragment and the next one passes a Context; otherwise the two
		// share the same type mapping, so a new type must be added to both.
		ImageLoader.setImageView(cover, coverUrl,defaultCover,fragment);
	}	
	
	/**
	 * @Description 设置封面图片
	 * @Input String taskType 
	 * @Input String coverUrl 
	 * @Input ImageView cover 
	 * @Input Context context 
	 * @Output void
	 */
	public static void setCover(String taskType, String coverUrl,ImageView cover,Context context) {
		int defaultCover = R.drawable.home_today_task_default_cover;
		if("EMS_EXAM".equals(taskType)){//考试
			defaultCover = R.drawable.home_today_task_ems_default_cover;
		}else if("QSM_SURVEY".equals(taskType)){//调查
			defaultCover = R.drawable.home_today_task_qsm_default_cover;
		}else if("OEM_PROJECT".equals(taskType)){//评估项目
			defaultCover = R.drawable.home_today_task_oem_default_cover;
		}
		ImageLoader.setImageView(cover, coverUrl,defaultCover,context);
	}
	
	
	/**
	 * @Description 设置任务类型
	 * @Input String taskType 
	 * @Input TextView typeTv 
	 * @Output void
	 */
	public static void setTaskType(String taskType, TextView typeTv) {		
		// Starts from the default label, which is kept for any type outside the six matched below,
		// including ELS_COURSE, ELS_ROAD_MAP, AF_APPROVE and EMS_JUDGE.
		String taskTypeText = ResourcesUtils.getString(R.string.home_task_default_type);
		if("ELS_MICRO_COURSE".equals(taskType)){
			taskTypeText = ResourcesUtils.getString(R.string.home_task_micro);
		}else if("EMS_EXAM".equals(taskType)){
			taskTypeText = ResourcesUtils.getString( R.string.home_task_exam);
		}else if("QSM_SURVEY".equals(taskType)){
			taskTypeText = ResourcesUtils.getString(R.string.home_task_qsm);
		}else if("OEM_PROJECT".equals(taskType)){
			taskTypeText = ResourcesUtils.getString(R.string.home_task_evaluate);
		}else if("MOOC".equals(taskType)){
			taskTypeText = ResourcesUtils.getString(R.string.home_task_mooc);
		}else if("RACE".equals(taskType)){
			taskTypeText = ResourcesUtils.getString(R.string.home_task_race);
		}
		typeTv.setText(taskTypeText);
	}
	
	/**
	 * @Description 根据发布时间截止时间返回字符串
	 * @Input long startTime 
	 * @Input long endTime 
	 * @Output String
	 */
	public static String getTaskDuration(long startTime, long endTime) {		
		StringBuilder stringBuilder = new StringBuilder();
		// The pattern is yyyy-MM-dd HH:mm in the device's default time zone; a new formatter is
		// built for each call, so no formatter is shared between callers.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// A value of zero or less means that time is absent. Both absent gives an empty string,
		// only the start gives the start alone with no dash, and only the end gives " - " followed
		// by the end.
		if(startTime > 0){
			// The long is boxed to a Number, which format reads as milliseconds since the epoch.
			stringBuilder.append(simpleDateFormat.format(startTime));
		}
		if(endTime > 0 ){
			stringBuilder.append(" - ").append(simpleDateFormat.format(endTime));
		}
		return stringBuilder.toString();
	}
	
	
}
