/*
 * RxJava Consumer that casts each emitted value to Integer and hands it to
 * CallModule.rejectBusyCall, which auto-drops that call with reason BUSY.
 */
package com.valvirex.sdk.module;

final class BusyConsumer implements io.reactivex.functions.Consumer {

    private final CallModule callModule;

    private BusyConsumer(CallModule callModule) {
        this.callModule = callModule;
    }

    public static io.reactivex.functions.Consumer create(CallModule callModule) {
        return new BusyConsumer(callModule);
    }

    @Override public void accept(Object callId) throws Exception {
        callModule.rejectBusyCall((Integer)callId);
    }
}
