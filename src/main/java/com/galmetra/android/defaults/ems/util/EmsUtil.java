/*
 * Maps an exam state code to a localized display label. The input is compared case-insensitively
 * against six fixed codes, so "pass" and "PASS" give the same string resource text. Any other
 * value, including null, yields an empty string, because equalsIgnoreCase called on a literal
 * returns false for null.
 */
package com.galmetra.android.defaults.ems.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

public class EmsUtil {

    /**
     * 考试状态对应的显示名称
     *
     * @param exmState 考试状态
     * @return 显示名称
     */
    public static String getStateName(String exmState) {
        String exmShwStr = "";

        if ("NOT_START".equalsIgnoreCase(exmState)) {
            exmShwStr = ResourcesUtils.getString(R.string.oem_state_not_start);
        } else if ("ONGOING".equalsIgnoreCase(exmState)) {
            exmShwStr = ResourcesUtils.getString(R.string.oem_state_in_progress);
        } else if ("JUDGING".equalsIgnoreCase(exmState)) {
            exmShwStr = ResourcesUtils.getString(R.string.exm_state_judging);
        } else if ("PASS".equalsIgnoreCase(exmState)) {
            exmShwStr = ResourcesUtils.getString(R.string.exm_state_pass);
        } else if ("NO_PASS".equalsIgnoreCase(exmState)) {
            exmShwStr = ResourcesUtils.getString(R.string.exm_state_not_pass);
        } else if ("END".equalsIgnoreCase(exmState)) {
            exmShwStr = ResourcesUtils.getString(R.string.oem_state_finish);
        }
        return exmShwStr;
    }
}
