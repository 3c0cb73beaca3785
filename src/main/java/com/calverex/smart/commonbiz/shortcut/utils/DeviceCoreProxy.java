package com.calverex.smart.commonbiz.shortcut.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.api.IBaseUser;

/**
 * The shortcuts' way to the device core's user.
 */
public final class DeviceCoreProxy {

    private DeviceCoreProxy() {
    }

    public static IBaseUser getBaseUser() {
        return PluginManager.service(IBaseUser.class);
    }
}
