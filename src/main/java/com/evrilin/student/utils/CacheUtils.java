/*
 * Builds and manages a cache folder tree under the external storage root, with fixed subfolder
 * paths for images, video, audio, recordings and downloads. Folder creation runs only inside the
 * callback of an asynchronous storage permission request, so the path getters return their strings
 * at once whether or not the folders exist yet. Clearing deletes a tree through FileUtils and then
 * requests the base folders again, and the size methods walk the tree recursively, summing file
 * lengths.
 */
package com.evrilin.student.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class CacheUtils {

    /**
     * Root of every cache path; it ends with a slash, so subfolder names such as "Image/" are
     * appended directly.
     */
    public static final String CacheRootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JKJD_STUDENT/";

    /**
     * 初始化cache 目录
     */
    public static void initCacheDir(final Context context) {
        // The permission result arrives later in the callback, so creation happens after
        // initCacheDir has already returned. Only the root and Image folders are created here; the
        // Video, Audio, Record and download paths are not created by this class.
        RxPermissions.getInstance(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    try {
                        File cacheDir = new File(CacheRootDirPath);
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }

                        File imgDir = new File(CacheRootDirPath + "Image/");
                        if (!imgDir.exists()) {
                            imgDir.mkdirs();
                        }

                    } catch (Exception e) {
                        LogUtils.e("XXXXXX", "Cache  dir make failed :" + e.getMessage());
                    }
                } else {
                    // When the request reports false, the user gets a short toast and no folder is
                    // made.
                    Toast.makeText(context,"请在设置中打开本应用文件读写权限",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * 获取下载目录
     */
    public static String getDownloadDir(Context context){
        return CacheRootDirPath + "/download/";
    }

    /**
     * 获取 图片缓存子目录
     */
    public static String getImageCacheDir(Context context) {
        // Starts folder setup and returns the path straight away, so the folder may not exist yet
        // when the caller first uses it.
        initCacheDir(context);
        return CacheRootDirPath + "Image/";
    }

    /**
     * 获取 视频缓存子目录
     */
    public static String getVideoCacheDir(Context context) {
        initCacheDir(context);
        return CacheRootDirPath + "Video/";
    }

    /**
     * 获取 音频缓存子目录
     */
    public static String getAudioCacheDir(Context context) {
        initCacheDir(context);
        return CacheRootDirPath + "Audio/";
    }

    /**
     * 获取 录音文件子目录
     */
    public static String getRecordAudioDir(Context context) {
        initCacheDir(context);
        return CacheRootDirPath + "Record/";
    }

    /**
     * 清空所有缓存
     */
    public static boolean clearCache(Context context) {
        try {
            File cacheDir = new File(CacheRootDirPath);
            if (cacheDir.exists()) {
                // FileUtils.deleteFile catches and logs its own exceptions, so a failed delete
                // does not reach the catch below.
                FileUtils.deleteFile(cacheDir);
            }
            // Asks for the root and Image folders again, so later callers find the base tree in
            // place once permission is granted.
            initCacheDir(context);
            return true;
        } catch (Exception e) {
            LogUtils.d("XXXXXXX", "缓存清理失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 清理录音文件缓存
     */
    public static boolean clearRecord(Context context) {
        try {
            // getRecordAudioDir itself calls initCacheDir, so this method issues the permission
            // request twice.
            File recordDir = new File(getRecordAudioDir(context));
            if (recordDir.exists()) {
                FileUtils.deleteFile(recordDir);
            }
            initCacheDir(context);
            LogUtils.d("XXXXXXX", "录音缓存清理成功");
            return true;
        } catch (Exception e) {
            LogUtils.d("XXXXXXX", "缓存清理失败：" + e.getMessage());
            return false;
        }
    }


    /**
     * 获取目录大小
     */
    public static long getCacheSize(Context context) {
        long size = 0;
        File dir = new File(CacheRootDirPath);

        // A missing root reports size 0 and requests folder creation instead of walking anything.
        if (!dir.exists()) {
            initCacheDir(context);
            return 0;
        } else {
            size = getFileTotalSize(dir);
        }

        return size;
    }

    /**
     * 计算文件总容量大小
     */
    public static long getFileTotalSize(File file) {
        long totalSize = 0;
        // Directories add up their children and files add their length; for example, a folder
        // holding files of 100 and 250 bytes and an empty subfolder gives 350.
        if (file.isDirectory()) {

            // listFiles gives null for a folder that cannot be read; it then counts as empty
            File[] cFiles = file.listFiles();
            for (File cFile : cFiles == null ? new File[0] : cFiles
                    ) {
                totalSize += getFileTotalSize(cFile);
            }

        } else {
            totalSize += file.length();
        }

        return totalSize;
    }
}
