/*
 * Declares one callback reporting that marking as important succeeded.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 活动回顾管理视图：标记精品
 */
public interface TamActionReviewManageView extends BaseMVPView {

    void showMarkImportantSuccess();
}
