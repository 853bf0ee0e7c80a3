// Stand-in for the live SDK's GLPlayInterface: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.playlive;

/**
 * A view that shows decoded video frames of a live stream.
 */
public interface GLPlayInterface {

    /** @return whether the view can take frames */
    boolean isReady();

    /** Shows one decoded frame. */
    void playView(byte[] data);
}
