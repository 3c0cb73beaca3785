/*
 * Builds the ONVIF authentication-mode picker, with one check row for each mode in the camera's
 * reported range. Rows are labelled digest or WS, and any other value is labelled "None". The
 * current mode comes from getCurrentValue, and a row is checked when its raw value equals that
 * mode as a string. Tapping a row takes the raw value back out of the row id, parses it to an
 * Integer, and sends it to the handler as message 4097.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.OnvifAuthenticationMode;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncOnvifAuthenticationChoose extends DpFunc {

    private static final String TAG = FuncOnvifAuthenticationChoose.class.getSimpleName();

    public FuncOnvifAuthenticationChoose(IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(iThingSmartCamera);
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        // Nested conditionals: with no manager, or when the manager's mode is null, the result is
        // "0". Otherwise it is the manager's mode object, and the getter is called twice.
        return null != this.mIThingSmartCamera ? null != this.mIThingSmartCamera.getOnvifAuthenticationMode() ?
                this.mIThingSmartCamera.getOnvifAuthenticationMode() : "0" : "0";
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
        // Always true, so the picker is offered whatever the camera reports.
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The range is used without a null check, so both the manager and its range must be
        // non-null here.
        List<String> listModes = mIThingSmartCamera.getOnvifAuthenticationRange();
        for (int i = 0; i < listModes.size(); i++) {
            String string = listModes.get(i);
            // The label used for any value that matches neither DIGEST nor WS.
            String showString = "None";
            if (OnvifAuthenticationMode.DIGEST.getDpValue().equals(string)) {
                showString = context.getString(R.string.ipc_settings_onvif_authentication_digest);
            } else if (OnvifAuthenticationMode.WS.getDpValue().equals(string)) {
                showString = context.getString(R.string.ipc_settings_onvif_authentication_ws);
            }
            // String.valueOf lets any mode object compare as text. A current mode of "1" checks
            // the row for range entry "1". With no manager, the current value falls back to "0",
            // so only an entry "0" would be checked.
            IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + listModes.get(i), showString, NormaItem.LOCATE.MIDDLE, listModes.get(i).equals(String.valueOf(getCurrentValue())));
            dataList.add(item);
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Example: id "FuncOnvifAuthenticationChoose2" gives "2".
        String value = id.substring(this.getId().length(), id.length());

        Message msg = new Message();
        msg.what = 4097;
        // The suffix must be a decimal integer, or parseInt throws NumberFormatException. The
        // value is sent as a boxed Integer, unlike the String that the night-vision picker sends.
        msg.obj = Integer.parseInt(value);
        handler.sendMessage(msg);
    }

}
