/*
 * Shows a clickable ONVIF IP-type entry. Its subtitle follows the "onvif_iptype_config" DP: a
 * value of 1 shows as static, and any other value, or none, shows as dynamic. The entry is offered
 * only when that DP code is supported. Taps go through DevFunc with the click message code passed
 * in, and this class writes nothing to the camera itself.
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

import java.util.ArrayList;
import java.util.List;

public class FuncOnvifMode extends DevFunc {

    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncOnvifMode(int mMsgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(mMsgClick);
        mThingCamera = iThingSmartCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        String subtitle;
        // The manager is used without a null check, so it must be non-null when the list is built.
        Integer integer = mThingCamera.queryValueByDPCode("onvif_iptype_config", Integer.class);
        // The null check comes first because unboxing a null Integer would throw. Example: 1 gives
        // static; 0, 2 or null give dynamic.
        if (integer != null && integer == 1) {
            subtitle = context.getString(R.string.onvif_ip_type_static);
        } else {
            subtitle = context.getString(R.string.onvif_ip_type_dynamic);
        }
        // Uses the seven-argument generateCheckClickItem, which adds one more trailing flag to the
        // six-argument form used by the other entries.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), subtitle, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return mThingCamera != null && mThingCamera.querySupportByDPCode("onvif_iptype_config");
    }

    @Override
    public int getNameResId() {
        return R.string.onvif_ip_type_config;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_onvif_mode";
    }

}
