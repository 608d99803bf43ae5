/*
 * Subscribes listeners to two event types on the shared RxBus, user login objects and general
 * RxBusBean events, and registers each subscription with the bus under the owner object passed in.
 * unSubscribe hands that same owner back to the bus, so a caller should pass the same object it
 * subscribed with. Errors from the streams go to empty handlers and are dropped.
 */
package com.evrilin.student.utils;

import com.evrilin.student.http.download.RxBus;
import com.evrilin.student.model.RxBusBean;
import com.evrilin.student.model.UserBean;

import rx.Subscription;
import rx.functions.Action1;

public class RxBusUtils {

    public static void subUserLogin(Object from,final Action1<UserBean> action1){
        Subscription subscription = RxBus.getInstance().doSubscribe(UserBean.class, action1, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        RxBus.getInstance().addSubscription(from,subscription);
    }

    public static void subRxBusBean(Object from,final Action1<RxBusBean> action1){
        Subscription subscription = RxBus.getInstance().doSubscribe(RxBusBean.class, action1, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        RxBus.getInstance().addSubscription(from,subscription);
    }


    public static void unSubscribe(Object from){
        RxBus.getInstance().unSubscribe(from);
    }
}
