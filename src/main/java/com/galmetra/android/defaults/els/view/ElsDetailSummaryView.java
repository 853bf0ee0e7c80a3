package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/** 课程简介视图: only the common progress and error display so far. */
public interface ElsDetailSummaryView extends BaseMVPView {
}
