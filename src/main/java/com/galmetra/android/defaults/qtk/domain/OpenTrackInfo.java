/*
 * Mirrors one track record field for field: id, title, three cover URL sizes, play count,
 * duration, creation and update times, and a nested OpenPlayInfo. Each field has a getter and
 * setter that store the value as given, with no checks. Primitive fields default to 0 and the
 * object fields to null until set, so a reader cannot tell a value that was never set from a real
 * 0.
 */
package com.galmetra.android.defaults.qtk.domain;

/**
 * A track of a paid album as this app's own server describes it (ucm service);
 * OpenTrackInfoToTrackUtil turns it into an SDK Track. Duration is in seconds, times in epoch
 * milliseconds.
 */
public class OpenTrackInfo {

    private long trackId;
    private String trackTitle;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    /**
     * An int, so a play count above 2147483647 cannot be held here, unlike the long id and time
     * fields.
     */
    private int playCount;
    private int duration;
    /**
     * Held as a long because epoch milliseconds pass the int limit of 2147483647 after only about
     * 24.8 days.
     */
    private long createdAt;
    private long updatedAt;
    /**
     * The only nested object field; it reads null unless setPlayInfo was called.
     */
    private OpenPlayInfo playInfo;

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public OpenPlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(OpenPlayInfo playInfo) {
        this.playInfo = playInfo;
    }
}
