/*
 * Builds the restart-device button for the settings list, shown when the camera manager reports
 * restart support. When no dynamic settings configuration exists for the context, a spacer row
 * goes above the bold button; when a configuration is present, the button is returned alone.
 * dynamicTypeName maps the entry to RESTART, the same name FuncRestartStationDev returns.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.ButtonItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingManager;

import java.util.ArrayList;
import java.util.List;

public class FuncRestartDev extends DevFunc {

    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncRestartDev(int mMsgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(mMsgClick);
        this.mThingCamera = iThingSmartCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_restart_device;
    }

    @Override
    public boolean isSupport() {
        // Requires mThingCamera to be non-null, since it is dereferenced directly; the result is
        // just the manager's restart-support flag.
        if (mThingCamera.isSupportRestartDevice()){
            return true;
        }
        return false;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer depends on the configuration lookup made each time the list is built, so the
        // same instance can yield one or two rows.
        if (!DynamicSettingManager.getInstance().isDynamicConfigExist(context)) {
            dataList.add(new SpaceItem());
        }
        ButtonItem item = DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId()));
        item.setBold(true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.RESTART.getName();
    }

}
