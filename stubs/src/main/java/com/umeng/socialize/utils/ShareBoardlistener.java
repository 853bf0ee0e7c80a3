// Stand-in for the Umeng share SDK's ShareBoardlistener: written from this app's calls, not the SDK.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Told which share-sheet button was tapped; {@code share_media} is null for a custom button.
 */
public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
