// Stand-in for the live SDK's GPUImage: written from this app's calls, not the SDK (no GL rendering, no encoding).
package com.pelvador.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;
import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.vhalllive.common.LogManager;

/**
 * Ties the camera, the preview surface, the current filter and the live publisher together. The
 * stand-in keeps these links and the publish state; it renders and encodes nothing.
 */
public class GPUImage {

    private final Context context;
    private PelvadorLiveApi nativeLive;
    private GLSurfaceView surfaceView;
    private GPUImageFilter filter = new GPUImageFilter();
    private GPUImageRenderer.AutoCloseFilterListener autoCloseFilterListener;
    private GPUImageRenderer.FirstFrameCallback firstFrameCallback;
    private Camera camera;
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private boolean publishing;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setNativeLive(PelvadorLiveApi nativeLive) {
        this.nativeLive = nativeLive;
    }

    /**
     * Gives the view a renderer that only clears it to black, so the surface has a GL thread.
     */
    public void setGLSurfaceView(GLSurfaceView view) {
        this.surfaceView = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl,
                                         javax.microedition.khronos.egl.EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setAutoCloseFilterCallback(GPUImageRenderer.AutoCloseFilterListener listener) {
        this.autoCloseFilterListener = listener;
    }

    public void setFirstFrameCallback(GPUImageRenderer.FirstFrameCallback callback) {
        this.firstFrameCallback = callback;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter != null ? filter : new GPUImageFilter();
    }

    /**
     * @param camera         the opened camera
     * @param degrees        display rotation of the preview
     * @param flipHorizontal mirror the picture (front camera)
     * @param flipVertical   flip the picture upside down
     */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
        this.rotation = degrees;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        LogManager.d("GPUImage", "camera set up, rotation " + degrees);
    }

    public void startPublish() {
        publishing = true;
    }

    public void stopPublish() {
        publishing = false;
    }
}
