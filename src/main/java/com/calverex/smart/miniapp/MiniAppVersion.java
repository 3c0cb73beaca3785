package com.calverex.smart.miniapp;

/**
 * Version of the mini-app container library the app carries (the version its SDK track service
 * reports, miniapp/SdkTrackService).
 */
public final class MiniAppVersion {

    private static final String VERSION = "3.21.0";

    private MiniAppVersion() {
    }

    public static String getMiniAppVersion() {
        return VERSION;
    }
}
