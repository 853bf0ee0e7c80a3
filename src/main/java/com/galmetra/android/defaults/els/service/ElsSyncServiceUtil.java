package com.galmetra.android.defaults.els.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Starts the upload of study records to the server. The intent says what to sync: with
 * "singleSync" true, only the course of "courseId" ("isComplete" tells whether the course was
 * already complete before, so no coins are awarded twice); otherwise every local course record.
 * The requests run in the background through ElsSyncUtil.
 */
public class ElsSyncServiceUtil {

    public static void startService(Context context, Intent intent) {
        // A null intent reads as a full sync.
        boolean singleSync = intent != null && intent.getBooleanExtra("singleSync", false);
        String courseId = intent != null ? intent.getStringExtra("courseId") : null;
        // singleSync with an empty or missing courseId falls back to syncing every course.
        if (singleSync && StringUtils.isNotEmpty(courseId)) {
            boolean isComplete = intent.getBooleanExtra("isComplete", false);
            // A context that is not an Activity is passed on as null.
            Activity activity = context instanceof Activity ? (Activity) context : null;
            ElsSyncUtil.syncSingleCourseStudyRecord(activity, courseId, isComplete);
        } else {
            ElsSyncUtil.syncAllCourseStudyRecord();
        }
    }
}
