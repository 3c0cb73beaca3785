package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The product manual row: shown when the cloud has a manual for the product; a click opens it.
 */
public class FuncProductManual extends FuncWebEntry {

    public FuncProductManual(int msgClick) {
        super(msgClick);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_product_manual;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.PRODUCT_MANUAL.getName();
    }
}
