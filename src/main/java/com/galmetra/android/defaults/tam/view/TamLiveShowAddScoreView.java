/*
 * Declares one callback reporting that a live-performance score was added.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 现场表现加分视图
 */
public interface TamLiveShowAddScoreView extends BaseMVPView {

    void showAddScoreSuccess();
}
