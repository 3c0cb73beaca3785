// Stand-in for the BLE SDK library's context: the handler its callers post work on (here the main thread's).
package com.calverex.sdk.blelib;

import android.os.Handler;
import android.os.Looper;

public class BluetoothContext {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
