/*
 * Shows the motion row when a camera manager is present and it reports the dp motion_switch. The
 * click message goes to the base class.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The motion detection row (dp motion_switch): a click opens the motion detection page.
 */
public class FuncBaseMotionMonitor extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    /**
     * Unlike FuncBaseNightMode and the other rows that take the camera first, this one takes the
     * message first, so callers must pass the arguments in this order.
     */
    public FuncBaseMotionMonitor(int msg, IThingMqttCameraDeviceManager mThingCamera) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_motion_settings;
    }

    @Override
    public boolean isSupport() {
        return mThingCamera != null && mThingCamera.querySupportByDPCode("motion_switch");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.MOTION_MONITOR.getName();
    }
}
