// Stand-in for the call SDK's device settings: written from this app's calls, not the SDK.
package com.valvirex.sdk.otf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.valvirex.sdk.module.config.PrefsDeviceConfig;

/**
 * The settings {@link NemoSDK} hands to the call module: the committed {@link PrefsDeviceConfig} ("_config"
 * preferences) with plain audio values for the rest.
 */
final class SdkDeviceConfig extends PrefsDeviceConfig {

    SdkDeviceConfig(Context context) {
        super(context, "stand-in");
    }

    @Override
    public boolean isEmbedAecDisabled() {
        return false;
    }

    @Override
    public int getAudioSource() {
        return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }

    @Override
    public int getSampleRate() {
        return 16000;
    }

    @Override
    public int getAudioMode() {
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    @Override
    public int getStreamType() {
        return AudioManager.STREAM_VOICE_CALL;
    }
}
