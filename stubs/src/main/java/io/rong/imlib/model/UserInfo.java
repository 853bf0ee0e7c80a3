// Stand-in for the RongCloud IM SDK's UserInfo: written from this app's calls, not the SDK.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * A user as the IM layer shows it: id, display name and avatar.
 */
public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
