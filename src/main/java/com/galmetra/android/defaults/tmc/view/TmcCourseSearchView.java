package com.galmetra.android.defaults.tmc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;

/**
 * View of the micro course center: hot search tags and the latest micro courses.
 */
public interface TmcCourseSearchView extends BaseMVPView {

    /**
     * 显示热门标签
     */
    void showHotTags(List<String> hotTags);

    /**
     * 隐藏热门标签
     */
    void hideHotTags();

    /**
     * 显示最新微课程
     */
    void showLatestMicroCourses(List<TimeMicroCourse> microCourses);
}
