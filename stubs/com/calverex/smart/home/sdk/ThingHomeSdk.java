// Stand-in for the vendor's home SDK entry point: hands out the user, home, device, message and
// push instances, all backed by LocalCloud (the cloud stand-in in the app's files dir).
package com.calverex.smart.home.sdk;

import android.app.Application;
import android.content.Context;
import com.calverex.smart.home.sdk.api.INeedLoginListener;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.cloud.CloudHome;
import com.calverex.smart.home.sdk.cloud.CloudMessage;
import com.calverex.smart.home.sdk.cloud.CloudUser;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingMessage;
import com.calverex.smart.sdk.api.IThingPush;
import com.calverex.smart.sdk.api.IThingUser;

public final class ThingHomeSdk {
    private static Application app;
    private static INeedLoginListener needLoginListener;

    private ThingHomeSdk() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApplication() {
        return app;
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    /** Called by the instances when the cloud no longer knows the session (logged out elsewhere, account gone). */
    public static void onNeedLogin() {
        if (needLoginListener != null && app != null) needLoginListener.onNeedLogin(app);
    }

    private static LocalCloud cloud() {
        if (app == null) throw new IllegalStateException("ThingHomeSdk.init was not called");
        return LocalCloud.get(app);
    }

    public static IThingUser getUserInstance() {
        return new CloudUser(cloud());
    }

    public static IThingHomeManager getHomeManagerInstance() {
        return new CloudHome(cloud(), 0);
    }

    public static IThingHome newHomeInstance(long homeId) {
        return new CloudHome(cloud(), homeId);
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new CloudHome.Device(cloud(), devId);
    }

    public static IThingMessage getMessageInstance() {
        return new CloudMessage(cloud());
    }

    public static IThingPush getPushInstance() {
        return new CloudMessage(cloud());
    }

    public static Context getContext() {
        return app;
    }
}
