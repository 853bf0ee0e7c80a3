// Stand-in for the call SDK's StreamInfo (one call session): written from this app's calls, not the SDK.
package com.valvirex.module.call.data;

/**
 * One call session: its index, far end, direction (0 outgoing, 1 incoming), call mode and the
 * state the SDK last reported.
 */
public class StreamInfo {

    public final int callIndex;
    public final String remoteUri;
    public final int direction;
    private String callMode;
    private String state;
    private String reason;
    private String meetingId;
    private boolean active;
    private boolean videoMute;
    private boolean audioMute;

    public StreamInfo(int callIndex, String remoteUri, int direction, String callMode) {
        this.callIndex = callIndex;
        this.remoteUri = remoteUri;
        this.direction = direction;
        this.callMode = callMode;
    }

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    @Override
    public String toString() {
        return "StreamInfo{callIndex=" + callIndex + ", remoteUri=" + remoteUri + ", direction=" + direction
                + ", callMode=" + callMode + ", state=" + state + ", reason=" + reason + ", meetingId="
                + meetingId + ", active=" + active + ", videoMute=" + videoMute + ", audioMute=" + audioMute + "}";
    }
}
