package com.calverex.smart.camera.utils.chaos;

/**
 * The camera SDK helpers' log; it writes through the camera bundle's {@link com.calverex.smart.camera.utils.L}.
 */
public final class L {
    private L() {
    }

    public static void d(String tag, String msg) {
        com.calverex.smart.camera.utils.L.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.calverex.smart.camera.utils.L.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.calverex.smart.camera.utils.L.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.calverex.smart.camera.utils.L.e(tag, msg);
    }
}
