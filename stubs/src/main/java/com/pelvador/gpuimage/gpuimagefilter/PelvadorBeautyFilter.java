// Stand-in for the live SDK's PelvadorBeautyFilter: written from this app's calls, not the SDK (no GL rendering).
package com.pelvador.gpuimage.gpuimagefilter;

/**
 * Skin smoothing filter; its strength is set through the filter adjuster.
 */
public class PelvadorBeautyFilter extends GPUImageFilter {

    private int level;

    /** @param level strength, 0 to 100 */
    public void setBeautyLevel(int level) {
        this.level = level;
    }

    public int getBeautyLevel() {
        return level;
    }
}
