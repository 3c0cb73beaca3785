/*
 * Decides whether the work mode row is listed and under which dynamic name. The row shows only
 * when a camera manager was given and it reports the dp ipc_work_mode. The click message is handed
 * to the base class through the constructor.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The camera's work mode row (dp ipc_work_mode): a click opens the work mode page.
 */
public class FuncBaseCameraMode extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncBaseCameraMode(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_camera_work_mode;
    }

    @Override
    public boolean isSupport() {
        // A null manager gives false instead of an exception, and the dp code is matched as this
        // exact string.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("ipc_work_mode");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.CAMERA_MODE.getName();
    }
}
