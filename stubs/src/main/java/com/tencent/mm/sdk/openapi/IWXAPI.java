// Stand-in for the WeChat SDK's IWXAPI: written from this app's calls, not the SDK.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The app's handle on WeChat. In this build WeChat is not there: the supported API level is 0
 * (so WeChat pay is "not supported") and no request is sent, unless a test sets it otherwise
 * through {@link WXAPIFactory#setWXAppSupportAPI(int)}.
 */
public interface IWXAPI {

    /** Registers the app id with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);

    /** The API level of the installed WeChat, 0 when there is none. */
    int getWXAppSupportAPI();

    /** Hands a request to WeChat; false when it was not sent (nothing is paid then). */
    boolean sendReq(PayReq req);
}
