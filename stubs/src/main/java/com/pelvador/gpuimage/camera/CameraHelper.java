// Stand-in for the live SDK's CameraHelper: written from this app's calls, not the SDK (opens no camera).
package com.pelvador.gpuimage.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Camera facts for the live preview. Camera info and orientation are read from the system; opening
 * a camera is not done by the stand-in and fails the way an unavailable camera does.
 */
public class CameraHelper {

    private final Context context;

    public CameraHelper(Context context) {
        this.context = context;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * @throws RuntimeException always: no camera is opened here
     */
    public Camera openCamera(int id) {
        throw new RuntimeException("camera " + id + " is not available");
    }

    /**
     * Rotation that makes the camera's picture upright on the activity's current display
     * rotation; mirrored for a front camera.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int rotation = activity != null ? activity.getWindowManager().getDefaultDisplay().getRotation()
                : Surface.ROTATION_0;
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /** Fills info with the facing and sensor orientation of the camera; unknown ids read as back/0. */
    public void getCameraInfo(int cameraId, CameraInfo2 info) {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            info.facing = cameraInfo.facing;
            info.orientation = cameraInfo.orientation;
        } catch (RuntimeException e) {
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 0;
        }
    }

    /** Facing and sensor orientation of one camera. */
    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
