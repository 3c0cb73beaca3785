package com.calverex.device.base.info.util;

import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;

/**
 * The app's home configuration as the device base info sees it.
 */
public class RelationConfigUtils {

    /** Whether the app manages homes and rooms (then devices show their room). */
    public static boolean isSupportHomeManager() {
        return FamilyConfigUtil.isSupportHomeManager();
    }
}
