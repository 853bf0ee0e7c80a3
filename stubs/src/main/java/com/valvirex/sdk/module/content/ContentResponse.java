// Stand-in for the call SDK's ContentResponse: written from this app's calls, not the SDK.
package com.valvirex.sdk.module.content;

import com.google.gson.JsonElement;

/**
 * The metadata.txt of a content frame zip: its type ("frames" for slice frames) and the frame
 * metadata block, read later as {@link ContentFrameMetadata}.
 */
public class ContentResponse {

    private String type;
    private JsonElement metadata;

    public String getType() {
        return type;
    }

    public JsonElement getMetadata() {
        return metadata;
    }
}
