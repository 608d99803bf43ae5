/*
 * Static file helpers: random names that keep the source extension, reading an asset into a
 * string, copying a single file with an overwrite option, and recursive deletion used by the cache
 * clearing code. Most failures come back as false or null, or are logged, rather than thrown.
 */
package com.evrilin.student.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class FileUtils {

    /**
     * 创建一个以UUID命名的文件名
     */
    public static String createUUIDFileName(String fileName) {
        String extName = "";

        //判断文件格式
        if (fileName.contains(".")) {
            // The extension starts at the last dot, so "a.tar.gz" keeps ".gz" and the result is 32
            // hex characters followed by ".gz".
            int start = fileName.lastIndexOf(".");
            extName = fileName.substring(start);
        }

        // Removing the four hyphens from the 36-character UUID leaves 32 characters.
        return getUUID().replace("-", "") + extName;

    }

    /**
     * 获取一个UUID 字符串字段
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }


    /**
     * 读取assets文件夹中的文件并转为String
     */
    public static String readAssetsFileToString(Context context, String fileName) {
        String str = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and decoded with the platform default charset;
            // an IOException makes the result null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            str = new String(buffer);

        } catch (IOException e) {
            str = null;
        }
        return str;

    }

    /**
     * 复制文件
     *
     * @return 是否复制成功
     */
    public static boolean copyFile(String oldPath, String newPath, boolean isOverWrite) {

        File oldFile = new File(oldPath);
        if (oldFile.exists()) {
            if (oldFile.isFile()) {
                //目标文件
                File newFile = new File(newPath);
                // An existing target is deleted when overwriting is allowed, otherwise the copy is
                // refused with false; a missing target first gets its parent folders, and false
                // comes back if they cannot be made.
                if (newFile.exists()) {
                    if (isOverWrite) {
                        newFile.delete();
                    } else {
                        return false;
                    }
                } else {
                    if (!newFile.getParentFile().exists()) {
                        if (!newFile.getParentFile().mkdirs()) {
                            return false;
                        }
                    }
                }

                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(oldFile);
                    out = new FileOutputStream(newFile);

                    // Copies in 1 KB chunks, writing only the count read on each pass.
                    byte[] buffer = new byte[1024];

                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }

                    // The finally block still closes both streams after this return.
                    return true;
                } catch (FileNotFoundException e) {

                } catch (IOException e) {

                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // Reached when the source is missing or is a directory, or when opening or copying threw.
        return false;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(final File file) {
        try {
            if (file.exists()) {

                // Children go first, depth first, because File.delete cannot remove a directory
                // that still has entries.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File sonFile : files
                            ) {
                        deleteFile(sonFile);
                    }
                }

                file.delete();
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so callers such as clearCache see no failure.
            Log.e("XXXXXXX", "deleteFile：" + e.getMessage());
        }
    }
}
