/*
 * Base presenter that holds a view and a model. attachView stores the view and builds the model
 * through initModel, and detachView clears the view, detaches the model and unsubscribes any
 * active subscriptions.
 */
package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

public abstract class BaseMVPPresenter<V, M extends BaseMVPModel> implements IBasePresenter<V> {
    protected V mView;
    protected M mModel;
    /**
     * Ten fixed slots. Subclasses store subscriptions at indices 0 to 9, and null slots are
     * skipped when detaching.
     */
    protected Subscription mSubscription[] = new Subscription[10];

    @Override
    public void attachView(V view) {
        this.mView = view;
        this.mModel = initModel();
    }

    @Override
    public void detachView() {
        this.mView = null;
        if (mModel != null) {
            mModel.detachModel();
        }
        if (mSubscription != null) {
            for (int i = 0; i < mSubscription.length; ++i) {
                Subscription subscription = mSubscription[i];
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    protected abstract M initModel();
}
