// Stand-in for the call SDK's AudioConfig: written from this app's calls, not the SDK.
package vulture.module.audio;

/**
 * Audio settings that the call SDK reads from the device configuration.
 */
public interface AudioConfig {

    int getMaxRetries();

    int getVoiceSampleRate();

    boolean isLegacyMode();

    int getLogLevel();

    int getOutputSampleRate();

    /** @return true to capture without the platform echo canceller */
    boolean isEmbedAecDisabled();

    /** @return the MediaRecorder.AudioSource used for capture */
    int getAudioSource();

    /** @return the capture sample rate in Hz */
    int getSampleRate();

    /** @return the AudioManager mode used while in a call */
    int getAudioMode();

    /** @return the AudioManager stream type used for playback */
    int getStreamType();
}
