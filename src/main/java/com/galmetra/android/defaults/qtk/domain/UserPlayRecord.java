package com.galmetra.android.defaults.qtk.domain;

/**
 * The user's play record of one sound (track): which sound of which album, how far it was played
 * and how long it is (both in seconds). The server keeps one per sound and lists the latest first.
 */
public class UserPlayRecord {

    private String soundId;
    private String albumId;
    /**
     * Seconds played. A record saved when the sound finishes stores the full soundDuration here.
     */
    private Integer playDuration;
    private Integer soundDuration;
    /**
     * This is the category of the play list at save time. It stays null if no screen set
     * QtkPlayService.dimension.
     */
    private String dimension;

    public String getSoundId() {
        return soundId;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public Integer getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(Integer playDuration) {
        this.playDuration = playDuration;
    }

    public Integer getSoundDuration() {
        return soundDuration;
    }

    public void setSoundDuration(Integer soundDuration) {
        this.soundDuration = soundDuration;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
}
