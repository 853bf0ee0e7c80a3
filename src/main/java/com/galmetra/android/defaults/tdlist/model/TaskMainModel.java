/*
 * Model side of the task-main presenter: it starts network requests and reports each outcome back
 * to the presenter that created it. Each method gets a service from ServiceManager and applies
 * RxJavaUtil's scheduler and error transformer, which turns the ResponseModel stream into its
 * payload so the observers get the domain object directly. Errors become AppErrorInfo, and an
 * empty payload becomes a failure callback instead of a success.
 */
package com.galmetra.android.defaults.tdlist.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tdlist.presenter.TaskMainPresenter;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observable;
import rx.Observer;

/**
 * 功能：TaskMainModel<br>
 */
public class TaskMainModel extends BaseMVPModel {
	/**
	 * Receives every callback; it is supplied by TaskMainPresenter.initModel.
	 */
	private TaskMainPresenter mTaskMainPresenter;

	public TaskMainModel(TaskMainPresenter mainPresenter) {
		mTaskMainPresenter = mainPresenter;
	}


	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * 获取多任务课程信息
	 *
	 * @param courseId
	 */
	public void getMultitaskCourse(String courseId) {
		TmcService tmcService = ServiceManager.getService(TmcService.class);
		Observable<ResponseModel<TimeMicroCourse>> observable = tmcService.findTmCourseByCourseId(courseId);
		// Only this subscription is kept in mSubscription, so a second call replaces the earlier
		// reference.
		mSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<TimeMicroCourse>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mTaskMainPresenter.getMultitaskCourseError(appErrorInfo);
			}

			@Override
			public void onNext(TimeMicroCourse timeMicroCourse) {
				// A course counts as usable only when it exists and has at least one course item;
				// anything else is reported as a failure without error details.
				if (timeMicroCourse != null && ListUtil.isNotEmptyList(timeMicroCourse.getCourseItems())) {
					mTaskMainPresenter.getMultitaskCourseSuccess(timeMicroCourse);
				}else{
					mTaskMainPresenter.getMultitaskCourseFailed();
				}
			}
		});
	}

	/**
	 * 判断用户是否能查看课程
	 */
	public void checkUserCanLoadCourse(String courseId, Boolean empty) {
		ElsService elsService = ServiceManager.getService(ElsService.class);

		// The request carries the app's version name and the fixed OS flag "and".
		AppClientInfo appClientInfo = new AppClientInfo();
		appClientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
		appClientInfo.setOsFlag("and");

		Observable<ResponseModel<ElsCourseVerification>> observable = elsService.checkUserCanLoadCourseForMobile(courseId, empty,appClientInfo);
		// Unlike getMultitaskCourse, this subscription is not stored in mSubscription.
		observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<ElsCourseVerification>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mTaskMainPresenter.getcheckUserCanLoadCourseFailed(appErrorInfo);
			}

			@Override
			public void onNext(ElsCourseVerification elsCourseVerification) {
				// A null verification is reported as a failure so the view is not left waiting.
				if (elsCourseVerification != null) {
					mTaskMainPresenter.getcheckUserCanLoadCourseSuccess(elsCourseVerification);
				} else {
					mTaskMainPresenter.getcheckUserCanLoadCourseFailed(
							ThrowableUtil.throwableToAppErrorInfo(new Exception("数据异常")));
				}
			}
		});
	}
}
