package com.galmetra.android.defaults.tmc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

/**
 * View of the study screen of a selected micro course (its tasks and progress).
 */
public interface TmcMainLearningView extends BaseMVPView {

    /**
     * 显示微课程任务
     */
    void showMultitaskCourse(TimeMicroCourse timeMicroCourse);

    /**
     * 微课程没有任务项
     */
    void showCourseEmpty();
}
