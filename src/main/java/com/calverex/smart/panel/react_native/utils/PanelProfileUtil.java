/*
 * Static helpers that gather device, display, theme and tracking data for panels, mostly by
 * forwarding to platform, resource or service lookups. The display metrics getters return null on
 * any exception, and the service lookups return null when the service is missing. The
 * eventTrackerMap overloads all lead into the five-argument form, which builds a tracking map from
 * a panel bundle plus an optional id, version, message and full-bundle flag.
 */
package com.calverex.smart.panel.react_native.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.react.ReactPackage;
import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.basic.split.LargeScreen;
import com.calverex.basic.split.ThingSplitController;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.PanelUtils;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.util.NightModeUtil;
import com.calverex.stencil.app.GlobalConfig;

import java.util.HashMap;

public class PanelProfileUtil {

    public static boolean isGlobalDebug() {
        return GlobalConfig.DEBUG;
    }

    public static String getNetworkType(Activity activity, String deviceId) {
        return PanelUtils.getNetworkType();
    }

    public static int getStatusBarHeight(Context mContext) {
        Resources resources = mContext.getResources();
        // Looks up the system "status_bar_height" dimen by name and returns 0 if the platform has
        // none.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int dp2px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static DisplayMetrics getViewDisplayMetrics(Context context) {
        try {
            // Unlike the two getters below, this returns the resources' metrics directly, or null
            // on any exception.
            return context.getResources().getDisplayMetrics();
        } catch (Exception e) {
            return null;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
            // Copies into a fresh object so that getMetrics below fills the copy and leaves the
            // resources' metrics unchanged.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setTo(mDisplayMetrics);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(null == wm){
                return null;
            }else {
                Display display = wm.getDefaultDisplay();
                // getMetrics gives the app's display area, which can exclude system decoration
                // such as the navigation bar.
                display.getMetrics(displayMetrics);
                return displayMetrics;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        try {
            DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setTo(mDisplayMetrics);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(null == wm){
                return null;
            }else {
                Display display = wm.getDefaultDisplay();
                // getRealMetrics gives the full display size, including system decoration areas.
                display.getRealMetrics(displayMetrics);
                return displayMetrics;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static ReactPackage getCameraPackage() {
        CameraRCTPackageCallerService callerService = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        // Null when no camera service is registered.
        return callerService != null ? callerService.createCameraRCTPackage() : null;
    }

    public static int[] getSafeAreaSize(Context context) {
        // Callers in this package read index 0 as width and index 1 as height, and they handle a
        // null result.
        return LargeScreen.getSafeAreaSize(context);
    }

    public static boolean isSplitScreen(Context context) {
        return ThingSplitController.isSupportSplit(context);
    }

    public static boolean isPad() {
        return ThingPadUtil.isPad();
    }

    public static boolean isAppCurrentDark() {
        int uiMode = ThingTheme.INSTANCE.getAppUiMode();
        // 1: dark, 2: light, 3: follow system
        switch (uiMode) {
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return NightModeUtil.INSTANCE.isSystemNightYesMode();
            default:
                // Any other mode value counts as light.
                return false;
        }
    }

    public static HashMap<String, String> eventTrackerMap(Bundle bundle) {
        // Each shorter overload passes null for what it omits, so those keys are left out of the
        // map.
        return eventTrackerMap(bundle, null, null, null, null);
    }

    public static HashMap<String, String> eventTrackerMap(Bundle bundle, String msg) {
        return eventTrackerMap(bundle, null, null, null, msg);
    }


    public static HashMap<String, String> eventTrackerMap(Bundle bundle, Boolean isFullBundle, String bundleId, String version) {
        return eventTrackerMap(bundle, isFullBundle, bundleId, version, null);
    }

    public static HashMap<String, String> eventTrackerMap(Bundle bundle, Boolean isFullBundle, String bundleId, String version, String msg) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The bundle must be non-null, and the session id comes from its required id.
        map.put("session_id", PanelActivityParameterUtil.getRequiredId(bundle));
        // The bundle id is stored under both "rn_bundle_id" and "uiId", and the version likewise
        // under two keys.
        if (!TextUtils.isEmpty(bundleId)) {
            map.put("rn_bundle_id", bundleId);
            map.put("uiId", bundleId);
        }
        if (!TextUtils.isEmpty(version)) {
            map.put("rn_version", version);
            map.put("uiVersion", version);
        }
        if (!TextUtils.isEmpty(msg)) {
            map.put("rn_message", msg);
        }
        // A null flag omits the key; otherwise the flag is stored as "true" or "false".
        if (isFullBundle != null) {
            map.put("rn_is_full_bundle", String.valueOf(isFullBundle));
        }
        // Added even when the bundle has no "extra_panel_pid", in which case the value is null.
        map.put("rnPID", bundle.getString("extra_panel_pid"));
        return map;
    }

}
