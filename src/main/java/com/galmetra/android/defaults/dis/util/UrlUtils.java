/*
 * Turns web addresses in plain text into clickable URLSpans, leaving the text itself unchanged.
 */
package com.galmetra.android.defaults.dis.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中网址的处理工具类.
 */
public class UrlUtils {

    /** 网址：http(s):// 或 www. 开头，直到空白或中文字符 */
    private static final Pattern WEB_URL = Pattern.compile(
            "((https?://)|(www\\.))[^\\s\\u4e00-\\u9fa5，。！？；：“”‘’（）]+",
            Pattern.CASE_INSENSITIVE);

    private UrlUtils() {
    }

    /**
     * 把文本中的网址变成可点击的链接；null 得到空文本.
     */
    public static SpannableStringBuilder formatUrlString(String contentStr) {
        // Empty or null input returns an empty builder, never null.
        SpannableStringBuilder sp = new SpannableStringBuilder();
        if (TextUtils.isEmpty(contentStr)) {
            return sp;
        }
        sp.append(contentStr);
        Matcher matcher = WEB_URL.matcher(contentStr);
        while (matcher.find()) {
            String url = matcher.group();
            String target = url.toLowerCase().startsWith("www.") ? "http://" + url : url;
            sp.setSpan(new URLSpan(target), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
