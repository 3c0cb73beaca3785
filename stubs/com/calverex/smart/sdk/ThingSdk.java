// Stand-in for the SDK's entry point as the app's bundles call it (application, event bus, account
// region); the cloud behind it is not part of this app.
package com.calverex.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

public class ThingSdk {

    public static void init(Application application) {
        ThingBaseSdk.setApplication(application);
    }

    public static Application getApplication() {
        return ThingBaseSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return ThingBaseSdk.getEventBus();
    }

    public static boolean isForeignAccount() {
        return ThingBaseSdk.isForeignAccount();
    }

    public static boolean isForeginAccount() {
        return ThingBaseSdk.isForeignAccount();
    }
}
