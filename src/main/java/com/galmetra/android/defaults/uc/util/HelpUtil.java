/*
 * Collects drawable ids for the guide images named new_guide_1, new_guide_2 and so on, up to ten,
 * and stops at the first missing one.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;

public class HelpUtil {

    public static Integer[] getWelcomeImageRes() {
        Integer[] helpImgRes = new Integer[10];
        Integer idFlag = 0;
        // 全部图片都存在时返回完整数组
        Integer[] helpImgResId = helpImgRes;
        for (int i = 0; i < helpImgRes.length; i++) {
            // getIdentifier returns 0 for a missing name. For example, if new_guide_1 to 3 exist
            // but new_guide_4 does not, i=3 fails and a three-element copy is returned.
            idFlag = MainApplication.getInstance().getResources().getIdentifier(getWelcomeImagePath() + (i + 1), null, null);
            if (idFlag > 0) {
                helpImgRes[i] = idFlag;
            } else {
                helpImgResId = new Integer[i];
                for (int j = 0; j < i; j++) {
                    helpImgResId[j] = helpImgRes[j];
                }
                break;
            }
        }
        // When all ten are found, the full ten-element array is returned.
        return helpImgResId;
    }

    private static String getWelcomeImagePath() {
        String helpImgPath = MainApplication.getInstance().getPackageName() + ":drawable/new_guide_";
        return helpImgPath;
    }
}
