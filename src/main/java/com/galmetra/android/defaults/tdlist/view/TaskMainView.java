package com.galmetra.android.defaults.tdlist.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

/**
 * <p>Title:TaskMainView</p>
 * <p>Description: 待办任务列表显示接口</p>
 */
public interface TaskMainView extends BaseMVPView{

	/**
	 * @Description 资源权限判断结果返回
	 * @Input courseVerification 资源判断结果
	 */
	public void checkUserCanLoadCourse(ElsCourseVerification courseVerification);
	
	/**
	 * @Description 跳转到成绩界面
	 * @Input timeMicroCourse 
	 * @Output void
	 */
	public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse);
	
	/**
	 * @Description 跳转到学习界面
	 * @Input timeMicroCourse 
	 * @Output void
	 */
	public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse);
}
