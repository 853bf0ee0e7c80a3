// Stand-in for the Ximalaya open SDK's IDataCallBack: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Answer of a catalogue request, delivered on the main thread: exactly one of the two is called.
 */
public interface IDataCallBack<T> {

    void onSuccess(T object);

    /** @param code the HTTP status, or a negative code when no answer was read */
    void onError(int code, String message);
}
