/*
 * Event bus built on a serialized PublishSubject with an id-keyed sticky cache. post pushes an
 * event to current subscribers only, while postSticky also stores it, keeping the newest event per
 * id. A subscription first replays cached sticky events for the requested ids, then receives live
 * subject events filtered by id, both observed on the chosen scheduler. Instances come only from
 * Builder, which falls back to the io scheduler.
 */
package com.valvirex.rxbus;

import android.log.L;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 信使(RxBus)封装类
 */

public class RxBus {


    /**
     * 主题
     */
    private final Subject<BusEvent> subject;
    /**
     * 是否打印日志
     */
    private final boolean logDispatch;
    /**
     * 默认线程调度器
     */
    private final Scheduler defaultScheduler;
    /**
     * 是否检测订阅顺序
     */
    private final boolean checkOrder;
    /**
     * 存放粘性消息
     */
    private final Map<Integer, BusEvent> stickyEvents;

    private RxBus(@NonNull Scheduler defaultScheduler, boolean logDispatch, boolean checkOrder) {
        this.defaultScheduler = defaultScheduler;
        this.logDispatch = logDispatch;
        this.checkOrder = checkOrder;
        // toSerialized lets post and postSticky be called from several threads while the subject
        // still delivers to observers one event at a time.
        this.subject = PublishSubject.<BusEvent>create().toSerialized();
        // A concurrent map, because sticky posts run on the caller's thread while replay lookups
        // run on the subscription scheduler's thread.
        this.stickyEvents = new ConcurrentHashMap<>();
    }

    /**
     * 发送事件
     *
     * @param event
     */
    public void post(@NonNull BusEvent event) {
        L.i("Rxbus", "post: " + event);
        subject.onNext(event);
    }

    /**
     * 发送粘性事件(无论任何时候订阅，都能收到一次最后发送的粘性事件)
     *
     * @param event
     */
    public void postSticky(@NonNull BusEvent event) {
        L.i("Rxbus", "postSticky: " + event);
        // Overwrites any earlier sticky event with the same id, so a later subscriber replays only
        // the newest one.
        this.stickyEvents.put(event.getId(), event);
        subject.onNext(event);
    }

    /**
     * 注册(订阅)事件
     *
     * @param ids      需要订阅的事件id数组
     * @param consumer 订阅者的消费者
     * @return 用于解除订阅的接口
     */
    @NonNull
    public Disposable subscribe(@NonNull Integer[] ids, @NonNull Consumer<BusEvent> consumer) {
        return subscribeWithScheduler(ids, consumer, defaultScheduler);
    }

    /**
     * 注册(订阅)事件
     *
     * @param ids      需要订阅的事件id数组
     * @param consumer 订阅者的消费者
     * @param scheduler 订阅消息处理的线程调度器 {@link Schedulers}
     * @return 用于解除订阅的接口
     */
    @NonNull
    public Disposable subscribeWithScheduler(@NonNull Integer[] ids, @NonNull Consumer<BusEvent> consumer, @Nullable Scheduler scheduler) {
        //是否需要检查订阅者事件id数组的顺序
        if (checkOrder) {
            // Needed because matchesAnyId binary-searches ids, and an unsorted array can miss
            // matches; when checking is on, an array such as {5,1} is rejected with
            // IllegalArgumentException.
            validateOrder(ids);
        }
        //如果没有传入线程调度器，则采用创建bus时传入的默认线程调度器
        Scheduler finalScheduler = scheduler == null ? defaultScheduler : scheduler;
        //观察者在finalScheduler线程上接收事件
        Observable<BusEvent> timelyObservable = Observable
                .fromArray(ids)
                .observeOn(finalScheduler)
                //筛选:只留下在粘性缓存中的事件id
                .filter(stickyEvents::containsKey)
                .filter(stickyEvents::containsKey)
                //将id映射为从缓存中取出的事件
                .map(stickyEvents::get)
                //筛选:去除从缓存中取出的事件为空的情况
                .filter(RxBus::isPresent);
        //订阅缓存中的粘性事件
        subscribeInternal(consumer, timelyObservable);
        //订阅主题中id在订阅id数组中的后续事件
        final Observable<BusEvent> observable = filterOn(IdArrayPredicate.create(ids), finalScheduler);
        // The returned Disposable belongs to this live subscription. The sticky replay
        // subscription made just above ends by itself once the id array is exhausted.
        final Disposable subscription = subscribeInternal(consumer, observable);
        return subscription;
    }

    static boolean isPresent(BusEvent o) throws Exception {
        return o != null;
    }

    /**
     * 按传入的事件id数组作为筛选器，筛选后面传入的事件id在不在传入的事件id数组那
     *
     * @param ids
     * @param o
     * @return
     * @throws Exception
     */
    static boolean matchesAnyId(@NonNull Integer[] ids, BusEvent o) throws Exception {
        // Example: for ids {1,3,5}, event id 3 gives index 1, a match, while id 4 gives a negative
        // insertion point, no match.
        return Arrays.binarySearch(ids, o.getId()) >= 0;
    }

    private Disposable subscribeInternal(@NonNull Consumer<BusEvent> consumer, Observable<BusEvent> observable) {
        // With logging on, the LoggingConsumer wrapper runs as doOnNext before the real consumer
        // sees each event.
        return logDispatch
                ? observable.doOnNext(wrapConsumer(consumer)).subscribe(consumer)
                : observable.subscribe(consumer);
    }

    @NonNull
    private Consumer<BusEvent> wrapConsumer(@NonNull Consumer<BusEvent> consumer) {
        return LoggingConsumer.create(consumer);
    }

    static void logDispatchTo(@NonNull Consumer o, BusEvent busEvent) throws Exception {
        L.d("Rxbus", String.format("dispatch event %s to %s", busEvent, o));
    }

    /**
     * 单个事件的订阅
     *
     * @param clazz
     * @return
     */
    @NonNull
    public Observable<BusEvent> observeId(@NonNull Integer clazz) {
        // concatWith subscribes to the live subject only after the single sticky lookup completes,
        // so a cached event for the id, if any, always comes first. Unlike subscribeWithScheduler,
        // this returns the Observable without subscribing and uses the default scheduler for live
        // events.
        final Observable<BusEvent> result = Observable
                .just(clazz)
                .filter(stickyEvents::containsKey)
                .filter(stickyEvents::containsKey)
                .map(stickyEvents::get)
                .filter(RxBus::isPresentEvent)
                .concatWith(filterOn(IdPredicate.create(clazz), defaultScheduler));
        return logDispatch
                ? result.doOnNext(RxBus::logDispatchEvent)
                : result;
    }

    static boolean isPresentEvent(BusEvent busEvent) throws Exception {
        return busEvent != null;
    }

    static boolean matchesId(@NonNull Integer clazz, BusEvent busEvent) throws Exception {
        return clazz == busEvent.getId();
    }

    static void logDispatchEvent(BusEvent busEvent) throws Exception {
        L.d("Rxbus", String.format("dispatch event %s", busEvent));
    }

    @NonNull
    private Observable<BusEvent> filterOn(Predicate<BusEvent> predicate, Scheduler scheduler) {
        // observeOn comes before filter, so the predicate runs on the scheduler's thread rather
        // than the posting thread.
        return subject.observeOn(scheduler).filter(predicate);
    }

    private void validateOrder(Integer[] interests) {
        // Sorts a copy so the caller's array is left as given; equal arrays mean it was already in
        // ascending order, with duplicates allowed.
        final Integer[] sorted = Arrays.copyOf(interests, interests.length);
        Arrays.sort(sorted);
        if (!Arrays.equals(sorted, interests)) {
            throw new IllegalArgumentException("interests should be ordered");
        }
    }


    /**
     * 构建信使(bus)
     *
     */
    public static class Builder {
        /**
         * 是否打印
         */
        private boolean logDispatch;
        /**
         * 是否检查订阅顺序
         */
        private boolean checkOrder;
        /**
         * 设置默认的线程调度器
         */
        private Scheduler scheduler;

        /**
         * 设置默认的线程调度器
         * @param scheduler
         * @return
         */
        public Builder setScheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public RxBus build() {
            //如果没有设置线程调度器就采用IO线程调度器
            if (scheduler == null) {
                scheduler = Schedulers.io();
            }
            return new RxBus(scheduler, logDispatch, checkOrder);
        }
    }

}
