package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * View contract with one callback taking an index and a list view.
 */
public interface DisTopicView extends BaseMVPView{

    public void ChangeScroll(int first_num, TbcRecyclerView recyclerView);
}
