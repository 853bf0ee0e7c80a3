// Stand-in for the live SDK's PelvadorFilterAdjuster: written from this app's calls, not the SDK.
package com.pelvador.gpuimage;

import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;
import com.pelvador.gpuimage.gpuimagefilter.PelvadorBeautyFilter;

/**
 * Sets the strength of an adjustable filter; values are kept within 0 to 100.
 */
public class PelvadorFilterAdjuster {

    private final GPUImageFilter filter;

    public PelvadorFilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percentage) {
        int value = Math.max(0, Math.min(100, percentage));
        if (filter instanceof PelvadorBeautyFilter) {
            ((PelvadorBeautyFilter) filter).setBeautyLevel(value);
        }
    }
}
