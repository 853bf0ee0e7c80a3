/*
 * Filters bus events to a single id by delegating to RxBus.matchesId; RxBus.observeId uses it to
 * select live events after any sticky replay.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

/**
 * id筛选
 */
 final class IdPredicate implements Predicate<BusEvent> {
    private final Integer id;

    private IdPredicate(Integer id) {
        this.id = id;
    }

    /**
     * 筛选器是一个指定id
     *
     * @param id
     * @return
     */
    public static Predicate<BusEvent> create(Integer id) {
        return new IdPredicate(id);
    }

    @Override
    public boolean test(BusEvent event) throws Exception {
        return RxBus.matchesId(id, event);
    }
}
