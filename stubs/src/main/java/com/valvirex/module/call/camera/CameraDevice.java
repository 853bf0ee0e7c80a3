// Stand-in for the call SDK's CameraDevice: written from this app's calls, not the SDK (no camera access).
package com.valvirex.module.call.camera;

import android.content.Context;
import android.log.L;

/**
 * Keeps the state of the call camera (which camera, open, muted, requested stream, rotation)
 * without opening a device.
 */
public class CameraDevice {

    private final Context context;
    private int cameraId;
    private boolean opened;
    private boolean muted;
    private String sourceId;
    private int width;
    private int height;
    private int frameRate;
    private int previewDegree;
    private int videoDegree;

    public CameraDevice(Context context) {
        this.context = context;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void open() {
        opened = true;
        L.i("CameraDevice", "open camera " + cameraId);
    }

    public void close() {
        opened = false;
        L.i("CameraDevice", "close camera " + cameraId);
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    public void destroy() {
        sourceId = null;
        opened = false;
    }

    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
        L.i("CameraDevice", "switch to camera " + cameraId + ", opened=" + opened);
    }

    public void requestVideoStream(String sourceId, int width, int height, int frameRate) {
        this.sourceId = sourceId;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public void setOrientation(int previewDegree, int videoDegree) {
        this.previewDegree = previewDegree;
        this.videoDegree = videoDegree;
    }
}
