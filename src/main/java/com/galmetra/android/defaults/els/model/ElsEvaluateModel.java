/*
 * Loads an online course's evaluation paper and submits a filled-in evaluation through ElsService,
 * passing each outcome to ElsEvaluatePresenter. Both calls unwrap their ResponseModel with
 * RxJavaUtil.applySchedulersAndHandleError and report the payload through a presenter success
 * method. On error they build an AppErrorInfo with ThrowableUtil and pass only its cause to the
 * matching failure method.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.presenter.ElsEvaluatePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

/**
 *
 * <p className="detail">
 * 功能：评估模型
 * </p>
 *
 */
public class ElsEvaluateModel extends BaseMVPModel{
	
	private ElsEvaluatePresenter elsEvaluatePresenter;

	public ElsEvaluateModel(
			ElsEvaluatePresenter elsEvaluatePresenter) {
		this.elsEvaluatePresenter = elsEvaluatePresenter;
	}
	
	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * 查询评估题目
	 * @param courseId 课程id
	 */
	public void loadEvaluatePaper(String courseId){
		ElsService elsService = ServiceManager.getService(ElsService.class);
		// Each call issues a single request; the paper reaches loadDataSuccess unchanged.
		Observable<ResponseModel<OpenCoursePaper>> observable = elsService.loadEvaluatePaper(courseId);
		observable.compose(RxJavaUtil.<OpenCoursePaper>applySchedulersAndHandleError())
		.subscribe(new Observer<OpenCoursePaper>() {
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onError(Throwable e) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				elsEvaluatePresenter.loadDataFailed(appErrorInfo.getCause());
			}
			
			@Override
			public void onNext(OpenCoursePaper openCoursePaper) {
				elsEvaluatePresenter.loadDataSuccess(openCoursePaper);
			}
		});
	}
	
	/**
	 * 提交
	 * @param courseId 课程id
	 * @param score 总分
	 * @param answerItems 答案列表
	 */
	public void submit(String courseId,float score,List<OpenCourseAnswerItem> answerItems){
		ElsService elsService = ServiceManager.getService(ElsService.class);
		// The answers are sent as a one-entry map under the key "answers", while course id and
		// total score go as separate arguments; a null answerItems list is stored in the map as
		// is.
		Map<String,List<OpenCourseAnswerItem>> map = new HashMap<String, List<OpenCourseAnswerItem>>();
		map.put("answers", answerItems);
		Observable<ResponseModel<OpenCoursePaperSubmitResult>> observable = elsService.submitEvaluate(courseId, score, map);
		observable.compose(RxJavaUtil.<OpenCoursePaperSubmitResult>applySchedulersAndHandleError())
		.subscribe(new Observer<OpenCoursePaperSubmitResult>(){

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				elsEvaluatePresenter.submitFailed(appErrorInfo.getCause());
			}

			@Override
			public void onNext(OpenCoursePaperSubmitResult submitResult) {
				// The server's submit result is forwarded unchanged; onCompleted adds no further
				// callback.
				elsEvaluatePresenter.submitSuccess(submitResult);
			}
			
		});
	}

}
