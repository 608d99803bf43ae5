/*
 * A Retrofit GET to any absolute URL that streams the raw response body instead of buffering it,
 * for file downloads.
 */
package com.evrilin.student.http.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface DownApiInterface {
    /**
     * 通过 @Streaming 注释标记的方法不会把返回流的内容一次性读入内存
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);
}
