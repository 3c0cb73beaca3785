/*
 * Holds process-wide static configuration for other modules: the debug flag, build flavor, OEM
 * flag and the context, application and class loader references. `init` stores the context, its
 * application context as an `Application`, the flavor and the debug flag. The getters fall back
 * lazily when `init` has not run: `getContext` uses `getApplication`, which asks `ThingUtilsCore`.
 * `getVersionName` and `getClassLoader` cache their first result for the life of the process.
 * `getRegionType` and `getApplicationName` query `PackageManager` on each call.
 */
package com.calverex.utilscore.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calverex.utilscore.core.ThingUtilsCore;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.Locale;

/**
 * 项目中一些配置，供别的模块使用
 */

public class ThingAppConfig {
    /**
     * Public and writable from anywhere; `init` sets it and `isDebug` returns it.
     */
    public static boolean DEBUG = false;

    private static final String TAG = "ThingAppConfig";
    private static Context mContext;
    private static ClassLoader mClassLoader;
    private static Application mApplication;
    private static boolean isOEM = false;

    /**
     * Default returned by `getFlavor` until `init` replaces it.
     */
    private static String mFlavor = "thing";

    public static final String APP_TAG = "THING";

    /**
     * 初始化
     *
     * @param context 传递一个ApplicationContext
     */
    public static void init(Context context, String flavor, boolean isDebug) {
        DEBUG = isDebug;
        mContext = context;
        // The application context must be an `Application`, otherwise this cast throws
        // `ClassCastException`.
        mApplication = (Application) context.getApplicationContext();
        mFlavor = flavor;
    }

    /**
     * 获取上下文
     *
     * @return ApplicationContext
     */
    public static Context getContext() {
        // Fills the field from the `Application` when `init` was not called; the value is stored,
        // so later calls skip the lookup.
        if (mContext == null) {
            mContext = getApplication();
        }
        return mContext;
    }

    public static void setOEMTag(boolean isOem) {
        isOEM = isOem;
    }

    public static boolean isOEM() {
        return isOEM;
    }

    /**
     * 获取地区类型
     */
    public static ThingRegionEnum getRegionType() {
        try {
            ApplicationInfo mAppInfo = getContext().getPackageManager()
                    .getApplicationInfo(getContext().getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            // Reads the manifest meta-data key "region". A missing or empty value and a value
            // matching no enum entry all give FULL.
            String region = mAppInfo.metaData == null ? null : mAppInfo.metaData.getString("region");
            if (TextUtils.isEmpty(region)) {
                return ThingRegionEnum.FULL;
            }
            // Both sides are lowercased with the same fixed locale, so the match ignores case:
            // meta-data "AbC" matches an entry whose value is "abc".
            region = region.toLowerCase(Locale.CHINA);
            for (ThingRegionEnum e : ThingRegionEnum.values()) {
                if (e.getValue().toLowerCase(Locale.CHINA).equals(region)) {
                    return e;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to look up the app's own package falls through to the FULL return below.
            e.printStackTrace();
        }
        return ThingRegionEnum.FULL;
    }

    private static String mVersion;

    /**
     * Synchronized so the first concurrent callers fill the cache once; after that the stored
     * string is returned with no package lookup.
     */
    public static synchronized String getVersionName() {
        if (mVersion != null) {
            return mVersion;
        } else {
            try {
                // `getContext()` runs before `mContext.getPackageName()` is evaluated, so
                // `mContext` is already filled from the `Application` when `init` was never
                // called.
                mVersion = getContext().getPackageManager().getPackageInfo(mContext.getPackageName(),
                        0).versionName;
            } catch (Exception e) {
                ThingLogUtil.e(TAG, "getVersionName exception, msg: " + e.getMessage());
                // Any failure stores "1.0.0" in the cache, so later calls return it without
                // retrying.
                mVersion = "1.0.0";
            }
            return mVersion;
        }
    }

    /**
     * 获取 Application
     */

    public static synchronized Application getApplication() {
        if (mApplication == null) {
            mApplication = ThingUtilsCore.getApplication();
        }
        return mApplication;
    }

    /**
     * Returns the display label of the given package, or null when that package is not installed.
     */
    public static String getApplicationName(Context context, String packageName) {
        String applicationName;
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * 获取项目 Application 的类加载器
     *
     * @return 类加载器
     */
    public static synchronized ClassLoader getClassLoader() {
        // Resolved once from the `Application` and cached; later calls return the same loader.
        if (mClassLoader == null) {
            mClassLoader = getApplication().getClassLoader();
        }
        return mClassLoader;
    }

    public static boolean isChineseLang() {
        // True when the country code is "ZH" in any case, or else when the language is "zh"; for
        // example locale zh_TW fails the country test but passes the language test.
        String mkey = Locale.getDefault().getCountry().toUpperCase();
        if (!TextUtils.isEmpty(mkey) && mkey.equals("ZH")) {
            return true;
        }
        Locale l = Locale.getDefault();
        if (l.getLanguage().equals("zh")) {
            return true;
        }
        return false;
    }

    public static boolean isDebug() {
        return DEBUG;
    }


    public static String getFlavor() {
        return mFlavor;
    }
}
