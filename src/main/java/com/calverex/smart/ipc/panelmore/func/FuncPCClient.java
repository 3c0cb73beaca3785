package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The computer client row (when the cloud allows it for the base station): a click opens the client page.
 */
public class FuncPCClient extends DevFunc {


    private boolean support;

    public FuncPCClient(int msg) {
        super(msg);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_pc_client;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.PC_CLIENT.getName();
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
