package com.calverex.stencil.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's build facts the shared code reads: the application, debug switch, channel (flavor), version. */
public class GlobalConfig {

    public static boolean DEBUG = false;

    private static Application application;
    private static String flavor = "";

    /** Called once at start with the release channel and the debug switch. */
    public static void init(Application app, String channel, boolean debug) {
        application = app;
        flavor = channel == null ? "" : channel;
        DEBUG = debug;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getFlavor() {
        return flavor;
    }

    /** The app's version name, "" before init or when the package can't be read. */
    public static String getVersionName() {
        if (application == null) {
            return "";
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
