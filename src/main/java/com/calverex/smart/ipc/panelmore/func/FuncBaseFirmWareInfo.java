/*
 * Shows the firmware row only when an update manager was passed in and it reports over-the-air
 * support. The click message goes to the base class, and the name and dynamic name are fixed.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.panelimpl.base.util.IPCOTAManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The firmware row of a camera whose firmware can be updated: a click opens the update page.
 */
public class FuncBaseFirmWareInfo extends DevFunc {

    private final IPCOTAManager otaManager;

    public FuncBaseFirmWareInfo(int msgClick, IPCOTAManager otaManager) {
        super(msgClick);
        this.otaManager = otaManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_firmware_info;
    }

    @Override
    public boolean isSupport() {
        // Support comes from the update manager alone, not from any dp, and a null manager hides
        // the row.
        return otaManager != null && otaManager.isSupportOTA();
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.FIRMWARE.getName();
    }
}
