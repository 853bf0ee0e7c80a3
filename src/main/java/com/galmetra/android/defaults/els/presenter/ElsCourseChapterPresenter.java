/*
 * Presenter for the course chapter screen, relaying requests between ElsDetailChapterModel and the
 * view: chapter loading, course selection and removal, and loading of the pre-course and final
 * test papers. Most callbacks check mView for null first, so a reply that arrives after the view
 * is gone is dropped. Chapter and selection requests show progress and their callbacks hide it;
 * the two paper loads never show progress.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.model.ElsDetailChapterModel;
import com.galmetra.android.defaults.els.view.ElsDetailChapterView;

public class ElsCourseChapterPresenter extends BaseMVPPresenter<ElsDetailChapterView,ElsDetailChapterModel> {

    @Override
    protected ElsDetailChapterModel initModel() {
        return new  ElsDetailChapterModel(this);
    }

    public ElsCourseChapterPresenter(ElsDetailChapterView elsDetailChapterView) {
        super();
        this.attachView(elsDetailChapterView);

    }
    
    /**
     * When no view is attached, both the progress indicator and the request are skipped.
     */
    public void loadData(String userId, boolean isFromNet) {
    	if(mView!=null){
    		mView.showProgress();
    		mModel.listCourseStepAndItems(userId,isFromNet);
    	}
	}

    /**
     * isFromNet is passed unchanged from the model's call to the view.
     */
    public void getElsChapterSuccess(ElsCourseChapter elsCourseChapter, boolean isFromNet) {
		if(mView!=null){
			mView.hideProgress();
			mView.showElsChapter(elsCourseChapter,isFromNet);
		}
    }

    /**
     * Shows the error before hiding progress, the reverse of the order on the success path.
     */
    public void getElsChapterFailed(AppErrorInfo appErrorInfo) {
		if(mView!=null){
			mView.showErrorMessage(appErrorInfo);
			mView.hideProgress();
		}
    }
    
    /**
     * Unlike loadData this select request and the remove callbacks below do not check mView and
     * will throw if the view has been detached.
     */
    public void loadSelectCourseData(String courseId) {
    	mView.showProgress();
    	mModel.selectCourse(courseId);
	}
	
	public void selectCourseSuccess(ElsCourseInfo openPhoneCourseStudyRecord) {
		if(mView!=null){
			mView.hideProgress();
			mView.showOpenPhoneCourseStudyRecord(openPhoneCourseStudyRecord);
		}
	}
	
	public void selectCourseFailed(AppErrorInfo appErrorInfo) {
		if(mView!=null){
			mView.hideProgress();
			mView.showErrorMessage(appErrorInfo);
		}
	}
	
	public void removeSelectedCourseSuccess(boolean isSuccess) {
		mView.hideProgress();
		mView.showRemoveSelectedCourse(isSuccess);
	}
	
	public void removeSelectedCourseFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
	//加载测试试题
	public void loadBeforeData(String courseid) {
		mModel.loadBeforeData(courseid);
	}

	//返回数据
	public void loadBeforeDataSuccess(OpenCoursePaper openCoursePaper) {
		if(mView!=null){
			mView.loadBeforeData(openCoursePaper);
		}
	}
	//加载结业测试试题
	public void loadAfterData(String id) {
		mModel.loadDataAfter(id);
	}
	//返回数据
	public void loadDataSuccess(OpenCoursePaper openCoursePaper) {
		if(mView!=null){
			mView.loadAfterData(openCoursePaper);
		}
	}

	//试题加载失败（考前自测或结业测试）
	public void loadPaperFailed(AppErrorInfo appErrorInfo) {
		// Shared by both paper loads, and neither of them showed progress, so only the error is
		// shown here.
		if(mView!=null){
			mView.showErrorMessage(appErrorInfo);
		}
	}
}
