// Stand-in for the Umeng share SDK's WXCallbackActivity: written from this app's calls, not the SDK.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat calls back into after a share or sign-in. WeChat is absent in this build, so
 * there is never a result to read: the screen closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
