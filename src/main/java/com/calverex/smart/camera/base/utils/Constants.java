package com.calverex.smart.camera.base.utils;

import java.util.Arrays;
import java.util.List;

/** Camera panel constants and conversions. */
public class Constants {

    private Constants() {
    }

    /** The camera settings pages a universal panel may open by route (thingSmart://ROUTE?devId=...). */
    public static final List<String> IPC_SETTINGS_ROUTERS = Arrays.asList("camera_panel_more",
            "ipc_native_camera_setting_page", "camera_display_adjust", "camera_siren_adjust", "camera_panel_info",
            "camera_private_zone", "camera_preset_point");

    /**
     * A battery value the device does not report as a percent (battery_report_cap not 1) shown as
     * one: kept within 0..100.
     */
    public static int displayElectircValue(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
