/*
 * Row leading to the motion alarm's cloud timers. It is offered only when the support flag (given
 * at construction or through setSupport) is true, a camera manager exists, and the camera reports
 * motion_switch; unlike the other motion rows, it does not need motion_switch to be on. Any
 * operation sends the constructor's message to the handler. The row shows only its title with an
 * empty subtitle, and getCurrentValue returns null because the row holds no value of its own.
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
 * The motion alarm's cloud timers row: it sends the given message (the timers of the alarm's
 * switch, dp motion_switch). Shown while the cloud offers timers (setSupport) and the camera has
 * motion detection.
 */
public class FuncMotionMonitorOpenTime extends DpFunc {

    private static final String DP = "motion_switch";

    private final int mMsgWhat;
    private boolean support;

    public FuncMotionMonitorOpenTime(int pushSuccessAction, int pushFailAction, IThingMqttCameraDeviceManager iThingSmartCamera,
                                     int msg, boolean support) {
        super(pushSuccessAction, pushFailAction, iThingSmartCamera);
        this.mMsgWhat = msg;
        this.support = support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorOpenTime";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_cloud_alarm_timer;
    }

    @Override
    public boolean isSupport() {
        // support is checked first, so when the flag is false the camera is never queried.
        return support && mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(DP);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Here the title slot gets getDescribe, which is just the name string, and the subtitle is
        // empty.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), getDescribe(context), "", NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Sent whatever the operation type; the switch state is unused.
        handler.sendEmptyMessage(mMsgWhat);
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
