/*
 * Reuses the Umeng WeChat callback activity unchanged and adds no behaviour of its own.
 */
package com.galmetra.android.defaults.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
