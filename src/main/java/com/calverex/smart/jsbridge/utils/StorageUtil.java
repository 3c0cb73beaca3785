/*
 * Resolves the app's internal cache directory and caches its path in preferences, and derives a
 * "deletable" subdirectory path from it.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.io.File;

public class StorageUtil {

    public static String getThingCacheDirectory(Context context) {
        // A stored non-empty path is returned without touching the context. Otherwise the files
        // directory path is stored on the first call, so later calls reuse it.
        String result = PreferencesUtil.getString("thing_cache_internal_directory");
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        File thingCacheDirectory = context.getApplicationContext().getFilesDir();
        result = thingCacheDirectory.getAbsolutePath();
        if (!TextUtils.isEmpty(result)) {
            PreferencesUtil.set("thing_cache_internal_directory", result);
            return result;
        }
        return "";
    }

    public static String getThingDeletableCacheDirectory(Context context) {
        String cacheDirectory = getThingCacheDirectory(context);
        if (TextUtils.isEmpty(cacheDirectory)) {
            return "";
        }
        // For a base of "/x/files" this yields "/x/files/deletable/", with a trailing separator;
        // an empty base yields "".
        return cacheDirectory + File.separator + "deletable" + File.separator;
    }
}
