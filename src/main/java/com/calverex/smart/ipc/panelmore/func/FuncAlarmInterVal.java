/*
 * Adds a click-through row for the alarm interval, offered only when the device supports the
 * "motion_interval" data point. Tapping the row publishes nothing. It only sends the message code
 * given to the constructor to the handler, so no interval value is read or written here.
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

public class FuncAlarmInterVal extends DpFunc {

    /**
     * Message sent to the handler on any operation on this row.
     */
    private int mMsgWhat;

    public FuncAlarmInterVal(int msg, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(iThingSmartCamera);
        mMsgWhat = msg;
    }

    @Override
    public String getId() {
        return "FuncAlarmInterVal";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_alarm_interval;
    }

    @Override
    public boolean isSupport() {
        // A missing device manager makes the row unsupported instead of causing a failure.
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode("motion_interval");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // Type and status are ignored, so every operation sends the same message.
        handler.sendEmptyMessage(mMsgWhat);
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSettingMonitor_alarmIntervalItem";
    }

    /**
     * Returns null because the row shows no value of its own.
     */
    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }
}
