/*
 * Connects a discover topic view to its DisTopicModel and relays scroll changes back to that view.
 */
package com.galmetra.android.defaults.dis.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.dis.model.DisTopicModel;
import com.galmetra.android.defaults.dis.view.DisTopicView;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;

public class DisTopicPresenter extends BaseMVPPresenter<DisTopicView, DisTopicModel> {

    public DisTopicPresenter(DisTopicView disTopicView) {
        attachView(disTopicView);
    }

    //回收内存
    public void recycle() {
        mView = null;
    }

    @Override
    protected DisTopicModel initModel() {
        return new DisTopicModel(this);
    }

    public void ChangeScroll(int dy, TbcRecyclerView recyclerView) {
        // Passes the scroll delta and the list straight to the view. There is no null check, so
        // this must not run after recycle.
        mView.ChangeScroll(dy, recyclerView);
    }
}
