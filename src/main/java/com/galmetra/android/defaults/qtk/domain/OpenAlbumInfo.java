/*
 * Carries one album's id, title, intro, middle-size cover URL and track count as plain mutable
 * fields, with getters and setters and no logic of its own. The numeric fields are primitive
 * longs, so a value that was never set reads as 0 rather than null. The string fields stay null
 * until they are set.
 */
package com.galmetra.android.defaults.qtk.domain;

/**
 * A paid album as this app's own server describes it, e.g. one the user has bought.
 */
public class OpenAlbumInfo {

    private long albumId;
    private String albumTitle;
    private String albumIntro;
    private String coverUrlMiddle;
    private long includeTrackCount;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }
}
