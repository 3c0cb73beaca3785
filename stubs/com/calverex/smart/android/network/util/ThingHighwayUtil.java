// Stand-in for the SDK's highway token holder: the gateway token last issued to the signed-in user.
package com.calverex.smart.android.network.util;

public final class ThingHighwayUtil {

    private static volatile String accessToken = "";

    private ThingHighwayUtil() {
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token == null ? "" : token;
    }
}
