/*
 * Downloads a file through Retrofit and RxJava. The request and the write to disk both run on the
 * io scheduler, and the outcome reaches a FileSubscriber, wrapping the caller's FileCallBack, on
 * the Android main thread. The constructor builds one logging OkHttp client and Retrofit proxy,
 * and every download call reuses them.
 */
package com.evrilin.student.http.download;

import com.evrilin.student.MApplication;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.api.LoggingInterceptor;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文件下载：在 io 线程下载并保存，结果回到主线程交给 FileSubscriber
 */
public class DownloadHelper {

    private final DownApiInterface mApi;

    public DownloadHelper() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .build();
        // 下载地址是完整 URL，baseUrl 只是 Retrofit 必需的占位
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApi = retrofit.create(DownApiInterface.class);
    }

    /**
     * saveFile on the callback is called on an io thread. Everything after it is observed on the
     * main thread by the FileSubscriber built from the application and this callback.
     */
    public void download(String url, final FileCallBack<ResponseBody> callBack) {
        mApi.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBody, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> call(ResponseBody body) {
                        // The file is written before the body is passed downstream, and saveFile
                        // closes the body, so later stages only get a consumed body. An
                        // IOException is turned into an error event instead of escaping the
                        // lambda.
                        try {
                            callBack.saveFile(body);
                            return Observable.just(body);
                        } catch (IOException e) {
                            return Observable.error(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileSubscriber<ResponseBody>(MApplication.mApplication, callBack));
    }
}
