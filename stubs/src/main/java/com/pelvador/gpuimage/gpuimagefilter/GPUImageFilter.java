// Stand-in for the live SDK's GPUImageFilter: written from this app's calls, not the SDK (no GL rendering).
package com.pelvador.gpuimage.gpuimagefilter;

/**
 * Base of the preview filters; the plain filter shows the camera picture as it is.
 */
public class GPUImageFilter {
}
