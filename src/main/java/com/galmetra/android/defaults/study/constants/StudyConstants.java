/*
 * Holds list-size limits for the study page; the subject and course counts are sent to ElsService
 * as request sizes.
 */
package com.galmetra.android.defaults.study.constants;

public class StudyConstants {
    //列表中最新培训科目的个数
    public static final int LATEST_SUBJECT_COUNT = 4;

    //列表最新微课程的个数
    public static final int LATEST_MICRO_COURSES_COUNT = 4;

    //列表中最新课程的个数
    public static final int LATEST_COURSES_COUNT = 4;
}
