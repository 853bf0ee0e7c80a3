/*
 * Builds outgoing URLs by adding query parameters. getFormatLink appends app id, terminal,
 * platform, source, corp code, session id and app version name to an H5 address, plus device or
 * language values for certain pages. getLinkUrl puts channel and device parameters at the front of
 * an existing query string.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * 链接工具类
 */
public class LinkUtil {
    /**
     * 拼接h5地址
     *
     * @param url  原始地址
     * @param from 来源
     */
    public static String getFormatLink(String url, String from) {
        // The language stored under "languageCookie", or "zh_CN" if none is stored, is used only
        // for myLeanRoadMap links in the fragment branch.
        String local_ = TbcSharedpreferences.get("languageCookie", "zh_CN");
        StringBuilder urlBuilder = new StringBuilder();
        // The parameters go before the fragment, so "page?x=1#/a" becomes
        // "page?x=1&app_id=...#/a". The fragment starts at the first "#" and is kept whole,
        // including any further "#".
        if (url.contains("#")) {
            String[] arr = url.split("#", 2);
            if (arr.length == 2) {
                urlBuilder.append(arr[0]);
                // The separator is "?" when the part before "#" has no query yet, and "&"
                // otherwise. For example, "page#/a" becomes "page?app_id=...".
                if (arr[0] != null && !arr[0].contains("?")) {
                    urlBuilder.append("?");
                } else {
                    urlBuilder.append("&");
                }
                urlBuilder.append("app_id=");
                urlBuilder.append("your_app_id");
                urlBuilder.append("&");
                urlBuilder.append("terminal=app");
                urlBuilder.append("&");
                urlBuilder.append("mobileType=android");
                urlBuilder.append("&");
                urlBuilder.append("from=");
                urlBuilder.append(from);
                urlBuilder.append("&");
                urlBuilder.append("corp_code=");
                urlBuilder.append(MainApplication.getCorpCode());
                urlBuilder.append("&");
                urlBuilder.append("eln_session_id=");
                urlBuilder.append(MainApplication.getSessionId());
                // The check runs on the whole URL, fragment included. device_info, os_version and
                // local_ are only ever added when the URL contains "#".
                if (url.contains("myKm")) {
                    urlBuilder.append("&device_info=" + DeviceInfoUtil.getDeviceInfo());
                    urlBuilder.append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion());
                }
                if (url.contains("myLeanRoadMap") && StringUtils.isNotEmpty(local_)) {
                    urlBuilder.append("&");
                    urlBuilder.append("local_="+local_);
                }
                urlBuilder.append("&");
                urlBuilder.append("cloud_version=");
                urlBuilder.append(AppInfoUtil.getVersionName(MainApplication.getInstance()));
                // The fragment is put back after all the parameters, so they stay in the query the
                // server sees.
                urlBuilder.append("#");
                urlBuilder.append(arr[1]);
            }
        } else {
            urlBuilder.append(url);
            if (url != null && !url.contains("?")) {
                urlBuilder.append("?");
            } else {
                urlBuilder.append("&");
            }
            urlBuilder.append("app_id=");
            urlBuilder.append("your_app_id");
            urlBuilder.append("&");
            urlBuilder.append("terminal=app");
            urlBuilder.append("&");
            urlBuilder.append("mobileType=android");
            urlBuilder.append("&");
            urlBuilder.append("from=");
            urlBuilder.append(from);
            urlBuilder.append("&");
            urlBuilder.append("corp_code=");
            urlBuilder.append(MainApplication.getCorpCode());
            urlBuilder.append("&");
            urlBuilder.append("eln_session_id=");
            urlBuilder.append(MainApplication.getSessionId());
            urlBuilder.append("&");
            urlBuilder.append("cloud_version=");
            urlBuilder.append(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        }
        return urlBuilder.toString();
    }

    /**
     * 拼接外部跳转链接
     */
    public static String getLinkUrl(String url) {
        // Only the first "?" counts; a URL without one is returned unchanged.
        int index = url.indexOf("?");
        if (-1 != index) {
            StringBuilder urlBuilder = new StringBuilder(url.substring(0, index + 1));
            // channel and channelId are read from AppWebViewActivity's static fields at call time,
            // so they reflect whatever was last stored there.
            urlBuilder.append("channel=" + AppWebViewActivity.channel);
            urlBuilder.append("&channel_id=" + AppWebViewActivity.channelId);
            urlBuilder.append("&device_info=" + DeviceInfoUtil.getDeviceInfo());
            urlBuilder.append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion())
                    .append("&" + url.substring(index + 1, url.length()));
            url = urlBuilder.toString();
        }
        return url;
    }
}
