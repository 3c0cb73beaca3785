/*
 * Wakes the screen for a push or lets it sleep again, keeping one wake lock in a static field
 * shared across calls. Turning on does nothing if the screen is already on; otherwise it acquires
 * a new bright wake lock with a 6000 ms timeout and stores it. Turning off releases the stored
 * lock if it is still held, then clears the field.
 */
package com.calverex.smart.pushcenter.utils;

import android.content.Context;
import android.os.PowerManager;

import com.calverex.smart.android.common.utils.L;

public class ScreenUtil {
    public static final String TAG = "Push-ScreenUtil";
    private static PowerManager.WakeLock sWakelock;

    public static void wakeAndUnlock(Context context, boolean isOnlighted) {
        PowerManager.WakeLock mWakelock = sWakelock;
        if (isOnlighted) {
            //点亮屏幕
            PowerManager pman = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pman.isScreenOn()) {
                L.i(TAG, "screen is on");
                return;
            }
            if (pman != null) {
                mWakelock = pman.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "Thing:bright");
            }
            // The timeout lets the lock go after six seconds even if no off call follows.
            mWakelock.acquire(6000);
            sWakelock = mWakelock;
            L.i(TAG, "screen on");
        } else{
            L.i(TAG, "screen off");
            if(mWakelock != null && mWakelock.isHeld()){
                mWakelock.release();
            }
            sWakelock = null;
        }
    }
}
