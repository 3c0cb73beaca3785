package com.calverex.stencil.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Where the app keeps its caches, and how much they hold.
 */
public final class StorageUtil {
    private static final String THING_DIR = "Thing";
    private static final String DELETABLE_DIR = "Cache";

    private StorageUtil() {
    }

    /** The app's own cache root, inside its internal cache folder. */
    public static String getThingCacheDirectory() {
        File dir = new File(MicroContext.getApplication().getCacheDir(), THING_DIR);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The folder for caches that "clear cache" may delete; ends with a separator. */
    public static String getThingDeletableCacheDirectory() {
        File dir = new File(getThingCacheDirectory(), DELETABLE_DIR);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The internal cache folder, or its sub-folder name when given. */
    public static File getInternalCacheDirectory(Context context, String type) {
        File dir = TextUtils.isEmpty(type) ? context.getCacheDir() : new File(context.getCacheDir(), type);
        dir.mkdirs();
        return dir;
    }

    /** The app's cache folder on the shared storage (null when there is none), or its sub-folder. */
    public static File getExternalCacheDirectory(Context context, String type) {
        File root = context.getExternalCacheDir();
        if (root == null) return null;
        File dir = TextUtils.isEmpty(type) ? root : new File(root, type);
        dir.mkdirs();
        return dir;
    }

    /** The app's cache folder (on the shared storage when there is one, else the internal one), or its sub-folder. */
    public static File getCacheDirectory(Context context, String type) {
        File root = context.getExternalCacheDir();
        if (root == null) return getInternalCacheDirectory(context, type);
        File dir = TextUtils.isEmpty(type) ? root : new File(root, type);
        dir.mkdirs();
        return dir;
    }

    /** The total size of the files under the given paths in megabytes, e.g. "1.50M". */
    public static String getStorageSizeForM(List<String> paths) {
        long bytes = 0;
        if (paths != null) {
            for (String path : paths) {
                bytes += sizeOf(new File(path));
            }
        }
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
