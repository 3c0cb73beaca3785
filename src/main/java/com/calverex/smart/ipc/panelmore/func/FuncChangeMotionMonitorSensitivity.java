/*
 * Shows the motion_sensitivity data point as a titled single-choice list of low, middle and high,
 * and hands the chosen level to the device manager. The DP's enum range supplies numeric strings
 * that act as indexes into two parallel arrays, one of labels and one of
 * MotionMonitorSensitivityMode constants. Each row id is getId() plus the constant name. onOperate
 * parses that name back with valueOf and calls setMotionMonitorSensitivityMode. No result is
 * posted to the Handler here.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeMotionMonitorSensitivity extends DpFunc {

    public FuncChangeMotionMonitorSensitivity(IThingMqttCameraDeviceManager mThingSmartCamera) {
        super(mThingSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorSensitivity";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.isSupportMotionMonitorSensitivity();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The description goes above the choices as a title row, with an empty first argument.
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        // Index i here must match index i in modes; reordering one array without the other
        // attaches the wrong labels.
        int[] showStringIDS = new int[]{
                R.string.ipc_settings_status_low,
                R.string.ipc_settings_status_mid,
                R.string.ipc_settings_status_high,
        };
        MotionMonitorSensitivityMode[] modes = new MotionMonitorSensitivityMode[]{
                MotionMonitorSensitivityMode.LOW,
                MotionMonitorSensitivityMode.MIDDLE,
                MotionMonitorSensitivityMode.HIGH,
        };
        String dpCode = "motion_sensitivity";
        // Support for the DP is checked again here, and without it only the title row is returned.
        if (mIThingSmartCamera.querySupportByDPCode(dpCode)) {
            EnumSchemaExBean enumSchemaExBean = mIThingSmartCamera.querySchemaPropertyByDPCode(dpCode, EnumSchemaExBean.class);
            if (enumSchemaExBean != null) {
                List<String> listModes = enumSchemaExBean.getRange();
                if (listModes != null && listModes.size() > 0) {
                    String currentValue = mIThingSmartCamera.queryValueByDPCode(dpCode, String.class);
                    for (int i = 0; i < listModes.size(); i++) {
                        try {
                            // Each range entry is parsed as an index, so "0" is LOW, "1" is MIDDLE
                            // and "2" is HIGH. An entry that is not a number throws, is logged,
                            // and skips only that entry.
                            int itemValue = Integer.parseInt(listModes.get(i));
                            // Values of 3 or more are dropped without logging. A negative value
                            // passes this test, but the array access throws and is caught and
                            // logged like a parse failure.
                            if (itemValue < modes.length) {
                                // The checked state compares the raw range string with the current
                                // value as text, so MIDDLE is checked only when the DP reads "1".
                                // TextUtils.equals returns false when the current value is null.
                                dataList.add(DelegateUtil.generateCheckItem(getId() + modes[itemValue].name(), context.getString(showStringIDS[itemValue]), NormaItem.LOCATE.MIDDLE, TextUtils.equals(listModes.get(i), currentValue)));
                            }
                        } catch (Exception e) {
                            L.e(getId(), e.toString());
                        }
                    }
                }
            }

        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, final Handler handler) {
        // For "FuncMotionMonitorSensitivityHIGH" this leaves "HIGH".
        String name = id.substring(getId().length(), id.length());
        mIThingSmartCamera.setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode.valueOf(name));
    }


    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    Object getCurrentValue() {
        return mIThingSmartCamera.getMotionMonitorSensitivityValue();
    }
}
