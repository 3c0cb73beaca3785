/*
 * Sorts Android permission strings into five named groups (location, camera, microphone, storage
 * and Bluetooth) and looks up a localized label for a single permission. Both lookups test a
 * permission against the ThingPermissionType constants in the same order. Storage is matched
 * through STORAGE_VALUES, so it follows whatever that set holds on the running device.
 * parsePermissions builds a map from group name to the permissions in that group, and
 * getPermanentDenyPerm returns the string resource for the permission's group.
 */
package com.calverex.smart.permission.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.permission.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Android 权限分析，权限共用
 */
public class ThingPermissionGroup {

    /**
     * Each constant's name string is the key used in the map that parsePermissions returns.
     */
    public enum GroupType {
        //位置权限
        THING_LOCATION("location"),
        //相机权限
        THING_CAMERA("camera"),
        //蓝牙权限
        THING_BLUE_TOOTH("bluetooth"),
        //麦克风权限
        THING_RECORD_AUDIO("record_audio"),
        //存储权限
        THING_EXTERNAL_STORAGE("external_storage");

        private String name;

        private GroupType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * This changes the shared enum constant for the whole process, so every later
         * parsePermissions call uses the new key.
         */
        public void setName(String group) {
            this.name = group;
        }
    }


    /**
     * Coarse and fine location both map to location, and the three Bluetooth runtime permissions
     * map to Bluetooth. Anything else returns null, so callers must check the result.
     */
    private static GroupType getPermissionGroup(String per) {
        if (TextUtils.equals(ThingPermissionType.PERMISSION_ACCESS_COARSE_LOCATION, per)
                || TextUtils.equals(ThingPermissionType.PERMISSION_ACCESS_FINE_LOCATION, per)) {
            return GroupType.THING_LOCATION;
        } else if (TextUtils.equals(ThingPermissionType.PERMISSION_CAMERA, per)) {
            return GroupType.THING_CAMERA;
        } else if (TextUtils.equals(ThingPermissionType.PERMISSION_RECORD_AUDIO, per)) {
            return GroupType.THING_RECORD_AUDIO;
        } else if (ThingPermissionType.STORAGE_VALUES.contains(per)) {
            return GroupType.THING_EXTERNAL_STORAGE;
        } else if (TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_SCAN, per)
                || TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_ADVERTISE, per)
                || TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_CONNECT, per)) {
            return GroupType.THING_BLUE_TOOTH;
        }
        return null;
    }


    /**
     * 解析权限信息,存入 Map key 为权限分组，value 为对应分组的权限
     */
    public static Map<String, List<String>> parsePermissions(List<String> perms) {
        // Example: [ACCESS_FINE_LOCATION, CAMERA, ACCESS_COARSE_LOCATION, INTERNET] gives
        // {"location": [fine, coarse], "camera": [CAMERA]}. INTERNET is dropped, and input order
        // is kept within each list. A permission repeated in the input appears twice, and empty
        // input gives an empty map.
        Map<String, List<String>> permissionGroupMap = new HashMap<>();
        for (String perm : perms) {
            GroupType group = getPermissionGroup(perm);
            if (group != null) {
                // The first permission of a group creates that group's list, and later ones append
                // to it.
                if (permissionGroupMap.containsKey(group.getName())) {
                    permissionGroupMap.get(group.getName()).add(perm);
                } else {
                    List<String> gPerm = new ArrayList<>();
                    gPerm.add(perm);
                    permissionGroupMap.put(group.getName(), gPerm);
                }
            }
        }
        return permissionGroupMap;
    }

    /**
     * Uses the same matching order as getPermissionGroup, so both methods must change together
     * when a group is added. An unmatched permission returns an empty string rather than null.
     */
    public static String getPermanentDenyPerm(Context context, String per) {
        if (TextUtils.equals(ThingPermissionType.PERMISSION_ACCESS_COARSE_LOCATION, per)
                || TextUtils.equals(ThingPermissionType.PERMISSION_ACCESS_FINE_LOCATION, per)) {
            return context.getString(R.string.thing_permission_manager_location);
        } else if (TextUtils.equals(ThingPermissionType.PERMISSION_CAMERA, per)) {
            return context.getString(R.string.thing_permission_manager_camera);
        } else if (TextUtils.equals(ThingPermissionType.PERMISSION_RECORD_AUDIO, per)) {
            return context.getString(R.string.thing_permission_manager_microphone);
        } else if (ThingPermissionType.STORAGE_VALUES.contains(per)) {
            return context.getString(R.string.thing_permission_manager_external);
        } else if (TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_SCAN, per)
                || TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_ADVERTISE, per)
                || TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_CONNECT, per)) {
            return context.getString(R.string.thing_permission_manager_bluetooth);
        }
        return "";
    }
}
