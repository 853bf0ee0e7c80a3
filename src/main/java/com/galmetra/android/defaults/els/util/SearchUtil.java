/*
 * Filters a history list down to the entries that contain a keyword as a case-sensitive substring,
 * keeping their order.
 */
package com.galmetra.android.defaults.els.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUtil {
    
    /**
     * 
     * 功能描述: 过滤历史数据
     */
    public static List<String> filterHistoryData(String keyword,List<String> historyList){
        List<String> filterDateList = new ArrayList<String>();
        if (!TextUtils.isEmpty(keyword)) {
            filterDateList.clear();
            // historyList must be non-null when a keyword is given, since it is iterated here.
            for (String word : historyList) {
                // 根据关键词过滤
                if (word.contains(keyword)) {
                    filterDateList.add(word);
                }
            }
        } else {
            // An empty or null keyword returns the caller's own list instance rather than a copy,
            // so later edits to either list show in both.
            filterDateList = historyList;
        }
        return filterDateList;
    }
}
