/*
 * Builds a clickable entry for changing the ONVIF password, with a SpaceItem gap placed before it.
 * It is shown only when the camera supports the "onvif_change_pwd" DP code. Nothing is read from
 * or written to the camera here. The tap is handled through DevFunc, using the click message code
 * given to the constructor.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncOnvifChangePwd extends DevFunc {

    /**
     * The camera manager is kept here because DevFunc's constructor takes only the click message
     * code.
     */
    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncOnvifChangePwd(int mMsgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(mMsgClick);
        mThingCamera = iThingSmartCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer is added before the row, so this item puts two entries in the list, the gap
        // first.
        dataList.add(new SpaceItem());
        // The empty subtitle and CHECK_STATUS.NONE give a row with no value text and no check
        // mark.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // Needs both a manager and a supported DP code.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("onvif_change_pwd");
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_onvif_change_pwd;
    }

    @Override
    public String dynamicTypeName() {
        return "camerasetting_onvif_change_pwd";
    }
}
