/*
 * Adds a restart button for the station device, shown when the manager reports station-restart
 * support. It reuses FuncRestartDev's ipc_restart_device label and RESTART dynamic name but checks
 * a different capability. It also builds a single plain button, without a spacer or bold styling.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

//restart Gateway
public class FuncRestartStationDev extends DevFunc {

    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncRestartStationDev(int mMsgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(mMsgClick);
        this.mThingCamera = iThingSmartCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_restart_device;
    }

    @Override
    public boolean isSupport() {
        // mThingCamera is dereferenced directly, so a non-null manager is required before
        // isSupport runs.
        return mThingCamera.isSupportRestartStationDevice();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId()));
        dataList.add(item);
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.RESTART.getName();
    }
}
