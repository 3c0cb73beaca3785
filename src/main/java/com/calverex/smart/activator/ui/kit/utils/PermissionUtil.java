/*
 * Checks and requests the Android runtime permissions and system switches needed for device
 * activation: location, Bluetooth scan/connect/advertise, GPS, and the Bluetooth adapter state.
 * Each public request method picks a permission set by SDK level, where 31 and up adds coarse
 * location and the three Bluetooth runtime permissions. It then hands that set to a private
 * requestPermissions overload, which builds and shows a ThingPermissionUI dialog only when given
 * an Activity. The last dialog shown is kept in a static weak reference, so dismissPermission can
 * destroy it later. Every check method ends in checkSinglePermission, so one PermissionChecker
 * call decides each grant.
 */
package com.calverex.smart.activator.ui.kit.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.ClickConfirmAndIgnoreListener;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.stencil.utils.CheckPermissionUtils;

import java.lang.ref.WeakReference;

public final class PermissionUtil {

    private static final String TAG = "PermissionUtil";
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    private static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    private static final String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";
    public static final int VERSION_CODES_S = 31;
    /**
     * Lazily created by getInstance; every other member is static, so the instance carries no
     * state of its own.
     */
    private static PermissionUtil instance;
    /**
     * Holds the most recent dialog shown by either requestPermissions overload. Each new request
     * overwrites it, and the weak reference lets the dialog be collected once nothing else holds
     * it.
     */
    public static WeakReference<ThingPermissionUI> weakPermissionUi;

    public static PermissionUtil getInstance() {
        // Locking on the class means only one instance is created even when several threads call
        // at once.
        synchronized (PermissionUtil.class) {
            if (instance == null) {
                instance = new PermissionUtil();
            }
            return instance;
        }
    }

    /**
     * 判断GPS位置是否已经打开
     */
    public static boolean checkSystemGPSLocation(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with network-based location on but GPS off
        // gives false.
        boolean isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        ThingActivatorLogKt.logi("checkSystemGPSLocation = " + isGps, TAG);
        return isGps;
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public static boolean isBleSupported(Context context) {
        boolean supported;
        // On Android 12 and later the answer is whether all three Bluetooth runtime permissions
        // are granted, not whether the hardware supports BLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return checkBluePermission(context);
        } else {
            // Below Android 12, both legacy Bluetooth permissions must pass checkIsRegistPer
            // before the BLE hardware feature is consulted; otherwise a toast is shown and false
            // is returned.
            if (CheckPermissionUtils.checkIsRegistPer(context, "android.permission.BLUETOOTH_ADMIN") &&
                    CheckPermissionUtils.checkIsRegistPer(context, "android.permission.BLUETOOTH")){
                supported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            } else {
                ThingToast.show(context, "This version not support bluetooth");
                supported = false;
            }
        }
        return supported;
    }

    /**
     * 判断蓝牙是否已经打开
     */
    public static boolean checkBLEEnabled(Context context) {
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // getAdapter returns null on devices without Bluetooth, which counts as disabled here.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @SuppressLint("WrongConstant")
    public static boolean checkSinglePermission(String permission, Context context) {
        // Stays 0 if the package lookup fails.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean ret = false;
        // Either branch grants only when PermissionChecker reports PERMISSION_GRANTED; plain
        // denial and app-op denial both give false.
        if (targetSdkVersion >= 23) {
            ret = PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        } else {
            ret = PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        }
        return ret;
    }

    /**
     * Shows the permission dialog for the given permissions. Nothing is shown and no listener
     * fires unless context is an Activity. limitTimeCallBack and the per-scene limit are attached
     * only when homeId has text. An empty showContentText leaves the title unset on the builder.
     */
    private static void requestPermissions(String[] permissions,
                                           String homeId,
                                           boolean isDealLimit,
                                           Context context,
                                           String showContentText,
                                           PermissionUIListener listener,
                                           PermissionUIDismissListener dismissListener,
                                           LimitTimeCallBack limitTimeCallBack) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ThingPermissionUI.Builder builder = new ThingPermissionUI.Builder(activity);
            builder.addPermissions(permissions)
                    .setListener(listener)
                    .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                    .setShowIgnoreBtn(true)
                    .setDismissListener(dismissListener);
            if (!TextUtils.isEmpty(homeId)) {
                builder.addLimitForScene(homeId, isDealLimit);
                builder.setLimitTimeCallBack(limitTimeCallBack);
            }
            if (!TextUtils.isEmpty(showContentText)) {
                builder.setTitleTextInfo(showContentText);
            }
            ThingPermissionUI thingPermissionUI = builder.create();
            thingPermissionUI.showPermissionUI();
            // Saved after showing, so dismissPermission can reach this dialog later.
            weakPermissionUi = new WeakReference<>(thingPermissionUI);
        }
    }

    /**
     * Same flow as the overload above, plus a listener for the confirm and ignore buttons.
     */
    private static void requestPermissions(String[] permissions,
                                           String homeId,
                                           boolean isDealLimit,
                                           Context context,
                                           String showContentText,
                                           PermissionUIListener listener,
                                           PermissionUIDismissListener dismissListener,
                                           LimitTimeCallBack limitTimeCallBack,
                                           ClickConfirmAndIgnoreListener confirmAndIgnoreListener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ThingPermissionUI.Builder builder = new ThingPermissionUI.Builder(activity);
            builder.addPermissions(permissions)
                    .setListener(listener)
                    .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                    .setShowIgnoreBtn(true)
                    .setDismissListener(dismissListener);
            if (!TextUtils.isEmpty(homeId)) {
                builder.addLimitForScene(homeId, isDealLimit);
                builder.setLimitTimeCallBack(limitTimeCallBack);
            }
            if (!TextUtils.isEmpty(showContentText)) {
                builder.setTitleTextInfo(showContentText);
            }
            builder.setConfirmAndIgnoreListener(confirmAndIgnoreListener);
            ThingPermissionUI thingPermissionUI = builder.create();
            thingPermissionUI.showPermissionUI();
            weakPermissionUi = new WeakReference<>(thingPermissionUI);
        }
    }


    /**
     * 是否还能继续申请权限，对于权限请求返回false,表示不能再请求了
     */
    public static boolean shouldShowRequestPermissionRationale(
            String permission,
            Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException.
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    /**
     * A null context logs an error and returns false. On SDK 31 and later, both fine and coarse
     * location must want a rationale to give true; for example, fine true and coarse false gives
     * false.
     */
    public static Boolean shouldShowLocationRequestPermissionRationale(@Nullable Context context) {
        if (context == null) {
            L.e(TAG, "shouldShowLocationRequestPermissionRationale context is null!!!");
            return false;
        }
        boolean showLocationRationale = shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, context);
        if (Build.VERSION.SDK_INT >= VERSION_CODES_S) {
            boolean showCoarseLocationRationale = shouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, context);
            return showLocationRationale && showCoarseLocationRationale;
        }
        return showLocationRationale;
    }

    /**
     * request location permission
     *
     */
    public static void requestLocationPermission(Context context, String homeId, boolean isDealLimit,
                                                 PermissionUIListener listener,
                                                 PermissionUIDismissListener dismissListener,
                                                 LimitTimeCallBack limitTimeCallBack) {
        // From SDK 31, fine and coarse location are asked for in one dialog; below that only fine
        // location is asked for.
        if (Build.VERSION.SDK_INT >= VERSION_CODES_S) {
            String[] permissions = {
                    ACCESS_FINE_LOCATION,
                    ACCESS_COARSE_LOCATION
            };
            PermissionUtil.requestPermissions(permissions, homeId, isDealLimit, context, null,
                    listener, dismissListener, limitTimeCallBack);
        } else {
            PermissionUtil.requestPermissions(new String[]{
                    ACCESS_FINE_LOCATION
            }, homeId, isDealLimit, context, null, listener,
                    dismissListener, limitTimeCallBack);
        }
    }

    /**
     * Uses the same permission sets as the overload above, but passes a custom title text and a
     * confirm/ignore listener.
     */
    public static void requestLocationPermission(Context context, String homeId, boolean isDealLimit, String showContentText,
                                                 PermissionUIListener listener,
                                                 PermissionUIDismissListener dismissListener,
                                                 LimitTimeCallBack limitTimeCallBack,
                                                 ClickConfirmAndIgnoreListener confirmAndIgnoreListener) {
        if (Build.VERSION.SDK_INT >= VERSION_CODES_S) {
            String[] permissions = {
                    ACCESS_FINE_LOCATION,
                    ACCESS_COARSE_LOCATION
            };
            PermissionUtil.requestPermissions(permissions, homeId, isDealLimit, context, showContentText,
                    listener, dismissListener, limitTimeCallBack, confirmAndIgnoreListener);
        } else {
            PermissionUtil.requestPermissions(new String[]{
                    ACCESS_FINE_LOCATION
            }, homeId, isDealLimit, context, showContentText, listener,
                    dismissListener, limitTimeCallBack, confirmAndIgnoreListener);
        }
    }

    /**
     * request blue permission
     *
     */
    public static void requestBlueScanPermission(Context context, String homeId, boolean isDealLimit,
                                                 PermissionUIListener listener,
                                                 PermissionUIDismissListener dismissListener,
                                                 LimitTimeCallBack limitTimeCallBack) {
        // Below SDK 31 the method returns without showing anything, so none of the listeners are
        // called.
        if (Build.VERSION.SDK_INT >= VERSION_CODES_S) {
            String[] permissions = {
                    BLUETOOTH_SCAN,
                    BLUETOOTH_CONNECT,
                    BLUETOOTH_ADVERTISE,
            };
            PermissionUtil.requestPermissions(permissions, homeId, isDealLimit, context, null,
                    listener, dismissListener, limitTimeCallBack);
        }
    }

    /**
     * request Location and blue permission
     *
     */
    public static void requestLocationAndBluePermission(Context context, String homeId, boolean isDealLimit,
                                                        PermissionUIListener listener,
                                                        PermissionUIDismissListener dismissListener,
                                                        LimitTimeCallBack limitTimeCallBack) {
        // On SDK 31 and later this asks for location and the three Bluetooth permissions in one
        // dialog. Below that it asks only for fine location, because the older Bluetooth
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= VERSION_CODES_S) {
            String[] permissions = {
                    ACCESS_FINE_LOCATION,
                    ACCESS_COARSE_LOCATION,
                    BLUETOOTH_SCAN,
                    BLUETOOTH_CONNECT,
                    BLUETOOTH_ADVERTISE,
            };
            PermissionUtil.requestPermissions(permissions, homeId, isDealLimit, context, null,
                    listener, dismissListener,  limitTimeCallBack);
        } else {
            PermissionUtil.requestPermissions(new String[]{
                    ACCESS_FINE_LOCATION
            }, homeId, isDealLimit, context, null, listener,
                    dismissListener, limitTimeCallBack);
        }
    }


    /**
     * Destroys the last shown dialog if it is still reachable. It does nothing if no dialog was
     * shown or the dialog has been collected, and the reference itself is kept.
     */
    public static void dismissPermission() {
        if (weakPermissionUi != null) {
            ThingPermissionUI thingPermissionUI = weakPermissionUi.get();
            if (thingPermissionUI != null) {
                thingPermissionUI.onDestroy();
            }
        }
    }

    /**
     * Checks fine location only; checkOneLocationPermission accepts either location permission.
     */
    public static boolean checkLocationPermission(Context context) {
        return checkSinglePermission(ACCESS_FINE_LOCATION, context);
    }

    // 只要有一个通过就返回true
    public static boolean checkOneLocationPermission(Context context) {
        boolean result = checkSinglePermission(ACCESS_FINE_LOCATION, context);
        // Below SDK 31 only fine location counts. From 31, coarse alone is also enough; for
        // example, fine denied and coarse granted gives true.
        if (Build.VERSION.SDK_INT >= VERSION_CODES_S) {
            boolean otherResult = checkSinglePermission(ACCESS_COARSE_LOCATION, context);
            return result || otherResult;
        }
        return result;
    }

    public static boolean checkBluePermission(Context context) {
        // All three must be granted, and the checks stop at the first denial.
        return checkSinglePermission(BLUETOOTH_SCAN, context)
                && checkSinglePermission(BLUETOOTH_CONNECT, context)
                && checkSinglePermission(BLUETOOTH_ADVERTISE, context);
    }
}
