/*
 * Model for the course detail screen; it keeps the presenter given at construction and leaves
 * detaching to BaseMVPModel.
 */
package com.galmetra.android.defaults.dm.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.dm.presenter.DmCourseDetailPresenter;

public class DmCourseDetailModel extends BaseMVPModel {

	private DmCourseDetailPresenter mDmCourseDetailPresenter;

	public DmCourseDetailModel(DmCourseDetailPresenter dmCourseDetailPresenter) {
		mDmCourseDetailPresenter = dmCourseDetailPresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

}
