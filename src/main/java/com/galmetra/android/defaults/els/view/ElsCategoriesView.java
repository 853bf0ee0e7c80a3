package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/** 课程视图类*/
public interface ElsCategoriesView extends BaseMVPView {
	
}
