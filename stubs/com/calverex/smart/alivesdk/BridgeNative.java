// Stand-in for the native algorithm engine's bridge (its .so is not served by any registry): no engine is loaded, so it reports no algorithm version.
package com.calverex.smart.alivesdk;

public final class BridgeNative {
    private BridgeNative() {
    }

    public static String get_alg_version() {
        return "";
    }
}
