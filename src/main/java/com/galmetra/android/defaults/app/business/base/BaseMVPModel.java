package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

/**
 * Model of an MVP screen. A model keeps its running request in {@link #mSubscription};
 * {@link #close()} cancels it (models with more requests override it to cancel those too), and
 * {@link #detachModel()}, called when the presenter lets go of its view, closes the model so no
 * answer reaches a closed screen.
 */
public abstract class BaseMVPModel {

	protected Subscription mSubscription;

	/**
	 * 取消进行中的请求
	 */
	public void close() {
		// Repeated calls are harmless, because an already unsubscribed request is skipped.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	/**
	 * Only close() runs here, so a model that overrides close() is also cleaned up when detached.
	 */
	protected void detachModel() {
		close();
	}
}
