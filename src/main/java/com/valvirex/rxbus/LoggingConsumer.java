/*
 * Serves as a doOnNext side step: for each event it passes the subscriber's consumer and the event
 * to RxBus.logDispatchTo, without calling that consumer itself.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Consumer;

final class LoggingConsumer implements Consumer<BusEvent> {
    private final Consumer consumer;

    private LoggingConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    public static Consumer<BusEvent> create(Consumer consumer) {
        return new LoggingConsumer(consumer);
    }

    @Override
    public void accept(BusEvent busEvent) throws Exception {
        RxBus.logDispatchTo(consumer, busEvent);
    }
}
