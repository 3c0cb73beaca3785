package com.calverex.smart.camera.base.log;

import android.text.TextUtils;

import com.calverex.smart.camera.utils.L;

/**
 * The camera link log: one line a step of a camera's link (module, action and its results).
 */
public final class ThingCameraL {
    private ThingCameraL() {
    }

    public static void i(String tag, String module, String action, String... results) {
        L.i(tag, "[" + module + "][" + action + "] " + TextUtils.join(",", results));
    }
}
