// Stand-in for the call SDK's ContentFrame: written from this app's calls, not the SDK.
package com.valvirex.sdk.module.content;

import java.util.Map;

/**
 * One unzipped content frame: its metadata and the jpg bytes of its slices, keyed by zip entry
 * name.
 */
public class ContentFrame {

    private FrameMetadataWrapper metadata;
    private Map<String, byte[]> images;

    public FrameMetadataWrapper getMetadata() {
        return metadata;
    }

    public void setMetadata(FrameMetadataWrapper metadata) {
        this.metadata = metadata;
    }

    public Map<String, byte[]> getImages() {
        return images;
    }

    public void setImages(Map<String, byte[]> images) {
        this.images = images;
    }

    /**
     * A frame is usable when it has metadata with a slice grid and at least one image.
     */
    public boolean isValid() {
        return metadata != null && metadata.getRows() > 0 && metadata.getCols() > 0
                && images != null && !images.isEmpty();
    }

    @Override
    public String toString() {
        return "ContentFrame{metadata=" + metadata + ", images=" + (images != null ? images.keySet() : null) + "}";
    }
}
