/*
 * Filters a search-history list down to the entries that contain the current search text.
 */
package com.galmetra.android.defaults.qtk.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜马拉雅搜索相关工具类
 */
public class QtkSearchUtil {
    /**
     * 筛选搜索记录
     * @param searchContent 本次输入回车或者下拉得到的搜索内容
     * @param dataList 历史搜索列表
     * @return 返回搜索历史的过滤结果列表
     */
    public static List<String> filterHistoryData(String searchContent,List<String> dataList) {
        List<String> filterDateList = new ArrayList<String> ();
        if(TextUtils.isEmpty(searchContent)){
            // Empty or null text returns dataList itself, not a copy, so later changes to the
            // result also change the history list.
            filterDateList = dataList;
        }else{
            filterDateList.clear();
            for(String str:dataList){
                // Matching is a case-sensitive substring test: for "ab", the list ["abc", "xab",
                // "b"] gives ["abc", "xab"].
                if(str.contains(searchContent)){
                    filterDateList.add(str);
                }
            }
        }
        return filterDateList;
    }
}
