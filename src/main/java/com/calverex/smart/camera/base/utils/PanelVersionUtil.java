package com.calverex.smart.camera.base.utils;

/**
 * The camera panel version in use (1 or 2), as the remote UI setting gave it
 * (CameraSettingThemeUtils); 2 until one arrives.
 */
public final class PanelVersionUtil {
    private static volatile int sCurrentPanelVersion = 2;

    private PanelVersionUtil() {
    }

    public static void setCurrentPanelVersion(int panelVersion) {
        sCurrentPanelVersion = panelVersion;
    }

    public static int getCurrentPanelVersion() {
        return sCurrentPanelVersion;
    }
}
