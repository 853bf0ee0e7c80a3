/*
 * Mediates between the user-detail screen and its model. Request methods forward to the model, and
 * the model reports back through the success and failure methods, which update the view. Changing
 * the avatar takes two steps. The model first turns a local image path into a server URL and a
 * stored file id. Then getHeadImgServerPathSuccess shows the URL and asks the model to set the
 * user face with that id. Saving edited info shows progress before the model call, and both
 * outcomes hide it again.
 */
package com.galmetra.android.defaults.me.presenter;

import android.content.Context;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.me.model.MeDetailInfoModel;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.me.view.MeDetailInfoView;

public class MeDetailInfoPresenter extends BaseMVPPresenter<MeDetailInfoView, MeDetailInfoModel>
		implements IMeDetailInfoPresenter {
	
	public MeDetailInfoPresenter(MeDetailInfoView view) {
		attachView(view);
	}

	@Override
	protected MeDetailInfoModel initModel() {
		return new MeDetailInfoModel(this);
	}
	
	public void getUserInfo() {
		mModel.getUserInfo();
		
	}

	public void getHeadImgServerPath(String localPath){
		mModel.getHeadImgServerUrl(localPath);
	}
	
	public void isFirstImprovePersonalData() {
		mModel.isFirstImprovePersonalData();
	}
	
	public void upLoadUserInfo(UserInfo userInfo) {
		mView.showProgress();
		mModel.upLoadUserInfo(userInfo);
	}
	
	@Override
	public void getUserInfoSuccess(UserInfo userInfo) {
		mView.showInfo(userInfo);
		
	}

	@Override
	public void getUserInfoFailed(AppErrorInfo errorInfo) {
		mView.showErrorMessage(errorInfo);
	}

	@Override
	public void getHeadImgServerPathSuccess(String headImgUrl ,String storedFileId) {
		mView.updateHeadImgInfo(headImgUrl);
		// The stored file id goes to the model, while the URL is used only for display.
		mModel.updateUserFace(storedFileId);
	}

	@Override
	public void getHeadImgServerPathFailed(AppErrorInfo errorInfo) {
		mView.showErrorMessage(errorInfo);
	}
	
	public void upLoadUserInfoFailed(AppErrorInfo appErrorInfo){
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
		// The screen is left even on failure, right after the error is shown.
		mView.returnBackAfterModify();
	}
	
	/**
	 * Only shows an error, so it serves as the failure report for updating the face.
	 */
	public void updateUserFace(AppErrorInfo appErrorInfo){
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
	
	public void upLoadUserInfoSuccess(){
		mView.hideProgress();
		mView.returnBackAfterModify();
	}

	/**
	 * 完成上传头像 新手任务
	 */
	public void showNoviceTaskCompleteDialog(){
		// The view is cast to Context, so the attached view must be an Android Context such as an
		// Activity. When no view is attached, the task report is skipped.
		if (mView != null) {
			String taskName = "TASK_UPLOAD_HEAD_PHONE";
			NoviceTaskUtil.noviceTaskCompleted((Context) mView, taskName, "app_me");
		}
	}
}
