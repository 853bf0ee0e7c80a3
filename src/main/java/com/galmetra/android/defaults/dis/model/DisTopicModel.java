/*
 * Holds the DisTopicPresenter given at construction and adds nothing else to BaseMVPModel: it
 * issues no requests, and its detachModel only calls the base teardown.
 */
package com.galmetra.android.defaults.dis.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.dis.presenter.DisTopicPresenter;

/**
 * model
 *
 */
public class DisTopicModel extends BaseMVPModel
{
	private DisTopicPresenter disTopicPresenter;

	public DisTopicModel(
			DisTopicPresenter disTopicPresenter)
	{
		this.disTopicPresenter = disTopicPresenter;
	}

	@Override
	protected void detachModel()
	{
		super.detachModel();
	}

}
