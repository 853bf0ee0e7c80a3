/*
 * Derives a display state for an OemInfo and maps that state to a localized label. getOemStatus
 * gives precedence to the user's ACCOMPLISH status, then to any non-empty project status. Only
 * after both does it compare the current time with the start and end times. getStateName turns the
 * resulting state into a string resource.
 */
package com.galmetra.android.defaults.oem.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.oem.domain.OemInfo;

/**
 * 在线活动状态工具类.
 */
public class OemUtil {

    public static final String STATUS_NOT_START = "NOT_START";
    public static final String STATUS_ONGOING = "ONGOING";
    public static final String STATUS_FINISHED = "FINISHED";
    public static final String STATUS_ACCOMPLISH = "ACCOMPLISH";

    /**
     * 得到在线活动的状态：用户已完成为 ACCOMPLISH；否则按项目状态，项目未给状态时按起止时间推算.
     */
    public static String getOemStatus(OemInfo oemInfo) {
        if (oemInfo == null) {
            // A null project is reported as not started rather than failing.
            return STATUS_NOT_START;
        }
        if (STATUS_ACCOMPLISH.equalsIgnoreCase(oemInfo.getUserStatus())) {
            return STATUS_ACCOMPLISH;
        }
        String projectStatus = oemInfo.getProjectStatus();
        if (projectStatus != null && projectStatus.length() > 0) {
            // The project status is upper-cased and returned without checking it against the
            // constants, so getStateName shows an unknown value as in progress.
            return projectStatus.toUpperCase();
        }
        long now = System.currentTimeMillis();
        // With start 1000, end 0 and now 5000, the result is ONGOING because an end of 0 is
        // open-ended. With end 3000 instead, the result is FINISHED.
        if (now < oemInfo.getStartTime()) {
            return STATUS_NOT_START;
        } else if (oemInfo.getEndTime() != 0 && now > oemInfo.getEndTime()) {
            return STATUS_FINISHED;
        }
        return STATUS_ONGOING;
    }

    /**
     * 在线活动状态对应的显示名称.
     */
    public static String getStateName(String oemState) {
        String stateName;
        if (STATUS_NOT_START.equalsIgnoreCase(oemState)) {
            stateName = ResourcesUtils.getString(R.string.oem_state_not_start);
        } else if (STATUS_FINISHED.equalsIgnoreCase(oemState)) {
            stateName = ResourcesUtils.getString(R.string.oem_state_finish);
        } else if (STATUS_ACCOMPLISH.equalsIgnoreCase(oemState)) {
            stateName = ResourcesUtils.getString(R.string.survey_state_accomplish);
        } else {
            stateName = ResourcesUtils.getString(R.string.oem_state_in_progress);
        }
        return stateName;
    }
}
