// Stand-in for the Umeng share SDK's SnsPlatform: written from this app's calls, not the SDK.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One button of the share sheet: a platform, or a custom button the app added by keyword
 * (then {@link #mPlatform} is null).
 */
public class SnsPlatform {

    /** The custom button's keyword, or the platform's name. */
    public String mKeyword;
    /** The label shown (a string resource name for custom buttons). */
    public String mShowWord;
    /** Drawable resource names of the button's icon. */
    public String mIcon;
    public String mGrayIcon;
    /** The platform, or null for a custom button. */
    public SHARE_MEDIA mPlatform;

    public SnsPlatform() {
    }

    SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        this.mKeyword = platform.name();
        this.mShowWord = platform.getShowWord();
    }

    /** A sheet button for a platform. */
    public static SnsPlatform of(SHARE_MEDIA platform) {
        return new SnsPlatform(platform);
    }
}
