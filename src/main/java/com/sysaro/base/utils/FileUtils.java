/*
 * Builds the app's storage paths: a relative path made of the app directory name plus a subfolder,
 * and a File under the external storage root. Neither directory is created here.
 */
package com.sysaro.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录
 */
public class FileUtils {
    private static final String appDir = "jojojr";

    /**
     * 公共目录下的相对路径（DownloadManager 的 dirType 参数），如 jojojr/cache
     */
    public static String getPublicDir(Context context, String sub) {
        // Gives a relative path: sub "cache" yields the app directory name, a platform separator
        // and "cache".
        return appDir + File.separator + sub;
    }

    /**
     * 外部存储上的目录（不一定已存在）
     */
    public static File getDir(Context context, String sub) {
        File root = Environment.getExternalStorageDirectory();
        // If there is no external root, the path falls back to the internal files directory and
        // keeps the same relative subpath.
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, getPublicDir(context, sub));
    }
}
