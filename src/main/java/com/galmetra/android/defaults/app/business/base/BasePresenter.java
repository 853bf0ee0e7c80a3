package com.galmetra.android.defaults.app.business.base;

/**
 * Presenter without a model class: it only holds the attached view.
 *
 * @param <V> the view interface the presenter drives
 */
public abstract class BasePresenter<V> implements IBasePresenter<V> {

	protected V mView;

	@Override
	public void attachView(V view) {
		this.mView = view;
	}

	@Override
	public void detachView() {
		// mView is null after this, so late callbacks must check it before use.
		this.mView = null;
	}
}
