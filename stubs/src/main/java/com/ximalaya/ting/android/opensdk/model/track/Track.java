// Stand-in for the Ximalaya open SDK's Track: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/**
 * A track (one sound) of the audio catalogue, as the catalogue returns it (JSON keys are the
 * field names; the id is "dataId"). Durations are in seconds, {@code lastPlayedMills} in
 * milliseconds, times in epoch milliseconds.
 */
public class Track extends PlayableModel {

    private String trackTitle;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private int playCount;
    private int duration;
    private long createdAt;
    private long updatedAt;
    private boolean paid;
    private boolean free;
    private String playUrl24M4a;
    private String playSize24M4a;
    private String playUrl32;
    private int playSize32;
    private String playUrl64M4a;
    private String playSize64m4a;
    private int lastPlayedMills;
    private SubordinatedAlbum album;

    public Track() {
    }

    protected Track(Parcel in) {
        super(in);
        trackTitle = in.readString();
        coverUrlSmall = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlLarge = in.readString();
        playCount = in.readInt();
        duration = in.readInt();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        paid = in.readByte() != 0;
        free = in.readByte() != 0;
        playUrl24M4a = in.readString();
        playSize24M4a = in.readString();
        playUrl32 = in.readString();
        playSize32 = in.readInt();
        playUrl64M4a = in.readString();
        playSize64m4a = in.readString();
        lastPlayedMills = in.readInt();
        album = in.readParcelable(SubordinatedAlbum.class.getClassLoader());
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

    /** Length in seconds. */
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

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** True for a free sample of a paid album. */
    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getPlayUrl24M4a() {
        return playUrl24M4a;
    }

    public void setPlayUrl24M4a(String playUrl24M4a) {
        this.playUrl24M4a = playUrl24M4a;
    }

    public String getPlaySize24M4a() {
        return playSize24M4a;
    }

    public void setPlaySize24M4a(String playSize24M4a) {
        this.playSize24M4a = playSize24M4a;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public int getPlaySize32() {
        return playSize32;
    }

    public void setPlaySize32(int playSize32) {
        this.playSize32 = playSize32;
    }

    public String getPlayUrl64M4a() {
        return playUrl64M4a;
    }

    public void setPlayUrl64M4a(String playUrl64M4a) {
        this.playUrl64M4a = playUrl64M4a;
    }

    public String getPlaySize64m4a() {
        return playSize64m4a;
    }

    public void setPlaySize64m4a(String playSize64m4a) {
        this.playSize64m4a = playSize64m4a;
    }

    /** The best stream address the track has (64k, then 32k, then 24k), or null. */
    public String getPlayUrl() {
        if (!TextUtils.isEmpty(playUrl64M4a)) {
            return playUrl64M4a;
        }
        if (!TextUtils.isEmpty(playUrl32)) {
            return playUrl32;
        }
        if (!TextUtils.isEmpty(playUrl24M4a)) {
            return playUrl24M4a;
        }
        return null;
    }

    /** Where playback of this track last stopped, in milliseconds. */
    public int getLastPlayedMills() {
        return lastPlayedMills;
    }

    public void setLastPlayedMills(int lastPlayedMills) {
        this.lastPlayedMills = lastPlayedMills;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public void setAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(trackTitle);
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        dest.writeInt(playCount);
        dest.writeInt(duration);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeByte((byte) (free ? 1 : 0));
        dest.writeString(playUrl24M4a);
        dest.writeString(playSize24M4a);
        dest.writeString(playUrl32);
        dest.writeInt(playSize32);
        dest.writeString(playUrl64M4a);
        dest.writeString(playSize64m4a);
        dest.writeInt(lastPlayedMills);
        dest.writeParcelable(album, flags);
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
