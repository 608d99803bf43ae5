/*
 * Logs each HTTP call that passes through an OkHttp chain. It writes one debug line with the
 * method and URL before sending. It then writes either an error line when the call throws, or a
 * line with the status code and the elapsed milliseconds.
 */
package com.evrilin.student.http.api;

import com.evrilin.student.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求和响应日志
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "HTTP";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        LogUtils.d(TAG, "--> " + request.method() + " " + request.url());

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.e(TAG, "<-- HTTP FAILED " + request.url() + " : " + e.getMessage());
            // The exception is rethrown so the failure still reaches the caller after it is
            // logged.
            throw e;
        }

        // Nanoseconds become whole milliseconds by integer division, e.g. 2,499,999 ns gives 2 ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        LogUtils.d(TAG, "<-- " + response.code() + " " + request.method() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
