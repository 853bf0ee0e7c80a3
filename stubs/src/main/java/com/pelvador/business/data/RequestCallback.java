// Stand-in for the live SDK's RequestCallback: written from this app's calls, not the SDK.
package com.pelvador.business.data;

/**
 * Result of a live service request.
 */
public interface RequestCallback {

    void onSuccess();

    void onError(int errorCode, String reason);
}
