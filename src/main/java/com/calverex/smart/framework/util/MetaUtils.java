/*
 * Reads one string value from the application's manifest meta-data, returning the given default
 * only when the package lookup fails or the app has no meta-data bundle at all.
 */
package com.calverex.smart.framework.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calverex.smart.api.logger.LogUtil;

/**
 * Metadata utility
 */
public class MetaUtils {
    public static String getMetaData(Application application, String key, String defaultValue) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w("MetaUtils", "getMetaData failed: ", e);
        }
        if (applicationInfo == null || applicationInfo.metaData == null) {
            return defaultValue;
        }
        // The default covers only a missing bundle; a key absent from an existing bundle comes
        // back as null from Bundle.getString, not as defaultValue.
        return applicationInfo.metaData.getString(key);
    }
}
