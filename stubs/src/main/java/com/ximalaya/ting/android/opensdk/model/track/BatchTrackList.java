// Stand-in for the Ximalaya open SDK's BatchTrackList: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/**
 * Answer of a batch track request: the tracks asked for by id.
 */
public class BatchTrackList {

    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }
}
