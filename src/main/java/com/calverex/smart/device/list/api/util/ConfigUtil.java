/*
 * Builds and parses the string ids of list UI beans, "dev-" plus a device id or "group-" plus a
 * group id, and reads two boolean resources to decide whether BLE is supported.
 */
package com.calverex.smart.device.list.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.device.list.api.R;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public final class ConfigUtil {

    private static final String DEV_PREFIX = "dev-";
    private static final String GROUP_PREFIX = "group-";

    private ConfigUtil() {
        // empty constructor
    }

    public static boolean hasSupportBLE(Context context) {
        boolean isSupportMesh = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isSupportBle = context.getResources().getBoolean(R.bool.is_need_ble_support);

        // Either resource flag is enough; both false means no BLE support.
        return isSupportBle || isSupportMesh;
    }

    public static String generateUIBeanID(DeviceBean data) {
        return DEV_PREFIX + getClientId(data);
    }

    public static String generateDeviceUIBeanID(String devId) {
        return DEV_PREFIX + devId;
    }

    public static String generateUIBeanID(GroupBean data) {
        return GROUP_PREFIX + getClientId(data);
    }

    public static String getClientId(DeviceBean data) {
        // A null bean gives an empty id, so the UI bean id becomes just "dev-".
        if (data != null) {
            return data.getDevId();
        } else {
            return "";
        }
    }

    public static String getClientId(GroupBean data) {
        if (data != null) {
            return String.valueOf(data.getId());
        } else {
            return "";
        }
    }

    public static boolean isDevice(String uiBeanID) {
        if (TextUtils.isEmpty(uiBeanID)) {
            return false;
        }
        // Checks only the prefix; an empty or null id is neither device nor group.
        return uiBeanID.startsWith(DEV_PREFIX);
    }

    public static boolean isGroup(String uiBeanID) {
        if (TextUtils.isEmpty(uiBeanID)) {
            return false;
        }
        return uiBeanID.startsWith(GROUP_PREFIX);
    }

    public static String parseDevIdFromUIBeanId(String uiBeanID) {
        if (TextUtils.isEmpty(uiBeanID)) {
            return "";
        }
        // The first four characters are cut without checking them, e.g. "dev-abc" gives "abc", so
        // the input is expected to have passed isDevice.
        return uiBeanID.substring(DEV_PREFIX.length());
    }

    public static long parseGroupIdFromUIBeanId(String uiBeanID) {
        if (TextUtils.isEmpty(uiBeanID)) {
            return -1;
        }
        // "group-42" gives 42; an empty or null id gives -1. An id built from a null GroupBean is
        // "group-", whose empty remainder makes Long.parseLong throw NumberFormatException.
        String strID = uiBeanID.substring(GROUP_PREFIX.length());
        return Long.parseLong(strID);
    }
}
