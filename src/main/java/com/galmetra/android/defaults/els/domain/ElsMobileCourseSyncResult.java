package com.galmetra.android.defaults.els.domain;

/**
 * 课程同步结果: the answer to syncCourseV2. No field of it is read by the app yet.
 */
public class ElsMobileCourseSyncResult {
}
