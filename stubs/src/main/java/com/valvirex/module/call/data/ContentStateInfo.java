// Stand-in for the call SDK's ContentStateInfo: written from this app's calls, not the SDK.
package com.valvirex.module.call.data;

/**
 * Content (shared screen) state of a call: the state name ("CONTENT_STATE_IDLE" or
 * "CONTENT_STATE_RECEIVING") and, while receiving, where the frames are fetched from.
 */
public class ContentStateInfo {

    private String state;
    private String key;
    private String resId;
    private String serverUrl;

    public ContentStateInfo(String state, String key, String resId, String serverUrl) {
        this.state = state;
        this.key = key;
        this.resId = resId;
        this.serverUrl = serverUrl;
    }

    public String getState() {
        return state;
    }

    public String getKey() {
        return key;
    }

    public String getResId() {
        return resId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public String toString() {
        return "ContentStateInfo{state=" + state + ", resId=" + resId + ", serverUrl=" + serverUrl + "}";
    }
}
