/*
 * Builds the Retrofit client for ApiInterface and the form fields that most requests share.
 * getBaseUrl picks the server. getInstance wires that server to an OkHttp client with request
 * logging, Gson decoding and RxJava Observables. getDefaultPostValues gathers device and user
 * fields from MApplication, for callers to pass as a request's field map.
 */
package com.evrilin.student.http.api;

import android.os.Build;

import com.evrilin.student.Conf;
import com.evrilin.student.MApplication;
import com.evrilin.student.utils.DeviceUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 提供 网络请求配置
 */
public class ApiService {


    /**
     * Setting (a system property, host:port) that points the API and the upload at a server of its
     * own, such as the replacement in stubs/server; without it the hosts below stay.
     */
    public static final String SERVER_SETTING = "student.server";

    public static String getBaseUrl() {
        String baseUrl;
        if (System.getProperty(SERVER_SETTING) != null) {
            return "http://" + System.getProperty(SERVER_SETTING) + "/";
        }

        // Test and Product yield the same host, and any other environment falls back to a fixed
        // local-network address.
        switch (Conf.ConfEnvType) {
            case Test:
                baseUrl = "http://api.schoolservice.example/";
                break;
            case Product:
                baseUrl = "http://api.schoolservice.example/";
                break;
            default:
            baseUrl = "http://192.168.31.76:11238/";
                break;
        }

        return baseUrl;
    }

    /**
     * Uses a fixed host and a default client without the logging interceptor, ignoring both
     * getBaseUrl and the server property.
     */
    public static ApiInterface getInstanceTest() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.2/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }

    /**
     * Each call builds a new OkHttp client and a new Retrofit instance.
     */
    public static ApiInterface getInstance() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new LoggingInterceptor());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }



    public static HashMap<String, Object> getDefaultPostValues() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("devicemodel", Build.MODEL);
        params.put("system", "2");
        params.put("sysversion", Build.VERSION.RELEASE);
        params.put("appversion", DeviceUtil.getVersion());
        params.put("udid", DeviceUtil.getDeviceId(MApplication.mApplication));
        params.put("userType", Conf.USER_TYPE);

        // The user fields are added only while a UserBean is present, so requests made before one
        // is set carry only the device fields.
        if (null != MApplication.mApplication.mUserBean)
            params.put("userId", MApplication.mApplication.mUserBean.userId);

        if (null != MApplication.mApplication.mUserBean)
            params.put("companyId", MApplication.mApplication.mUserBean.companyId);


        return params;
    }




}
