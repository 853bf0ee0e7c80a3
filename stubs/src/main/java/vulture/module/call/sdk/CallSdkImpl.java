// Stand-in for the call SDK's engine CallSdkImpl: written from this app's calls, not the SDK (no media, no network).
package vulture.module.call.sdk;

import android.log.L;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Call engine stand-in. It keeps the configuration and per-call state it is given and reports
 * the start (connecting) and end of a call back through the current {@link CallSdkJniListener}. No far end is ever
 * reached, so a started call stays "connecting" until it is ended.
 */
public class CallSdkImpl implements ICallSdk {

    private final AtomicInteger nextCallIndex = new AtomicInteger(0);
    private final Map<Integer, Map<String, Object>> calls = new LinkedHashMap<Integer, Map<String, Object>>();
    private final Map<String, Object> settings = new LinkedHashMap<String, Object>();

    @Override
    public void setLayoutConfig(String layoutMode) {
        put("layoutMode", layoutMode);
    }

    @Override
    public void setAudioFeature(int feature, int value, int extra) {
        put("audioFeature", feature + "," + value + "," + extra);
    }

    @Override
    public int generateCallIndex() {
        return nextCallIndex.incrementAndGet();
    }

    @Override
    public synchronized void startCall(int callIndex, String peerId, String password, String peerType,
                                       String callMode, String extraInfo, String source) {
        Map<String, Object> call = new LinkedHashMap<String, Object>();
        call.put("remoteUri", peerId);
        call.put("peerType", peerType);
        call.put("callMode", callMode);
        call.put("state", "CALL_STATE_CONNECTING");
        calls.put(callIndex, call);
        L.i("CallSdkImpl", "startCall " + callIndex + " to " + peerId);
        CallSdkJniListener listener = CallSdkJniListener.current();
        if (listener != null) {
            listener.onCallStateChanged(callIndex, "CALL_STATE_CONNECTING", "", "", peerId, "");
        }
    }

    @Override
    public synchronized void acceptCall(int callIndex, String remoteUri, String peerType, String callMode,
                                        boolean autoAnswer) {
        Map<String, Object> call = new LinkedHashMap<String, Object>();
        call.put("remoteUri", remoteUri);
        call.put("peerType", peerType);
        call.put("callMode", callMode);
        call.put("state", "CALL_STATE_CONNECTING");
        calls.put(callIndex, call);
    }

    @Override
    public void endCall(int callIndex, String reason) {
        Map<String, Object> call;
        synchronized (this) {
            call = calls.remove(callIndex);
        }
        CallSdkJniListener listener = CallSdkJniListener.current();
        if (call != null && listener != null) {
            listener.onCallStateChanged(callIndex, "CALL_STATE_DISCONNECTED", reason, "",
                    String.valueOf(call.get("remoteUri")), "");
        }
    }

    @Override
    public synchronized void changeCallMode(int callIndex, String callMode) {
        Map<String, Object> call = calls.get(callIndex);
        if (call != null) {
            call.put("callMode", callMode);
        }
    }

    @Override
    public synchronized String getStatisticsInfo() {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("settings", settings);
        info.put("calls", calls);
        return new Gson().toJson(info);
    }

    @Override
    public void setLayoutForceTarget(int participantId) {
        put("layoutForceTarget", participantId);
    }

    @Override
    public void notifyNetworkChanged(android.util.a networkState) {
        put("network", String.valueOf(networkState));
    }

    @Override
    public void setContentSupport(boolean supported) {
        put("contentSupport", supported);
    }

    @Override
    public void notifyCDRResult(boolean result, int code) {
        put("cdrResult", result + "," + code);
    }

    @Override
    public void setAudioConfig(String key, int value) {
        put(key, value);
    }

    @Override
    public void notifyCallMsgReceived(String message) {
        put("lastCallMessage", message);
    }

    @Override
    public void setConfig(String configJson) {
        put("config", configJson);
    }

    @Override
    public synchronized void mute(int callIndex, String mediaType, boolean mute) {
        Map<String, Object> call = calls.get(callIndex);
        if (call != null) {
            call.put("mute_" + mediaType, mute);
        }
    }

    @Override
    public void setAudioEvent(String event) {
        put("audioEvent", event);
    }

    @Override
    public void setAudioPeakMeterEnabled(boolean enabled) {
        put("peakMeter", enabled);
    }

    private synchronized void put(String key, Object value) {
        settings.put(key, value);
    }
}
