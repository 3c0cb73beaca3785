// Stand-in for the SDK's entry point as the app's bundles call it (application, event bus, account
// region); the cloud behind it is not part of this app.
package com.calverex.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

public class ThingSdk {

    public static void init(Application application) {
        ThingBaseSdk.setApplication(application);
    }

    /** The app's start with its keys, channel id and endpoint provider (the cloud's region when given). */
    public static void init(Application application, String appKey, String appSecret, String ttid, String appRnVersion,
                            com.calverex.smart.android.base.provider.ApiUrlProvider provider) {
        init(application);
        com.calverex.smart.android.network.ThingSmartNetWork.setTtid(ttid);
        com.calverex.smart.android.network.ThingSmartNetWork.mAppRNVersion = appRnVersion;
        if (provider != null && provider.getRegion() != null) {
            com.calverex.smart.android.network.ThingSmartNetWork.setRegion(provider.getRegion());
        }
    }

    private static com.calverex.smart.android.user.api.INeedLoginWithTypeListener needLoginWithTypeListener;

    public static void setOnNeedLoginWithTypeListener(com.calverex.smart.android.user.api.INeedLoginWithTypeListener listener) {
        needLoginWithTypeListener = listener;
    }

    /** The cloud session has ended (ThingHomeSdk.onNeedLogin): the app's typed listener hears why. */
    public static void onNeedLogin(com.calverex.smart.android.user.bean.LoginOutBean bean) {
        if (needLoginWithTypeListener != null) {
            needLoginWithTypeListener.onNeedLogin(bean);
        }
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
