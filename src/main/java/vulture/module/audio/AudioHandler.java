/*
 * Coordinates one call's audio: capture, playback through AudioSourceTracker, audio focus, headset
 * routing and the system audio mode. onCallState drives the lifecycle, starting capture and
 * playback on connect and tearing them down on disconnect, while the stream callbacks only set
 * source ids. Headset and focus events call back into this object and rerun resumeAudioState,
 * which picks the route. AudioFocusManager is a singleton with one listener, so the most recently
 * constructed handler receives focus events.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;
import android.media.AudioManager;
import android.os.Build;

public class AudioHandler implements AudioFocusManager.FocusChangeListener, HeadsetManager.StateListener {

    private Context context;

    // 音频采集
    private AudioCapture capture;

    // 声音回放
    private AudioSourceTracker tracker;

    //声音焦点管理
    private AudioFocusManager focusManager;

    // 系统音频管理
    private AudioManager audioManager;

    private boolean connected = false;

    /**
     * idle is copied into idleOnFocusLoss on focus loss and reset to false on disconnect.
     */
    private boolean idle = false;
    private boolean idleOnFocusLoss = false;

    // 是否失去焦点
    private boolean focusLost = false;

    /**
     * earphoneMode is true after switchSpeakerOnMode(false); with no headset it keeps the speaker
     * off, and close clears it.
     */
    private boolean earphoneMode = false;

    private HeadsetManager headsetMonitor;

    private AudioConfig config;

    public AudioHandler(Context context, AudioConfig config) {
        this.context = context;
        //音频采集
        capture = new AudioCapture(this.context);
        //播放管理器
        tracker = new AudioSourceTracker();
        //系统管理器
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        //配置
        this.config = config;

        L.i("AudioHandler", "AudioHandler Constructor: manufacture = " + Build.MANUFACTURER + ", model = " + Build.MODEL + ", version = " + Build.VERSION.RELEASE);

        //耳机管理
        headsetMonitor = HeadsetManager.getInstance(context);
        headsetMonitor.setListener(this);

        //焦点管理
        focusManager = AudioFocusManager.getInstance(context);
        focusManager.setListener(this);
    }

    public boolean isConnected() {
        return connected;
    }

    public void close() {
        L.i("AudioHandler", "AudioHandler close");
        audioManager.setMode(AudioManager.MODE_NORMAL);

        capture.stopCapture();
        tracker.stop();
        headsetMonitor.unregisterReceiver();
        earphoneMode = false;
    }

    public void onCallState(String stateId) {

        // stateId must be non-null; states other than the two handled here are ignored.
        if (stateId.equals("CALL_STATE_CONNECTED")) {
            // The route is applied first. Capture is then rebuilt, because stopCapture releases
            // any previous recorder so that setConfig can create a new one; embedded AEC is on
            // unless the config disables it.
            resumeAudioState();
            capture.stopCapture();
            boolean aec = !config.isEmbedAecDisabled();
            capture.setConfig(config.getAudioSource(), config.getSampleRate(), aec);
            // An empty id keeps capture from pushing data until onStreamRequested sets a real one.
            capture.setSourceId("");
            capture.startCapture();
            tracker.setLocalSourceId(null);
            audioManager.setMode(config.getAudioMode());
            headsetMonitor.registerReceiver();
            focusManager.requestFocus();
            focusLost = false;
            // The tracker is stopped before prepare so that no earlier playback keeps running.
            tracker.stop();
            tracker.prepare(0, config.getStreamType());
            tracker.start();

        } else if (stateId.equals("CALL_STATE_DISCONNECTED")) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            tracker.setLocalSourceId(null);
            tracker.setIncomingSourceId(null);
            tracker.setRemoteSourceId(null);

            tracker.stop();
            capture.setSourceId("");
            capture.stopCapture();

            // Focus is released only when the tracker reports no remote or incoming source; the
            // setters above have just been given null for both.
            if (tracker.getRemoteSourceId() == null && tracker.getIncomingSourceId() == null) {
                tracker.stop();
                focusManager.releaseFocus();
                // With focusLost true, later loss events no longer change mute or idleOnFocusLoss.
                focusLost = true;
                idle = false;
            }
        }
    }

    public void onStreamRequested(String sourceId) {
        L.i("AudioHandler", "AudioHandler handleAudioStreamRequested sourceId=" + sourceId);
        // local
        // 设置数据源
        capture.setSourceId(sourceId);
        // The same id becomes the capture's push target and the tracker's local source.
        tracker.setLocalSourceId(sourceId);
    }

    public void onStreamReleased(String sourceId) {
        L.i("AudioHandler", "AudioHandler handleAudioStreamReleased sourceId = " + sourceId);
        tracker.setLocalSourceId(null);
        // Releasing the local stream stops capture fully, and AudioModule then also closes this
        // handler.
        capture.stopCapture();
    }

    public void onStreamReceived(String sourceId, int key) {
        L.i("AudioHandler", "AudioHandler handleAudioStreamReceived sourceId = " + sourceId + ", sourceKey = " + key);
        // remote
        if (key == 2) {
            tracker.setIncomingSourceId(sourceId);
        } else {
            tracker.setRemoteSourceId(sourceId);
        }
    }

    public void onStreamRemoved(String sourceId, int key) {
        L.i("AudioHandler", "AudioHandler handleAudioStreamRemoved sourceId = " + sourceId);
        if (key == 2) {
            tracker.setIncomingSourceId(null);
        } else {
            tracker.setRemoteSourceId(null);
        }
    }

    public void setMuted(boolean mute) {
        if (tracker != null) {
            tracker.setMuted(mute);
        }
    }

    public void setConnected(boolean conn) {
        connected = conn;
        // The same flag drives capture mute, so connected true mutes outgoing audio; that only
        // yields zeroed data when embedded AEC is on.
        capture.setMute(connected);
    }

    public boolean isIdle() {
        return idle;
    }

    public void switchSpeakerOnMode(boolean flag) {
        L.i("AudioHandler", "switchSpeakerOnMode isSpeakerphoneOn: " + audioManager.isSpeakerphoneOn() + ", flag: " + flag);
        // flag false selects earphone mode. resumeAudioState then reapplies the route, so with any
        // headset connected the speaker ends up off whatever flag is.
        earphoneMode = !flag;

        if (audioManager.isSpeakerphoneOn() != flag) {
            audioManager.setSpeakerphoneOn(flag);
        }

        resumeAudioState();
    }

    /**
     * Synchronized because callers and the headset and focus callbacks both run it. Priority
     * order: bluetooth headset (normal mode, bluetooth on, speaker off), then wired headset
     * (speaker off), then earphoneMode (speaker off) or speaker on; every path without bluetooth
     * ends in MODE_IN_COMMUNICATION.
     */
    public synchronized void resumeAudioState() {
        L.i("AudioHandler", "resumeAudioState: " + "bluetooth: " + headsetMonitor.isHeadsetConnected() + ", a2dp: " + headsetMonitor.isA2dpConnected() + ", wired headset: " + headsetMonitor.isWiredHeadsetPlugged());
        L.i("AudioHandler", "resumeAudioState: ------0 before setMode, mode: " + audioManager.getMode());

        if (headsetMonitor.isHeadsetConnected()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            L.i("AudioHandler", "resumeAudioState: before setBluetoothOn, bluetoothScoOn: " + audioManager.isBluetoothScoOn());
            headsetMonitor.setBluetoothOn(true);
            L.i("AudioHandler", "resumeAudioState: before setSpeakerphoneOn, speakerOn: " + audioManager.isSpeakerphoneOn());
            audioManager.setSpeakerphoneOn(false);
        } else {
            headsetMonitor.setBluetoothOn(false);
            L.i("AudioHandler", "resumeAudioState: before setSpeakerphoneOn, speakerOn: " + audioManager.isSpeakerphoneOn());
            if (headsetMonitor.isWiredHeadsetPlugged()) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                L.i("AudioHandler", "------1 mEarphoneMode: :" + earphoneMode);
                if (earphoneMode) {
                    L.i("AudioHandler", "------1.1 isSpeakerphoneOn: :" + audioManager.isSpeakerphoneOn());
                    audioManager.setSpeakerphoneOn(false);
                    L.i("AudioHandler", "------1.2 isSpeakerphoneOn: :" + audioManager.isSpeakerphoneOn());
                } else {
                    L.i("AudioHandler", "------1.3 isSpeakerphoneOn: :" + audioManager.isSpeakerphoneOn());
                    audioManager.setSpeakerphoneOn(true);
                    L.i("AudioHandler", "------1.4 isSpeakerphoneOn: :" + audioManager.isSpeakerphoneOn());
                }
            }

            L.i("AudioHandler", "------2 resumeAudioState: before setMode, mode: " + audioManager.getMode());
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            L.i("AudioHandler", "------3 resumeAudioState: before setMode, mode: " + audioManager.getMode());
        }

        L.i("AudioHandler", "resumeAudioState: after setMode, mode: " + audioManager.getMode());
    }

    //耳机插拔
    @Override
    public void onStateChanged(int type, int state) {
        // Every headset change, whatever its type or state, rebuilds the whole route.
        L.i("AudioHandler", "onHeadsetStateChanged type: " + type + ", state: " + state);
        resumeAudioState();
    }

    @Override
    public void onFocusChange(int focusChange) {
        // Transient and full loss behave alike: the first loss saves idle and mutes playback, and
        // repeated losses change nothing until focus returns.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            L.i("AudioHandler", "onAudioFocusChange: loss transient!");
            if (!focusLost) {
                focusLost = true;
                idleOnFocusLoss = isIdle();
                setMuted(true);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            L.i("AudioHandler", "onAudioFocusChange: loss transient can duck! do nothing");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            L.i("AudioHandler", "onAudioFocusChange: gain focus!");
            // Gain acts only after a recorded loss; playback is unmuted unless idle was true at
            // the loss, and the route is reapplied either way.
            if (focusLost) {
                focusLost = false;
                if (!idleOnFocusLoss) {
                    setMuted(false);
                }
                resumeAudioState();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            L.i("AudioHandler", "onAudioFocusChange: loss focus!");
            if (!focusLost) {
                focusLost = true;
                idleOnFocusLoss = isIdle();
                setMuted(true);
            }
        }

        L.i("AudioHandler", "onAudioFocusChange: done! mFocusLoss is " + focusLost);
    }
}
