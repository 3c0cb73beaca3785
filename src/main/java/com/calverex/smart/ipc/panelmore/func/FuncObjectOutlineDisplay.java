/*
 * Keeps a per-device preference on this phone for whether detection frames are shown; no device DP
 * is involved. The value lives in a SharedPreferencesUtil opened for the given devId and defaults
 * to on. Toggling writes the preference and reports pushSuccessAction at once, with no call to the
 * camera. The switch appears only while the camera's "ipc_object_outline" DP is true and
 * setAbilityHide has not hidden it, so it depends on the object-outline setting being on.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncObjectOutlineDisplay extends DpFunc {

    private final SharedPreferencesUtil sharedPreferencesUtil;
    private boolean isAbilityHide=false;//是否需要隐藏

    public FuncObjectOutlineDisplay(int pushSuccessAction, int pushFailAction, IThingMqttCameraDeviceManager iThingSmartCamera, String devId) {
        super(pushSuccessAction, pushFailAction, iThingSmartCamera);
        // Opened with the application context from AppUtils and the device id, so each device
        // keeps its own value.
        sharedPreferencesUtil = new SharedPreferencesUtil(AppUtils.getContext(), devId);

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
        return "FuncDisplayFrame";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_frame_show;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        boolean open = isOpen();
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, open);
        dataList.add(item);
        return dataList;
    }

    /**
     * Lets callers hide the item whatever the device state. Only isSupport reads the flag, so it
     * takes effect the next time support is checked.
     */
    public void setAbilityHide(boolean ability) {
        this.isAbilityHide = ability;
    }

    public boolean isOpen() {
        // The default of true means a device with no stored value shows frames as on.
        return sharedPreferencesUtil != null && sharedPreferencesUtil.getBooleanValue("ipc_camera_motion_iva", true);
    }

    @Override
    public boolean isSupport() {
        // All three conditions must hold: a manager exists, the outline DP is exactly TRUE, and
        // the item is not hidden.
        return mIThingSmartCamera != null
                && Boolean.TRUE.equals(mIThingSmartCamera.queryValueByDPCode("ipc_object_outline", Boolean.class))
                && !isAbilityHide;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        if (sharedPreferencesUtil != null) {
            // Writes only to storage on the phone; nothing is published to the camera.
            sharedPreferencesUtil.putBooleanValue("ipc_camera_motion_iva", status);
        }
        // Reported as success in every case, including when the preference util is null.
        handler.sendEmptyMessage(pushSuccessAction);

    }


}
