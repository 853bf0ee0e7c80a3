/*
 * Maps a questionnaire state code to its localized display label, matching the code
 * case-insensitively.
 */
package com.galmetra.android.defaults.qsm.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

public class QsmUtil {

    /**
     * 得到问卷的答题状态
     */
    public static String getStateName(String qsmState){
        String stateName;
        // Null or any other code, such as an unknown state, falls through to the not-accomplished
        // label.
        if ("ACCOMPLISH".equalsIgnoreCase(qsmState)) {
            stateName = ResourcesUtils.getString(R.string.survey_state_accomplish);
        } else if ("ABOLISH".equalsIgnoreCase(qsmState)) {
            stateName = ResourcesUtils.getString(R.string.survey_state_expire);
        } else {
            stateName = ResourcesUtils.getString(R.string.survey_state_not_accomplish);
        }
        return stateName;
    }
}
