// Stand-in for the live SDK's GPUImageAlphaBlendFilter: written from this app's calls, not the SDK (no GL rendering).
package com.pelvador.gpuimage.gpuimagefilter;

import android.graphics.Bitmap;

/**
 * Filter that lays a bitmap over the preview.
 */
public class GPUImageAlphaBlendFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
