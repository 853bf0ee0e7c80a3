/*
 * Drives the course detail screen as a presenter between the main ElsCourseDetailView, an
 * ElsCourseDetailModel built around this presenter, and three sub-views for chapters, discussion
 * and course info that are attached later through setters. Requests such as praising, collecting,
 * commenting, applying or loading play data go to the model, many of them with progress shown. The
 * answers come back through the matching ...Success and ...Failed methods, which hide progress and
 * update one or more views. The sub-views are used without null checks, so setElsChapterView,
 * setElsDiscussView and setElsCourseInfoView must have run before any callback that uses them,
 * such as applyCourseSuccess, the comment callbacks or the micro course branch of
 * getElsPlayerResultSuccess.
 */
package com.galmetra.android.defaults.els.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenProcessInstance;
import com.galmetra.android.defaults.els.model.ElsCourseDetailModel;
import com.galmetra.android.defaults.els.view.ElsCourseDetailView;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.els.view.ElsDetailChapterView;
import com.galmetra.android.defaults.els.view.ElsDiscussView;
import com.galmetra.android.mc.character.StringUtils;

public class ElsCourseDetailPresenter extends
		BaseMVPPresenter<ElsCourseDetailView, ElsCourseDetailModel> {
	
	//复合操作ChapterView
	private ElsDetailChapterView elsChapterView;
	
	//复合操作Discuss
	private ElsDiscussView elsDiscussView;
	
	/**
	 * Only applyCourseSuccess uses this view, and it stays null until setElsCourseInfoView is
	 * called.
	 */
	private ElsCourseInfoView elsCourseInfoView;

	public ElsCourseDetailPresenter(ElsCourseDetailView view) {
		attachView(view);
	}

	public ElsDiscussView getElsDiscussView() {
		return elsDiscussView;
	}

	public void setElsDiscussView(ElsDiscussView elsDiscussView) {
		this.elsDiscussView = elsDiscussView;
	}
	public void setElsCourseInfoView(ElsCourseInfoView view) {
		this.elsCourseInfoView = view;
	}

	@Override
	@SuppressWarnings("UnnecessaryLocalVariable")
	protected ElsCourseDetailModel initModel() {
		// The model is given this presenter so it can report back through the callback methods
		// below.
		ElsCourseDetailModel model = new ElsCourseDetailModel(this);
		return model;
	}

	public void praisedOrCancelCourse(String courseId) {
		mModel.praiseOrCancelCourse(courseId);
	}

	public void praisedOrCancelCourseSuccess(Boolean result) {
		mView.hideProgress();
		mView.praisedOrCancelCourseSuccess(result);
	}

	public void praisedOrCancelCourseFailed(AppErrorInfo appErrorInfo) {
		mView.showErrorMessage(appErrorInfo);
	}

	public void collectionOrCancelCourse(String courseId, String typeFlag) {
		mModel.collectionOrCancelCourse(courseId, typeFlag);
	}

	/**
	 * The view gets the boolean result first and then the typeflag received by this callback, in
	 * two separate calls.
	 */
	public void collectionOrCancelCourseSuccess(Boolean result, String typeflag) {
		mView.hideProgress();
		mView.collectionOrCancelCourse(result);
		mView.collectionOrCancelCourseSuccess(typeflag);
	}

	public void collectionOrCancelCourseFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}

	/**
	 * Argument order differs from replyCourse: here the course id comes before the comment config.
	 * The config also reaches addCourseCommentSuccess, which hands it to the discussion view with
	 * the new comment.
	 */
	public void addCourseComment(String content, CommentConfig commentConfig, String courseId) {
		mModel.commentCourse(content, courseId, commentConfig);
		mView.showProgress();
	}

	/**
	 * The view is told to hide progress after the comment arrives.
	 */
	public void addCourseCommentSuccess(ElsCourseCommentReply comment, CommentConfig commentConfig) {
		elsDiscussView.commentCourseSuccess(comment, commentConfig);
		mView.hideProgress();
	}

	/**
	 * Shared failure path for both comments and replies; only the main view is told, and the
	 * discussion view is left as it was.
	 */
	public void addCommentOrReplyFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}

	public void addReplyCourse(String content, CommentConfig commentConfig, String courseId) {
		mModel.replyCourse(content, commentConfig, courseId);
		mView.showProgress();
	}
	
	public void removeSelectedCourse(String courseId) {
		mModel.removeSelectedCourse(courseId);
		mView.showProgress();
	}
	
	
	public void removeSelectedCourseFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
	
	/**
	 * Unlike addCourseCommentSuccess, the edit box is cleared here before progress is hidden.
	 */
	public void addReplyCourseSuccess(ElsCourseCommentReply result, CommentConfig commentConfig) {
		elsDiscussView.commentReplySuccess(result, commentConfig);
		mView.clearEditContent();
		mView.hideProgress();
	}

	/**
	 * Forwards the visibility value and comment config unchanged to the main view; no model call
	 * is made.
	 */
	public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
		mView.updateEditTextBodyVisible(visibility, commentConfig);
	}

	public void loadCoursePlayData(String courseId,String scoId) {
		mView.showProgress();
		mModel.getElsScoPlayerResult(courseId,scoId);
	}

	/**
	 * Branches are tried in order. Document, URL and package standards win even when a video URL
	 * exists, and a micro course is reached only when neither the course nor the sco has a video
	 * URL. A result without course info is ignored. getCourseStandard must not return null, because
	 * equals is called on it directly.
	 */
	public void getElsPlayerResultSuccess(ElsPlayerResult result) {
		mView.hideProgress();
		if(result != null && result.getElsCourseInfo() != null){
			String courseStandard = result.getElsCourseInfo().getCourseStandard();
			// Example: a MOBILEMICROCOURSE result whose course info carries a non-empty video URL
			// takes the playSco branch, and an AUDIOCOURSE result with no video URL on either the
			// course or the sco falls through to playNoVideoUrlScoCourse.
			if (courseStandard.equals("ONLINEDOC")
					|| courseStandard.equals("OLINEURL")
					|| courseStandard.equals("ONLINEPACKAGE")) {
				mView.playNoVideoUrlCourse(result);
			} else if (result.getElsCourseInfo() != null && StringUtils.isNotEmpty(result.getElsCourseInfo().getVideoUrl())){
				mView.playSco(result);
			}else if (result.getElsCourseInfo() != null && result.getElsScoInfo() != null && StringUtils.isNotBlank(result.getElsScoInfo().getVideoUrl())) {
				mView.playSco(result);
			}else if (courseStandard.equals("MOBILEMICROCOURSE")) {
				elsChapterView.showMicroCourse(result);
			}else{
				mView.playNoVideoUrlScoCourse(result);
			}
		}
	}

	public void getElsPlayerResultFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}

	public void applyCourse(String courseId) {
		mView.showProgress();
		mModel.applyCourse(courseId);
	}

	/**
	 * Two sub-views are updated in turn, while the main view only hides progress.
	 */
	public void applyCourseSuccess() {
		mView.hideProgress();
		elsChapterView.showApplyCourse();
		elsCourseInfoView.showApplyCourse();
 	}

	public void applyCourseFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}
	
	public void loadSelectCourseData(String courseId) {
		mView.showProgress();
		mModel.selectCourse(courseId);
	}
	
	public void selectCourseSuccess(ElsCourseInfo record) {
		mView.hideProgress();
		mView.showOpenPhoneCourseStudyRecord(record);
	}

	public void selectCourseFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}
	
	/**
	 * isSelect is passed unchanged to the model's access check; the answer arrives in
	 * getcheckUserCanLoadCourseSuccess or getcheckUserCanLoadCourseFailed.
	 */
	public void loadCourse(String courseId, boolean isSelect) {
		mView.showProgress();
		mModel.checkUserCanLoadCourse(courseId, isSelect);
	}
	
	
	public void getcheckUserCanLoadCourseFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}
	
	
	/**
	 * Progress is hidden here, as in the same callback in
	 * ElsCourseInfoPresenter.
	 */
	public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification courseVerification) {
		mView.hideProgress();
		mView.checkUserCanLoadCourse(courseVerification);
	}

	/**
	 * pos and subPos go to the model with the discussion id, and deleteReplySuccess passes the
	 * pair of positions it receives on to elsDiscussView.
	 */
	public void deleteReply(String discussId, int pos,int subPos) {
		mModel.deleteDiscuss(discussId, pos,subPos);
		mView.showProgress();
	}
	
	public void deleteReplySuccess(int pos,int subPos) {
		elsDiscussView.deleteReplySuccess(pos, subPos);
		mView.hideProgress();
	}
	
	/**
	 * hasCollection and showDetailDownBtn only forward to the main view and make no model call.
	 */
	public void hasCollection(ElsCourseChapter chapter){
		mView.hasCollection(chapter);
		
	}
	
	public void showDetailDownBtn(){
		mView.showDownLoadBtn();
	}

	public void getCourseInfo(String courseId) {
		mView.showProgress();
		mModel.getCourseDetailsById(courseId);
	}

	public void getCourseInfoSuccess(ElsCourseInfo result) {
		mView.hideProgress();
		mView.showCourseInfo(result);
	}

	public void getCourseInfoFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
	
	public void setElsChapterView(ElsDetailChapterView view) {
		this.elsChapterView = view;
	}

	/**
	 * Hands the activity and completion flags to the model's study-record sync;
	 * changeChapterViewSuccess forwards the complete and isFinish flags to the chapter sub-view,
	 * while changeChapterViewFailed reports to the main view.
	 */
	public void changeChapterView(int updateCount, Activity activity,
			String courseId, boolean complete, boolean isFinish) {
		mModel.syncSingleCourseStudyRecord(updateCount, activity, courseId, complete, isFinish);
	}

	public void changeChapterViewSuccess(boolean complete, boolean isFinish) {
		elsChapterView.changeChapterView(complete, isFinish);
	}

	public void changeChapterViewFailed(AppErrorInfo appErrorInfo) {
		mView.showErrorMessage(appErrorInfo);
	}

	/**
	 * Refreshes the chapter sub-view directly, without a model call.
	 */
	public void changeChapterFragmentView(boolean mIsSignIn) {
		elsChapterView.ChangeChapterFragmentView();
	}
	/**
	 * The url, source type and source id go to the model unchanged, and getProcessInstanceSuccess
	 * shows the resulting OpenProcessInstance on the main view.
	 */
	public void getProcessInstance(String url, String sourceType, String sourceId){
		mModel.getProcessInstance(url,sourceType,sourceId);
	}
	
	public void getProcessInstanceSuccess(OpenProcessInstance result){
		mView.showProcess(result);
	}
}
