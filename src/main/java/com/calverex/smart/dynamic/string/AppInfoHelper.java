/*
 * Keeps two pieces of app state in PreferencesUtil storage, behind a lazily created singleton. The
 * first is the last seen installed version code, which tells whether the app has been updated
 * since the previous check. The second is a cached language bucket JSON string. getLanguageBucket
 * prefers the cached preference and falls back to a string resource named languageBucket.
 * getBucketId turns that JSON's subBucketId into a short base-36 id. cacheLanguageBucket writes
 * the value that later reads prefer.
 */
package com.calverex.smart.dynamic.string;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.api.MicroContext;

public class AppInfoHelper {

    private static final String DYNAMIC_SP = "dynamic_sharepreference";
    private static final String VERSION_CODE = "app-version-code";
    private static final String LANGUAGE_BUCKET = "language_bucket";

    private AppInfoHelper() {
    }

    public static AppInfoHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 检查版本号是否变化
     *
     * @return 版本号变化 => true，未变化 => false
     */
    public boolean checkVersionChange() {
        boolean result = false;
        Context context = MicroContext.getApplication();

        // If the package lookup throws NameNotFoundException, the exception is swallowed and the
        // method reports no change.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            long newCode = packageInfo.versionCode;
            long currentVersionCode = getVersionCode(context);
            // An installed code of zero never counts as a change. For example, on first run the
            // stored value is 0 and the installed code is 120, so this gives true and saves 120;
            // the next call returns false until the installed code differs again.
            result = newCode != 0 && newCode != currentVersionCode;
            if (result) {
                saveLastVersionCode(context, newCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    // get last saved version code
    private long getVersionCode(Context context) {
        // Defaults to 0 when nothing has been saved, so the first call with a non-zero installed
        // code reports a change.
        return PreferencesUtil.getLong(VERSION_CODE, 0);
    }

    // save version code
    private void saveLastVersionCode(Context context, long versionCode) {
        PreferencesUtil.set(VERSION_CODE, versionCode);
    }

    public String getBucketId() {
        String languageBucket = getLanguageBucket();
        if (!TextUtils.isEmpty(languageBucket)) {
            JSONObject jsonObject = JSONObject.parseObject(languageBucket);
            if (jsonObject != null) {
                String subBucketId = jsonObject.getString("subBucketId");
                // subBucketId is parsed as a signed decimal long and printed as an unsigned
                // base-36 string; for example, "1295" becomes "zz".
                return Long.toUnsignedString(Long.parseLong(subBucketId), 36);
            }
        }
        return "";
    }

    public String getLanguageBucket() {
        Context context = MicroContext.getApplication();
        if (context == null) {
            return "";
        }
        // A non-empty cached value wins. The bundled string resource is looked up only when the
        // cache is empty, and if no such resource exists the empty string is returned.
        String languageBucket = PreferencesUtil.getString(LANGUAGE_BUCKET, "");
        if (TextUtils.isEmpty(languageBucket)) {
            int valueId = context.getResources().getIdentifier
                    ("languageBucket", "string", context.getPackageName());
            if (valueId > 0) {
                languageBucket = context.getResources().getString(valueId);
            }
        }
        return languageBucket;
    }

    public void cacheLanguageBucket(String languageBucket) {
        Context context = MicroContext.getApplication();
        if (context == null) {
            return;
        }
        PreferencesUtil.set(LANGUAGE_BUCKET, languageBucket);
    }

    /**
     * The holder class defers creating the singleton until getInstance is first called, relying on
     * class initialization to create it once.
     */
    private static final class InstanceHolder {
        private static final AppInfoHelper INSTANCE = new AppInfoHelper();
    }
}
