package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.func.FuncChangeMotionAlarmInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * The motion alarm interval page over the camera's motion_interval dp: the intervals it offers,
 * the current one checked. A choice is sent (1101 sent, 1102 failed); a report of the dp asks for
 * the list again (1102).
 */
public class CameraMotionAlarmInterValModel extends BasePanelMoreModel {

    private final ICameraFunc mFunc;

    public CameraMotionAlarmInterValModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mFunc = mMQTTCamera == null ? null : new FuncChangeMotionAlarmInterval(mMQTTCamera);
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
        if ("motion_interval".equals(dpCode)) {
            mHandler.sendEmptyMessage(1102);
        }
    }
}
