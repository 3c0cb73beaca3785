package com.calverex.smart.android.base.mmkv.util;

import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.sdk.ThingBaseSdk;

/**
 * The app-wide store, "preferences_global_key".
 */
public final class GlobalMMKVManager {

    private static volatile MMKVManager sManager;

    private GlobalMMKVManager() {
    }

    public static MMKVManager getMMKVManager() {
        if (sManager == null) {
            synchronized (GlobalMMKVManager.class) {
                if (sManager == null) {
                    sManager = new MMKVManager(ThingBaseSdk.getApplication(), "preferences_global_key");
                }
            }
        }
        return sManager;
    }
}
