// Stand-in for the RongCloud IM SDK's ImageMessage: written from this app's calls, not the SDK.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * A picture message that points at a local or remote image.
 */
public class ImageMessage extends MessageContent {
    private Uri imageUri;

    private ImageMessage(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public static ImageMessage obtain(Uri imageUri) {
        return new ImageMessage(imageUri);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}
