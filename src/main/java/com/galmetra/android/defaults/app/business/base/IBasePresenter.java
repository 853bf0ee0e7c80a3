package com.galmetra.android.defaults.app.business.base;

/**
 * Presenter contract of the MVP screens: a view is attached when the presenter is made and
 * detached when the screen goes away, after which the presenter must not call it.
 *
 * @param <V> the view interface the presenter drives
 */
public interface IBasePresenter<V> {

	void attachView(V view);

	/**
	 * The base screens call this from onDestroy, before super.onDestroy.
	 */
	void detachView();
}
