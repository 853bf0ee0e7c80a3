/*
 * Converts a backend track record into an SDK Track that the player can queue, copying its id,
 * title, covers, play count, duration and timestamps, and mapping its play URLs onto the Track's
 * URL slots.
 */
package com.galmetra.android.defaults.qtk.util;

import com.galmetra.android.defaults.qtk.domain.OpenPlayInfo;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class OpenTrackInfoToTrackUtil {
    public static Track openTrackInfoToTrack(OpenTrackInfo info) {
        Track track = new Track();
        track.setDataId(info.getTrackId());
        track.setTrackTitle(info.getTrackTitle());
        track.setCoverUrlSmall(info.getCoverUrlSmall());
        track.setCoverUrlMiddle(info.getCoverUrlMiddle());
        track.setCoverUrlLarge(info.getCoverUrlLarge());
        track.setPlayCount(info.getPlayCount());
        track.setDuration(info.getDuration());
        track.setCreatedAt(info.getCreatedAt());
        track.setUpdatedAt(info.getUpdatedAt());
        // Every converted track is marked unpaid and given kind "track", whatever the source
        // record says.
        track.setPaid(false);
        track.setKind("track");
        OpenPlayInfo playInfo = info.getPlayInfo();
        // Without play info the track gets no URLs or sizes at all; a null input record throws at
        // the first getter above.
        if (playInfo != null) {
            track.setPlayUrl24M4a(playInfo.getPlayUrl24Aac() != null ? playInfo.getPlayUrl24Aac() : "");
            track.setPlaySize24M4a(String.valueOf(playInfo.getPlaySize24Aac()));
            // The quality tiers are shifted: 24 AAC fills the 24 M4A slot, 64 AAC the 32 slot and
            // 128 AAC the 64 M4A slot. A missing URL becomes an empty string, and a missing 64 AAC
            // size becomes 0.
            track.setPlayUrl32(playInfo.getPlayUrl64Aac() != null ? playInfo.getPlayUrl64Aac() : "");
            track.setPlaySize32(playInfo.getPlaySize64Aac() != null ? playInfo.getPlaySize64Aac().intValue() : 0);
            track.setPlayUrl64M4a(playInfo.getPlayUrl128Aac() != null ? playInfo.getPlayUrl128Aac() : "");
            track.setPlaySize64m4a(String.valueOf(playInfo.getPlaySize128Aac()));
        }
        return track;
    }
}
