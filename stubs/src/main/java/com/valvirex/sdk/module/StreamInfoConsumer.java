// Stand-in for the call SDK's stream consumer of CallModule: written from this app's calls, not the SDK.
package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.StreamInfo;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer that passes the call sessions to CallModule.notifyStreamInfo.
 */
final class StreamInfoConsumer implements Consumer<SparseArray<StreamInfo>> {

    private final CallModule callModule;

    private StreamInfoConsumer(CallModule callModule) {
        this.callModule = callModule;
    }

    public static Consumer<SparseArray<StreamInfo>> create(CallModule callModule) {
        return new StreamInfoConsumer(callModule);
    }

    @Override
    public void accept(SparseArray<StreamInfo> streams) throws Exception {
        callModule.notifyStreamInfo(streams);
    }
}
