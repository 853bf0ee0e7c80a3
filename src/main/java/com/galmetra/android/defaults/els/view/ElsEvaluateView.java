/*
 * Callbacks for the course evaluation page: the loaded questions, a load error, and the outcome of
 * submitting the answers with the rating.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;

/** 课程评估视图 */
public interface ElsEvaluateView extends BaseMVPView {

	/** Shows the evaluation questions. */
	void showRecycleViewList(OpenCoursePaper openCoursePaper);

	void loadDataFailed(String errorMsg);

	void submitSuccess(OpenCoursePaperSubmitResult openCoursePaperSubmitResult);

	void submitFailed(String errorMsg);
}
