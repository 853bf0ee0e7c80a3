// Stand-in for the live SDK's native PelvadorLiveApi: written from this app's calls, not the SDK (no native code, no vendor network).
package com.pelvador.jni;

import android.os.Handler;
import android.os.Looper;

import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Live publish/play module. Without the native streaming library nothing is sent or received: a
 * start is accepted (0) and the observers are then told, on the main thread, that the connection
 * could not be made (publish: event 1, play: event 7). Parameters and settings are kept.
 */
public class PelvadorLiveApi {

    /** Role of a module instance. */
    public enum LiveCreateType {
        kLivePublish(0),
        kLivePlayer(1);

        private final int value;

        LiveCreateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int EVENT_PUBLISH_FAILED = 1;
    private static final int EVENT_PLAY_STOPPED = 3;
    private static final int EVENT_PLAY_FAILED = 7;

    private final int type;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LiveObs> pushObservers = new ArrayList<LiveObs>();
    private final List<LiveObs> playerObservers = new ArrayList<LiveObs>();
    private String monitorLogParam;
    private String param;
    private String url;
    private boolean running;
    private float volumeAmplification = 1f;
    private boolean noiseCancelling;

    public PelvadorLiveApi(int type) {
        this.type = type;
    }

    public synchronized void AddPushObs(LiveObs obs) {
        pushObservers.add(obs);
    }

    public synchronized void AddPlayerObs(LiveObs obs) {
        playerObservers.add(obs);
    }

    public int SetMonitorLogParam(String logParam) {
        monitorLogParam = logParam;
        return 0;
    }

    /**
     * @return 0, or -1 when the parameters are missing or meant for the other role
     */
    public int SetParam(String paramStr, int createType) {
        if (paramStr == null || createType != type) {
            return -1;
        }
        param = paramStr;
        return 0;
    }

    public int StartPublish(String pushUrl) {
        if (pushUrl == null) {
            return -1;
        }
        url = pushUrl;
        running = true;
        LogManager.d("PelvadorLiveApi", "publish to " + pushUrl + " with " + param);
        report(pushObservers, EVENT_PUBLISH_FAILED, "live publishing is not available");
        return 0;
    }

    public void StopPublish() {
        running = false;
    }

    public void PushAudioData(byte[] data, int length) {
        // nothing is published without the native module
    }

    public int PushAACDataTs(byte[] data, int size, int type, long timestamp) {
        return running ? size : -1;
    }

    public int PushH264DataTs(byte[] data, int size, int keyFrame, long timestamp) {
        return running ? size : -1;
    }

    public int SetVolumeAmplificateSize(float size) {
        volumeAmplification = size;
        return 0;
    }

    public int OpenNoiseCancelling(boolean enable) {
        noiseCancelling = enable;
        return 0;
    }

    /** @return the buffered play time in seconds; nothing is buffered here */
    public int GetRealityBufferTime() {
        return 0;
    }

    public int StartRecv(String playUrl) {
        if (playUrl == null) {
            return -1;
        }
        url = playUrl;
        running = true;
        LogManager.d("PelvadorLiveApi", "play " + playUrl + " with " + param);
        report(playerObservers, EVENT_PLAY_FAILED, "live playback is not available");
        return 0;
    }

    public void StopRecv() {
        if (running) {
            running = false;
            report(playerObservers, EVENT_PLAY_STOPPED, "stopped");
        }
    }

    private void report(List<LiveObs> observers, final int code, final String msg) {
        final List<LiveObs> targets;
        synchronized (this) {
            targets = new ArrayList<LiveObs>(observers);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code != EVENT_PLAY_STOPPED) {
                    running = false;
                }
                for (LiveObs obs : targets) {
                    obs.notifyEvent(code, msg);
                }
            }
        });
    }
}
