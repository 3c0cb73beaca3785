package com.calverex.smart.base.utils;

import android.content.Context;

import java.io.File;

/**
 * App storage paths and sizes.
 */
public class ThingPathUtils {

    /**
     * The app's external cache folder, else its internal cache folder.
     */
    public static String getExternalCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The folder NAME in the external cache folder (else the internal one), created if missing.
     */
    public static File getExternalCacheDirectory(Context context, String name) {
        File dir = new File(getExternalCacheDirectory(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Bytes of all files below the folder (a file: its length).
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
