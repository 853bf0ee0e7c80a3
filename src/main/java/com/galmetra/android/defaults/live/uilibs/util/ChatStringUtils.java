/*
 * Splits live-room chat lines of the form "ABC [光华币] xN" into display text and the trailing count,
 * and localizes the reward phrase.
 */
package com.galmetra.android.defaults.live.uilibs.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

/**
 * 直播间聊天通用工具类
 */
public class ChatStringUtils {

    /**
     * 我们知道有这种语句 "ABC [光华币] x123" ，这里将截取出[光华币]之后的数字
     */
    public static String getCoinString(String content) {
        String str = "";
        if (content.contains("[光华币] x")) {
            // The five-character marker plus " x" is skipped with +7: for "ABC [光华币] x123" the
            // marker starts at 4, so the substring begins at 11, giving "123".
            str = content.substring(content.indexOf("[光华币]") + 7, content.length()).trim();
        }

        return str;
    }


    /**
     * 获取需要显示的内容
     */
    public static String getContentString(String content){

        if (content.contains("[光华币] x")) {
            // +6 keeps the marker and its following space, so "ABC [光华币] x123" becomes "ABC [光华币]
            // ".
            content = content.substring(0, content.indexOf("[光华币]") + 6);
        }

        return content;
    }

    /**
     * 对礼物消息进行国际化处理
     */
    public static String getLanguage(String content) {
        // Every occurrence is replaced, not only the first.
        content = content.replace("打赏了", ResourcesUtils.getString(R.string.live_reward_msg));

        return content;
    }
}
