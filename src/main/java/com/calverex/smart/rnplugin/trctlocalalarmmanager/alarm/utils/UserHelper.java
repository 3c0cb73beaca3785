/*
 * Reports whether a user is logged in through the user aggregation plugin. Returns false when the
 * plugin or its user core manager is missing.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;

/**
 * 用户login状态帮助类
 */
public class UserHelper {
    public static boolean isLogin() {
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (plugin != null) {
            IUser iUser = plugin.getUserCoreManager();
            if (iUser != null) {
                return iUser.isLogin();
            }
        }

        return false;
    }
}
