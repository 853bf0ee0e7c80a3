// Stand-in for the live SDK's GPUImageRenderer: written from this app's calls, not the SDK (no GL rendering).
package com.pelvador.gpuimage;

/**
 * Callback types of the preview renderer.
 */
public final class GPUImageRenderer {

    private GPUImageRenderer() {
    }

    /** Told when the renderer turns a filter off by itself. */
    public interface AutoCloseFilterListener {
        void onAutoCloseFilter();
    }

    /** Told when the first preview frame has been drawn. */
    public interface FirstFrameCallback {
        void onFirstFrame();
    }
}
