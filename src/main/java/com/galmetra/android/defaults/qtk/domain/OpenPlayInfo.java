/*
 * Carries play details for one track: its id, a play type, a duration, and three URL and size
 * pairs labelled 24, 64 and 128, exposed through plain getters and setters that do no checks.
 */
package com.galmetra.android.defaults.qtk.domain;

public class OpenPlayInfo {
    /**
     * All fields are boxed types, so any of them may be null, and unboxing a null one into a
     * primitive throws NullPointerException.
     */
    private Long trackId;
    private Integer playType;
    private Integer playDuration;
    /**
     * Each URL is paired with the size field that follows it under the same 24, 64 or 128 label;
     * the setters set each field on its own, so nothing keeps a pair in step.
     */
    private String playUrl24Aac;
    private Long playSize24Aac;
    private String playUrl64Aac;
    private Long playSize64Aac;
    private String playUrl128Aac;
    private Long playSize128Aac;

    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public Integer getPlayType() {
        return playType;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public Integer getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(Integer playDuration) {
        this.playDuration = playDuration;
    }

    public String getPlayUrl24Aac() {
        return playUrl24Aac;
    }

    public void setPlayUrl24Aac(String playUrl24Aac) {
        this.playUrl24Aac = playUrl24Aac;
    }

    public Long getPlaySize24Aac() {
        return playSize24Aac;
    }

    public void setPlaySize24Aac(Long playSize24Aac) {
        this.playSize24Aac = playSize24Aac;
    }

    public String getPlayUrl64Aac() {
        return playUrl64Aac;
    }

    public void setPlayUrl64Aac(String playUrl64Aac) {
        this.playUrl64Aac = playUrl64Aac;
    }

    public Long getPlaySize64Aac() {
        return playSize64Aac;
    }

    public void setPlaySize64Aac(Long playSize64Aac) {
        this.playSize64Aac = playSize64Aac;
    }

    public String getPlayUrl128Aac() {
        return playUrl128Aac;
    }

    public void setPlayUrl128Aac(String playUrl128Aac) {
        this.playUrl128Aac = playUrl128Aac;
    }

    public Long getPlaySize128Aac() {
        return playSize128Aac;
    }

    public void setPlaySize128Aac(Long playSize128Aac) {
        this.playSize128Aac = playSize128Aac;
    }
}
