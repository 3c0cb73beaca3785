/*
 * Static helpers that check and request the location and Bluetooth permissions a device-setup
 * screen needs, and test whether GPS and Bluetooth are switched on. Checks read the grant state
 * through ContextCompat or PermissionChecker, and pick which permissions to test by the running
 * SDK level, with API 31 as the split. Requests go either straight to ActivityCompat or through a
 * ThingPermissionUI dialog built by requestPermissions. The latest dialog is kept in
 * weakPermissionUi so that dismissPermission can tear it down later. Methods that cast the context
 * need an Activity.
 */
package com.calverex.smart.device.net.ui.wifiutil;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.stencil.utils.CheckPermissionUtils;

import java.lang.ref.WeakReference;

public final class PermissionUtil {
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * API level 31 (Android 12). From this level location may be granted as approximate only, and
     * Bluetooth needs runtime permissions.
     */
    public static final int VERSION_CODES_S = 31;
    /**
     * The Android 12 Bluetooth runtime permissions, which are always asked for and checked as a
     * group of three.
     */
    private static final String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";
    private static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    private static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    private static PermissionUtil instance;
    /**
     * Holds the most recently shown dialog. The reference is weak so a closed screen's dialog can
     * still be garbage collected, which means readers must handle a cleared reference.
     */
    public static WeakReference<ThingPermissionUI> weakPermissionUi;

    /**
     * Lazily creates one shared instance under the class lock, so concurrent first calls still get
     * the same object.
     */
    public static PermissionUtil getInstance() {
        synchronized (PermissionUtil.class) {
            if (instance == null) {
                instance = new PermissionUtil();
            }

            return instance;
        }
    }

    /**
     * Reports only whether the GPS provider is on; an enabled network location provider does not
     * count.
     */
    public static boolean checkSystemGPSLocation(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS状态
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * Picks the check by the app's target SDK, read from its own PackageInfo; if that lookup fails
     * the level stays 0 and the PermissionChecker path is taken. For targets of 23 or higher
     * ContextCompat reports the runtime grant. For older targets PermissionChecker also folds in
     * app-op state, so a permission the user turned off in settings reads as not granted.
     */
    public static boolean hasPermission(String permission, Context context) {
        int builderSdkVersion = 0;
        boolean result = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            PackageInfo pkg = packageInfo;
            builderSdkVersion = pkg.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (builderSdkVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        } else {
            if (PermissionChecker.checkSelfPermission(context,
                    permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * On API 31 and above the answer is whether all three Bluetooth runtime permissions are
     * granted, not whether the hardware has BLE. Below 31 it is true only when both legacy
     * Bluetooth permissions pass checkIsRegistPer and the device declares the Bluetooth LE
     * feature. If either permission fails, a toast is shown and false is returned.
     */
    public static boolean isBleSupported(Context context) {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= 31) {
            return checkBluePermission(context);
        } else if (CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH_ADMIN) &&
                CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH)) {

            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                result = true;
            }
        } else {
            ThingToast.show(context, "This version not support bluetooth");
        }

        return result;
    }

    /**
     * True only when the device has a Bluetooth adapter and it is switched on; a null adapter
     * means there is no Bluetooth hardware, which gives false.
     */
    public static boolean checkBLEEnabled(Context context) {
        boolean result = false;
        BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Unlike hasPermission, both target-SDK branches call PermissionChecker, so the result counts
     * app-op revocations whatever the target.
     */
    public static boolean checkSinglePermission(String permission, Context context) {
        boolean result = false;
        int builderSdkVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            PackageInfo pkg = packageInfo;
            builderSdkVersion = pkg.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (builderSdkVersion >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        } else {
            if (PermissionChecker.checkSelfPermission(context,
                    permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * The context must be an Activity. Returns true at once when the permission is already
     * granted. Otherwise it starts the system request with resultCode as the request code and
     * returns false; the user's answer arrives later in that Activity's
     * onRequestPermissionsResult.
     */
    public static boolean checkSinglePermission(String permission, int resultCode, Context context) {
        boolean result = true;
        if (!hasPermission(permission, context)) {
            ActivityCompat.requestPermissions(((Activity) context), new String[]{permission}, resultCode);
            result = false;
        }
        return result;
    }

    /**
     * Shows the ThingPermissionUI dialog for the given permissions. With a non-Activity context
     * nothing is shown and none of the listeners is called.
     */
    private static void requestPermissions(String[] permissions, String scene, boolean isLimit, Context context, PermissionUIListener permissionUIListener, PermissionUIDismissListener permissionUIDismissListener, LimitTimeCallBack callBack) {
        ThingPermissionUI permissionUI;
        if ((context instanceof Activity)) {
            Activity activity = (Activity) context;

            ThingPermissionUI.Builder builder = new ThingPermissionUI.Builder(activity);
            builder.addPermissions(permissions).setListener(permissionUIListener)
                    .setDismissListener(permissionUIDismissListener);
            // The scene limit and its time callback are attached only for a non-empty scene, so
            // callBack has no effect when scene is null or empty.
            if (!TextUtils.isEmpty(scene)) {
                builder.addLimitForScene(scene, isLimit);
                builder.setLimitTimeCallBack(callBack);
            }
            permissionUI = builder.create();
            permissionUI.showPermissionUI();
            // Replaces any earlier reference, so dismissPermission can reach only the latest
            // dialog.
            weakPermissionUi = new WeakReference<>(permissionUI);
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static boolean shouldShowRequestPermissionRationale(String permission, Context context) {
        return ActivityCompat.shouldShowRequestPermissionRationale(((Activity) context),
                permission);
    }

    /**
     * Returns false for a null context. On 31 and above both fine and coarse must call for a
     * rationale; for example, fine true and coarse false gives false.
     */
    public static Boolean shouldShowLocationRequestPermissionRationale(Context context) {
        boolean result = false;
        if (context == null) {
            L.e("PermissionUtil", "shouldShowLocationRequestPermissionRationale context is null!!!");
            return result;
        }
        boolean fineRational = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, context);
        if (Build.VERSION.SDK_INT >= VERSION_CODES_S) {
            boolean coarseRational = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, context);
            result = fineRational && coarseRational;
        } else {
            result = fineRational;
        }
        return result;
    }

    public static void requestLocationPermission(Context context, String scene, boolean isLimit, PermissionUIListener permissionUIListener, PermissionUIDismissListener permissionUIDismissListener, LimitTimeCallBack callBack) {
        // From API 31 fine and coarse are requested together, because the system then lets the
        // user choose precise or approximate location.
        if (Build.VERSION.SDK_INT >= VERSION_CODES_S) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, scene, isLimit, context,
                    permissionUIListener, permissionUIDismissListener, callBack);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    scene, isLimit, context, permissionUIListener, permissionUIDismissListener,
                    callBack);
        }

    }

    public static void requestBluePermission(Context context, String scene, boolean isLimit, PermissionUIListener permissionUIListener, PermissionUIDismissListener permissionUIDismissListener, LimitTimeCallBack callBack) {
        // The three Android 12 permissions are requested whatever the SDK level, while
        // isBleSupported checks them only on 31 and above.
        requestPermissions(new String[]{BLUETOOTH_SCAN, BLUETOOTH_CONNECT, BLUETOOTH_ADVERTISE},
                scene, isLimit, context, permissionUIListener, permissionUIDismissListener,
                callBack);
    }

    /**
     * Does nothing when no dialog has been shown or the reference was cleared; otherwise it calls
     * onDestroy on the last dialog.
     */
    public static void dismissPermission() {
        if (weakPermissionUi != null) {
            ThingPermissionUI permissionUI = weakPermissionUi.get();
            if (permissionUI != null) {
                permissionUI.onDestroy();
            }
        }
    }

    /**
     * Counts fine location only, so an approximate-only grant gives false here but true in
     * checkOneLocationPermission.
     */
    public static boolean checkLocationPermission(Context context) {
        return checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, context);
    }

    /**
     * On 31 and above either location grant is enough. For example, with fine false and coarse
     * true the result becomes false | true = true. Below 31 only fine counts.
     */
    public static boolean checkOneLocationPermission(Context context) {
        boolean result = checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, context);
        if (Build.VERSION.SDK_INT >= VERSION_CODES_S) {
            boolean coarseRational = checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, context);
            result |= coarseRational;
        }
        return result;
    }

    public static boolean checkGpsAndLocationPermission(Context context) {
        // Permission is checked first, and because && short-circuits, GPS state is read only when
        // that check passes.
        return (checkOneLocationPermission(context)) && (checkSystemGPSLocation(context));
    }

    /**
     * Stops at the first missing permission; all three must be granted for true.
     */
    public static boolean checkBluePermission(Context context) {
        return checkSinglePermission(BLUETOOTH_SCAN, context) && checkSinglePermission(BLUETOOTH_CONNECT, context)
                && checkSinglePermission(BLUETOOTH_ADVERTISE, context);
    }

    /**
     * Returns null if the package lookup throws. It takes the same class lock as getInstance, so
     * the two calls cannot run at the same time.
     */
    public static String getPackageName(Context context) {
        synchronized (PermissionUtil.class) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                return info.packageName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
