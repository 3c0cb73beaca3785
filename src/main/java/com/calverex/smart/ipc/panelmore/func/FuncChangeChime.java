/*
 * Builds a single-choice list of the chime types the device reports as available and publishes the
 * chosen one to the chime_settings data point. The device's range list is filtered through a fixed
 * map from DP value to display string, so range entries with no known string are left out. Each
 * row id is getId() followed by a ChimeMode constant name. onOperate strips that prefix, turns the
 * name back into a ChimeMode with valueOf and sends the mode's DP value. The caller's Handler gets
 * 1101 on success and 1102 on failure.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.ChimeMode;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuncChangeChime extends DpFunc {

    public FuncChangeChime(IThingMqttCameraDeviceManager mThingSmartCamera) {
        super(mThingSmartCamera);
    }

    @Override
    public String getId() {
        return "FuncChangeChime";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mIThingSmartCamera != null && mIThingSmartCamera.isSupportChime();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        return getDataList(context);
    }

    private List<IDisplayableItem> getDataList(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Keys are DP values as the device sends them, not enum names; only values found here can
        // appear in the list.
        Map<String, Integer> modelMap = new HashMap<>();
        modelMap.put(ChimeMode.WITHOUT.getDpValue(), R.string.ipc_chime_type_without);
        modelMap.put(ChimeMode.MECHIANEL.getDpValue(), R.string.ipc_chime_type_mechanical);
        modelMap.put(ChimeMode.DIGITAL.getDpValue(), R.string.ipc_chime_type_digital);
        modelMap.put(ChimeMode.DIGIT.getDpValue(), R.string.ipc_chime_type_digit);
        // Row order follows this range list, not the map, because a HashMap keeps no order.
        List<String> listModes = mIThingSmartCamera.getChimeRange();
        // May be null, in which case no mode is checked.
        String value = (String) mIThingSmartCamera.getChimeValue();
        for (String chimeMode : listModes) {
            if (modelMap.containsKey(chimeMode)) {
                Integer resId = modelMap.get(chimeMode);
                // The enum constant is looked up only to build the row id, whose name part
                // onOperate later parses back.
                ChimeMode mode = ChimeMode.getModeByValue(chimeMode);
                // Matches with equals on the mode's DP value.
                if (chimeMode.equals(value)) {
                    // For a range entry equal to ChimeMode.DIGITAL.getDpValue(), the row id is
                    // "FuncChangeChimeDIGITAL".
                    dataList.add(DelegateUtil.generateCheckItem(getId() + mode.name(), context.getString(resId), NormaItem.LOCATE.MIDDLE, true));
                } else {
                    dataList.add(DelegateUtil.generateCheckItem(getId() + mode.name(), context.getString(resId), NormaItem.LOCATE.MIDDLE, false));
                }
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, final Handler handler) {
        // Removes the getId() prefix and leaves the constant name, so "FuncChangeChimeDIGITAL"
        // gives "DIGITAL". An id whose suffix is not a ChimeMode constant name makes valueOf
        // throw.
        String name = id.substring(getId().length(), id.length());
        mIThingSmartCamera.publishDP("chime_settings", ChimeMode.valueOf(name).getDpValue(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(1101);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                handler.sendEmptyMessage(1102);
            }
        });
    }

    @Override
    public String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        // Reads the same chime value that getDataList uses to mark the checked row.
        return mIThingSmartCamera.getChimeValue();
    }


}
