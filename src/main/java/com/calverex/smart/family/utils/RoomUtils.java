/*
 * Decides whether room features are available: whole-house support always enables them, otherwise
 * the pack config flag "disable_family_room" can turn them off.
 */
package com.calverex.smart.family.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService;
import com.calverex.smart.thingpackconfig.PackConfig;

public class RoomUtils {

    public static boolean isSupportRoom(Context context) {
        AbsWholeHouseService mWholeHouseService = (AbsWholeHouseService) MicroContext.getServiceManager().findServiceByInterface(AbsWholeHouseService.class.getName());
        if (mWholeHouseService != null && mWholeHouseService.isSupportWholeHouse()) { // 支持整屋时始终支持房间
            return true;
        }
        // If no such flag is configured, the default false leaves rooms supported.
        return !PackConfig.staticValueBoolean("disable_family_room", false);
    }
}
