/*
 * Binds the study wallet screen to its model and adds no requests of its own. initModel hands the
 * model a reference back to this presenter.
 */
package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.me.model.MyStudyWalletModel;
import com.galmetra.android.defaults.me.view.MyStudyWalletView;

public class MyStudyWalletPresenter extends BaseMVPPresenter<MyStudyWalletView, MyStudyWalletModel> {

	public MyStudyWalletPresenter(MyStudyWalletView view) {
		super();
		attachView(view);
	}

	@Override
	protected MyStudyWalletModel initModel() {
		return new MyStudyWalletModel(this);
	}

}
