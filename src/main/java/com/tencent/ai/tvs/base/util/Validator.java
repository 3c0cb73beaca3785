/*
 * Static checks run before calls that need a product or device. A device passes only when it is
 * non-null, TvsDeviceUtil splits its product ID into a non-empty app key and a non-empty access
 * token, and its dsn is non-empty.
 */
package com.tencent.ai.tvs.base.util;

import android.text.TextUtils;

import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * Argument checks of the SDK's entry points. A product ID is "appKey:appAccessToken", both parts
 * non-empty (see TvsDeviceUtil).
 */
public final class Validator {
    private Validator() {
    }

    /**
     * Throws instead of returning a flag, so callers use it as a guard before dereferencing, with
     * their own message.
     */
    public static void mustNotBeNull(Object o, String message) {
        if (o == null) {
            throw new NullPointerException(message);
        }
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isProductId(String productId) {
        return !TextUtils.isEmpty(TvsDeviceUtil.getAppKey(productId))
                && !TextUtils.isEmpty(TvsDeviceUtil.getAppAccessToken(productId));
    }

    public static boolean isDsn(String dsn) {
        return !TextUtils.isEmpty(dsn);
    }

    public static boolean isDevice(TVSDevice device) {
        // Short-circuits: a null device returns false before any field is read.
        return device != null && isProductId(device.productID) && isDsn(device.dsn);
    }
}
