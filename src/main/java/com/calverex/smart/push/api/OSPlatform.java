/*
 * Holds the manufacturer names used to identify push platforms and reports the current one in
 * normalized form.
 */
package com.calverex.smart.push.api;

import android.os.Build;
import android.text.TextUtils;

/**
 * 第三方平台标识
 */
public class OSPlatform {
    public static final String PLATFORM_HW = "hw";
    public static final String PLATFORM_HONOR = "honor";
    public static final String PLATFORM_XIAOMI = "xiaomi";
    public static final String PLATFORM_OPPO = "oppo";

    public static String getPlatform() {
        String platform = Build.MANUFACTURER;
        // " ABC " becomes "abc"; an empty or null value is returned unchanged.
        if (!TextUtils.isEmpty(platform)) {
            return platform.trim().toLowerCase();
        }
        return platform;
    }
}
