/*
 * Holds two independent id lists, one for tracks and one for albums, through plain getters and
 * setters. Either list stays null until its setter runs, and each setter stores the caller's list
 * itself.
 */
package com.galmetra.android.defaults.qtk.domain;

import java.util.List;

/**
 * The ids of the user's favourite tracks and albums, fetched together.
 */
public class FavoriteIdList {

    private List<String> trackIdList;
    private List<String> albumIdList;

    public List<String> getTrackIdList() {
        return trackIdList;
    }

    public void setTrackIdList(List<String> trackIdList) {
        this.trackIdList = trackIdList;
    }

    public List<String> getAlbumIdList() {
        return albumIdList;
    }

    public void setAlbumIdList(List<String> albumIdList) {
        this.albumIdList = albumIdList;
    }
}
