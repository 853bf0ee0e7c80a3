// Stand-in for the call SDK's FrameMetadataWrapper: written from this app's calls, not the SDK.
package com.valvirex.sdk.module.content;

import java.util.Collections;
import java.util.List;

/**
 * Read-only view of a frame's {@link ContentFrameMetadata}; a missing slice list reads as empty.
 */
public class FrameMetadataWrapper {

    private final ContentFrameMetadata metadata;

    public FrameMetadataWrapper(ContentFrameMetadata metadata) {
        this.metadata = metadata;
    }

    public long getSeq() {
        return metadata.getSeq();
    }

    public int getWidth() {
        return metadata.getWidth();
    }

    public int getHeight() {
        return metadata.getHeight();
    }

    public int getRows() {
        return metadata.getRows();
    }

    public int getCols() {
        return metadata.getCols();
    }

    public List<ContentFrameMetadata.Slice> getSlices() {
        List<ContentFrameMetadata.Slice> slices = metadata.getSlices();
        return slices != null ? slices : Collections.<ContentFrameMetadata.Slice>emptyList();
    }

    @Override
    public String toString() {
        return metadata.toString();
    }
}
