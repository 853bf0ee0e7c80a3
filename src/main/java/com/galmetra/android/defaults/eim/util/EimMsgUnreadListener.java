package com.galmetra.android.defaults.eim.util;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;

/**
 * IM未读消息数监听：未读数变化时发送 "unread_count_broadcast" 广播，数量放在 "UNREAD_COUNT" 中，
 * 首页据此更新消息提示点
 */
public class EimMsgUnreadListener implements RongIM.OnReceiveUnreadCountChangedListener {

    public static final String ACTION_UNREAD_COUNT = "unread_count_broadcast";
    public static final String EXTRA_UNREAD_COUNT = "UNREAD_COUNT";

    private final Context mContext;

    public EimMsgUnreadListener(Context context) {
        // The application context is kept so the listener never holds an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onMessageIncreased(int count) {
        Intent intent = new Intent(ACTION_UNREAD_COUNT);
        // Only this app's receivers get the count.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_UNREAD_COUNT, count);
        mContext.sendBroadcast(intent);
    }
}
