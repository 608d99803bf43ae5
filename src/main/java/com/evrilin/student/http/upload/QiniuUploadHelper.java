/*
 * Uploads a local image to cloud storage and hands the resulting public URL to a CommonCallback.
 * Each upload first fetches an upload token and base URL from ApiService on an IO thread. Then, on
 * the main thread, it passes the file, key and token to one shared UploadManager, whose completion
 * handler builds the URL from the base URL and key. The manager is created lazily from
 * newConfiguration, which reads the ApiService.SERVER_SETTING system property, so that property
 * must be set before the first upload or init call to have any effect. The two uploadPhoto
 * overloads differ only in where the key comes from and in their message text.
 */
package com.evrilin.student.http.upload;

import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.QiniuTokenBean;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.FileUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QiniuUploadHelper {
    /**
     * Built once by whichever of UploadManagerInit or either uploadPhoto runs first; later changes
     * to the server property do not reach it.
     */
    private static UploadManager mUploadManager;

    /**
     * Uploads to the host that ApiService.SERVER_SETTING names, when set; else to the SDK's own zone.
     */
    private static Configuration newConfiguration() {
        String server = System.getProperty(ApiService.SERVER_SETTING);
        if (server == null) {
            return new Configuration.Builder().build();
        }
        // A single fixed host with HTTPS turned off sends every upload over plain HTTP to exactly
        // that host.
        return new Configuration.Builder().zone(new FixedZone(new String[]{server})).useHttps(false).build();
    }

    /**
     * Builds the shared manager on first call and returns that same instance afterwards.
     */
    public static UploadManager UploadManagerInit() {
        if (mUploadManager == null) {
            mUploadManager = new UploadManager(newConfiguration());
        }
        return mUploadManager;
    }

    /**
     * Uploads filePath under the caller-chosen key fileName. A thrown token request is reported
     * through error, while a refused token or a failed upload goes through failed; a null callback
     * makes the whole upload silent.
     */
    public static void uploadPhoto(final String filePath, final String fileName, final CommonCallback callback) {
        // Same lazy creation as UploadManagerInit, so uploads work even if init was never called.
        if (mUploadManager == null) {
            mUploadManager = new UploadManager(newConfiguration());
        }

        ApiService.getInstance().getQiniuToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<QiniuTokenBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.error("图片上传失败：获取token失败");
                    }

                    @Override
                    public void onNext(final BaseResponse<QiniuTokenBean> response) {
                        // A false result means no usable token came back, so the upload is
                        // skipped.
                        if (response.result) {
                            // The final null passes no upload options, so the SDK defaults apply;
                            // the handler runs once the upload ends.
                            mUploadManager.put(filePath, fileName, response.data.token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                                    if (info.isOK()) {
                                        // Joins base URL and key with exactly one slash: base
                                        // "cdn/img" with key "a.jpg" gives "cdn/img/a.jpg", and
                                        // base "cdn/img/" gives the same.
                                        String fileUrl = response.data.url + (response.data.url.endsWith("/") ? "" : "/") + fileName;
                                        if (callback != null)
                                            callback.succeed(fileUrl);
                                    } else {
                                        if (callback != null)
                                            callback.failed("图片上传失败:" + info.error);
                                    }
                                }
                            }, null);
                        } else {
                            if (callback != null)
                                callback.failed("图片上传失败：未获取到Token");
                        }
                    }
                });
    }

    /**
     * Derives the key from FileUtils.createUUIDFileName(filePath) instead of taking one; its
     * failure messages omit the prefix the other overload adds.
     */
    public static void uploadPhoto(final String filePath, final CommonCallback callback) {
        if (mUploadManager == null) {
            mUploadManager = new UploadManager(newConfiguration());
        }
        // The key is fixed before the token request so the same name is used for both the stored
        // object and the returned URL.
        final String fileName = FileUtils.createUUIDFileName(filePath);

        ApiService.getInstance().getQiniuToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<QiniuTokenBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.error("获取token失败");
                    }

                    @Override
                    public void onNext(final BaseResponse<QiniuTokenBean> response) {
                        if (response.result) {
                            mUploadManager.put(filePath, fileName, response.data.token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                                    if (info.isOK()) {
                                        String fileUrl = response.data.url + (response.data.url.endsWith("/") ? "" : "/") + fileName;
                                        if (callback != null)
                                            callback.succeed(fileUrl);
                                    } else {
                                        // Passes the SDK's raw error text with no prefix.
                                        if (callback != null)
                                            callback.failed(info.error);
                                    }
                                }
                            }, null);
                        } else {
                            if (callback != null)
                                callback.failed("未获取到Token");
                        }
                    }
                });
    }
}
