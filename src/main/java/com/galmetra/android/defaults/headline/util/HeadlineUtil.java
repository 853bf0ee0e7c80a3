/*
 * Builds headline detail URLs and opens them in HeadlineWebViewActivity. navigateToHeadlineDetail
 * derives the link through getHeadlineDetailLink. It passes the link and the title under the
 * "web_url" and "web_title" extras that the activity reads.
 */
package com.galmetra.android.defaults.headline.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.headline.ui.HeadlineWebViewActivity;

public class HeadlineUtil {

    /**
     * 获取头条详情链接
     */
    public static String getHeadlineDetailLink(String contentId) {
        StringBuilder urlSb = new StringBuilder();
        // Shape: protocol + host + "/mobile/html/mobile/todayHeadline.index.do?eln_session_id=" +
        // session id + "#/headlineDetail/" + contentId. For contentId "42" it ends in
        // "#/headlineDetail/42". The content id sits in the fragment after "#", so it is not part
        // of the request sent to the host.
        urlSb.append(GlobalH5UrlDefine.wxProtocol)
                .append(AppEnvConstants.host)
                .append("/mobile/html/mobile/todayHeadline.index.do?eln_session_id=")
                .append(MainApplication.getSessionId()).append("#")
                .append("/headlineDetail")
                .append("/" + contentId);
        LogUtil.debug("----url-->", urlSb.toString());
        return urlSb.toString();
    }

    /**
     * 跳转至头条详情
     */
    public static void navigateToHeadlineDetail(String contentId, String detailTitle, Context activity) {

        String headlineDetailLink = getHeadlineDetailLink(contentId);
        // The Context given is both the Intent's package context and the one that starts the
        // activity.
        Intent detailItent = new Intent(activity, HeadlineWebViewActivity.class);
        detailItent.putExtra("web_url",
                headlineDetailLink);
        detailItent.putExtra("web_title",detailTitle);
        activity.startActivity(detailItent);
    }
}
