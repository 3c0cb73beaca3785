/*
 * Shows a switch row for the "ipc_anti_dismantle" data point and publishes the new state when the
 * switch is toggled. The row is offered when the device reports support for that data point. Its
 * current state is read from the data point value, and a null value shows as off. The publish
 * result is sent to the handler as a message built from 1000001 and the success or fail string
 * resource.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

public class FuncAntiDismantle extends DevFunc{

    /**
     * Kept here because DevFunc receives only the message code.
     */
    private IThingMqttCameraDeviceManager mThingCamera;

    public FuncAntiDismantle(IThingMqttCameraDeviceManager iThingSmartCamera, int msg) {
        super(msg);
        mThingCamera = iThingSmartCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_anti_dismantling_alarm;
    }

    @Override
    public boolean isSupport() {
        return mThingCamera != null && mThingCamera.querySupportByDPCode("ipc_anti_dismantle");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();

        // Boolean.TRUE.equals turns a missing value into false, so the switch shows as off instead
        // of throwing.
        boolean aBoolean = Boolean.TRUE.equals(mThingCamera.queryValueByDPCode("ipc_anti_dismantle", Boolean.class));

        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, aBoolean);
        dataList.add(item);

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // With no device manager, nothing is published and no message reaches the handler.
        if (mThingCamera != null) {
            // Type is not checked, so any boolean operation publishes status as the new value. The
            // handler then gets a message built by MessageUtil from 1000001 and either the success
            // or the fail string id.
            mThingCamera.publishDP("ipc_anti_dismantle", status, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendMessage(MessageUtil.getMessage(1000001, R.string.success));

                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    handler.sendMessage(MessageUtil.getMessage(1000001, R.string.fail));
                }
            });
        }
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.ANTI_DISMANTLE.getName();
    }
}
