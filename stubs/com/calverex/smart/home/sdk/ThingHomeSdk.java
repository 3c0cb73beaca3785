// Stand-in for the home SDK's entry point (the cloud behind it is not part of this app).
package com.calverex.smart.home.sdk;

import android.app.Application;

public class ThingHomeSdk {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
