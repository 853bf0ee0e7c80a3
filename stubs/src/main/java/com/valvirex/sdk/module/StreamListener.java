// Stand-in for the call SDK's StreamListener: written from this app's calls, not the SDK.
package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.StreamInfo;

/**
 * Receives the current call sessions, keyed by call index, whenever they change.
 */
public interface StreamListener {
    void onStreamInfo(SparseArray<StreamInfo> streams);
}
