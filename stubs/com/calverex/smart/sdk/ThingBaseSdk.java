// Stand-in for the SDK's base entry point: the application, the SDK event bus and the phone's last
// known position, as the SDK's callers read them.
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.home.sdk.ThingHomeSdk;

import de.greenrobot.event.EventBus;

public class ThingBaseSdk {

    private static Application application;
    private static double latitude;
    private static double longitude;
    private static boolean foreignAccount;

    static void setApplication(Application app) {
        application = app;
    }

    /**
     * The application given at init, else the one the home SDK was started with.
     */
    public static Application getApplication() {
        return application != null ? application : ThingHomeSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static void setLatAndLong(String lat, String lon) {
        try {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lon);
        } catch (NumberFormatException | NullPointerException e) {
            latitude = 0;
            longitude = 0;
        }
    }

    public static String getLatitude() {
        return String.valueOf(latitude);
    }

    public static String getLongitude() {
        return String.valueOf(longitude);
    }

    /**
     * Whether the signed-in account lives in a region other than the app's home region.
     */
    public static boolean isForeignAccount() {
        return foreignAccount;
    }

    public static void setForeignAccount(boolean foreign) {
        foreignAccount = foreign;
    }
}
