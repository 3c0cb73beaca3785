/*
 * Settings row for the video layout, shown only when a camera manager exists and reports the
 * ipc_video_layout dp. It supplies the label resource and dynamic item name that DevFunc needs.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The video layout row (dp ipc_video_layout): a click opens the layout page.
 */
public class FuncVideoLayout extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    /**
     * The argument order is (camera, msg), the reverse of the cloud storage and volume rows.
     */
    public FuncVideoLayout(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_video_layout;
    }

    @Override
    public boolean isSupport() {
        // The null check comes first, so a missing manager hides the row instead of being queried.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("ipc_video_layout");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.VIDEO_LAYOUT.getName();
    }
}
