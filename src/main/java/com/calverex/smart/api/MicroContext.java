package com.calverex.smart.api;

import android.app.Application;

/**
 * The framework's entry point for the running application.
 */
public final class MicroContext {
    private static volatile Application application;

    private MicroContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
