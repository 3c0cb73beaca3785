/*
 * Exposes the camera's ipc_recording_finish data point as a settings toggle. isSupport shows the
 * entry only when the device reports that DP code, and getDisplayableItemClassType builds a switch
 * row seeded from the DP's current boolean, followed by a title row with the reminder text.
 * onOperate publishes the user's new switch state back to the device. A failed publish is reported
 * to the caller's Handler as message 1002, while success sends nothing, so the switch keeps
 * whatever position it already shows.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

//录制持续时间开关
public class FuncRecordingFinishSwitch extends DpFunc {

    public FuncRecordingFinishSwitch(IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(iThingSmartCamera);
    }

    @Override
    public String getId() {
        return FuncRecordingFinishSwitch.class.getSimpleName();
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode("ipc_recording_finish");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The switch is on only when the queried value compares by reference equal to
        // Boolean.TRUE, so a null or missing value renders as off. The label comes from
        // getDescribe, not getNameResId, which returns 0.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE, mIThingSmartCamera.queryValueByDPCode("ipc_recording_finish", Boolean.class) == Boolean.TRUE);
        dataList.add(item);
        // The title row shares the switch's id and sits directly below it.
        IDisplayableItem des=DelegateUtil.generateTitleItem(getId(),context.getString(R.string.ipc_recording_duration_finish_reminder));
        dataList.add(des);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // status is the switch's new position; id and type are not used.
        mIThingSmartCamera.publishDP("ipc_recording_finish", status, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                handler.sendEmptyMessage(1002);
            }
        });
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_recording_duration_finish);
    }

    @Override
    Object getCurrentValue() {
        return "";
    }
}
