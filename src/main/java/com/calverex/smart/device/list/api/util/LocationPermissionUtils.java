/*
 * Checks and requests location, Bluetooth and notification permissions through ThingPermissionUI,
 * picking the set from the SDK level. The six-argument request plugs in
 * SimplePermissionUIListener, which hands the raw results to the activity's
 * onRequestPermissionsResult with the caller's request code. Each request replaces the static weak
 * reference to the permission UI it shows.
 */
package com.calverex.smart.device.list.api.util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.utils.BLEUtil;
import com.calverex.stencil.utils.PermissionUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class LocationPermissionUtils {
    /**
     * Does not keep the UI alive; it is null before the first request and may clear once the UI is
     * collected.
     */
    public static WeakReference<ThingPermissionUI> sThingPermissionUI;
    /**
     * Permission names as plain strings, used only when the SDK is above R (API 30).
     */
    private static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    private static final String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";
    private static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";

    public static boolean hasBlePermission(Activity mActivity) {
        // Above R all three Bluetooth runtime permissions are required; at R or below this returns
        // true without checking.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            return PermissionUtil.hasPermission(mActivity, BLUETOOTH_SCAN)
                    && PermissionUtil.hasPermission(mActivity, BLUETOOTH_ADVERTISE)
                    && PermissionUtil.hasPermission(mActivity, BLUETOOTH_CONNECT);
        }
        return true;
    }

    public static boolean isBLEOpen(Activity activity) {
        // Both a support flag from ConfigUtil and an enabled Bluetooth adapter are needed.
        return ConfigUtil.hasSupportBLE(activity) && BLEUtil.checkBLEEnabled(activity);
    }

    public static boolean hasLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            return PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            return PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    public static void requestLocationAndBlePermission(
            Activity mActivity
            , String scene
            , boolean isLimit
            , int requestCode
            , PermissionUIDismissListener permissionUIDismissListener
            , LimitTimeCallBack limit) {

        // The default listener only forwards raw results to the activity with this request code.
        requestLocationAndBlePermission(mActivity, scene, isLimit, requestCode, permissionUIDismissListener, limit, new SimplePermissionUIListener(mActivity, requestCode));

    }

    public static void requestLocationAndBlePermission(
            Activity mActivity
            , String scene
            , boolean isLimit
            , int requestCode
            , PermissionUIDismissListener permissionUIDismissListener
            , LimitTimeCallBack limit
            , PermissionUIListener uiListener) {
        // A null activity shows nothing and calls no listener.
        if (mActivity == null) {
            return;
        }
        String[] permissions;
        // Up to R only fine location is asked; API 31 and 32 add coarse location and the three
        // Bluetooth permissions; 33 and above also add POST_NOTIFICATIONS.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            if (Build.VERSION.SDK_INT < 33) {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, BLUETOOTH_SCAN,
                        BLUETOOTH_ADVERTISE, BLUETOOTH_CONNECT
                };
            } else {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, BLUETOOTH_SCAN,
                        BLUETOOTH_ADVERTISE, BLUETOOTH_CONNECT,
                        Manifest.permission.POST_NOTIFICATIONS
                };
            }
        }

        ThingPermissionUI.Builder builder = new ThingPermissionUI.Builder(mActivity)
                .addPermissions(permissions)
                .setListener(uiListener)
                .setDismissListener(permissionUIDismissListener);
        // Without a scene, isLimit and the limit callback are ignored.
        if (!TextUtils.isEmpty(scene)) {
            builder.addLimitForScene(scene, isLimit);
            builder.setLimitTimeCallBack(limit);
        }
        ThingPermissionUI thingPermissionUI = builder.create();
        // The reference is stored before showing, so it already points at this UI while it is on
        // screen.
        sThingPermissionUI = new WeakReference<>(thingPermissionUI);
        thingPermissionUI.showPermissionUI();
    }

    private static void setResult2Activity(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results reach the activity as if it had asked for the permissions itself with this
        // request code.
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Listener that ignores the granted and denied callbacks and forwards only the raw
     * per-permission results to the activity.
     */
    public static class SimplePermissionUIListener implements PermissionUIListener {
        private final Activity mActivity;
        private final int requestCode;

        public SimplePermissionUIListener(Activity mActivity, int requestCode) {
            this.mActivity = mActivity;
            this.requestCode = requestCode;
        }

        @Override
        public void onGranted(List<String> grantedList, boolean isAllGranted) {
        }

        @Override
        public void onDenied(List<String> deniedList) {
        }

        @Override
        public void onPermissionOriginResult(String[] permission, int[] grantResults) {
            setResult2Activity(mActivity, requestCode, permission, grantResults);
        }
    }

}
