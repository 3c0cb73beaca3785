/*
 * Finds the OTA check service through the micro-service manager and asks it to check firmware for
 * a device. If no service is registered, nothing happens. One overload takes the current UI theme
 * and calls autoCheck; the other takes a caller-supplied theme and calls check.
 */
package com.calverex.smart.camera.base.ota;

import android.content.Context;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;

public final class OTAManagerUtils {
    private OTAManagerUtils() {
    }

    public static void checkUpgradeFirmware(Context context, String devId) {
        AbsOTACheckService otaCheckService = (AbsOTACheckService)MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
        if (otaCheckService != null) {
            int themeId = CameraUIThemeUtils.getCurrentThemeId();
            // any theme other than 2 uses the night style
            otaCheckService.autoCheck(context, devId, null, themeId != 2);
        }

    }

    public static void checkUpgradeFirmware(Context context, String devId, int themeId) {
        AbsOTACheckService otaCheckService = (AbsOTACheckService)MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
        if (otaCheckService != null) {
            // As in the other overload, the flag is true for every theme id except 2, so 1 gives
            // true and 2 gives false.
            otaCheckService.check(context, devId, themeId != 2);
        }

    }
}
