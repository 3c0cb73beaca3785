/*
 * Exposes the SD card recording mute setting as a toggle that writes the ipc_mute_record DP. If
 * the device supports an SD card record switch, the mute toggle appears only while that switch is
 * on; otherwise mute-switch support alone decides. The toggle's initial state is the manager's
 * current mute flag. onOperate reports the publish result to the caller's Handler as message 1679
 * on success, or messages 1203 then 1680 on failure.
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

//sd card record mute Switch
public class FuncSDCardRecordMuteSwitch extends DpFunc {

    public FuncSDCardRecordMuteSwitch(IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(iThingSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncSDCardRecordMuteSwitch";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        if (mIThingSmartCamera == null)
            return false;
        // Example: record switch supported but off gives false even when mute is supported, while
        // record switch unsupported and mute supported gives true.
        if (mIThingSmartCamera.isSupportSdCardRecordSwitch()) {
            return mIThingSmartCamera.isSDCardRecordSwitch() && mIThingSmartCamera.isSupportSdCardRecordMuteSwitch();
        }
        return mIThingSmartCamera.isSupportSdCardRecordMuteSwitch();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The label comes from getDescribe, because getNameResId returns 0.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE, mIThingSmartCamera.isSDCardRecordMuteSwitch());
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The result arrives only through the callback; this method does not change the row
        // itself, so the handler messages are how its owner learns the outcome.
        mIThingSmartCamera.publishDP("ipc_mute_record", status, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(1679);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                handler.sendEmptyMessage(1203);
                handler.sendEmptyMessage(1680);
            }
        });
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_sd_mute_record);
    }

    @Override
    Object getCurrentValue() {
        return "";
    }
}
