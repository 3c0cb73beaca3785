/*
 * Motion detection switch on the motion_switch data point; the face detection, human filter,
 * sensitivity and tracking rows read this same point to decide whether they appear. The row is
 * offered when a camera manager exists and the camera reports the point. Its label is chosen at
 * each call from hasBirdIdentityCapacity, which stays false until setHasBirdIdentityCapacity sets
 * it. Toggling publishes the new state with a callback from genCommonCallBack(handler).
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
 * The motion detection switch (dp motion_switch); the rows of motion detection show while it is on.
 * A camera that identifies birds (the bird identification service says) names it bird detection.
 */
public class FuncMotionMonitorSwitch extends DpFunc {

    private static final String DP = "motion_switch";

    /**
     * Defaults to false, so until the setter runs the row is named as motion detection.
     */
    private boolean hasBirdIdentityCapacity;

    public FuncMotionMonitorSwitch(int pushSuccessAction, int pushFailAction, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(pushSuccessAction, pushFailAction, iThingSmartCamera);
    }

    public void setHasBirdIdentityCapacity(boolean hasBirdIdentityCapacity) {
        this.hasBirdIdentityCapacity = hasBirdIdentityCapacity;
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorSwitch";
    }

    @Override
    public int getNameResId() {
        // Example: after setHasBirdIdentityCapacity(true), getNameResId, and so getDescribe, yield
        // the bird detection string.
        return hasBirdIdentityCapacity ? R.string.ipc_settings_bird_detection : R.string.ipc_settings_page_motion_detected_txt;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(DP);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The label comes through getDescribe, so it follows the bird flag; a null value draws the
        // switch off.
        dataList.add(DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.MIDDLE,
                Boolean.TRUE.equals(getCurrentValue())));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        if (type == ICameraFunc.OPERATE_TYPE.SWITCH && mIThingSmartCamera != null) {
            mIThingSmartCamera.publishDP(DP, status, genCommonCallBack(handler));
        }
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        return mIThingSmartCamera == null ? null : mIThingSmartCamera.queryValueByDPCode(DP, Boolean.class);
    }
}
