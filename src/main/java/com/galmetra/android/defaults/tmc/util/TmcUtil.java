package com.galmetra.android.defaults.tmc.util;

import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourseItem;

import java.util.List;

/**
 * 微课程辅助工具类
 */
public class TmcUtil {

    /**
     * 是否已完成微课程的全部任务项
     *
     * @param timeMicroCourse 微课程
     * @return true only when the course has items and every one of them is complete
     */
    public static boolean isCompleteAllCourse(TimeMicroCourse timeMicroCourse) {
        if (timeMicroCourse == null) {
            return false;
        }
        List<TimeMicroCourseItem> courseItems = timeMicroCourse.getCourseItems();
        // A course with no items never counts as finished.
        if (courseItems == null || courseItems.isEmpty()) {
            return false;
        }
        for (TimeMicroCourseItem courseItem : courseItems) {
            // A null item counts as unfinished.
            if (courseItem == null || !courseItem.isComplete()) {
                return false;
            }
        }
        return true;
    }
}
