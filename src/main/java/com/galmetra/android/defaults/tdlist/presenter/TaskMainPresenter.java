/*
 * Presenter for two flows: opening a multitask course and checking whether the user may load a
 * course. Each entry method shows progress and hands off to the model. The model then calls back
 * one of the success, failure or error methods, and each of them hides progress before it
 * navigates or shows an error.
 */
package com.galmetra.android.defaults.tdlist.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.tdlist.model.TaskMainModel;
import com.galmetra.android.defaults.tdlist.view.TaskMainView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.util.TmcUtil;

/**
 * <p>Description: 课堂 TaskMainPresenter</>
 */
public class TaskMainPresenter extends BaseMVPPresenter<TaskMainView, TaskMainModel> {

	public TaskMainPresenter(TaskMainView mView) {
		// initModel passes this presenter to the model so that the model's callbacks reach it.
		attachView(mView);
	}

	@Override
	protected TaskMainModel initModel() {
		return new TaskMainModel(this);
	}

	/**
	 * 获取多任务课程详情
	 *
	 * @param id 资源ID
	 */
	public void getMultitaskCourseInfo(String id) {
		mView.showProgress();
		mModel.getMultitaskCourse(id);
	}

	/**
	 * 获取多任务课程数据成功
	 * 打开多任务课程列表
	 * 进入复习页面
	 *
	 * @param timeMicroCourse
	 */
	public void getMultitaskCourseSuccess(TimeMicroCourse timeMicroCourse) {
		mView.hideProgress();
		// A course whose items are all finished opens the review screen; otherwise the multitask
		// list and details screen opens.
		if (TmcUtil.isCompleteAllCourse(timeMicroCourse)) {
			mView.navigationToTmcActionReviewActivity(timeMicroCourse);
		} else {
			mView.navigationToTmcCourseMultitaskAndDetailsActivity(timeMicroCourse);
		}
	}

	/**
	 * 获取多任务课程数据失败
	 */
	public void getMultitaskCourseFailed() {
		mView.hideProgress();
		// The model reports this case without a Throwable, so the error info is built here with a
		// fixed code and message.
		AppErrorInfo appErrorInfo = new AppErrorInfo();
		appErrorInfo.setErrorCode("error data");
		appErrorInfo.setCause("数据不正确");
		mView.showErrorMessage(appErrorInfo);
	}

	/**
	 * 获取多任务课程数据接口抛出异常
	 *
	 * @param appErrorInfo
	 */
	public void getMultitaskCourseError(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
	/**
	 * 判断用户是否能查看课程
	 * @param courseId 课程ID
	 */
	public void loadCourse(String courseId,Boolean empty) {
		mView.showProgress();
		mModel.checkUserCanLoadCourse(courseId, empty);
	}

	/**
	 * 用户能安全查看课程
	 *
	 * @param elsCourseVerification
	 */
	public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification elsCourseVerification) {
		mView.hideProgress();
		// The view decides what to do with the verification result.
		mView.checkUserCanLoadCourse(elsCourseVerification);
	}

	/**
	 * 用户不能安全查看课程
	 *
	 * @param appErrorInfo
	 */
	public void getcheckUserCanLoadCourseFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
}
