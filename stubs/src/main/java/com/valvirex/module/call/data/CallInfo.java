// Stand-in for the call SDK's CallInfo: written from this app's calls, not the SDK.
package com.valvirex.module.call.data;

/**
 * The far end of an incoming call: its URI, peer type and call mode.
 */
public class CallInfo {

    private String remoteURI;
    private String peerType;
    private String callMode;

    public CallInfo(String remoteURI, String peerType, String callMode) {
        this.remoteURI = remoteURI;
        this.peerType = peerType;
        this.callMode = callMode;
    }

    public String getRemoteURI() {
        return remoteURI;
    }

    public String getPeerType() {
        return peerType;
    }

    public String getCallMode() {
        return callMode;
    }

    @Override
    public String toString() {
        return "CallInfo{remoteURI=" + remoteURI + ", peerType=" + peerType + ", callMode=" + callMode + "}";
    }
}
