package com.evrilin.student.model;

/**
 * Event object carrying one of the two TYPE_ codes in eventType and an untyped payload in obj.
 */
public class RxBusBean {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_REFRESH_DYNAMIC_LIST = 2;

    public int eventType;
    public Object obj;

    public RxBusBean(int eventType, Object obj) {
        this.eventType = eventType;
        this.obj = obj;
    }
}
