// Stand-in for the Umeng share SDK's UMImage: written from this app's calls, not the SDK.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image attached to a share, given either by its URL or by a drawable resource id.
 */
public class UMImage {

    private final String imageUrl;
    private final int resourceId;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.resourceId = 0;
    }

    public UMImage(Context context, int resourceId) {
        this.imageUrl = null;
        this.resourceId = resourceId;
    }

    /** The image URL, or null when the image is a resource. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** The drawable resource id, or 0 when the image is a URL. */
    public int getResourceId() {
        return resourceId;
    }
}
