// Stand-in for the call SDK's ICallSdk: written from this app's calls, not the SDK.
package vulture.module.call.sdk;

/**
 * Commands the call processor sends to the call engine.
 */
public interface ICallSdk {

    void setLayoutConfig(String layoutMode);

    void setAudioFeature(int feature, int value, int extra);

    /** @return a call index not used before */
    int generateCallIndex();

    void startCall(int callIndex, String peerId, String password, String peerType, String callMode,
                   String extraInfo, String source);

    void acceptCall(int callIndex, String remoteUri, String peerType, String callMode, boolean autoAnswer);

    void endCall(int callIndex, String reason);

    void changeCallMode(int callIndex, String callMode);

    String getStatisticsInfo();

    void setLayoutForceTarget(int participantId);

    void notifyNetworkChanged(android.util.a networkState);

    void setContentSupport(boolean supported);

    void notifyCDRResult(boolean result, int code);

    void setAudioConfig(String key, int value);

    void notifyCallMsgReceived(String message);

    void setConfig(String configJson);

    void mute(int callIndex, String mediaType, boolean mute);

    void setAudioEvent(String event);

    void setAudioPeakMeterEnabled(boolean enabled);
}
