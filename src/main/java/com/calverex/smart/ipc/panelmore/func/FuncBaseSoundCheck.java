/*
 * Builds and drives the sound detection switch. The list item shows the dp's current boolean, and
 * a toggle publishes the new state through the camera manager. The callback for that publish is
 * built by the base class from the screen's handler. Support depends only on the dp's presence.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound detection switch (dp decibel_switch): turning it sends the dp and answers the given
 * sent or failed message.
 */
public class FuncBaseSoundCheck extends DpFunc {

    /**
     * The single dp code that is checked, read and written by this row.
     */
    private static final String DP_SOUND_CHECK = "decibel_switch";

    public FuncBaseSoundCheck(int pushSuccessAction, int pushFailAction, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(pushSuccessAction, pushFailAction, iThingSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncBaseSoundCheck";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sound_detected_switch_settings;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(DP_SOUND_CHECK);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The row stands alone (SINGLE position). A missing or non-true value, including null when
        // no manager is set, shows the switch as off.
        dataList.add(DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE,
                Boolean.TRUE.equals(getCurrentValue())));
        return dataList;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        // Only switch toggles publish. Any other operation type, or a missing manager, does
        // nothing, and no message is posted.
        if (type == OPERATE_TYPE.SWITCH && mIThingSmartCamera != null) {
            mIThingSmartCamera.publishDP(DP_SOUND_CHECK, status, genCommonCallBack(handler));
        }
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.SOUND_CHECK.getName();
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        // Returns a Boolean or null, which is why the item compares against Boolean.TRUE instead
        // of unboxing.
        return mIThingSmartCamera == null ? null : mIThingSmartCamera.queryValueByDPCode(DP_SOUND_CHECK, Boolean.class);
    }
}
