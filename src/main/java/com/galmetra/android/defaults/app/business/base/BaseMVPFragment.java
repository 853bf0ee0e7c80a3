package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;

/**
 * Base of the MVP fragments: the presenter comes from {@link #initPresenter()} in onCreate and is
 * detached in onDestroy; the {@link BaseMVPView} calls show a waiting dialog and a toast, and
 * {@link #showToast(String)} serves views that also show plain messages.
 *
 * @param <P> the fragment's presenter
 */
public abstract class BaseMVPFragment<P extends IBasePresenter> extends BaseAppFragment implements BaseMVPView {

	protected P mPresenter;

	private TbcProgressBar mProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter = initPresenter();
	}

	/**
	 * 创建Fragment的Presenter
	 */
	protected abstract P initPresenter();

	@Override
	public void showProgress() {
		// Without an attached, live activity there is no window to show a dialog in.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (mProgressBar == null) {
			// The dialog belongs to the host activity and is reused for the life of the fragment.
			mProgressBar = new TbcProgressBar.Builder().createOn(getActivity()).build();
		}
		if (!mProgressBar.isShowing()) {
			mProgressBar.show();
		}
	}

	@Override
	public void hideProgress() {
		if (mProgressBar != null && mProgressBar.isShowing()) {
			mProgressBar.dismiss();
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo appErrorInfo) {
		if (appErrorInfo != null && appErrorInfo.getCause() != null && appErrorInfo.getCause().length() > 0) {
			showToast(appErrorInfo.getCause());
		}
	}

	/**
	 * 短提示
	 */
	public void showToast(String message) {
		// Toasts are dropped while the fragment is detached.
		if (getActivity() != null) {
			ActivityUtils.showShortToast(getActivity(), message);
		}
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed and the presenter detached before super.onDestroy, so no late
		// callback reaches this fragment.
		hideProgress();
		if (mPresenter != null) {
			mPresenter.detachView();
		}
		super.onDestroy();
	}
}
