/*
 * Shows the camera preview through a GPUImage filter chain on this GLSurfaceView and feeds the
 * filtered frames to the native push object, starting and stopping publishing on request. The
 * inner CameraLoader opens, configures, switches and releases the hardware camera, and hands each
 * opened camera to GPUImage with its rotation and mirroring. Both constructors build GPUImage, the
 * camera helper and the loader. init(pixel_type, activity) must follow before resume, setDrawMode
 * or makeMarkView, since they read the activity's requested orientation. setDrawMode sizes the
 * view inside its parent, setFilter swaps filters and their adjuster, and changeFilterWithBitmap
 * overlays a drawn score bitmap through an alpha blend filter.
 */
package com.pelvador.vhalllive.pushlive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvador.gpuimage.GPUImage;
import com.pelvador.gpuimage.GPUImageRenderer;
import com.pelvador.gpuimage.PelvadorFilterAdjuster;
import com.pelvador.gpuimage.camera.CameraHelper;
import com.pelvador.gpuimage.gpuimagefilter.GPUImageAlphaBlendFilter;
import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;
import com.pelvador.gpuimage.gpuimagefilter.PelvadorBeautyFilter;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.CGRectUtil;
import com.pelvador.vhalllive.common.Constants;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;

import java.util.List;

public class CameraFilterView extends GLSurfaceView implements Constants, CameraInterface {
    private static final String TAG = "CameraFilterView";
    /**
     * Resolution level; setPixel_type stores only 1, 2 or 3 here.
     */
    private int pixel_type = 1;// 默认的分辨率
    /**
     * Preview size as given to the camera; the view surface, draw mode and overlay swap the two
     * values whenever the activity is not requested landscape.
     */
    protected int mPreviewWidth = 640;
    protected int mPreviewHeight = 480;
    private int mPWidth = 0;
    private int mPHeight = 0;
    
    public boolean mIsPreviewing = false;// 是否处于预览状态
    private boolean publishing = false; // 是否处于直播中 
    
    /**
     * Cleared whenever the selected camera id is not CAMERA_FACING_BACK; changeFlash does nothing
     * while it is false.
     */
    private boolean mFlashEnbale = true; // 默认摄像头支持flash
    
    protected Activity mActivity = null;
    private CameraLoader mCamera; // 摄像头， 这个是Camera操作的封装类, 外部不可访问
    private boolean mFlashLightOn = false;//闪光灯是否启动

    private ViewGroup mParentViewGroup = null;
    private boolean isFirstFrameSaved = false;

    private CameraHelper mCameraHelper;
    private int mCameraId;
    
    private PelvadorFilterAdjuster mFilterAdjuster;
    private GPUImageFilter mFilter;
    
    private GPUImage mGPUImage;
    protected int deviation = 10;
    /**
     * Last mode applied by setDrawMode; mPWidth and mPHeight hold the parent size measured at that
     * time.
     */
    private int mDrawMode = 0;

    public int getPixel_type() {
        return pixel_type;
    }
    
    public int getCurrentCamerId() {
        // Reports 0 when no loader exists.
        return mCamera != null ? mCamera.mCurrentCameraId : 0;
    }
    private int[] supportPreFrameRange = null;
    
    /**
     * Posting to the parent defers the work until after its pending layout pass, so the measured
     * width and height are valid. Nothing happens if the parent still cannot be found.
     */
    public void setDrawMode(final int mode) {
        if (mParentViewGroup == null) {
            mParentViewGroup = (ViewGroup) this.getParent();
        }

        if (mParentViewGroup != null) {
            mParentViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    int pWidth = mParentViewGroup.getMeasuredWidth();
                    int pHeight = mParentViewGroup.getMeasuredHeight();
                    mDrawMode = mode;
                    mPWidth = pWidth;
                    mPHeight = pHeight;
                    
                    // The source rectangle is the frame as displayed: a 640x480 preview becomes
                    // 480x640 in portrait.
                    int sWidth, sHeight;
                    if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        sWidth = mPreviewWidth;
                        sHeight = mPreviewHeight;
                    } else {
                        sWidth = mPreviewHeight;
                        sHeight = mPreviewWidth;
                    }
                    CGRectUtil.CGRect displayRect = null;
                    
                    if (mode == Constants.DrawMode.kPelvaDorDrawModeAspectFit.getValue()) {
                        displayRect = CGRectUtil.adjustFitScreenFrame(new CGRectUtil.CGRect(0, 0, sWidth, sHeight),
                                new CGRectUtil.CGRect(0, 0, pWidth, pHeight));
                    } else if (mode == Constants.DrawMode.kPelvaDorDrawModeAspectFill.getValue()) {
                        displayRect = CGRectUtil.adjustFullScreenFrame(new CGRectUtil.CGRect(0, 0, sWidth, sHeight),
                                new CGRectUtil.CGRect(0, 0, pWidth, pHeight));
                    } else {
                        // Any other mode stretches the view over the whole parent.
                        displayRect = new CGRectUtil.CGRect(0, 0, pWidth, pHeight);
                    }
                    
                    // Only RelativeLayout, FrameLayout and LinearLayout params are replaced. Each
                    // new set sizes the view to the rect, uses the rect's x and y as margins on
                    // both sides, and centres the view.
                    ViewGroup.LayoutParams params = getLayoutParams();
                    
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)displayRect.width, (int)displayRect.height);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.setMargins((int)displayRect.x, (int)displayRect.y, (int)displayRect.x, (int)displayRect.y);
                        setLayoutParams(lp);
                    } else if (params instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)displayRect.width, (int)displayRect.height);
                        lp.setMargins((int)displayRect.x, (int)displayRect.y, (int)displayRect.x, (int)displayRect.y);
                        lp.gravity = Gravity.CENTER;
                        setLayoutParams(lp);
                    } else if (params instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)displayRect.width, (int)displayRect.height);
                        lp.setMargins((int)displayRect.x, (int)displayRect.y, (int)displayRect.x, (int)displayRect.y);
                        lp.gravity = Gravity.CENTER;
                        setLayoutParams(lp);
                    }
                }
            });

         }
    }
    
    /**
     * Only records the id; the camera reopens with it on the next resume. Flash is allowed only
     * when the id equals CAMERA_FACING_BACK.
     */
    public void setCurrentCamerId(int cameraId) {
        if (mCamera != null) {
            mCamera.mCurrentCameraId = cameraId;
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mFlashEnbale = true;
            } else {
                mFlashEnbale = false;
            }
        }
    }
    
    public Activity getActivity() {
        return mActivity;
    }
    
    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public CameraFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraFilterView(Context context) {
        super(context);
        init();
    }
    
    /**
     * 设置清晰度
     * @param pixel_type
     */
    private void setPixel_type(int pixel_type) {

        // Levels other than 1, 2 and 3 are stored as 1.
        if (pixel_type != 1
                && pixel_type != 2
                && pixel_type != 3) {
            this.pixel_type = 1;
        } else {
            this.pixel_type = pixel_type;
        }
        
        // Size comes from LiveParam for the level. The surface buffer gets the same size, swapped
        // unless the activity is requested landscape, so 640x480 becomes 480x640 in portrait.
        mPreviewWidth = LiveParam.getVideoWidth(pixel_type);
        mPreviewHeight = LiveParam.getVideoHeight(pixel_type);
        
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getHolder().setFixedSize(mPreviewWidth, mPreviewHeight);
        } else {
            getHolder().setFixedSize(mPreviewHeight, mPreviewWidth);
        }
    }

    /**
     * Run by both constructors: binds GPUImage to the native push object and to this surface
     * before any camera is opened.
     */
    private void init() {
        mGPUImage = new GPUImage(getContext());
        mGPUImage.setNativeLive(PelvadorLiveApiHelper.getNativeLivePush());
        mGPUImage.setGLSurfaceView(this);

        mCameraHelper = new CameraHelper(getContext());
        mCamera = new CameraLoader();
    }
    
    public void init(int pixel_type, Activity activity) {
        init(pixel_type, activity, null);
    }

    /**
     * Resets the preview, publishing and torch flags and stores the activity, which
     * setCameraParameter needs, so this must run before resume. The parent may still be null here,
     * in which case setDrawMode looks it up again.
     */
    private void init(int pixel_type, Activity activity, ViewGroup.LayoutParams params) {
        mActivity = activity;
        mIsPreviewing = false;
        publishing = false;
        mFlashLightOn = false;
        
        setPixel_type(pixel_type);
       
        mParentViewGroup = (ViewGroup) getParent();
    }
    
    public void setAutoCloseFilterCallback(GPUImageRenderer.AutoCloseFilterListener autoCloseFilterCallback) {
        if (mGPUImage != null) {
            mGPUImage.setAutoCloseFilterCallback(autoCloseFilterCallback);
        }
    }
    
    @Override
    public void startPublish() {
        publishing = true;
        mGPUImage.startPublish();
    }

    @Override
    public void stopPublish() {
        publishing = false;
        mGPUImage.stopPublish();
    }

    public void changeCamera() {
        mCamera.switchCamera();
    }

    public boolean changeFlash() {
        return mCamera.changeFlash();
    }

    public void pause() {
        mCamera.onPause();
    }

    /**
     * Returns false when the camera cannot be opened or configured.
     */
    public boolean resume() {
        return mCamera.onResume();
    }

    public void setFilter(GPUImageFilter filter) {
        setFilter(filter, null, false);
    }

    /**
     * A filter is installed only when none is set, when its class differs from the current one, or
     * when forceReset is true. Otherwise a filter of the same class is dropped and the old
     * instance is kept. Each installed filter gets a new adjuster, the bitmap is used only by an
     * alpha blend filter, and a null filter is ignored.
     */
    public void setFilter(GPUImageFilter filter, Bitmap bitmap, boolean forceReset) {
        if (filter != null) {
            boolean reSetFlag = false;
            if (mFilter == null) {
                mFilter = filter;
                reSetFlag = true;
                if (mFilter instanceof GPUImageAlphaBlendFilter) {
                    if (bitmap != null) {
                        ((GPUImageAlphaBlendFilter)mFilter).setBitmap(bitmap);
                    }
                }
            } else {
                if (!mFilter.getClass().equals(filter.getClass())
                        || forceReset) {
                    reSetFlag = true;
                    mFilter = filter;
                    if (mFilter instanceof GPUImageAlphaBlendFilter) {
                        if (bitmap != null) {
                            ((GPUImageAlphaBlendFilter)mFilter).setBitmap(bitmap);
                        }
                    }
                }
            }
            if(reSetFlag) {
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new PelvadorFilterAdjuster(mFilter);
            }
        }
    }
    
    /**
     * Ignored unless the current filter is a PelvadorBeautyFilter, although an adjuster exists for
     * every installed filter.
     */
    public void setFilterAdjuster(int deep) {
        if (mFilterAdjuster != null) {
            if (mFilter instanceof PelvadorBeautyFilter) {
                mFilterAdjuster.adjust(deep);
            }
        }
    }
    
    public boolean canFilterAdjuster() {
        return mFilterAdjuster != null;
    }

    /**
     * 用来管理camera
     */
    private class CameraLoader {

        private int mCurrentCameraId = 0; // 当前打开的摄像头id
        /**
         * Time in ms of the last accepted switch; it starts at 0, so the first switch always
         * passes.
         */
        private long preTS = 0; // 上次操作时间
        private Camera mCameraInstance;

        public boolean onResume() {
            return setCameraParameter(mCurrentCameraId);
        }

        public void onPause() {
            releaseCamera();
        }

        /**
         * Switches at most once per 2000 ms; a negative difference, from the clock moving back,
         * also passes. Ids cycle modulo the camera count, so with 2 cameras 0 becomes 1 and 1
         * becomes 0. The old camera is released before the next one opens.
         */
        public void switchCamera() {
            long curTS = System.currentTimeMillis();
            // 2秒内不能执行多次
            if (curTS - preTS > 2000 || curTS - preTS < 0) {
                releaseCamera();
                mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
                if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mFlashEnbale = true;
                } else {
                    mFlashEnbale = false;
                }
                setCameraParameter(mCurrentCameraId);
                preTS = curTS;
            }
        }

        /**
         * Toggles between FLASH_MODE_OFF and FLASH_MODE_TORCH. With no open camera, or flash
         * disabled, the state stays and the current value is returned.
         */
        public boolean changeFlash() {
            Camera.Parameters parameters;
            if (mFlashLightOn) {
                if (mCameraInstance != null && mFlashEnbale) {
                    parameters = mCameraInstance.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCameraInstance.setParameters(parameters);
                    mFlashLightOn = false;
                }
            } else {
                if (mCameraInstance != null && mFlashEnbale) {
                    parameters = mCameraInstance.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCameraInstance.setParameters(parameters);
                    mFlashLightOn = true;
                }
            }
            return mFlashLightOn;
        }

        /**
         * 打开摄像机
         */
        private boolean setCameraParameter(final int id) {
            // If getCameraInstance returns null, getParameters throws, the catch clears isCanUse,
            // and the method returns false without touching GPUImage.
            boolean isCanUse = true;
            Camera.Parameters parameters = null;

            try {
                mCameraInstance = getCameraInstance(id);
                parameters = mCameraInstance.getParameters();
                // The size is passed to the camera unswapped; orientation is handled by the
                // rotation given to GPUImage.
                parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);

                // 自动白平衡
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            } catch (Exception e) {
                isCanUse = false;
            }

            if (isCanUse) {
                List<String> supportFocusModes = parameters.getSupportedFocusModes();
                LogManager.d("pelvadorSDK", "supportFocusModes --> " + supportFocusModes);
                // Continuous video focus is set only when the camera lists it; otherwise the
                // default mode stays.
                if (supportFocusModes != null
                        && supportFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);// 1连续对焦
                }

                // A RuntimeException from setParameters returns false before GPUImage is set up.
                try {
                    mCameraInstance.setParameters(parameters);
                } catch (RuntimeException e) {
                    LogManager.e("pelvadorSDK", "Camera parameters is failed");
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int orientation = mCameraHelper.getCameraDisplayOrientation(mActivity,
                        mCurrentCameraId);
                CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
                mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
                // Front cameras are mirrored horizontally.
                boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                boolean flipVertical = mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                // Fix rotation issue
                if (flipVertical) {
                    // In landscape, a front camera gets rotation 180 in place of the helper's
                    // value; every other case keeps the helper's rotation.
                    if (flipHorizontal) {
                        orientation = 180;
                    }
                }
                Log.d(TAG, "cameraid: " + mCurrentCameraId + " flipHorizontal: " + flipHorizontal
                        + " flipVertical: " + flipVertical + " orientation: " + orientation);

                // flipVertical only affects the rotation above; the vertical flip passed here is
                // always false.
                mGPUImage.setUpCamera(mCameraInstance, orientation,
                        flipHorizontal, false);
            }
            return isCanUse;
        }

        /** A safe way to get an instance of the Camera object. */
        private Camera getCameraInstance(final int id) {
            // Any exception from openCamera is printed and swallowed, so callers get null.
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                // Camera is not available
                // (in use or does not exist)
                e.printStackTrace();
            }
            return c; // returns null if camera is unavailable
        }

        /**
         * 释放摄像头
         */
        private void releaseCamera() {
            if (mCameraInstance != null) {
                // Callbacks are detached before stopping and releasing. The field is then nulled,
                // so a second call does nothing.
                mCameraInstance.setPreviewCallbackWithBuffer(null);
                mCameraInstance.setPreviewCallback(null);
                mCameraInstance.stopPreview();
                mCameraInstance.release();
                mCameraInstance = null;
            }
        }
    }

    public void setFirstFrameCallback(GPUImageRenderer.FirstFrameCallback firstFrameCallback) {
        mGPUImage.setFirstFrameCallback(firstFrameCallback);
    }
    
    /**
     * Returns 0 when the platform has no status_bar_height dimen.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    /**
     * forceReset makes the new alpha blend filter replace even an existing one of the same class,
     * so each call shows the new overlay.
     */
    public void changeFilterWithBitmap(Bitmap left, Bitmap right, String score) {
        GPUImageAlphaBlendFilter f = new GPUImageAlphaBlendFilter();
        Bitmap resultBitmap = makeMarkView(left, right, score);
        setFilter(f, resultBitmap, true);
    }
    
    private Bitmap makeMarkView(Bitmap left, Bitmap right, String score) {
        // extractThumbnail scales and centre-crops each image to 100x100.
        Bitmap left100 = ThumbnailUtils.extractThumbnail(left, 100, 100);
        Bitmap right100 = ThumbnailUtils.extractThumbnail(right, 100, 100);
        // These defaults are always replaced by the frame size below.
        int width = 100;
        int height = 100;
        
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            width = mPreviewWidth;
            height = mPreviewHeight;
        } else {
            width = mPreviewHeight;
            height = mPreviewWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        
        // Example for a 480x640 portrait frame: left image at (0,0), right image at (380,0), score
        // centred at x=240 with baseline y=50 in 50px text.
        canvas.drawBitmap(left100, 0, 0, mPaint);
        canvas.drawBitmap(right100, width - 100, 0, mPaint);
        Typeface typeface = Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
        mPaint.setTypeface(typeface);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(50);
        canvas.drawText(score, width/2, 50, mPaint);
        return bitmap;
    }
}
