// Stand-in for the call SDK's bus consumer of CallModule: written from this app's calls, not the SDK.
package com.valvirex.sdk.module;

import com.valvirex.rxbus.BusEvent;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer that hands each bus event to CallModule.handleMessage2.
 */
final class BusMessageHandler implements Consumer<BusEvent> {

    private final CallModule callModule;

    private BusMessageHandler(CallModule callModule) {
        this.callModule = callModule;
    }

    public static Consumer<BusEvent> create(CallModule callModule) {
        return new BusMessageHandler(callModule);
    }

    @Override
    public void accept(BusEvent event) throws Exception {
        callModule.handleMessage2(event);
    }
}
