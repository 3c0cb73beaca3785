/*
 * Shows two sound-sensitivity choices, low and high, under a description title and passes the
 * chosen mode to the device manager. Labels and SoundSensitivityMode constants sit in parallel
 * arrays. The checked row is the one whose DP value equals the manager's current sound sensitivity
 * value. Row ids are getId() plus the constant name, which onOperate turns back into the enum and
 * sends through setSoundSensitivity. Nothing is posted to the Handler.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeSoundSensitivity extends DpFunc {

    public FuncChangeSoundSensitivity(IThingMqttCameraDeviceManager mThingCamera) {
        super(mThingCamera);
    }

    @Override
    public String getId() {
        return "FuncChangeSoundSensitivity";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera.isSupportSoundSensitivity();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        // Kept index-aligned with modes: index 0 is HIGH and index 1 is LOW.
        int[] showStringIDS = new int[]{
                R.string.ipc_settings_status_high,
                R.string.ipc_settings_status_low,
        };
        SoundSensitivityMode[] modes = new SoundSensitivityMode[]{
                SoundSensitivityMode.HIGH,
                SoundSensitivityMode.LOW,
        };
        // May be null, in which case no mode is checked.
        String value = (String) mIThingSmartCamera.getSoundSensitivityValue();
        // The loop runs from the last index down, so LOW (index 1) is listed before HIGH (index
        // 0).
        for (int i = showStringIDS.length - 1; i >= 0; i--) {
            // Matches with equals on the mode's DP value.
            if (modes[i].getDpValue().equals(value)) {
                // For HIGH the row id is "FuncChangeSoundSensitivityHIGH".
                dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]), NormaItem.LOCATE.MIDDLE, true));
            } else {
                dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]), NormaItem.LOCATE.MIDDLE, false));
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, final Handler handler) {
        // Strips the getId() prefix; the remainder must be a SoundSensitivityMode constant name,
        // or valueOf throws.
        String name = id.substring(getId().length());
        mIThingSmartCamera.setSoundSensitivity(SoundSensitivityMode.valueOf(name));
    }


    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    Object getCurrentValue() {
        return mIThingSmartCamera.getSoundSensitivityValue();
    }
}
