/*
 * Supplies the always-supported device information row. Its name is a fixed string resource, the
 * constructor's message is passed to DevFunc, and DynamicSettingItemName.DEV_INFO gives its key in
 * the dynamic order.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The device information row: a click opens the device's information page.
 */
public class FuncDevInfo extends DevFunc {


    public FuncDevInfo(int msg) {
        super(msg);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_device_info;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.DEV_INFO.getName();
    }
}
