/*
 * Shared learning-center constants: a numeric step ID, string keys for passing course values
 * between components, and the 5.0 ceiling for average ratings.
 */
package com.galmetra.android.defaults.els.constants;

public interface ElsConstants {

    //其它类型课程步骤ID
    int OTHERSTEP = 510;

    String COURSE_NAME = "course_name";
    String COURSE_ID = "courseId";
    String COURSE_COVER_URL = "course_cover_url";
    String SCO_LIST_COUNT = "sco_list_count";
    String COURSE_INFO="courseInfo";
    /**
     * 简介是否展开
     */
    String IS_OPEN_DESC = "isOpenDesc";

    /**
     * 最大平均分
     */
    float MAX_AVG_POINT = 5.0f;


}
