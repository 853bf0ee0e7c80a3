package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmetra.android.defaults.app.utils.LogUtil;

/**
 * 页面/事件统计: counts each event per device in a private preferences file, so usage of the
 * live screens can be read back.
 */
public class UmengStatistics {

    private static final String PREFS_NAME = "live_statistics";

    private final Context mContext;

    public UmengStatistics(Context context) {
        // The application context is kept so that an Activity is not held; the given context is
        // used when that is null.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 记录一次事件
     */
    public void recordEvent(String eventId) {
        // Null or empty ids are ignored.
        if (eventId == null || eventId.length() == 0) {
            return;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The first event stores 1. The time of the last one is kept next to it under eventId +
        // "_last", and apply() writes asynchronously.
        int count = prefs.getInt(eventId, 0) + 1;
        prefs.edit().putInt(eventId, count).putLong(eventId + "_last", System.currentTimeMillis()).apply();
        LogUtil.debug("UmengStatistics", eventId + " = " + count);
    }

    /**
     * @return 该事件已记录的次数
     */
    public int getEventCount(String eventId) {
        // Returns 0 for an event that was never recorded.
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(eventId, 0);
    }
}
