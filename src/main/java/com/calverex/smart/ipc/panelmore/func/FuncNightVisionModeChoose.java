/*
 * Builds the night-vision mode picker. It adds one check row for each mode the camera reports,
 * labels each row from a string resource, and checks the row that matches the camera's current
 * mode. Each row id is this item's id followed by the raw mode value. When a row is tapped,
 * onOperate strips that prefix and sends the raw value to the handler as message 1088; sending the
 * change to the camera is left to whoever handles that message. isSupport shows the picker only
 * when a camera manager is present and reports night-vision mode support.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.NightVisionMode;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * NightVisionModeChoose relevant function item
 */

public class FuncNightVisionModeChoose extends DpFunc {

    /**
     * getSimpleName gives the unqualified class name, which getId returns and which prefixes every
     * row id.
     */
    private static final String TAG = FuncNightVisionModeChoose.class.getSimpleName();

    public FuncNightVisionModeChoose(IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(iThingSmartCamera);
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        return TAG;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return null != this.mIThingSmartCamera ? this.mIThingSmartCamera.isSupportNightVisionMode() : false;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // A null range leaves the list empty, so no rows are shown.
        List<String> listModes = mIThingSmartCamera.getNightVisionModeRange();
        if (null != listModes) {
            String showString = "";
            for (int i = 0; i < listModes.size(); i++) {
                String string = listModes.get(i);
                // Each raw mode string is matched against the dp value of the NightVisionMode
                // constants, and the first match chooses the label.
                if (NightVisionMode.AUTO.getDpValue().equals(string)) {
                    showString = context.getString(R.string.ipc_settings_nightvision_auto);
                } else if (NightVisionMode.IR.getDpValue().equals(string)) {
                    showString = context.getString(R.string.ipc_settings_nightvision_ir);
                } else if (NightVisionMode.COLOR.getDpValue().equals(string)) {
                    showString = context.getString(R.string.ipc_settings_nightvision_color);
                } else if (NightVisionMode.TRUE_COLOR.getDpValue().equals(string)) {
                    showString = context.getString(R.string.dp_nightvision_mode_true_color_mode);
                } else if (NightVisionMode.BLACK_COLOR.getDpValue().equals(string)) {
                    showString = context.getString(R.string.dp_nightvision_mode_black_color_mode);
                }
                // Example: with id "FuncNightVisionModeChoose" and mode "1", the row id is
                // "FuncNightVisionModeChoose1". The row is checked only when "1" equals the
                // camera's current night-vision value.
                IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + listModes.get(i), showString, NormaItem.LOCATE.MIDDLE, listModes.get(i).equals(mIThingSmartCamera.getNightVisionModeValue()));
                dataList.add(item);
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Removes the id prefix to get the raw mode back, so "FuncNightVisionModeChoose1" gives
        // "1". The type and status arguments are not used.
        String value = id.substring(this.getId().length(), id.length());

        Message msg = new Message();
        msg.what = 1088;
        // The value is sent as the raw String, unparsed.
        msg.obj = value;
        handler.sendMessage(msg);
    }
}
