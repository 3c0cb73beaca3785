/*
 * Motion sensitivity row on the motion_sensitivity data point. It is offered when a camera manager
 * exists, the camera reports that point, and motion_switch reads Boolean true. The subtitle is the
 * point's raw value read as a String, or empty when absent. Any operation posts the fixed message
 * 1682 to the handler instead of publishing anything. This uses DpFunc's constructor that takes
 * only the camera manager.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The motion detection sensitivity row (dp motion_sensitivity): it opens the sensitivity page (message 1682). Shown while motion detection is on.
 */
public class FuncMotionMonitorSensitivity extends DpFunc {

    private static final String DP = "motion_sensitivity";

    /**
     * Fixed here rather than passed in, unlike the other navigation rows in these files, so the
     * handler must act on this what value for a click to have any effect.
     */
    private final int mMsgWhat = 1682;

    public FuncMotionMonitorSensitivity(IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(iThingSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorSensitivity";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_motion_sensitivity_settings;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(DP)
                && Boolean.TRUE.equals(mIThingSmartCamera.queryValueByDPCode("motion_switch", Boolean.class));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), getDescribe(context),
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    /** Any operation sends the row's message (the page it opens). */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        handler.sendEmptyMessage(mMsgWhat);
    }

    /** The dp's reported value. */
    @Override
    String getDescribe(Context context) {
        Object value = getCurrentValue();
        // No mapping to a label is done: the subtitle shows the stored value as it is, and null
        // becomes an empty string.
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    Object getCurrentValue() {
        return mIThingSmartCamera == null ? null : mIThingSmartCamera.queryValueByDPCode(DP, String.class);
    }
}
