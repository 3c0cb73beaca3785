/*
 * Builds the anti-flicker list from one enum-choice func bound to the anti_flicker dp and forwards
 * row events to it. The presenter calls getListShowData to draw and onOperate on taps. A device
 * report of the dp posts a message so the list is drawn again.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumChooseSubItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The anti-flicker page over the camera's anti_flicker dp (off, 50 Hz, 60 Hz mains): a choice is
 * sent (1327 sent, 1328 failed); the camera's report of the dp asks for the list again (1327).
 */
public class CameraAntiFlickerModel extends BasePanelMoreModel {

    private static final String DP_ANTI_FLICKER = "anti_flicker";

    /**
     * This is null when the model has no camera; the list is then empty and every tap is ignored.
     */
    private final ICameraFunc mFunc;

    public CameraAntiFlickerModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // Labels are keyed by the dp's enum values as strings: "0" off, "1" 50 Hz, "2" 60 Hz.
        HashMap<String, String> names = new HashMap<>();
        names.put("0", context.getString(R.string.ipc_settings_anti_flicker_off));
        names.put("1", context.getString(R.string.ipc_settings_anti_flicker_50));
        names.put("2", context.getString(R.string.ipc_settings_anti_flicker_60));
        mFunc = mMQTTCamera == null ? null : new FuncCommonEnumChooseSubItem(mMQTTCamera, DP_ANTI_FLICKER, names, "");
    }

    public List<IDisplayableItem> getListShowData() {
        // A new list is built on each call; it is empty when the func is absent or reports no
        // support.
        List<IDisplayableItem> data = new ArrayList<>();
        if (mFunc != null && mFunc.isSupport()) {
            data.addAll(mFunc.getDisplayableItemClassType(mContext));
        }
        return data;
    }

    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        // Ids that begin with the func's id are routed to it, with mHandler for its replies. A
        // null id or any other id is dropped.
        if (mFunc != null && id != null && id.startsWith(mFunc.getId())) {
            mFunc.onOperate(id, type, status, mHandler);
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if (DP_ANTI_FLICKER.equals(dpCode)) {
            mHandler.sendEmptyMessage(1327);
        }
    }
}
