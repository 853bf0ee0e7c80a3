package com.galmetra.android.defaults.tmc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

/**
 * View of a micro course summary, from which the user selects the course.
 */
public interface TmcCourseSummaryView extends BaseMVPView {

    /**
     * 显示微课程摘要
     */
    void showCourseSummary(TimeMicroCourse timeMicroCourse);

    /**
     * 选课成功后进入学习
     */
    void navigationToStudy(TimeMicroCourse timeMicroCourse);
}
