/*
 * Orders tracks oldest first by getCreatedAt; equal times compare as 0, so a stable sort keeps
 * their existing order.
 */
package com.galmetra.android.defaults.qtk.util;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Comparator;

/**
 * 按声音创建时间升序排列（最早的在前）
 */
public class TrackCreateTimeUpComparator implements Comparator<Track> {

    @Override
    public int compare(Track lhs, Track rhs) {
        return Long.compare(lhs.getCreatedAt(), rhs.getCreatedAt());
    }
}
