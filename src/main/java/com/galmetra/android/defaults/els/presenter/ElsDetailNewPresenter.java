/*
 * Presents the newer course detail screen, covering loading course info, selecting and removing a
 * course, praising, collecting, playing content and syncing study records, through an
 * ElsDetailNewModel built around this presenter. Every view call is guarded by a null check on
 * mView, so a callback that arrives after the view is gone shows nothing, while model requests are
 * still sent. Selecting a limited course is a chain: checkCourseIfLimited shows progress, and
 * checkCourseIfLimitedSuccess asks the model to select the course without hiding it. Progress is
 * finally hidden by selectCourseSuccess or selectCourseFailed.
 */
package com.galmetra.android.defaults.els.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.model.ElsDetailNewModel;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;
import com.galmetra.android.mc.character.StringUtils;

public class ElsDetailNewPresenter extends BaseMVPPresenter<ElsDetailNewView, ElsDetailNewModel> {

	public ElsDetailNewPresenter(ElsDetailNewView view) {
		attachView(view);
	}

	@Override
	@SuppressWarnings("UnnecessaryLocalVariable")
	protected ElsDetailNewModel initModel() {
		ElsDetailNewModel model = new ElsDetailNewModel(this);
		return model;
	}

	//--------------------------------------------获取课程详情-----------------------------------------------//

	public void getCourseInfo(String courseId) {
		if (mView != null) {
			mView.showProgress();
		}
		mModel.getCourseInfoById(courseId);
	}

	public void getCourseInfoFailed(AppErrorInfo appErrorInfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.showErrorMessage(appErrorInfo);
		}
	}

	public void getCourseInfoSuccess(ElsCourseInfo courseInfo) {
		if (mView != null) {
			mView.hideProgress();
			// showFragments and showCourseBaseInfo are called even with a null courseInfo.
			// Example: status UNCHECKED gives updateSelectState(true), while any other status or a
			// null courseInfo gives false. getCourseStatus must not return null for a non-null
			// courseInfo, because equals is called on it.
			mView.showFragments(courseInfo);
			mView.showCourseBaseInfo(courseInfo);
			// 未选修，说明只显示选课view
			mView.updateSelectState(courseInfo != null && courseInfo.getCourseStatus().equals("UNCHECKED"));
		}
	}

	//--------------------------------------------选课---------------------------------------------//

	public void selectCourse(String courseId) {
		if (mView != null) {
			mView.showProgress();
		}
		mModel.selectCourse(courseId);
	}

	public void selectCourseSuccess(ElsCourseInfo courseInfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.updateCourseInfo(courseInfo);
			// The select state is recomputed from the returned status, and the study fragment is
			// switched on with true; removeSelectedCourseSuccess passes false.
			mView.updateSelectState(courseInfo != null && courseInfo.getCourseStatus().equals("UNCHECKED"));
			mView.updateStudyFragment(true);
			mView.showSelectCourseTip(courseInfo);
			mView.completeNewbieTask();
		}
	}

	public void selectCourseFailed(AppErrorInfo errorInfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.showErrorMessage(errorInfo);
		}
	}


	public void praisedOrCancelCourse(String courseId) {
		if (mView != null) {
			mView.showProgress();
		}
		mModel.praiseOrCancelCourse(courseId);
	}

	public void praisedOrCancelCourseSuccess(Boolean result) {
		if (mView != null) {
			mView.hideProgress();
			mView.praisedOrCancelCourseSuccess(result);
		}
	}

	public void praisedOrCancelCourseFailed(AppErrorInfo appErrorInfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.showErrorMessage(appErrorInfo);
		}
	}

	public void removeSelectedCourse(String courseId) {
		if (mView != null) {
			mView.showProgress();
		}
		mModel.removeSelectedCourse(courseId);
	}


	public void removeSelectedCourseFailed(AppErrorInfo appErrorInfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.showErrorMessage(appErrorInfo);
		}
	}

	public void removeSelectedCourseSuccess(ElsCourseInfo courseinfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.showRemoveCourseTip(courseinfo);
			mView.updateCourseInfo(courseinfo);
			// Removal sets the select state to true without reading the returned status.
			mView.updateSelectState(true);
			mView.updateStudyFragment(false);
		}
	}


	public void collectionOrCancelCourse(String courseId, String typeFlag) {
		if (mView != null) {
			mView.showProgress();
		}
		mModel.collectionOrCancelCourse(courseId, typeFlag);
	}

	public void collectionOrCancelCourseSuccess(Boolean result, String typeflag) {
		if (mView != null) {
			mView.hideProgress();
			mView.collectionOrCancelCourse(result);
			mView.collectionOrCancelCourseSuccess(typeflag);
		}
	}

	public void collectionOrCancelCourseFailed(AppErrorInfo appErrorInfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.showErrorMessage(appErrorInfo);
		}
	}

	//--------------------------------------------播放课程---------------------------------------------//

	public void loadCoursePlayData(String courseId, String scoId) {
		if (mView != null) {
			mView.showProgress();
		}
		mModel.getElsScoPlayerResult(courseId, scoId);
	}

	public void getElsPlayerResultSuccess(ElsPlayerResult result) {
		if (mView != null) {
			mView.hideProgress();
			if (result != null && result.getElsCourseInfo() != null) {
				String courseStandard = result.getElsCourseInfo().getCourseStandard();
				// AUDIOCOURSE is checked before the video URLs, so an audio course that has a
				// video URL still goes to playAudioCourse. Example: ONLINEDOC goes to
				// playNoVideoUrlCourse whatever its URLs, and a MOBILEMICROCOURSE with an empty
				// course URL and a blank sco URL reaches showMicroCourse on this view.
				// courseStandard must not be null.
				if (courseStandard.equals("ONLINEDOC")
						|| courseStandard.equals("OLINEURL")
						|| courseStandard.equals("ONLINEPACKAGE")) {
					mView.playNoVideoUrlCourse(result);
				}else if (courseStandard.equals("AUDIOCOURSE")){
					mView.playAudioCourse(result);
				}else if (result.getElsCourseInfo() != null && StringUtils.isNotEmpty(result.getElsCourseInfo().getVideoUrl())){
					mView.playSco(result);
				}else if (result.getElsCourseInfo() != null && result.getElsScoInfo() != null && StringUtils.isNotBlank(result.getElsScoInfo().getVideoUrl())) {
					mView.playSco(result);
				}else if (courseStandard.equals("MOBILEMICROCOURSE")) {
					mView.showMicroCourse(result);
				}else{
					mView.playNoVideoUrlScoCourse(result);
				}
			}
		}
	}

	public void getElsPlayerResultFailed(AppErrorInfo appErrorInfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.showErrorMessage(appErrorInfo);
		}
	}

	//--------------------------------------------学习记录---------------------------------------------//
	public void changeChapterView(int updateCount, Activity activity, String courseId, boolean complete, boolean isFinish, ElsCourseInfo courseInfo) {
		// mView is not checked here because nothing is shown until the sync answers.
		mModel.syncSingleCourseStudyRecord(updateCount, activity, courseId, complete, isFinish, courseInfo);
	}

	public void changeChapterViewSuccess(boolean complete, boolean isFinish) {
		if (mView != null) {
			mView.changeChapterView(complete, isFinish);
		}
	}

	public void changeChapterViewFailed(AppErrorInfo appErrorInfo) {
		if (mView != null) {
			mView.showErrorMessage(appErrorInfo);
		}
	}
	
	/**
	 * Progress shown here is hidden only by checkCourseIfLimitedFailed or, after the follow-up
	 * selection, by selectCourseSuccess or selectCourseFailed.
	 */
	public void checkCourseIfLimited(String courseId) {
		if (mView != null) {
			mView.showProgress();
		}
		mModel.checkCourseIfLimited(courseId);
	}
	
	
	public void checkCourseIfLimitedFailed(AppErrorInfo appErrorInfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.showErrorMessage(appErrorInfo);
		}
	}
	
	/**
	 * Uses the id this callback receives, not one stored by the presenter, and calls the model
	 * even when the view is gone.
	 */
	public void checkCourseIfLimitedSuccess(String courseId) {
		mModel.selectCourse(courseId);
	}

}
