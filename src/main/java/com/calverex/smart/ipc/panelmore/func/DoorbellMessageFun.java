/*
 * Adds a single click-through row titled with the visitor-message settings string. It is offered
 * only when the device reports support for the "leave_message" data point. The row has an empty
 * subtitle and no check mark, and the click message given to the constructor is passed up to
 * DevFunc.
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

public class DoorbellMessageFun extends DevFunc {
    /**
     * Kept here because DevFunc is constructed with only the click message.
     */
    private IThingMqttCameraDeviceManager mThingCamera;

    public DoorbellMessageFun(IThingMqttCameraDeviceManager iThingSmartCamera, int mMsgClick) {
        super(mMsgClick);
        mThingCamera = iThingSmartCamera;
    }

    @Override
    public boolean isSupport() {
        // Support depends on the data point existing, not on its current value, so this row
        // appears even when leave messages are switched off.
        return mThingCamera.querySupportByDPCode("leave_message");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.doorbell_vmsg_conf;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.DOORBELL_MESSAGE.getName();
    }
}
