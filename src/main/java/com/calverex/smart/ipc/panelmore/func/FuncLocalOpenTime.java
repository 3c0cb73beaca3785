/*
 * Row for the camera's own alarm schedule, backed by the motion_timer_switch data point, and
 * offered when the camera reports that point. Its subtitle is the scheduled period, read from
 * motion_timer_setting only while motion_timer_switch is true and left blank otherwise. Any
 * operation sends the constructor's message to the handler without touching the camera, so opening
 * the schedule page is up to whoever handles that message. This uses DpFunc's constructor that
 * takes only the camera manager.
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
 * The camera's own alarm time row (dp motion_timer_switch): it sends the given message (the alarm time page).
 */
public class FuncLocalOpenTime extends DpFunc {

    private static final String DP = "motion_timer_switch";

    /**
     * The what value sent for every operation on this row, whatever its type.
     */
    private final int mMsgWhat;

    public FuncLocalOpenTime(int msg, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(iThingSmartCamera);
        mMsgWhat = msg;
    }

    @Override
    public String getId() {
        return "FuncLocalOpenTime";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_local_alarm_time;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(DP);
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

    /** While the camera alarms only part of the day: its period (dp motion_timer_setting, "HH:mm|HH:mm"). */
    @Override
    String getDescribe(Context context) {
        // When the timer switch is off or unknown, the setting is not queried at all, so the
        // period shows only while the timer is on.
        Object period = Boolean.TRUE.equals(getCurrentValue())
                ? mIThingSmartCamera.queryValueByDPCode("motion_timer_setting", String.class) : null;
        // Example: "08:00|18:00" becomes "08:00 - 18:00"; a null period gives an empty subtitle.
        return period == null ? "" : String.valueOf(period).replace("|", " - ");
    }

    @Override
    Object getCurrentValue() {
        return mIThingSmartCamera == null ? null : mIThingSmartCamera.queryValueByDPCode(DP, Boolean.class);
    }
}
