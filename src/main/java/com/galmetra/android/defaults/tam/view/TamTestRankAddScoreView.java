/*
 * Declares one callback reporting that a test-ranking score was added.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 测验排名加分视图
 */
public interface TamTestRankAddScoreView extends BaseMVPView {

    void showAddScoreSuccess();
}
