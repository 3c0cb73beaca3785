/*
 * Runs a step-by-step flow that gets a precise location for the calling code and hands it to a
 * LocationImmediateListener. requirePreciseLocationImmediate checks the in-app consent stored
 * under a key and, if needed, shows a consent dialog. checkPermission then makes sure the device
 * location service is on, and checkLocationPermission gets the runtime permissions through an
 * IPermissionRequireBridge. Results come back through onActivityResult and
 * onRequestPermissionsResult, which pick the next step by request code. Every path ends either in
 * LocationService.getLocationImmediate or in onProcessInterrupt, which reports (0.0, 0.0). The
 * dialog fields, listener and bridge are shared state across these callbacks, and
 * onSubjectiveDestroy clears them.
 */
package com.calverex.smart.location.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.calverex.listener.IPermissionAwareListener;
import com.calverex.listener.IPermissionRequireBridge;
import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.basic.wrapper.lifecycle.ThingWrapperLifecycle;
import com.calverex.smart.location.utils.AppUtils;
import com.calverex.smart.location.utils.PermissionUtil;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.location.LocationService;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.Arrays;
import java.util.Map;

public class ThingLocationRequireManager implements IPermissionAwareListener {

    /**
     * The lifecycle observer is attached only for an AppCompatActivity. For any other Activity the
     * GPS receiver is never registered and onSubjectiveDestroy must be called by the owner.
     */
    public ThingLocationRequireManager(Activity cxt) {

        this.mContext = cxt;

        if (cxt instanceof AppCompatActivity) {

            lifecycle = new ThingWrapperLifecycle(((AppCompatActivity) cxt).getLifecycle());

            // The receiver is registered on resume and unregistered on pause, so provider-change
            // broadcasts only arrive while the activity is in the foreground. On destroy the
            // observer removes itself.
            mObserver = (source, event) -> {

                L.d(TAG, "onStateChanged, event: " + event.name());

                if (event == Lifecycle.Event.ON_RESUME) {

                    registerBroadcastReceiver();

                } else if (event == Lifecycle.Event.ON_PAUSE) {

                    unRegisterBroadcastReceiver();

                } else if (event == Lifecycle.Event.ON_DESTROY) {

                    onSubjectiveDestroy();

                }

            };

            lifecycle.addObserver(mObserver);

        }

    }

    private static final String TAG = "ThingLocationRequireManager";

    public static final String PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    /**
     * These four request codes tell onActivityResult and onRequestPermissionsResult which step of
     * the flow a result belongs to.
     */
    public static final int REQUEST_OPEN_GPS = 0x1001;

    public static final int REQUEST_OPEN_APP_DETAIL = 0x1002;

    public static final int REQUEST_PERMISSION_LOCATION = 0x1003;

    public static final int REQUEST_FINE_PERMISSION_LOCATION = 0x1004;

    /**
     * Both permissions are always requested together, even when only fine location is missing,
     * because the same array goes into both bridge calls.
     */
    private final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Sent as latitude and longitude to the listener to mean that no location was obtained.
     */
    public static final double NO_VALUE = 0.0;

    private Activity mContext;

    private LifecycleEventObserver mObserver;

    private Lifecycle lifecycle;

    private GpsStatusReceiver mLocationReceiver;

    private Dialog mOpenLocationInfoDialog;

    private LocationImmediateListener mLocationListener;

    private LocationPermissionDialog mPermissionDialog;

    private Dialog mPermissionRationaleDialog;

    private IPermissionRequireBridge mPermissionRequireBridge;

    /**
     * Returns true while any of the three flow dialogs (consent, location-service, rationale) is
     * on screen. Callers can use this to tell that a location grant is still in progress.
     */
    @Override
    public boolean isHightAccuracyLocationGrantRequiring() {

        boolean isPreciseLocationRequireDialogShow = mPermissionDialog != null && mPermissionDialog.isShowing();
        boolean isOpenLocationInfoDialogShow = mOpenLocationInfoDialog != null && mOpenLocationInfoDialog.isShowing();
        boolean isRationaleDialog = mPermissionRationaleDialog != null && mPermissionRationaleDialog.isShowing();

        L.i(TAG, "isPreciseLocationRequireDialogShow: "
                + isPreciseLocationRequireDialogShow
                + ", isOpenLocationInfoDialogShow: "
                + isOpenLocationInfoDialogShow
                + ", isRationaleDialog: "
                + isRationaleDialog);

        return isPreciseLocationRequireDialogShow || isOpenLocationInfoDialogShow || isRationaleDialog;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        L.d(TAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);

        // resultCode is only logged. The decision depends on the real GPS and permission state
        // read after the user comes back from settings.
        if (REQUEST_OPEN_GPS == requestCode) {

            L.d(TAG, "result from GPS settings, resultCode: " + resultCode);

            if (PermissionUtil.checkSystemGPSLocation(mContext)) {
                // GPS 开启，接下来继续进行定位权限流程。
                checkLocationPermission();
            } else {
                // GPS 未开启，结束本次定位监听流程
                onProcessInterrupt("GPS NOT OPEN");
            }

        } else if (REQUEST_OPEN_APP_DETAIL == requestCode) {
            // 返回的是应用详情设置页面的结果，如果权限被开启则进入下一步，否则中断。

            L.d(TAG, "result from Application details settings, resultCode: " + resultCode);

            if (hasFineLocation()) {
                // permission granted. next move.
                onPermissionGrant();
            } else {
                onProcessInterrupt("ACCESS_FINE_LOCATION PERMISSION NOT GRANT.");
            }

        }

    }

    /**
     * Always returns true, whatever request code arrives. Each branch re-reads the real permission
     * state instead of using grantResults.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        L.d(TAG, "onRequestPermissionsResult, requestCode: " + requestCode + ", permissions: " + Arrays.toString(permissions) + ", grantResults: " + Arrays.toString(grantResults));

        if (hasFineLocation()) {

            onPermissionGrant();

        } else {

            // Only one extra fine-location request is made. For example, if the user grants only
            // approximate location on the 0x1003 request, fine location is requested again with
            // 0x1004. If a 0x1004 result still lacks fine location, the code falls through to the
            // rationale check, so this cannot loop.
            if (hasCoarseLocation() && requestCode != REQUEST_FINE_PERMISSION_LOCATION) {

                requestFineLocationPermission();

            } else {

                // 当用户点击了权限拒绝时，也会走到这里。

                if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    L.i(TAG, "shouldShowRequestPermissionRationale of ACCESS_FINE_LOCATION");

                    showLocationRationaleDialog();

                } else {

                    // never ask again.

                    L.i(TAG, "shouldn't show request permission rationale of ACCESS_FINE_LOCATION");

                    onProcessInterrupt("ACCESS_FINE_LOCATION PERMISSION NOT GRANT, NEVER ASK AGAIN.");

                }

            }

        }

        return true;
    }

    /**
     * Shown after a refusal that the system still allows to be explained. Confirm opens the app
     * details settings, which return through REQUEST_OPEN_APP_DETAIL. Cancel ends the flow with a
     * zero result.
     */
    private void showLocationRationaleDialog() {

        mPermissionRationaleDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext,
                mContext.getResources().getString(R.string.thing_location_auth_apply_sub_title),
                mContext.getResources().getString(R.string.thing_location_auth_apply_content),
                mContext.getResources().getString(R.string.thing_confirm),
                mContext.getResources().getString(R.string.thing_cancel),
                false,
                new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onCancel(Object o) {
                        onProcessInterrupt("SHOW_REQUEST_PERMISSION_RATIONALE OF ACCESS_FINE_LOCATION, STILL REFUSE.");
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        openAppDetailsSettings();
                        return true;
                    }

                }
        );
    }

    private void tryDismissPrecisePermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
        }
    }

    private void tryDismissOpenLocationInfoDialog() {
        if (mOpenLocationInfoDialog != null) {
            mOpenLocationInfoDialog.dismiss();
        }
    }

    private void tryDismissPermissionRationaleDialog() {
        if (mPermissionRationaleDialog != null) {
            mPermissionRationaleDialog.dismiss();
        }
    }

    /**
     * Dismisses any open dialog and drops the listener and bridge. Callbacks that arrive after
     * this point only log that these were released. The observer is removed so that no more
     * lifecycle events reach this manager.
     */
    @Override
    public void onSubjectiveDestroy() {

        L.i(TAG, "onSubjectiveDestroy.");

        tryDismissPrecisePermissionDialog();

        tryDismissOpenLocationInfoDialog();

        tryDismissPermissionRationaleDialog();

        if (mPermissionRequireBridge != null) mPermissionRequireBridge = null;

        if (mLocationListener != null) mLocationListener = null;

        if (mObserver != null) {

            if (lifecycle != null) {

                lifecycle.removeObserver(mObserver);

                lifecycle = null;
            }

            mObserver = null;

        }

    }

    /**
     * Opens this app's system settings page, where the user can grant the permission by hand. The
     * result is handled in onActivityResult under REQUEST_OPEN_APP_DETAIL.
     */
    private void openAppDetailsSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", AppUtils.getPackageName(mContext), null));
        ActivityUtils.startActivityForResult(mContext, i, REQUEST_OPEN_APP_DETAIL, 0, false);
    }

    /**
     * Entry point of the flow. The stored value under dimensionKey records the user's earlier
     * answer to the in-app consent dialog: empty means never asked, "true" means agreed, and
     * "false" means refused.
     */
    public void requirePreciseLocationImmediate(
            String dimensionKey,
            Map<String, Object> uiParams,
            IPermissionRequireBridge permissionRequireBridge,
            LocationImmediateListener locationImmediateListener) {

        // The caller's listener is wrapped together with this manager. All later results,
        // including interrupts, go through this wrapper.
        mLocationListener = new AutoReleaseLocationImmediateListener(this, locationImmediateListener);

        mPermissionRequireBridge = permissionRequireBridge;

        boolean mustAuth = false;

        // Only a real Boolean counts. A String "true" under "mustAuth" leaves mustAuth false.
        if (uiParams.containsKey("mustAuth")) {

            Object mustAuthObject = uiParams.get("mustAuth");

            if (mustAuthObject instanceof Boolean) mustAuth = (boolean) mustAuthObject;

        }

        String result = PreferencesUtil.getString(dimensionKey);

        L.d(TAG, "requirePreciseLocationImmediate" + "  mustAuth=" + mustAuth + ",result=" + result + ",dimensionKey=" + dimensionKey);

        // The dialog and permission steps are run on the ThreadEnv.ui() executor. Example: a
        // stored "false" with mustAuth true shows the consent dialog again, and a stored "false"
        // with mustAuth false interrupts at once.
        if (TextUtils.isEmpty(result)) {

            ThreadEnv.ui().execute(() -> showPermissionDialog(dimensionKey, uiParams));

        } else if ("true".equals(result)) {

            // 精准定位检查流程： 1. 系统定位服务开启 2. 系统定位权限获取
            ThreadEnv.ui().execute(this::checkPermission);
        } else if ("false".equals(result) && mustAuth) {

            // On this occasion, the VALUE stored under dimensionKey will be update.

            ThreadEnv.ui().execute(() -> showPermissionDialog(dimensionKey, uiParams));

        } else {

            // 前置权限检查，未通过，直接停止本次定位监听

            onProcessInterrupt("REQUIRE_PRECISE_LOCATION, PREVIOUSLY REFUSED");
        }

    }

    /**
     * Reads "subject", "location_title" and "location_desc" from uiParams as Strings. Each button
     * stores the user's answer under dimensionKey before acting, so the next call takes the "true"
     * or "false" branch.
     */
    private void showPermissionDialog(
            String dimensionKey,
            Map<String, Object> uiParams) {

        mPermissionDialog = new LocationPermissionDialog(mContext, false, null);

        String subject = (String) uiParams.get("subject");

        // The subject is inserted into the title format string. A missing "subject" passes null
        // into the format.
        mPermissionDialog.setLocationSubject(mContext.getString(R.string.thing_location_auth_apply_title, subject));
        mPermissionDialog.setLocationSubjectLogo(AppUtils.getApplicationIcon(mContext));


        String location_title = (String) uiParams.get("location_title");

        String location_desc = (String) uiParams.get("location_desc");

        mPermissionDialog.setPositiveListener((dialog, which) -> {

            // 权限申请弹框同意，继续走接下来的权限申请流程

            PreferencesUtil.set(dimensionKey, "true");

            checkPermission();
        });

        mPermissionDialog.setNegativeListener((dialog, which) -> {

            PreferencesUtil.set(dimensionKey, "false");

            onProcessInterrupt("REQUIRE_PRECISE_LOCATION_DIALOG, REFUSED");
        });

        mPermissionDialog.show();

        // Title and description replace the dialog's own text only when non-empty, and they are
        // applied after show().
        if (!TextUtils.isEmpty(location_title)) mPermissionDialog.setLocationTitle(location_title);

        if (!TextUtils.isEmpty(location_desc)) mPermissionDialog.setLocationDesc(location_desc);

    }

    /**
     * The location service is checked before any runtime permission, so a permission request never
     * runs while GPS is off.
     */
    private void checkPermission() {

        if (!PermissionUtil.checkSystemGPSLocation(mContext)) {

            // 请求打开location service.
            showOpenLocationInfoDialog();

        } else {

            // 正常开启GPS.
            checkLocationPermission();
        }

    }

    private void showOpenLocationInfoDialog() {

        // Confirm leads to the system location settings. The flow resumes either from
        // onActivityResult(REQUEST_OPEN_GPS) or earlier through onGpsStatusChanged, when the
        // provider-change broadcast arrives while this dialog is still showing.
        mOpenLocationInfoDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getResources().getString(R.string.thing_simple_confirm_title),
                mContext.getResources().getString(R.string.thing_location_notify_location_setup),
                mContext.getResources().getString(R.string.setup),
                mContext.getResources().getString(R.string.thing_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        openLocationSettingPage();
                    }

                    @Override
                    public void onCancelClick() {
                        onProcessInterrupt("REFUSE TO OPEN GPS LOCATION SOURCE SETTINGS");
                    }

                });

    }

    /**
     * If starting the settings page throws, the error is only logged. Neither a location nor an
     * interrupt result is sent from this path.
     */
    private void openLocationSettingPage() {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ActivityUtils.startActivityForResult(mContext, intent, REQUEST_OPEN_GPS, 0, false);
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Picks the request code from the current state. Fine already granted goes straight to the
     * location fetch. Coarse only uses REQUEST_FINE_PERMISSION_LOCATION, so a further coarse-only
     * result ends in the rationale branch. Nothing granted uses REQUEST_PERMISSION_LOCATION, which
     * allows one more try for fine.
     */
    private void checkLocationPermission() {

        if (hasFineLocation()) {
            L.d(TAG, "has location permission");
            onPermissionGrant();

        } else if (hasCoarseLocation()) {

            requestFineLocationPermission();

        } else {

            // A null bridge means onSubjectiveDestroy already ran. The request is then dropped and
            // the listener gets no result.
            if (mPermissionRequireBridge != null) {
                mPermissionRequireBridge.onPermissionRequired(mContext, locationPermissions, REQUEST_PERMISSION_LOCATION);
            } else {
                L.e(TAG, "IPermissionRequireBridge released.");
            }

        }
    }

    private void requestFineLocationPermission() {

        if (mPermissionRequireBridge != null) {
            mPermissionRequireBridge.onPermissionRequired(mContext, locationPermissions, REQUEST_FINE_PERMISSION_LOCATION);
        } else {
            L.e(TAG, "IPermissionRequireBridge released.");
        }

    }

    private boolean hasFineLocation() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCoarseLocation() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 权限授予后流程
     */
    private void onPermissionGrant() {

        L.i(TAG, "onPermissionGrant");

        // The location service is looked up by interface name. If no service is found, nothing is
        // delivered to the listener.
        LocationService service = (LocationService) MicroContext.findServiceByInterface(LocationService.class.getName());
        if (service != null) {
            if (mLocationListener != null)
                service.getLocationImmediate(mLocationListener);
            else
                L.e(TAG, "onPermissionGrant, LocationImmediateListener released.");
        }

    }

    /**
     * Ends the flow for every failure path by sending (NO_VALUE, NO_VALUE) to the listener. The
     * reason string is only logged.
     */
    private void onProcessInterrupt(String reason) {

        L.e(TAG, "onProcessInterrupt, reason: " + reason);

        if (mLocationListener != null)
            mLocationListener.getLocationResult(NO_VALUE, NO_VALUE);
        else
            L.e(TAG, "onProcessInterrupt, LocationImmediateListener released.");
    }

    /**
     * Listens for location-provider changes so the flow can continue as soon as the user turns GPS
     * on, without waiting for the settings page to return.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            L.i(TAG, "onReceive, action: " + (intent != null ? intent.getAction() : "null"));

            if (intent != null && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {

                onGpsStatusChanged();

            }

        }

    }

    /**
     * A single receiver instance is reused across resume and pause cycles.
     */
    private void registerBroadcastReceiver() {

        if (mLocationReceiver == null) mLocationReceiver = new GpsStatusReceiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

        mContext.registerReceiver(mLocationReceiver, filter);

    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so any
     * exception here is caught and logged.
     */
    private void unRegisterBroadcastReceiver() {
        if (mLocationReceiver == null) return;

        try {
            mContext.unregisterReceiver(mLocationReceiver);
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Acts only while the location-service dialog is showing. If the broadcast confirms GPS is now
     * on, it dismisses the dialog and goes on to the permission check. Otherwise it waits for the
     * next broadcast.
     */
    private void onGpsStatusChanged() {

        // 如果定位服务弹窗正在显示，重新检查设备定位服务的开启状态

        if (mOpenLocationInfoDialog != null && mOpenLocationInfoDialog.isShowing()) {
            // 持续检测，直到检测到定位开关被打开
            L.d(TAG, "Open location info dialog is showing. need recheck GPS location.");

            if (PermissionUtil.checkSystemGPSLocation(mContext)) {

                mOpenLocationInfoDialog.dismiss();
                // 当定位开关被打开时，继续检测权限
                checkLocationPermission();
            }
        }

    }

}
