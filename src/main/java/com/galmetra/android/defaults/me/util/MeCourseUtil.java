/*
 * Maps a course-step code to its localized label through ResourcesUtils; a code matching none of
 * the four cases yields an empty string.
 */
package com.galmetra.android.defaults.me.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

public class MeCourseUtil {

    public static  String getCourseStep(String courseStep) {
        String type ="";
        // courseStep must not be null, since equals is called on it.
        if (courseStep.equals("COURSE_PRETEST")) {
            type = ResourcesUtils.getString(R.string.test_before_class);
        } else if (courseStep.equals("COURSE_COURSE_STUDY")) {
            type =ResourcesUtils.getString(R.string.course_study);
        } else if (courseStep.equals("COURSE_EVALUATE")) {
            type=ResourcesUtils.getString(R.string.course_evaluate);
        }else if (courseStep.equals("COURSE_EXAM")) {
            type=ResourcesUtils.getString(R.string.test_after_class);
        }
        return type;
    }

}
