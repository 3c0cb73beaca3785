/*
 * Reports whether the running application is debuggable by testing FLAG_DEBUGGABLE in its
 * ApplicationInfo flags.
 */
package com.calverex.smart.camera.base;

import android.content.pm.ApplicationInfo;

import com.calverex.smart.sdk.ThingSdk;

public class IPCBaseUtil {

    public static boolean isDebug() {
        try {
            ApplicationInfo info = ThingSdk.getApplication().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
