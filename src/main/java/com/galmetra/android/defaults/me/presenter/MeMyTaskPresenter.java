/*
 * Loads the user's novice task list for a task screen. loadData shows progress and asks the model,
 * which reports back through one of two callbacks. Each callback hides progress before passing the
 * list or the error to the view.
 */
package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.me.model.MeMyTaskModel;
import com.galmetra.android.defaults.me.view.MeMyTaskView;

import java.util.List;

public class MeMyTaskPresenter extends BaseMVPPresenter<MeMyTaskView, MeMyTaskModel> {

	public MeMyTaskPresenter(MeMyTaskView view) {
		super();
		attachView(view);
	}

	@Override
	protected MeMyTaskModel initModel() {
		return new MeMyTaskModel(this);
	}

	public void loadData() {
		mView.showProgress();
		mModel.loadMyTaskInfo();
	}

	public void loadMyTaskInfoSuccess(List<NoviceTask> noviceTask) {
		mView.hideProgress();
		mView.loadMyTaskInfoSuccess(noviceTask);
	}

	public void loadMyTaskInfoFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}

}
