/*
 * Static helpers for collections that treat null as empty: emptiness checks, joining strings with
 * commas, and copying a clamped index range into a new list.
 */
package com.galmetra.android.defaults.home.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表工具类.
 */
public class ListUtil {

    /** parseToStr 使用的分隔符 */
    private static final String SEPARATOR = ",";

    private ListUtil() {
    }

    /**
     * 列表为null或没有元素.
     */
    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 列表不为null且至少有一个元素.
     */
    public static boolean isNotEmptyList(Collection<?> list) {
        return !isEmptyList(list);
    }

    /**
     * 把字符串列表用逗号连接起来，null或空列表得到空字符串.
     */
    public static String parseToStr(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append(SEPARATOR);
                }
                // StringBuilder appends a null element as the text "null", so ["a", null] gives
                // "a,null".
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * 取出[fromIndex, toIndex)之间的元素，放进一个新的列表（不是原列表的视图）.
     * 下标会被限制在列表范围内.
     */
    public static <T> List<T> getChildList(List<T> list, int fromIndex, int toIndex) {
        List<T> childList = new ArrayList<T>();
        if (list == null) {
            return childList;
        }
        // Both ends are clamped to the list. For a 3-element list, (-2, 10) copies indexes 0 to 2,
        // and a from at or past to yields an empty list rather than throwing.
        int from = Math.max(0, fromIndex);
        int to = Math.min(list.size(), toIndex);
        for (int i = from; i < to; i++) {
            childList.add(list.get(i));
        }
        return childList;
    }
}
