/*
 * Forwards each RxJava event to a FileCallBack and treats every emitted item as a success. Each
 * forward is skipped when the callback is null. The Application passed in is only stored.
 */
package com.evrilin.student.http.download;

import android.app.Application;

import rx.Subscriber;

/**
 * 文件 Subscriber
 *
 */
public class FileSubscriber<T> extends Subscriber<T> {

    private Application application;
    private FileCallBack fileCallBack;


    public FileSubscriber(Application application, FileCallBack fileCallBack) {
        this.application = application;
        this.fileCallBack = fileCallBack;
    }

    /**
     * RxJava calls this before any item arrives, so the callback hears of the start before
     * onSuccess.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != this.fileCallBack) {
            this.fileCallBack.onStart();
        }
    }

    @Override
    public void onCompleted() {
        if (null != this.fileCallBack) {
            this.fileCallBack.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (null != this.fileCallBack) {
            this.fileCallBack.onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        if (null != this.fileCallBack) {
            this.fileCallBack.onSuccess(t);
        }
    }
}
