/*
 * Opens a camera through CameraDevice and keeps its orientation in step with the screen. As an
 * OrientationEventListener, it is enabled on open and disabled on close or destroy. On each sensor
 * callback it checks the system auto-rotate setting and whether the display rotation changed. Only
 * then does it recompute the camera and video angles from Camera.CameraInfo and the display
 * rotation and pass both to the device. Other calls, such as mute, switch and stream requests, go
 * straight to the device.
 */
package com.valvirex.module.call.camera;

import android.content.Context;
import android.hardware.Camera;
import android.log.L;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public class CameraHelper2 extends OrientationEventListener {

    private Context context;
    private CameraDevice camera;
    /**
     * Last display rotation in degrees seen by isRotationChanged. The value -1 matches no real
     * rotation, so the first check always reports a change.
     */
    private int lastRotation = -1;

    public CameraHelper2(Context context) {
        super(context);
        camera = new CameraDevice(context);
        this.context = context;
    }

    /**
     * The camera id is set before opening. enable starts the orientation callbacks, and
     * notifyOrientation pushes the current angles at once instead of waiting for the first sensor
     * event.
     */
    public void open(int cameraIndex) {
        camera.setCameraId(cameraIndex);
        L.i("CameraHelper", "open called");

        camera.open();

        enable();

        notifyOrientation();
    }

    /**
     * Prefers the front camera, opening index 1, then the back camera at index 0; if neither
     * exists, nothing is opened.
     */
    public void openAvailable() {
        if (hasFrontCamera()) {
            open(1);
        } else if (hasBackCamera()) {
            open(0);
        }
    }

    /**
     * Scans cameras in index order and stops at the first whose facing matches; returns false when
     * the device reports no cameras.
     */
    private static boolean hasCamera(int cameraFacing) {
        int n = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        boolean hasFace = false;
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFacing == cameraInfo.facing) {
                hasFace = true;
                break;
            }
        }
        return hasFace;
    }

    public static boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public void close() {
        L.i("CameraHelper", "close called");
        camera.close();
        disable();
    }

    public void muteCamera() {
        L.i("CameraHelper", "mute camera called");
        camera.mute();
    }

    public void unmuteCamera() {
        L.i("CameraHelper", "unmute camera called");
        camera.unmute();
    }

    public void destroy() {
        L.i("CameraHelper", "destroy called");
        disable();
        camera.destroy();
        camera.close();
    }

    public void switchCamera(int cameraIndex) {
        L.i("CameraHelper", "switchCamera called");

        camera.switchCamera(cameraIndex);
    }

    public void requestVideoStream(String sourceId, int width, int height, float frameRate) {
        // Float.intValue truncates toward zero, so a frame rate of 29.97 becomes 29.
        int formatFrameRate = Float.valueOf(frameRate).intValue();
        L.i("CameraHelper", "requestVideoStream called, localSourceId=" + sourceId
                + ",localWidth=" + width + ",localHeight=" + height + ",localFrameRate=" + formatFrameRate);
        camera.requestVideoStream(sourceId, width, height, formatFrameRate);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        L.i("CameraHelper", "onOrientationChanged called, orientation=" + orientation);
        // ORIENTATION_UNKNOWN arrives when no orientation can be determined, such as when the
        // device lies flat, so no rotation is acted on then.
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // Reads the system auto-rotate setting and treats a missing value as off; while it is
            // off, display rotation changes are not forwarded.
            boolean autoRotate = 1 == Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            if(autoRotate && isRotationChanged()) {
                notifyOrientation();
            }
        }
    }

    /**
     * Has a side effect: it records the new rotation, so a second call with no screen change
     * returns false.
     */
    private boolean isRotationChanged() {
        L.i("CameraHelper", "needNotification called");
        int newRotation = getDisplayRotation(context);
        boolean isChanged = false;
        if (newRotation != lastRotation) {
            lastRotation = newRotation;
            isChanged = true;
        }
        return isChanged;
    }

    protected int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            // Any value outside the four Surface constants maps to 0 degrees.
            default:
                break;
        }
        return degrees;
    }

    protected int getCameraOrientation(Context context, int currentId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(currentId, info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }
        int rotation = getDisplayRotation(context);
        int degrees = 0;
        // Front example: sensor orientation 270 at display rotation 0 gives (270+0)%360=270, then
        // (360-270)%360=90. Back example: orientation 90 at rotation 90 gives (90-90+360)%360=0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + rotation) % 360;
            degrees = (360 - degrees) % 360;
        } else {
            degrees = (info.orientation - rotation + 360) % 360;
        }
        return degrees;
    }

    protected int getVideoRotation(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(camera.getCameraId(), info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }
        int rotation = getDisplayRotation(context);

        int degrees = 0;
        // The video angle differs for the same inputs: front orientation 270 at rotation 0 gives
        // 270, and back orientation 90 at rotation 0 gives (360-0+90)%360=90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (rotation + info.orientation) % 360;
        } else {
            degrees = (360 - rotation + info.orientation) % 360;
        }
        return degrees;
    }

    /**
     * Does not update lastRotation, so after open the next rotation check can still report a
     * change and notify again.
     */
    public void notifyOrientation() {
        int cameraDegree = getCameraOrientation(context, camera.getCameraId());
        int videoDegree = getVideoRotation(context);

        L.i(String.format("CameraOrientationListener send orientation event, displayDegree:%d, videoDegree:%d"
                , cameraDegree, videoDegree));
        camera.setOrientation(cameraDegree, videoDegree);
    }
}
