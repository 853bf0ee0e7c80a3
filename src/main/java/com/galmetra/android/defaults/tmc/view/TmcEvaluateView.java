package com.galmetra.android.defaults.tmc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.tmc.domain.UserPraiseRecord;

/**
 * View of the evaluation (useful / useless) of a finished micro course.
 */
public interface TmcEvaluateView extends BaseMVPView {

    /**
     * 显示评价数据及用户是否已评价
     */
    void showEvaluateRecord(UserPraiseRecord userPraiseRecord);

    /**
     * 评价成功
     */
    void evaluateCourseSuccess(UserPraiseRecord userPraiseRecord);
}
