package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.constants.ElsCategory;

/** 课程分类视图 */
public interface ElsClassifyView extends BaseMVPView {

	/**
	 * Shows the category tree; its children are the first-level categories.
	 */
	void showElsCategoryData(ElsCategory elsCategory);
}
