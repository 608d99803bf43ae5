/*
 * Abstract download callback bound to one target directory and file name. saveFile streams a
 * response body into that file on whatever thread calls it, and posts each cumulative byte count
 * to progress on the main thread. Subclasses supply the start, success, completion and error
 * hooks.
 */
package com.evrilin.student.http.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 文件下载回调：保存文件到 destFileDir/destFileName，并回报进度
 */
public abstract class FileCallBack<T> {

    private final String destFileDir;

    private final String destFileName;

    /**
     * Bound to the main looper, so progress always runs on the UI thread no matter which thread
     * calls saveFile.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onSuccess(T t);

    /**
     * 下载进度（主线程回调）
     */
    public abstract void progress(long progress, long total);

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    /**
     * 把响应体写入文件（在后台线程调用），边写边回报进度
     */
    public File saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + destFileDir);
        }
        File file = new File(dir, destFileName);
        // OkHttp gives -1 when the length is unknown, and that value is passed unchanged as total
        // to every progress call.
        final long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            fos = new FileOutputStream(file);
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // The value is copied into a final local because the Runnable captures it while
                // sum keeps growing. For example, reads of 8192 and then 4000 bytes post 8192 and
                // then 12192.
                final long current = sum;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress(current, total);
                    }
                });
            }
            fos.flush();
            return file;
        } finally {
            body.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
}
