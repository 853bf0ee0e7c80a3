// Stand-in for the live SDK's RTC Stream: written from this app's calls, not the SDK (no camera, no RTC).
package com.pelvador.vhallrtc.client;

import android.hardware.Camera;

/**
 * A media stream of an interactive room; for the local stream, which camera it uses.
 */
public class Stream {

    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /** Switches between the front and the back camera. */
    public void switchCamera() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
