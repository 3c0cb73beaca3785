package com.calverex.smart.api;

import android.app.Application;

/**
 * The app's web base address, which relative links and icon paths of server configurations are
 * resolved against. It is the app's setting {@code api_base_url} (this machine by default).
 */
public class RouteApi {
    public static final String BASE_URL = readBaseUrl();

    private static String readBaseUrl() {
        Application app = MicroContext.getApplication();
        if (app == null) {
            return "";
        }
        int id = app.getResources().getIdentifier("api_base_url", "string", app.getPackageName());
        return id == 0 ? "" : app.getString(id);
    }
}
