/*
 * Presenter for the pre-course and final test screen. The loading and submit calls show progress
 * on the view and hand the work to ElsBeforeCourseModel. The callback methods hide progress and
 * pass papers, submit results or messages back to the view. The view is attached in the
 * constructor.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.model.ElsBeforeCourseModel;
import com.galmetra.android.defaults.els.view.ElsBeforeCourseView;

import java.util.List;

public class ElsBeforeCoursePresenter extends BaseMVPPresenter<ElsBeforeCourseView,ElsBeforeCourseModel> {
	
	@Override
	protected ElsBeforeCourseModel initModel() {
		return new  ElsBeforeCourseModel(this);
	}
	
    public ElsBeforeCoursePresenter(ElsBeforeCourseView elsBeforeCourseView) {
        super();
        this.attachView(elsBeforeCourseView);
    }
    
    /**
     * After this, every method that uses mView throws a NullPointerException, because none of them
     * checks it for null.
     */
    public void recycle() {
    	mView = null;
    }

	public void loadData(String courseId) {
		mView.showProgress();
		mModel.loadData(courseId);
	}

	/**
	 * Unlike loadData, no progress indicator is shown before this request.
	 */
	public void loadDataAfter(String courseId) {
		mModel.loadDataAfter(courseId);
	}

	
	public void loadDataSuccess(OpenCoursePaper openCoursePaper) {
		mView.hideProgress();
		mView.showPager(openCoursePaper);
	}

	
	public void toNextPager(int pager) {
		mView.toNextPager(pager);
	}

	
	public void submitAfterPager(String courseId, String userId, List<OpenCourseAnswerItem> answerItems) {
		mView.showProgress();
		((ElsBeforeCourseModel)mModel).submitExam(courseId,userId, answerItems);
	}

	public void submitAfterPagerSuccess(OpenCoursePaperSubmitResult result) {
		mView.hideProgress();
		mView.submitPager(result);
	}

	public void submitBeforePager(String courseId, String userId, List<OpenCourseAnswerItem> answerItems) {
		mView.showProgress();
		((ElsBeforeCourseModel)mModel).submitPretest(courseId, answerItems);
	}
	
	/**
	 * Forwards the changed answers, the question and fraction straight to the view without
	 * involving the model.
	 */
	public void changeAnswers(List<OpenCourseAnswerItem> answers, OpenCourseQuestion paperQuestion, int fraction){
		((ElsBeforeCourseView)mView).changeAnswers(answers, paperQuestion, fraction);
	}
	
	public void changePager(int position){
		mView.toNextPager(position);
	}
	
	/**
	 * Shared failure path for both submit methods; it hides the progress they showed before the
	 * message is shown.
	 */
	public void submitFailed(String message){
		mView.hideProgress();
		mView.submitFailed(message);
	}
}
