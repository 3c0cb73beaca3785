/*
 * A step in a click-handling chain that, before a panel opens, checks that an offline single-BLE
 * device has the coarse location permission. onDeal decides from the launching activity, launch
 * params, BLE support and device state whether to pass, stop or ask for the permission.
 * PermissionChecker runs the system request or a rationale dialog, and PermissionCompatDelegate
 * catches the return from the app settings screen to resume or interrupt the chain. The settings
 * path relies on the global ActivityCompat delegate: the rationale dialog installs this object,
 * and the wrapper later restores the delegate it saw when onDeal ran.
 */
package com.calverex.smart.panelcaller.check;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.proxy.api.AbsHomeProxyService;
import com.calverex.smart.home.proxy.api.PermissionResultCallback;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.utils.ConfigUtil;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.utils.PermissionUtil;

import java.util.Locale;

public class BLEDevOnlineCheck extends BaseClickDeal<DeviceBean> implements ActivityCompat.PermissionCompatDelegate, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Matched with contains on these strings, so an activity whose local class name is this path,
     * or any substring of it, skips the permission check.
     */
    private static final String PAGE_DEVICELIST_ACTIVITY = "homepage.view.classic.activity.DeviceListActivity";
    private static final String PAGE_HOME_ACTIVITY = "hometab.activity.FamilyHomeActivity";
    private static final String REQ_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private static final int REQUEST_CODE_FOR_PERMISSION = 222;

    /**
     * Rebuilt on every onDeal with the current device and the delegate installed at that moment,
     * so a later settings result resumes the most recent device.
     */
    private PermissionCompatDelegate mDelegate;

    private PermissionChecker mCheckPermission;

    private Activity mActivity;
    private Bundle launchParams;
    private final static String TAG = "BLEDevOnlineCheck";
    public BLEDevOnlineCheck(Activity activity, Bundle param, IPanelCallerCallback callback) {
        mActivity = activity;
        panelCallerCallback = callback;
        launchParams = param;
        //创建权限检测类
        mCheckPermission = new PermissionChecker(this);
    }

    @Override
    public int onDeal(DeviceBean data) {
        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        //权限检测
        mDelegate = new PermissionCompatDelegate(ActivityCompat.getPermissionCompatDelegate(), this, mCheckPermission, data);
        String activityName = mActivity.getLocalClassName();

        // The check runs only outside the two listed pages; for those pages, and for callers
        // passing skipPermission=true, the method returns 2 without looking at BLE support or the
        // device.
        if (!PAGE_HOME_ACTIVITY.contains(activityName)
                && !PAGE_DEVICELIST_ACTIVITY.contains(activityName)) {
            if (launchParams != null && launchParams.getBoolean("skipPermission", false)) {
                return 2;
            }
            // An app without BLE support interrupts the chain with code "1003" and returns 4.
            if (!ConfigUtil.hasSupportBLE(mActivity)) {
                RNLog.e("error:", "app not support BLE device.");
                onWaitingForNextInterrupted("1003", null, "BLEDevOnlineCheck app not support BLE device.", false);
                return 4;
            }
            boolean isOnlyBluetooth = data.isSingleBle();
            RNLog.i(TAG, String.format("isOnlyBluetooth: %b", isOnlyBluetooth));
            boolean isOffline = !data.getIsOnline();

            RNLog.i(TAG, String.format("isOffline: %b", isOffline));
            // Permission is requested only when all three hold: single-BLE device, offline, and
            // permission missing; for example a single-BLE device that is online returns 2 even
            // without the permission.
            if (isOnlyBluetooth && isOffline && !mCheckPermission.checkSinglePermission(mActivity,
                    REQ_PERMISSION)) {
                RNLog.i(TAG, String.format("no permission {%s}", REQ_PERMISSION));
                return mCheckPermission.requestPermission(mActivity, REQ_PERMISSION, REQUEST_CODE_FOR_PERMISSION, data);
            }
            return 2;
        }
        return 2;
    }

    /**
     * Dismisses any rationale dialog still showing so it does not outlive the cancelled step.
     */
    @Override
    public void onCancel() {
        RNLog.w(TAG,"onCancel");
        mCheckPermission.finishCheck();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Forwards to the delegate built by the latest onDeal, returning false when onDeal has not run
     * yet.
     */
    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        RNLog.i(TAG, "requestPermissions");
        if (mDelegate != null) {
            return mDelegate.requestPermissions(activity, permissions, requestCode);
        }
        return false;
    }

    /**
     * Called through the global ActivityCompat delegate slot, which the rationale dialog fills
     * with this object; hands the settings result to the wrapper that resumes or interrupts the
     * chain.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        RNLog.i(TAG, "onActivityResult");
        if (mDelegate != null) {
            return mDelegate.onActivityResult(activity, requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * Keeps the dialog it last showed so finishCheck can dismiss it; mBaseClickDeal is the owning
     * step, used to continue the chain or to install itself as delegate.
     */
    private static class PermissionChecker {
        private final static String TAG = "PermissionChecker";
        private BaseClickDeal mBaseClickDeal;

        PermissionChecker(BaseClickDeal baseClickDeal) {
            mBaseClickDeal = baseClickDeal;
        }

        private Dialog dialog;

        void finishCheck() {
            RNLog.i(TAG, "finishCheck");
            if (dialog != null && dialog.isShowing()) {
                RNLog.i(TAG, "dismiss dialog.");
                dialog.dismiss();
            }
        }

        boolean checkSinglePermission(Activity activity, String permission) {
            return PermissionUtil.hasPermission(activity, permission);
        }

        /**
         * Returns 2 without asking when the activity is null or finishing or the device lacks a
         * product bean. If the system says a rationale is due, it shows the dialog and returns 0;
         * otherwise it fires the system request and returns 4.
         */
        int requestPermission(final Activity activity, final String permission, final int reqCode, final DeviceBean deviceBean) {
            if (activity == null || activity.isFinishing() || deviceBean == null || deviceBean.getProductBean() == null) {
                return 2;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                RNLog.i(TAG, "shouldShowRationale.");
                shouldShowRationale(activity, reqCode, deviceBean);
                return 0;
            } else {
                // For a FragmentActivity, a one-shot result callback is registered with the home
                // proxy service before the request, so a denial of this permission for this
                // request code brings up the rationale dialog.
                if (activity instanceof FragmentActivity) {
                    AbsHomeProxyService homepageTriggerService = (AbsHomeProxyService) MicroContext.findServiceByInterface(AbsHomeProxyService.class.getName());
                    if (homepageTriggerService != null) {
                        homepageTriggerService.registerPermissionCallback(new PermissionResultCallback() {
                            @Override
                            public void onRequestPermissionsResult(FragmentActivity fragmentActivity, int requestCode, String[] permissions, int[] grantResults) {
                                RNLog.i(TAG, "onRequestPermissionsResult.");
                                // Unregistering first means the callback handles exactly one
                                // permission result, whatever its request code.
                                homepageTriggerService.unregisterPermissionCallback(this);
                                int index;
                                if (reqCode == requestCode
                                        && (index = findPermissionIndex(permissions, permission)) >= 0
                                        && permission.equals(permissions[index])
                                        && grantResults[index] == PackageManager.PERMISSION_DENIED) {
                                    RNLog.i(TAG, String.format("permission{%s} DENIED", permission));
                                    shouldShowRationale(activity, reqCode, deviceBean);
                                } else {
                                    RNLog.i(TAG, String.format("permission{%s} GRANTED", permission));
                                }
                            }
                        });
                    } else {
                        RNLog.e(TAG, "error: what? that's so crazy, why can't find AbsHomepageTriggerService? pls check it.");
                    }
                }

                // The system request is sent even when no callback could be registered, in which
                // case the result is not observed here.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, reqCode);
                return 4;
            }
        }

        /**
         * Returns the first position of permission in permissions, or -1 when either is null or
         * nothing matches; looking up coarse location in [fine, coarse] gives 1.
         */
        private int findPermissionIndex(String[] permissions, String permission) {
            int ret = -1;
            if (permissions == null || permission == null) {
                return ret;
            }

            for (int i = 0; i < permissions.length; i++) {
                if (permission.equals(permissions[i])) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        /**
         * Shows a bottom dialog offering to open settings or skip; confirming resumes later
         * through the delegate path, skipping continues the chain at once.
         */
        void shouldShowRationale(final Activity activity, final int reqCode, final DeviceBean deviceBean) {
            String title = activity.getString(R.string.panel_caller_location_permission_check_title);
            String tip = activity.getString(R.string.panel_caller_location_permission_check_tip);
            String settings = activity.getString(R.string.panel_caller_location_permission_check_settings);
            String skip = activity.getString(R.string.panel_caller_location_permission_check_skip);
            int confirmC = ContextCompat.getColor(activity, R.color.thing_theme_color_b4_n1);
            int cancelC = ContextCompat.getColor(activity, R.color.thing_theme_color_b4_n2);

            dialog = FamilyDialogUtils.showBottomConfirmAndCancelDialog(activity, title, tip, settings, skip, confirmC, cancelC, true, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object content) {
                    RNLog.i(TAG, "shouldShowRationale onConfirm");
                    // Installing the owning step as global delegate before leaving is what lets
                    // the settings result come back through its onActivityResult.
                    if (mBaseClickDeal instanceof ActivityCompat.PermissionCompatDelegate) {
                        RNLog.i(TAG, "setPermissionCompatDelegate");
                        ActivityCompat.setPermissionCompatDelegate((ActivityCompat.PermissionCompatDelegate) mBaseClickDeal);
                    }

                    try {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        // The settings screen is started with the request code passed in, which
                        // must equal REQUEST_CODE_FOR_PERMISSION for the wrapper to react to the
                        // result.
                        activity.startActivityForResult(intent, reqCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public boolean onCancel(Object content) {
                    RNLog.i(TAG, "shouldShowRationale onCancel");
                    // Skipping continues to the next step with the same device even though the
                    // permission is still missing.
                    mBaseClickDeal.dealNext(deviceBean);
                    return true;
                }
            });
        }
    }


    /**
     * Wraps whatever ActivityCompat delegate was installed when onDeal ran, adding the handling
     * for the settings return and forwarding everything else to it.
     */
    private static class PermissionCompatDelegate implements ActivityCompat.PermissionCompatDelegate {
        private final static String TAG = "PermissionCompatDelegate";
        private ActivityCompat.PermissionCompatDelegate mOriginalDelegate;
        private BaseClickDeal mBaseClickDeal;
        private PermissionChecker mCheckPermission;
        private DeviceBean mData;

        PermissionCompatDelegate(ActivityCompat.PermissionCompatDelegate originalDelegate,
                                 BaseClickDeal baseClickDeal,
                                 PermissionChecker checker,
                                 DeviceBean deviceBean) {
            mOriginalDelegate = originalDelegate;
            mBaseClickDeal = baseClickDeal;
            mCheckPermission = checker;
            mData = deviceBean;
        }

        ActivityCompat.PermissionCompatDelegate getOriginalDelegate() {
            return mOriginalDelegate;
        }

        @Override
        public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
            RNLog.i(TAG, String.format("requestPermissions, reqCode: %d", requestCode));

            if (mOriginalDelegate != null) {
                return mOriginalDelegate.requestPermissions(activity, permissions, requestCode);
            }

            return false;
        }

        @Override
        public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            RNLog.i(TAG, String.format(Locale.ENGLISH, "onActivityResult, reqCode: %d, resultCode: %d", requestCode, resultCode));

            // After the settings screen closes, the permission is checked again: if granted, the
            // next step runs with the stored device; if not, the chain is interrupted with code
            // "1001".
            if (requestCode == REQUEST_CODE_FOR_PERMISSION) {
                boolean granted = mCheckPermission.checkSinglePermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                RNLog.i(TAG, String.format("permission{%s} granted? %b", REQ_PERMISSION, granted));

                if (granted) {
                    // An exception thrown by the next step is logged and dropped, so the delegate
                    // reset below still happens.
                    try {
                        mBaseClickDeal.getNextDeal().deal(mData);
                    } catch (Exception e) {
                        RNLog.e(TAG, "error: deal() " + e.getMessage());
                    }
                } else {
                    mBaseClickDeal.onWaitingForNextInterrupted("1001", null, "PermissionCompatDelegate granted == false", true);
                }
            }
            // Every result, matching or not, is forwarded to the original delegate and then the
            // original is put back, so this wrapper handles at most one result per install.
            boolean ret = false;
            if (mOriginalDelegate != null) {
                ret = mOriginalDelegate.onActivityResult(activity, requestCode, resultCode, data);
            }

            RNLog.i(TAG, "reset ActivityCompat.PermissionCompatDelegate.");
            ActivityCompat.setPermissionCompatDelegate(mOriginalDelegate);

            return ret;
        }
    }
}
