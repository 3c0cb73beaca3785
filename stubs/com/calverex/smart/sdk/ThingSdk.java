// Stand-in for the SDK's base entry point (the vendor SDK is not part of this app): the application it was started with.
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.home.sdk.ThingHomeSdk;

public final class ThingSdk {
    private ThingSdk() {
    }

    public static Application getApplication() {
        return ThingHomeSdk.getApplication();
    }
}
