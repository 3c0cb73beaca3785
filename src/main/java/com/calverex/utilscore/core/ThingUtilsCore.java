/*
 * Keeps process-wide static settings that other utils core classes read, as ThingLogUtil does with
 * the logger. Until init runs, the getters return null or false, and getEnv returns its default
 * environment.
 */
package com.calverex.utilscore.core;

import android.app.Application;

import com.calverex.utilscore.config.ThingApiConfig;
import com.calverex.utilscore.logger.ILogger;
import com.calverex.utilscore.ui.IToast;

/**
 * Holds what the utils core was started with: the application, channel, log, toast and cloud
 * environment.
 */
public class ThingUtilsCore {

    private static Application application;
    private static String channel;
    private static boolean debug;
    private static ILogger logger;
    private static IToast toast;
    private static ThingApiConfig apiConfig;

    /**
     * Every field is overwritten on each call, so a second init replaces all earlier values, even
     * with null.
     */
    public static void init(Application app, String appChannel, boolean isDebug, ILogger log, IToast iToast, ThingApiConfig config) {
        application = app;
        channel = appChannel;
        debug = isDebug;
        logger = log;
        toast = iToast;
        apiConfig = config;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static ILogger getLogger() {
        return logger;
    }

    public static IToast getToast() {
        return toast;
    }

    /**
     * ONLINE until init names another environment.
     */
    public static ThingApiConfig.EnvConfig getEnv() {
        // A null config, whether from no init or from init with null, reads as ONLINE.
        return apiConfig == null ? ThingApiConfig.EnvConfig.ONLINE : apiConfig.getEnv();
    }
}
