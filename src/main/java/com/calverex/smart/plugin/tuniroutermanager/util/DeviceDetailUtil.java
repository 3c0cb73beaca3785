/*
 * Chooses a menu-type code for a device or group detail screen and converts a Bundle to a JSON
 * string. Both getMenuType overloads check the "share" flag in the Bundle first, so a shared
 * screen gets a share type whatever the bean says. Only after that do the device's mesh
 * identifiers and group support, or the group's mesh id and group type, decide the result.
 */
package com.calverex.smart.plugin.tuniroutermanager.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.Set;

import org.json.JSONObject;

public class DeviceDetailUtil {

    public final static int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;

    public final static int TYPE_MENU_DEV_SUPPORT_GROUP = 2;

    public final static int TYPE_MENU_GROUP = 3;

    public final static int TYPE_MENU_SHARE = 4;

    public final static int TYPE_MENU_GROUP_SHARE = 5;

    public final static int TYPE_MENU_MESH_SUPPORT_GROUP = 6;
    //sig mesh 设备组 或sigmesh遗留组
    public final static int TYPE_MENU_MESH_GROUP = 7;

    public final static int TYPE_MENU_MESH_UNSUPPORT_GROUP = 8;

    public final static int TYPE_MENU_SMART_GATEWAY = 9;

    /**
     * Checks run in a fixed order: share flag, then BLE mesh with both mesh id and node id
     * non-empty, then group support. For example, a BLE mesh device whose node id is empty skips
     * the mesh branch and returns 2 if it supports groups, otherwise 1.
     */
    public static int getMenuType(Bundle bundle, DeviceBean devBean) {
        if (isShare(bundle)) {//用户角色：批准邀请
            return TYPE_MENU_SHARE;
        } else if (devBean.isBleMesh() && !TextUtils.isEmpty(devBean.getMeshId()) && !TextUtils.isEmpty(devBean.getNodeId())) {
            if (devBean.isSupportGroup()) {
                return TYPE_MENU_MESH_SUPPORT_GROUP;
            } else {
                return TYPE_MENU_MESH_UNSUPPORT_GROUP;
            }
        } else if (devBean.isSupportGroup()) {
            return TYPE_MENU_DEV_SUPPORT_GROUP;
        }

        return TYPE_MENU_DEV_UNSUPPORT_GROUP;
    }

    /**
     * 用户角色：批准邀请
     * 设备是SigMesh设备组，普通组或SigMesh遗留组
     */
    public static int getMenuType(Bundle bundle, GroupBean groupBean) {

        if (isShare(bundle)) {
            return TYPE_MENU_GROUP_SHARE;
        } else if (groupBean != null) {
            // A mesh group needs a non-empty mesh id plus either group type 1 or the legacy test
            // below. Any other group, and a null bean, yields TYPE_MENU_GROUP.
            if (!TextUtils.isEmpty(groupBean.getMeshId()) &&
                    (groupBean.getGroupType() == 1 || isSigMeshLegacyGroup(groupBean))) {
                return TYPE_MENU_MESH_GROUP;
            }
            return TYPE_MENU_GROUP;
        }
        return TYPE_MENU_GROUP;
    }


    /**
     * 判断是否是SigMesh遗留组
     */
    private static boolean isSigMeshLegacyGroup(GroupBean groupBean) {
        // Legacy means group type 3 that is not standard. Group type 3 with isStandard() true is
        // not legacy.
        return groupBean.getGroupType() == 3 && !groupBean.isStandard();
    }


    private static boolean isShare(Bundle bundle) {
        // A missing "share" key counts as false.
        return bundle.getBoolean("share", false);
    }


    /**
     * Each value is passed through JSONObject.wrap, which turns collections, arrays and maps into
     * JSON forms and returns null for values it cannot wrap. Putting null removes that key. Any
     * exception, or a null bundle, makes the method return null instead of partial JSON.
     */
    public static String bundleToJsonString(Bundle bundle) {
        JSONObject json = null;
        try {
            if (bundle == null) {
                return null;
            }

            json = new JSONObject();
            Set<String> keySet = bundle.keySet();

            for (String key : keySet) {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            }

        } catch (Exception e) {
            json = null;
            return null;
        }
        return json.toString();
    }
}
