/*
 * Supplies the share device row, which is always shown because isSupport returns true. The row
 * holds only its name, its dynamic type name and its click message.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The share device row: a click opens the device's sharing page.
 */
public class FuncShare extends DevFunc {


    /**
     * The click message is stored by DevFunc.
     */
    public FuncShare(int msg) {
        super(msg);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_share_device;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.SHARE.getName();
    }
}
