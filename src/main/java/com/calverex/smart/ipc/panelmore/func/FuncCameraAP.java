package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The access point mode row (when the cloud says the camera has it): a click opens the access point page.
 */
public class FuncCameraAP extends DevFunc {

    private boolean support;

    public FuncCameraAP(int msg, boolean initialSupport) {
        super(msg);
        this.support = initialSupport;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_ap_mode;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.AP_MODE.getName();
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
