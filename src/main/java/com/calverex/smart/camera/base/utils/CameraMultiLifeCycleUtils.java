package com.calverex.smart.camera.base.utils;

import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;

/**
 * Whether the multi-view panel is open, and whether it wakes the cameras it shows (the multi-view
 * setting "camera_multi_wakeup_set", on unless turned off), read again each time the panel comes
 * to the front.
 */
public class CameraMultiLifeCycleUtils {
    private static final CameraMultiLifeCycleUtils INSTANCE = new CameraMultiLifeCycleUtils();

    private volatile boolean isInMultiCameraPanel;
    private volatile boolean isWakeup = true;

    public static CameraMultiLifeCycleUtils getInstance() {
        return INSTANCE;
    }

    public void setInMultiCameraPanel(boolean inMultiCameraPanel) {
        isInMultiCameraPanel = inMultiCameraPanel;
    }

    public void updateSpCache() {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(AppUtils.getContext(), SharedPreferencesUtil.SHARE_PREFERENCE_IPC_MULTI_WAKEUP);
        isWakeup = sp.getBooleanValue("camera_multi_wakeup_set", true);
    }

    public boolean isInMultiCameraPanel() {
        return isInMultiCameraPanel;
    }

    /** The wake setting counts only while the multi-view panel is open. */
    public boolean isNeed() {
        return isInMultiCameraPanel;
    }

    public boolean isWakeup() {
        return isWakeup;
    }
}
