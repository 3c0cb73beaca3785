/*
 * Keeps the CPU running, while the screen may be off, through one app-wide partial wake lock held
 * in a static field. acquireWakeLock creates and acquires a fresh lock only when none is held, and
 * releaseLock releases it once.
 */
package com.calverex.smart.base.utils;

import android.content.Context;
import android.os.PowerManager;

import com.calverex.utilscore.config.ThingAppConfig;

/**
 * 描述: 获取锁，使系统不休眠
 */
public class ThingLockUtils {

    /**
     * 保持cpu运行，屏幕和键盘灯有可能是关闭的。
     */
    private static PowerManager.WakeLock wakeLock = null;

    private ThingLockUtils() {

        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static PowerManager.WakeLock acquireWakeLock() {

        // A lock that is already held is returned without a second acquire, so its reference count
        // stays at one and a single releaseLock frees it.
        if (null == wakeLock || !wakeLock.isHeld()) {

            PowerManager mPowerManager = (PowerManager) ThingAppConfig.getApplication().getSystemService(Context.POWER_SERVICE);
            wakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    ThingAppConfig.getApplication().getPackageName());
            wakeLock.setReferenceCounted(true);
            wakeLock.acquire();
        }

        return (wakeLock);
    }


    public static void releaseLock() {
        if (null != wakeLock && wakeLock.isHeld()) {

            wakeLock.release();
        }
    }
}
