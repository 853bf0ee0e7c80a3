// Stand-in for the WeChat SDK's PayReq: written from this app's calls, not the SDK.
package com.tencent.mm.sdk.modelpay;

/**
 * A WeChat pay request: the signed order fields the app fills in before handing it to
 * {@link com.tencent.mm.sdk.openapi.IWXAPI#sendReq(PayReq)}.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    /** A request is complete when every field that WeChat signs and checks is present. */
    public boolean checkArgs() {
        return notEmpty(appId) && notEmpty(partnerId) && notEmpty(prepayId) && notEmpty(nonceStr)
                && notEmpty(timeStamp) && notEmpty(packageValue) && notEmpty(sign);
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
