/*
 * Process-wide event bus. post pushes any object into one serialized publish subject, and
 * doSubscribe filters that stream by class and delivers matches on the main thread. Subscriptions
 * can be grouped per owner object with addSubscription and released together with unSubscribe.
 */
package com.evrilin.student.http.download;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 事件总线（RxJava 1）
 */
public class RxBus {

    private static volatile RxBus mInstance;

    private final Subject<Object, Object> mSubject;

    /**
     * 按订阅者保存订阅，便于统一取消
     */
    private final Map<Object, CompositeSubscription> mSubscriptionMap = new HashMap<>();

    private RxBus() {
        // Serialization lets post be called from several threads. A PublishSubject only hands
        // subscribers the events posted after they subscribe.
        mSubject = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        if (mInstance == null) {
            synchronized (RxBus.class) {
                if (mInstance == null) {
                    mInstance = new RxBus();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送事件
     */
    public void post(Object o) {
        mSubject.onNext(o);
    }

    /**
     * 订阅指定类型的事件，在主线程回调
     */
    public <T> Subscription doSubscribe(Class<T> type, Action1<T> next, Action1<Throwable> error) {
        // ofType also lets through subclasses of type, so subscribing with Object.class receives
        // every event.
        return mSubject.ofType(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    /**
     * 保存订阅
     */
    public synchronized void addSubscription(Object o, Subscription subscription) {
        CompositeSubscription composite = mSubscriptionMap.get(o);
        if (composite == null) {
            composite = new CompositeSubscription();
            mSubscriptionMap.put(o, composite);
        }
        composite.add(subscription);
    }

    /**
     * 取消订阅
     */
    public synchronized void unSubscribe(Object o) {
        // The entry is removed before unsubscribing, so a later addSubscription for the same owner
        // starts a fresh composite rather than adding to one that is already unsubscribed.
        CompositeSubscription composite = mSubscriptionMap.remove(o);
        if (composite != null) {
            composite.unsubscribe();
        }
    }
}
