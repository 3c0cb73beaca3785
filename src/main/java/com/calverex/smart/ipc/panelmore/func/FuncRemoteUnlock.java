/*
 * Adds a remote-unlock entry to the settings list when the camera manager reports remote unlock
 * support. The entry is a single clickable check row labelled from getNameResId, with empty
 * secondary text and no check state. The mMsgClick value is handed to the DevFunc base, and
 * dynamicTypeName links the entry to the UNLOCK name of the dynamic settings configuration.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

public class FuncRemoteUnlock extends DevFunc {
    /**
     * Held separately from the base class; when null, isSupport reports false without querying.
     */
    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncRemoteUnlock(int mMsgClick,IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(mMsgClick);
        this.mThingCamera = iThingSmartCamera;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Placed as a MIDDLE row; CHECK_STATUS.NONE means no check mark is shown.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(),context.getString(getNameResId()),"", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE,true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return mThingCamera != null && mThingCamera.isSupportRemoteUnlock();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_remote_unlock;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.UNLOCK.getName();
    }
}
