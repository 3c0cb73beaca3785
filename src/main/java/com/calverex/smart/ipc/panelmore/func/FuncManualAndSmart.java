/*
 * Always-supported scenes and automations row. The constructor's message is passed to DevFunc, the
 * name is a fixed string resource, and DynamicSettingItemName.MANUAL_AND_SMART fixes its place in
 * the dynamic order.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The scenes and automations row: a click opens the device's scenes.
 */
public class FuncManualAndSmart extends DevFunc {


    public FuncManualAndSmart(int msg) {
        super(msg);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_manual_and_smart;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.MANUAL_AND_SMART.getName();
    }
}
