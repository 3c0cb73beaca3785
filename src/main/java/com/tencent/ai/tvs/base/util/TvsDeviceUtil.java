package com.tencent.ai.tvs.base.util;

/**
 * Splits a product ID "appKey:appAccessToken" into its app key and app access token. A part that
 * is missing comes back as "".
 */
public final class TvsDeviceUtil {
    private TvsDeviceUtil() {
    }

    public static String getAppKey(String productId) {
        if (productId == null) {
            return "";
        }
        int i = productId.indexOf(':');
        return i < 0 ? productId : productId.substring(0, i);
    }

    public static String getAppAccessToken(String productId) {
        if (productId == null) {
            return "";
        }
        int i = productId.indexOf(':');
        return i < 0 ? "" : productId.substring(i + 1);
    }
}
