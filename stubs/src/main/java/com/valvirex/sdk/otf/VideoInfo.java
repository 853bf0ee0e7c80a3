// Stand-in for the video call SDK's VideoInfo: written from this app's calls, not the SDK.
package com.valvirex.sdk.otf;

/**
 * One remote video of a call: who sends it, the data source to render and its mute and layout
 * state (e.g. "kLayoutStateReceived", "kLayoutStateNoBandwidth").
 */
public class VideoInfo {

    private int participantId;
    private String dataSourceID;
    private String remoteName;
    private boolean content;
    private boolean audioMute;
    private boolean videoMute;
    private String videoMuteReason;
    private String layoutVideoState;

    public VideoInfo(int participantId, String dataSourceID, String remoteName, String layoutVideoState) {
        this.participantId = participantId;
        this.dataSourceID = dataSourceID;
        this.remoteName = remoteName;
        this.layoutVideoState = layoutVideoState;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public boolean isContent() {
        return content;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public String getLayoutVideoState() {
        return layoutVideoState;
    }
}
