/*
 * Static getters that read package metadata and android.os.Build, plus fixed strings for the SDK
 * version and the platform.
 */
package com.tencent.ai.tvs.web.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The phone and app facts that pages receive as cookies and account info.
 */
public final class DeviceInfo2 {
    private DeviceInfo2() {
    }

    public static String getDmVersionInfo() {
        // A fixed string that changes only when this source changes.
        return "2.3.0";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty string, not null, so the value can go straight into
            // a cookie.
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatform() {
        return "android";
    }
}
