// Stand-in for the live SDK's AudioCaptureAbstract: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.pushlive;

/**
 * Audio capture of a live publish.
 */
public abstract class AudioCaptureAbstract {

    /** @return false when capture could not be started */
    public abstract boolean startAudioCapture();

    public abstract void stopAudioCapture();
}
