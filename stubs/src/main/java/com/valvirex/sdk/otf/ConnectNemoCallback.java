// Stand-in for the video call SDK's ConnectNemoCallback: written from this app's calls, not the SDK.
package com.valvirex.sdk.otf;

/**
 * Result of {@link NemoSDK#loginExternalAccount(String, String, ConnectNemoCallback)}.
 */
public interface ConnectNemoCallback {

    /** @param callNumber the call number of the signed-in account */
    void onSuccess(String callNumber);

    void onFailed(int errorCode);
}
