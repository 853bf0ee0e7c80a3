/*
 * A process-wide singleton that requests transient audio focus on the voice-call stream and passes
 * focus changes to a single listener. The focused flag makes requestFocus and releaseFocus no-ops
 * when the state already matches, and it flips only when the system grants the request. A
 * media-button receiver is registered with each request and unregistered with each release.
 */
package vulture.module.audio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.log.L;
import android.media.AudioManager;

/**
 * 音频焦点控制
 */
public class AudioFocusManager {

    /**
     * Created lazily without synchronization; the first caller's Context supplies the AudioManager
     * and package name, and later contexts are ignored.
     */
    private static AudioFocusManager instance = null;

    /**
     * Only one listener is held; setListener replaces the previous one, such as the handler built
     * before.
     */
    private FocusChangeListener listener = null;

    private ComponentName component = null;
    private AudioManager audioManager = null;

    private boolean focused = false;

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            L.i("AudioFocusManager", "audio focus changed to " + focusChange);
            if (listener != null) {
                listener.onFocusChange(focusChange);
            }
        }
    };

    private AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        component = new ComponentName(context.getPackageName(), BroadcastReceiver.class.getName());
    }

    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioFocusManager(context);
        }

        return instance;
    }

    public void setListener(FocusChangeListener listener) {
        this.listener = listener;
    }

    public void requestFocus() {
        if (focused) {
            L.w("AudioFocusManager", "requestFocus, current state is focused");
            return;
        }

        // Transient gain means the focus is expected to be given back, which releaseFocus does.
        int type = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;

        audioManager.registerMediaButtonEventReceiver(component);
        int rlt = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, type);
        if (rlt == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i("AudioFocusManager", "requestFocus, request focus success");
            focused = true;
        } else {
            L.i("AudioFocusManager", "requestFocus, request focus failed");
        }
    }

    public void releaseFocus() {
        if (!focused) {
            L.w("AudioFocusManager", "releaseFocus, current state isn't focused");
            return;
        }

        audioManager.unregisterMediaButtonEventReceiver(component);
        // Abandoning passes the same listener object used in the request, which is how the system
        // matches the two.
        int rlt = audioManager.abandonAudioFocus(focusListener);
        if (rlt == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i("AudioFocusManager", "releaseFocus, request focus success");
            focused = false;
        } else {
            L.i("AudioFocusManager", "releaseFocus, request focus failed");
        }
    }

    public interface FocusChangeListener {

        void onFocusChange(int focusChange);
    }
}
