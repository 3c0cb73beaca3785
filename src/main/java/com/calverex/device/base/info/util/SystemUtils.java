/*
 * Checks whether the device's Android API level, or a given one, is in the listed target levels,
 * and logs the result.
 */
package com.calverex.device.base.info.util;

import android.os.Build;

import com.calverex.smart.android.common.utils.L;

public class SystemUtils {

    private static final int[] targetVersions = {26, 27, 28};

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean checkTargetVersion() {
        int version = getSystemVersion();
        return checkTargetVersion(version);
    }

    public static boolean checkTargetVersion(int version) {
        // A linear scan: for example, 27 returns true and 29 returns false. The version is
        // appended to the log tag.
        for (int targetVersion : targetVersions) {
            if (version == targetVersion) {
                L.d("checkTargetVersion" + version, "true");
                return true;
            }
        }
        L.d("checkTargetVersion" + version, "false");

        return false;
    }

}
