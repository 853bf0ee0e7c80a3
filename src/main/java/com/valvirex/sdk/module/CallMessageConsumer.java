/*
 * RxJava Consumer that casts each emitted value to BusEvent and passes it to
 * CallModule.acceptCall, which registers the arg1 session and its CallInfo with the call
 * processor.
 */
package com.valvirex.sdk.module;

import com.valvirex.rxbus.BusEvent;

final class CallMessageConsumer implements io.reactivex.functions.Consumer {

    private final CallModule callModule;

    private CallMessageConsumer(CallModule callModule) {
        this.callModule = callModule;
    }

    public static io.reactivex.functions.Consumer create(CallModule callModule) {
        return new CallMessageConsumer(callModule);
    }

    @Override public void accept(Object event) throws Exception {
        callModule.acceptCall((BusEvent)event);
    }
}
