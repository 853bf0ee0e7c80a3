// Stand-in for the Ximalaya open SDK's TrackList: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/**
 * Answer of a track list request: one page of an album's tracks.
 */
public class TrackList {

    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }
}
