/*
 * Filters bus events to those whose id appears in a fixed id array, delegating to
 * RxBus.matchesAnyId, which binary-searches and so needs the array in ascending order.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

/**
 * 多id筛选
 */
 final class IdArrayPredicate implements Predicate<BusEvent> {
    private final Integer[] ids;

    private IdArrayPredicate(Integer[] ids) {
        this.ids = ids;
    }

    /**
     * 筛选器是一个事件id数组，只留下id数组中的
     *
     * @param ids
     * @return
     */
    public static Predicate<BusEvent> create(Integer[] ids) {
        return new IdArrayPredicate(ids);
    }

    @Override
    public boolean test(BusEvent event) throws Exception {
        return RxBus.matchesAnyId(ids, event);
    }
}
