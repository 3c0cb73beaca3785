/*
 * Static helpers that report which intelligence features are available and open mini programs.
 * Intelligence support comes from a boolean app resource, and two flags come from the secure
 * preference store. Health center and mini program support are always true. The launch methods
 * look up AbsIntelligenceStateService by interface name and delegate to it, doing nothing when no
 * service is registered.
 */
package com.calverex.smart.intelligence.api;

import android.content.Context;

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;

public class SmartServiceHelper {

    public static boolean isSupportIntelligence() {
        // Read from the application's resources each call, so the value is fixed at build time per
        // resource configuration.
        return MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_smart);
    }

    /**
     * Constant true, so callers' checks on this never fail.
     */
    public static boolean isHealthCenterSupported() {
        return true;
    }

    public static boolean isSupportMiniProgram() {
        return true;
    }

    /**
     * Looks up the registered service by its class name on each call; when none is found the call
     * returns without any feedback.
     */
    public static void startHealthCenterMiniProgram(Context context) {
        AbsIntelligenceStateService absIntelligenceStateService = (AbsIntelligenceStateService) MicroContext.findServiceByInterface(AbsIntelligenceStateService.class.getName());
        if (absIntelligenceStateService != null) {
            absIntelligenceStateService.startHealthCenterMiniProgram(context);
        }
    }

    public static void startEnergyMiniProgram(Context context) {
        AbsIntelligenceStateService absIntelligenceStateService = (AbsIntelligenceStateService) MicroContext.findServiceByInterface(AbsIntelligenceStateService.class.getName());
        if (absIntelligenceStateService != null) {
            absIntelligenceStateService.startEnergyMiniProgram(context);
        }
    }

    private static boolean isIotPreviewMode() {
        // Read from the secure global preference store on each call.
        return ThingSecurityPreferenceGlobalUtil.getBoolean("is_iot_preview_mode");
    }

    public static boolean isDefaultApp() {
        // Same store as the preview flag, under its own key.
        return ThingSecurityPreferenceGlobalUtil.getBoolean("is_default_app_intel");
    }
}
