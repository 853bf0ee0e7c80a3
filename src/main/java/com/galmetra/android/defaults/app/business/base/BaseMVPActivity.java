package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

/**
 * Base of the MVP screens: the presenter comes from {@link #initPresenter()} in onCreate and is
 * detached in onDestroy. The {@link BaseMVPView} calls are served by BaseAppCompatActivity's
 * waiting dialog and error toast.
 *
 * @param <P> the screen's presenter
 */
public abstract class BaseMVPActivity<P extends IBasePresenter> extends BaseAppCompatActivity implements BaseMVPView {

	protected P mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made after the base registration, so mPresenter is set once a subclass's call to
		// super.onCreate returns.
		mPresenter = initPresenter();
	}

	/**
	 * 创建界面的Presenter
	 */
	protected abstract P initPresenter();

	@Override
	protected void onDestroy() {
		// Detached before super.onDestroy, so the presenter drops the view while the screen still
		// exists.
		if (mPresenter != null) {
			mPresenter.detachView();
		}
		super.onDestroy();
	}
}
