package com.zenlanex.smart.gzlminiapp.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's cache folder (external when mounted, else internal), or a named folder in it.
 */
public final class TYPathUtils {

    private TYPathUtils() {
    }

    public static File getCacheDirectory(Context context, String type) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir != null && !TextUtils.isEmpty(type)) {
            dir = new File(dir, type);
            dir.mkdirs();
        }
        return dir;
    }
}
