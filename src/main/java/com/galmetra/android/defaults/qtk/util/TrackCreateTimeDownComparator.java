/*
 * Orders tracks newest first by comparing rhs against lhs. Long.compare avoids the overflow that
 * casting a subtracted long difference to int could cause.
 */
package com.galmetra.android.defaults.qtk.util;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Comparator;

/**
 * 按声音创建时间降序排列（最新的在前）
 */
public class TrackCreateTimeDownComparator implements Comparator<Track> {

    @Override
    public int compare(Track lhs, Track rhs) {
        return Long.compare(rhs.getCreatedAt(), lhs.getCreatedAt());
    }
}
