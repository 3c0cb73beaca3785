/*
 * Wipes camera caches. It clears the shared preferences, walks the image cache directory to drop
 * decoded images from Fresco's memory cache, and deletes the cache root directory.
 */
package com.calverex.smart.camera.base.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.calverex.smart.android.common.utils.FileUtil;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;

import java.io.File;

public final class CacheManagerUtil {
    private static final String TAG = "CacheManagerUtil";

    private CacheManagerUtil() {
    }

    public static void clearCache() {
        clearSharePreference();
        clearCacheBitmap();
        // This delete runs whatever the context is. The block below deletes again only when a
        // context exists and the path is non-empty.
        FileUtil.delete(new File(IPCCameraUtils.getCacheRootPath(AppUtils.getContext())));
        Context context = AppUtils.getContext();
        if (context != null) {
            String rootPath = IPCCameraUtils.getCacheRootPath(context);
            if (!TextUtils.isEmpty(rootPath)) {
                FileUtil.delete(new File(rootPath));
            }
        }

    }

    private static void clearSharePreference() {
        SharedPreferencesUtil.clearAll();
        // Removes the "is_multi_guide" store as well as the entries cleared by clearAll.
        SharedPreferencesUtil.removePreferencesUtil("is_multi_guide");
    }

    private static void clearCacheBitmap() {
        File cacheDir = new File(IPCCameraUtils.CACHE_PATH);
        recursiveDir(cacheDir);
    }

    /**
     * Walks the directory tree and evicts every cached image file from Fresco's memory cache.
     */
    private static void recursiveDir(File dirFile) {
        if (dirFile.exists()) {
            // listFiles returns null for a non-directory or on an I/O error, and that case is
            // skipped.
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    if (childFile.isFile()) {
                        // The format is detected from the file's contents, so only files whose
                        // format Fresco recognises are evicted.
                        ImageFormat imageFormat = ImageFormatChecker.getImageFormat(childFile.getAbsolutePath());
                        if (imageFormat != ImageFormat.UNKNOWN) {
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            // Only the memory cache is evicted here; the files are not deleted by
                            // this method.
                            imagePipeline.evictFromMemoryCache(Uri.fromFile(childFile));
                        }
                    } else {
                        // Each subdirectory is walked the same way with another recursion level.
                        recursiveDir(childFile);
                    }
                }
            }

        }
    }
}
