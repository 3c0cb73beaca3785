package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;

/**
 * A row that opens the page of one dp's setting: shown when the camera has the dp; a click sends
 * the row's message. Its id is the dp code.
 */
public class FuncCommonItem extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;
    private final int nameResId;
    private final String dpCode;
    private final String dynamicTypeName;

    public FuncCommonItem(int msgClick, IThingMqttCameraDeviceManager iThingSmartCamera, int nameResId, String dpCode,
                          String dynamicTypeName) {
        super(msgClick);
        this.mThingCamera = iThingSmartCamera;
        this.nameResId = nameResId;
        this.dpCode = dpCode;
        this.dynamicTypeName = dynamicTypeName;
    }

    @Override
    public String getId() {
        return dpCode;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public boolean isSupport() {
        return mThingCamera != null && mThingCamera.querySupportByDPCode(dpCode);
    }

    @Override
    public String dynamicTypeName() {
        return dynamicTypeName;
    }
}
