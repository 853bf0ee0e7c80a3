/*
 * Collects the app codes from the locally stored mobile app list and joins them with commas for
 * use as a query parameter. getNoticeAppCodesStr builds its string from getNoticeAppCodes, so both
 * share the same order and deduplication.
 */
package com.galmetra.android.defaults.nc.util;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心工具类.
 */
public class NcUtil {

    private NcUtil() {
    }

    /**
     * 通知中心关心的应用编码：本地保存的已开通应用的编码（去重，保持顺序）.
     */
    public static List<String> getNoticeAppCodes() {
        // A null app list gives an empty result, and a null MobileApp entry is treated as having
        // no code.
        List<String> appCodes = new ArrayList<String>();
        List<MobileApp> mobileApps = MobileAppLocalDataSource.getMobileAppList();
        if (mobileApps != null) {
            for (MobileApp mobileApp : mobileApps) {
                String appCode = mobileApp == null ? null : mobileApp.getAppCode();
                // The first occurrence of a code keeps its place, so [A, B, A] gives [A, B].
                if (StringUtils.isNotBlank(appCode) && !appCodes.contains(appCode)) {
                    appCodes.add(appCode);
                }
            }
        }
        return appCodes;
    }

    /**
     * 把应用编码用逗号连接，作为查询参数.
     */
    public static String getNoticeAppCodesStr() {
        StringBuilder builder = new StringBuilder();
        List<String> appCodes = getNoticeAppCodes();
        // There is no separator before the first code, so [A, B] gives "A,B" and an empty list
        // gives an empty string.
        for (int i = 0; i < appCodes.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(appCodes.get(i));
        }
        return builder.toString();
    }
}
