package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.func.FuncChangeSoundSensitivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound detection sensitivity page over the camera's decibel_sensitivity dp: the levels it offers,
 * the current one checked. A choice is sent to the camera; its report of the dp asks for
 * the list again (1102).
 */
public class CameraSoundSensitivityModel extends BasePanelMoreModel {

    private final ICameraFunc mFunc;

    public CameraSoundSensitivityModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mFunc = mMQTTCamera == null ? null : new FuncChangeSoundSensitivity(mMQTTCamera);
    }

    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> data = new ArrayList<>();
        if (mFunc != null && mFunc.isSupport()) {
            data.addAll(mFunc.getDisplayableItemClassType(mContext));
        }
        return data;
    }

    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        if (mFunc != null && id != null && id.startsWith(mFunc.getId())) {
            mFunc.onOperate(id, type, status, mHandler);
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if ("decibel_sensitivity".equals(dpCode)) {
            mHandler.sendEmptyMessage(1102);
        }
    }
}
