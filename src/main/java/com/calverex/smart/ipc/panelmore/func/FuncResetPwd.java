/*
 * Offers a reset-password button in the settings list only for devices whose manager reports the
 * nvr_pwd_reset DP code. The row is a plain button labelled from getNameResId, the mMsgClick value
 * goes to the DevFunc base, and dynamicTypeName maps it to the RESET_PWD name of the dynamic
 * settings configuration.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.ButtonItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

public class FuncResetPwd extends DevFunc {

    /**
     * May be null, in which case isSupport returns false instead of querying the DP code.
     */
    private IThingMqttCameraDeviceManager thingMqttCameraDeviceManager;

    public FuncResetPwd(int mMsgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(mMsgClick);
        this.thingMqttCameraDeviceManager = iThingSmartCamera;
    }

    @Override
    public boolean isSupport() {
        return thingMqttCameraDeviceManager != null && thingMqttCameraDeviceManager.querySupportByDPCode("nvr_pwd_reset");
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_reset_pwd;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Unlike the restart and remove buttons, this one is not set bold and has no spacer above
        // it.
        ButtonItem item = DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId()));
        dataList.add(item);
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.RESET_PWD.getName();
    }
}
