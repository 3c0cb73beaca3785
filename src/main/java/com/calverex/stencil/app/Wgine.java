package com.calverex.stencil.app;

import android.app.Application;

/**
 * The cloud client's identity and environment: the app key (appId) and the environment, set
 * once at start (AppInitializer).
 */
public class Wgine {

    public static String appId;

    private static ApiConfig apiConfig = new ApiConfig(ApiConfig.EnvConfig.ONLINE);

    public static void init(Application app, String appKey, String secret, String ttidValue, ApiConfig config) {
        appId = appKey;
        if (config != null) {
            apiConfig = config;
        }
    }

    public static ApiConfig.EnvConfig getEnv() {
        return apiConfig.getEnv();
    }
}
