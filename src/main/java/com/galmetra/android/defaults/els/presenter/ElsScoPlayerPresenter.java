package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.model.ElsScoPlayerModel;
import com.galmetra.android.defaults.els.view.ElsScoPlayerView;

/**
 * Presenter of the downloaded-sco player: loads the course, sco and study records from the local
 * store and hands them to the view to play. Callbacks arriving after the view is gone are dropped.
 */
public class ElsScoPlayerPresenter extends BaseMVPPresenter<ElsScoPlayerView, ElsScoPlayerModel> {

	public ElsScoPlayerPresenter(ElsScoPlayerView elsScoPlayerView) {
		attachView(elsScoPlayerView);
	}

	@Override
	protected ElsScoPlayerModel initModel() {
		return new ElsScoPlayerModel(this);
	}

	/**
	 * Progress is shown only when a view is attached, and the local load runs regardless.
	 */
	public void loadData(String courseId, String scoId) {
		if (mView != null) {
			mView.showProgress();
		}
		mModel.getElsScoPlayerResult(courseId, scoId);
	}

	/**
	 * A null result hides the progress and shows nothing, not even an error.
	 */
	public void getElsPlayerResultSuccess(ElsPlayerResult result) {
		if (mView != null) {
			mView.hideProgress();
			if (result != null) {
				mView.playSco(result);
			}
		}
	}

	/**
	 * The progress is hidden before the error, so it never outlives a failed load.
	 */
	public void getElsPlayerResultFailed(AppErrorInfo appErrorInfo) {
		if (mView != null) {
			mView.hideProgress();
			mView.showErrorMessage(appErrorInfo);
		}
	}
}
